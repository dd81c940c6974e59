/*
 * Recovers from HTTP 401 responses on an OkHttp client. When the failed request carried a bearer
 * token, it calls a refresh-login endpoint synchronously with the stored refresh token, stores the
 * new token pair and retries the request with the new access token. A static Retrofit client,
 * built once when the class initializes, makes that refresh call. The time and outcome of the last
 * refresh are kept on the instance and read under the lock of the synchronized authenticate, so
 * 401s arriving within two seconds reuse that outcome instead of refreshing again. A failed
 * refresh clears both tokens and calls logout, which resets the user and reopens the main screen.
 */
package app.net;

import android.content.Context;
import android.content.Intent;

import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import util.DateFormatter;

public final class TokenAuthenticator implements Authenticator {
    private static final String LOG_TAG = "______TokenAuthenticator";
    public static final TodoApi client;
    /**
     * Extra request headers for the refresh call, refilled from MyApplication.headers before each
     * refresh; it is never cleared, so keys persist between calls.
     */
    public static final HashMap refreshParams;
    /**
     * Starts at 0, so the first 401 always lands outside the two-second window and triggers a
     * refresh.
     */
    public long lastRefreshTime = 0;
    /**
     * Outcome of the last refresh attempt; only consulted while lastRefreshTime is under two
     * seconds old.
     */
    public Boolean refreshSucceeded = false;

    /**
     * Resets the session to user 0 in memory and preferences, points the upload, vlog and audio
     * directory entries of userInfo at user 0's subfolders and creates them, then starts
     * MainActivity from the application context.
     */
    public static void logout() {
        LogUtil.log(3, LOG_TAG, "logout ---> access_token失效自动刷新：刷新失败 ---> 退出登录");
        Context context = MyApplication.instance;

        // userId is reset before the paths are built because each path embeds it; the upload entry
        // becomes the first upload dir followed by "/0".
        MyApplication.userId = 0;
        SharedPreUtil.setUserId(context, 0);
        HashMap hashMap = MyApplication.userInfo;

        // Index 0 of getExternalFilesDirs is the primary external storage location.
        File[] externalFilesDirs = context.getExternalFilesDirs("upload");
        hashMap.put("externalFilesDir", externalFilesDirs[0] + "/" + MyApplication.userId);

        hashMap.put("externalVlogDir", context.getExternalFilesDirs("upload")[0] + "/" + MyApplication.userId + "/vlog");

        File[] externalFilesDirs2 = context.getExternalFilesDirs("audio");

        hashMap.put("externalAudioDir", externalFilesDirs2[0] + "/" + MyApplication.userId);
        FileUtil.makeDirs((String) hashMap.get("externalFilesDir"));
        FileUtil.makeDirs((String) hashMap.get("externalVlogDir"));
        FileUtil.makeDirs((String) hashMap.get("externalAudioDir"));

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(268468224);
        context.startActivity(intent);
    }

    static {
        // No authenticator is set on this client, so a 401 from the refresh call comes back as a
        // plain response and does not re-enter authenticate.
        TrustManager[] trustManagers = DateFormatter.getTrustManagers(MyApplication.instance);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(DateFormatter.createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);

        TimeUnit unit = TimeUnit.SECONDS;
        // The call timeout caps the whole call at 30 s, so it ends a request sooner than the 60 s
        // connect and read limits alone would.
        builder.callTimeout(30L, unit);
        builder.connectTimeout(60L, unit);
        builder.readTimeout(60L, unit);
        builder.addInterceptor(new ServerAddressInterceptor());
        OkHttpClient okHttpClient = new OkHttpClient(builder);

        GsonBuilder jsonSerializer = new GsonBuilder();
        jsonSerializer.enableComplexMapKeySerialization();
        Gson jsonConverter = jsonSerializer.create();
        // The base URL is read from preferences once, when the class initializes, so a later
        // change to serverUrl does not alter this Retrofit instance's base URL.
        Retrofit.Builder builder2 = new Retrofit.Builder();
        // Same server address setting as ApiClient.
        builder2.baseUrl(MyApplication.instance.getSharedPreferences("todo_Options", 0).getString("serverUrl", MyApplication.instance.getString(R.string.server_url)));
        builder2.client(okHttpClient);

        GsonConverterFactory jsonConverterFactory = GsonConverterFactory.create(jsonConverter);
        builder2.addConverterFactory(jsonConverterFactory);

        Retrofit retrofit = builder2.build();
        client = (TodoApi) retrofit.create(TodoApi.class);

        refreshParams = new HashMap();
    }

    /**
     * Returns the request OkHttp should retry, or null to give up and hand the 401 response back
     * to the caller. Being synchronized, concurrent 401s pass through one at a time, so only the
     * first one outside the two-second window refreshes.
     */
    @Override
    public final synchronized Request authenticate(Route route, Response apkResponse) throws IOException {
        String accessToken;
        String str;

        LogUtil.log(3, LOG_TAG, "authenticate ---> start Authorization=<__>***<__>");
        // Only 401 is handled; any other status is logged and gives up with null.
        if (apkResponse.code() == 401) {
            Request request = apkResponse.request();
            // Refresh is tried only when the failed request sent an Authorization header of at
            // least 30 characters after trimming and a non-empty access token is stored.
            if (request.headers().get("Authorization") != null && request.headers().get("Authorization").trim().length() >= 30 && MyApplication.getAccessToken().length() != 0) {
                // Example: a refresh succeeded at t=10.0 s and another 401 arrives at t=11.2 s;
                // 1200 < 2000, so that request is retried with the stored token without refreshing
                // again. Had that refresh failed, null is returned instead.
                if (System.currentTimeMillis() - this.lastRefreshTime < 2000) {
                    if (this.refreshSucceeded.booleanValue()) {
                        LogUtil.log(3, LOG_TAG, "authenticate ---> access_token刷新间隔小于2秒 token已经refresh成功 ---> 使用新的access_token重试");
                        Request request2 = apkResponse.request();
                        Request.Builder builder = request2.newBuilder();

                        builder.header("Authorization", ("Bearer " + MyApplication.getAccessToken()).trim());
                        return builder.build();
                    }
                    str = "authenticate ---> access_token刷新间隔小于2秒 token尚未refresh成功 ---> 返回null 此次请求失败";
                } else {
                    LogUtil.log(3, LOG_TAG, "authenticate ---> access_token失效自动刷新：尝试根据refresh_token申请新的access_token");
                    // The device fields are copied from the shared headers, but Authorization
                    // carries the refresh token rather than the access token.
                    HashMap hashMap = refreshParams;
                    HashMap hashMap2 = MyApplication.headers;
                    hashMap.put("version", hashMap2.get("version"));
                    hashMap.put("os", hashMap2.get("os"));
                    hashMap.put("from", hashMap2.get("from"));
                    hashMap.put("screen", hashMap2.get("screen"));
                    hashMap.put("model", hashMap2.get("model"));
                    hashMap.put("channel", hashMap2.get("channel"));
                    hashMap.put("appid", hashMap2.get("appid"));
                    hashMap.put("Authorization", ("Bearer " + MyApplication.getRefreshToken()).trim());
                    hashMap.put("ssaid", hashMap2.get("ssaid"));

                    // execute() runs the refresh synchronously on the calling thread while this
                    // method's lock is held.
                    retrofit2.Response httpResponse = client.refreshLogin(hashMap).execute();
                    Response response = httpResponse.raw();

                    boolean isSuccessful;
                    int i = response.code();
                    // Any 2xx counts as successful here, yet tokens are read only for exactly 200;
                    // a 204, for example, logs the isSuccessful failure and falls through to the
                    // logout path.
                    if (200 <= i && i < 300) {
                        isSuccessful = true;
                    } else {
                        isSuccessful = false;
                    }
                    if (isSuccessful) {
                        i = response.code();
                        if (i == 200) {
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token" + response.code());

                            TokenResult tokenResult = (TokenResult) httpResponse.body();
                            accessToken = tokenResult.getData().getAccess_token();
                            String refresh_token = tokenResult.getData().getRefresh_token();
                            MyApplication.setAccessToken(accessToken);
                            MyApplication.setRefreshToken(refresh_token);
                            // The shared headers map is updated along with the stored tokens, so
                            // it carries the new bearer value.
                            hashMap2.put("Authorization", ("Bearer " + accessToken).trim());
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token 新的access=***");
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token 新的refresh=***");
                            // Recording the time and success lets 401s from requests sent with the
                            // old token retry within two seconds without another refresh.
                            this.lastRefreshTime = System.currentTimeMillis();
                            this.refreshSucceeded = true;
                            LogUtil.log(3, LOG_TAG, "authenticate ---> token已经refresh成功 ---> 使用新的access_token重试");
                            Request request3 = apkResponse.request();
                            Request.Builder builder2 = request3.newBuilder();
                            builder2.header("Authorization", ("Bearer " + MyApplication.getAccessToken()).trim());
                            return builder2.build();
                        }
                        LogUtil.log(3, LOG_TAG, "authenticate ---> isSuccessful刷新失败" + response.code());
                    } else {
                        LogUtil.log(3, LOG_TAG, "authenticate ---> !isSuccessful刷新失败" + response.code());
                    }
                    // On failure both tokens are cleared and the shared headers keep a bare
                    // "Bearer" value before logging out.
                    MyApplication.setAccessToken("");
                    MyApplication.setRefreshToken("");
                    hashMap2.put("Authorization", "Bearer");
                    logout();
                    // The failure time is recorded too, so 401s within the next two seconds return
                    // null without calling the endpoint.
                    this.lastRefreshTime = System.currentTimeMillis();
                    this.refreshSucceeded = false;
                    return null;
                }
            } else {
                str = "authenticate ---> 请求中不包含token|包含的token为空 ---> 返回null 此次请求失败";
            }
            LogUtil.log(3, LOG_TAG, str);
        } else {
            LogUtil.log(3, LOG_TAG, "authenticate ---> 响应状态码不为 401 ---> 返回null 此次请求失败");
        }
        return null;
    }
}

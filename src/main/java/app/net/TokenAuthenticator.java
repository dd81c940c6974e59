package app.net;

import android.content.Context;
import android.content.Intent;

import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import cg.c0_2;
import cg.e0_2;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import k6.j_2;
import k6.k_2;

import ne.d0_2;
import ne.g0_2;
import ne.w_2;
import ne.y_2;

import security.DateFormatter;

/**
 * Handles 401 responses by refreshing the access token once and retrying. A failed refresh clears
 * both tokens and logs out. The refresh state is per instance, while client and refreshParams are
 * static.
 */
public final class TokenAuthenticator implements ne.b_2 {
    private static final String LOG_TAG = "______TokenAuthenticator";
    public static final TodoApi client;
    public static final HashMap refreshParams;
    /**
     * Starting at 0 means the first 401 always takes the refresh path rather than the 2-second
     * shortcut.
     */
    public long lastRefreshTime = 0;
    public Boolean refreshSucceeded = false;

    /**
     * userId is reset to 0 before the paths are built, so the directories are recreated under the
     * 0 user, e.g. upload/0/vlog.
     */
    public static void logout() {
        LogUtil.log(3, LOG_TAG, "logout ---> access_token失效自动刷新：刷新失败 ---> 退出登录");
        Context context = MyApplication.instance;

        MyApplication.userId = 0;
        SharedPreUtil.setUserId(context, 0);
        HashMap hashMap = MyApplication.userInfo;

        File[] externalFilesDirs = context.getExternalFilesDirs("upload");
        hashMap.put("externalFilesDir", externalFilesDirs[0] + "/" + MyApplication.userId);

        hashMap.put("externalVlogDir", context.getExternalFilesDirs("upload")[0] + "/" + MyApplication.userId + "/vlog");

        File[] externalFilesDirs2 = context.getExternalFilesDirs("audio");

        hashMap.put("externalAudioDir", externalFilesDirs2[0] + "/" + MyApplication.userId);
        FileUtil.makeDirs((String) hashMap.get("externalFilesDir"));
        FileUtil.makeDirs((String) hashMap.get("externalVlogDir"));
        FileUtil.makeDirs((String) hashMap.get("externalAudioDir"));

        Intent intent = new Intent(context, MainActivity.class);
        // 268468224 is 0x10008000, FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. NEW_TASK is
        // required when starting from the application context.
        intent.setFlags(268468224);
        context.startActivity(intent);
    }

    static {
        TrustManager[] trustManagers = DateFormatter.getTrustManagers(MyApplication.instance);
        w_2.a_2 builder = new w_2.a_2();
        // The first trust manager must be an X509TrustManager, or this cast throws during class
        // initialisation.
        builder.b(DateFormatter.getSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);

        TimeUnit unit = TimeUnit.SECONDS;
        builder.x = oe.b_2.b(30L, unit);
        builder.y = oe.b_2.b(60L, unit);
        builder.z = oe.b_2.b(60L, unit);
        w_2 okHttpClient = new w_2(builder);

        k_2 jsonSerializer = new k_2();
        jsonSerializer.k = 1;
        j_2 jsonConverter = jsonSerializer.a();
        e0_2.a_2 builder2 = new e0_2.a_2();
        builder2.a();
        builder2.a = okHttpClient;

        dg.a_2 jsonConverterFactory = new dg.a_2(jsonConverter);
        builder2.c.add(jsonConverterFactory);

        e0_2 retrofit = builder2.b();
        client = (TodoApi) retrofit.b();

        refreshParams = new HashMap();
    }

    @Override
    public final synchronized y_2 a(g0_2 route, d0_2 apkResponse) throws IOException {
        String accessToken;
        String str;

        LogUtil.log(3, LOG_TAG, "authenticate ---> start Authorization=<__>***<__>");
        if (apkResponse.d == 401) {
            y_2 request = apkResponse.a;
            // Retries only if the request sent an Authorization header of at least 30 trimmed
            // characters and an access token is stored. A bare "Bearer" fails this check.
            if (request.c.a("Authorization") != null && request.c.a("Authorization").trim().length() >= 30 && MyApplication.getAccessToken().length() != 0) {
                // Within 2000 ms of the last attempt, retry with the current token if that attempt
                // succeeded, otherwise give up.
                if (System.currentTimeMillis() - this.lastRefreshTime < 2000) {
                    if (this.refreshSucceeded.booleanValue()) {
                        LogUtil.log(3, LOG_TAG, "authenticate ---> access_token刷新间隔小于2秒 token已经refresh成功 ---> 使用新的access_token重试");
                        y_2 request2 = apkResponse.a;
                        y_2.a_2 builder = new y_2.a_2(request2);

                        builder.b("Authorization", ("Bearer " + MyApplication.getAccessToken()).trim());
                        return builder.a();
                    }
                    str = "authenticate ---> access_token刷新间隔小于2秒 token尚未refresh成功 ---> 返回null 此次请求失败";
                } else {
                    LogUtil.log(3, LOG_TAG, "authenticate ---> access_token失效自动刷新：尝试根据refresh_token申请新的access_token");
                    // Rebuilt from the shared headers on every refresh. Its Authorization carries
                    // the refresh token, not the access token.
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

                    c0_2 httpResponse = client.refreshLogin(hashMap).U();
                    d0_2 response = httpResponse.a;

                    boolean isSuccessful;
                    int i = response.d;
                    // Any 2xx passes here, but only exactly 200 counts as success below. A 204,
                    // for example, ends in logout.
                    if (200 <= i && i < 300) {
                        isSuccessful = true;
                    } else {
                        isSuccessful = false;
                    }
                    if (isSuccessful) {
                        i = response.d;
                        if (i == 200) {
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token" + response.d);

                            TokenResult tokenResult = (TokenResult) httpResponse.b;
                            accessToken = tokenResult.getData().getAccess_token();
                            String refresh_token = tokenResult.getData().getRefresh_token();
                            MyApplication.setAccessToken(accessToken);
                            MyApplication.setRefreshToken(refresh_token);
                            // Later requests pick up the new token from the shared headers.
                            hashMap2.put("Authorization", ("Bearer " + accessToken).trim());
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token 新的access=***");
                            LogUtil.log(3, LOG_TAG, "authenticate ---> 成功刷新token 新的refresh=***");
                            this.lastRefreshTime = System.currentTimeMillis();
                            this.refreshSucceeded = true;
                            LogUtil.log(3, LOG_TAG, "authenticate ---> token已经refresh成功 ---> 使用新的access_token重试");
                            y_2 request3 = apkResponse.a;
                            y_2.a_2 builder2 = new y_2.a_2(request3);
                            builder2.b("Authorization", ("Bearer " + MyApplication.getAccessToken()).trim());
                            return builder2.a();
                        }
                        LogUtil.log(3, LOG_TAG, "authenticate ---> isSuccessful刷新失败" + response.d);
                    } else {
                        LogUtil.log(3, LOG_TAG, "authenticate ---> !isSuccessful刷新失败" + response.d);
                    }
                    // Tokens are cleared and the user is logged out. Recording the time with
                    // refreshSucceeded false makes 401s in the next 2 seconds return null without
                    // another refresh.
                    MyApplication.setAccessToken("");
                    MyApplication.setRefreshToken("");
                    hashMap2.put("Authorization", "Bearer");
                    logout();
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

/*
 * Receives the login token reply and tells the login screen's handler the outcome, with message 0
 * for success and 1 for failure. On success it stores the user id, the server time and both
 * tokens, and puts a bearer Authorization header into the shared headers map used by the API
 * calls. It then builds per-user upload, vlog and audio paths into MyApplication.userInfo, creates
 * those directories and requests account info through UserInfoCallback.
 */
package app.sync;

import android.os.Handler;
import androidx.activity.Outlines;
import app.net.ApiClient;
import app.util.FileUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.ui.login.LoginAct;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class LoginTokenCallback implements Callback<TokenResult> {

    public final Handler handler;

    public LoginTokenCallback(LoginAct.LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call<TokenResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> loginForToken ---> onFailure "), 3, "______UtilLogin");
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onResponse(Call<TokenResult> call, Response<TokenResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> loginForToken ---> onResponse "), response.raw().code(), 3, "______UtilLogin");
        if (response.raw().code() == 200) {
            TokenResult body = response.body();
            // userId must be set first, because the stored id and each path below end with it.
            MyApplication.userId = body.getData().getId_user();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
            String accessToken = body.getData().getAccess_token();
            String refreshToken = body.getData().getRefresh_token();
            MyApplication.setAccessToken(accessToken);
            MyApplication.setRefreshToken(refreshToken);
            // The header goes into the shared headers map, so later requests made with it carry
            // the new token.
            MyApplication.headers.put("Authorization", ("Bearer " + accessToken).trim());

            StringBuilder filesDir = new StringBuilder();
            // Index 0 of getExternalFilesDirs is the primary external storage. For user 42 this
            // path ends in 42, and the vlog path below ends in 42/vlog.
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("upload")[0], filesDir, "/");
            MyApplication.userInfo.put("externalFilesDir", filesDir.append(MyApplication.userId).toString());
            StringBuilder vlogDir = new StringBuilder();
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("upload")[0], vlogDir, "/");
            MyApplication.userInfo.put("externalVlogDir", vlogDir.append(MyApplication.userId).append("/vlog").toString());
            StringBuilder audioDir = new StringBuilder();
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("audio")[0], audioDir, "/");
            MyApplication.userInfo.put("externalAudioDir", audioDir.append(MyApplication.userId).toString());
            // The directories are created from the values just stored, so the map entries and the
            // directories on disk agree.
            FileUtil.makeDirs((String) MyApplication.userInfo.get("externalFilesDir"));
            FileUtil.makeDirs((String) MyApplication.userInfo.get("externalVlogDir"));
            FileUtil.makeDirs((String) MyApplication.userInfo.get("externalAudioDir"));

            ApiClient.api
                    .getAccountUserInfo(MyApplication.headers)
                    .enqueue(new UserInfoCallback());
            // Success is signalled right after the user info request is queued, without waiting
            // for its reply.
            handler.sendEmptyMessage(0);
        }else {
            handler.sendEmptyMessage(1);
        }
    }
}

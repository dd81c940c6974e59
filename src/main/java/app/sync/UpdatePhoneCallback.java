/*
 * Turns the reply to the phone-change code request into a message for the update-phone screen's
 * handler. A 200 reply saves the server time and sends 0, 403 sends 1 and 429 sends 2.
 */
package app.sync;

import android.os.Handler;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.UserUpdatePhoneAct;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class UpdatePhoneCallback implements Callback<BooleanResult> {
    public final Handler handler;

    public UpdatePhoneCallback(UserUpdatePhoneAct.UserUpdatePhoneHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(Call<BooleanResult> call, Throwable e) {
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("————————————————————————————— ---> updatePhoneSendNewCode ---> 变更手机号1-4 ---> onFailure "), 3, "______UtilAccount");
    }

    @Override
    public final void onResponse(Call<BooleanResult> call, Response<BooleanResult> resp) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> updatePhoneSendNewCode ---> 变更手机号1-4 ---> onResponse "), resp.raw().code(), 3, "______UtilAccount");
        int code = resp.raw().code();
        if (code == 200) {
            BooleanResult result = resp.body();
            // 更新本地modified_server_last
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // 发送handler
            handler.sendEmptyMessage(0);
        } else if (code == 429) {
            handler.sendEmptyMessage(2);
        } else if (code == 403) {
            handler.sendEmptyMessage(1);
        }
    }
}

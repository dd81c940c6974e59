/*
 * Turns the status of a send-code request for an email change into a handler message. A 200 gives
 * 0 after the server time is saved, 403 gives 1, and 429 gives 2. Any other status, and any
 * transport failure, is only logged and sends no message.
 */
package app.sync;

import android.os.Handler;

import logging.Logger;

import androidx.activity.Outlines;

import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.UserUpdateEmailAct;

public final class UpdateEmailSendNewCodeCallback implements Callback<BooleanResult> {

    public final Handler handler;

    public UpdateEmailSendNewCodeCallback(UserUpdateEmailAct.EmailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> updateEmailSendNewCode ---> 变更邮箱1-4 ---> onFailure "), 3, "______UtilAccount");
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> updateEmailSendNewCode ---> 变更邮箱1-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        int whatResult;
        switch (response.raw().code()) {
            case 200:
                whatResult = 0;
                BooleanResult body = response.body();
                SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                break;
            case 403:
                whatResult = 1;
                break;
            case 429:
                whatResult = 2;
                break;
            default:
                // Returning here skips the send, so the handler receives nothing for codes outside
                // 200, 403 and 429.
                return;
        }
        handler.sendEmptyMessage(whatResult);
    }
}

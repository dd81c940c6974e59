/*
 * Handles the server's verdict on the code sent to a new email address and turns it into a handler
 * message. On a 200 reply the server time is saved first. A true result then sends message 3, with
 * the target type 2, the identifier and the new code in its bundle. Every other outcome sends the
 * empty message 4, so the handler gets one message per request.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import logging.Logger;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.UserUpdateEmailAct;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmailCodeCallback implements Callback<BooleanResult> {
    /**
     * The check itself does not use identifier or newCode. They are carried through so that the
     * handler's next step gets them back in the message 3 bundle.
     */
    public final String identifier;
    public final Handler handler;
    public final String newCode;

    public EmailCodeCallback(String identifier, String newCode, UserUpdateEmailAct.EmailHandler handler) {
        this.identifier = identifier;
        this.newCode = newCode;
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailCheckNewCode ---> \u53d8\u66f4\u90ae\u7bb12-4 ---> onResponse "),
                response.raw().code(), 3, "______UtilAccount");
        // Non-200 replies and network failures send the empty message 4, as a false result does.
        if (response.raw().code() == 200) {
            // The stored server time is updated even when the code is not accepted.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
            if (response.body().isData()) {
                Bundle bundle = new Bundle();
                bundle.putInt("target_type", 2);
                bundle.putString("identifier", this.identifier);
                bundle.putString("code_new", this.newCode);
                Message obtainMessage = this.handler.obtainMessage(3);
                obtainMessage.setData(bundle);
                this.handler.sendMessage(obtainMessage);
                return;
            }
            // A 200 reply whose result is false, meaning the code was not accepted.
            this.handler.sendEmptyMessage(4);
        } else {
            this.handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailCheckNewCode ---> \u53d8\u66f4\u90ae\u7bb12-4 ---> onFailure "),
                3, "______UtilAccount");
        this.handler.sendEmptyMessage(4);
    }
}

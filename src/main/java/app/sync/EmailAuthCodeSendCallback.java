/*
 * Maps the reply to the request that sends an email auth code onto a single empty message for the
 * handler. Status 200 saves the server time and then sends 0. HTTP 429 (Too Many Requests) sends
 * 1. Every other status sends 2, and so does a call that fails without any response.
 */
package app.sync;

import account.AuthHandler;
import android.os.Handler;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class EmailAuthCodeSendCallback implements Callback<BooleanResult> {
    /**
     * Receives the outcome codes 0, 1 or 2; it is set once from the AuthHandler passed to the
     * constructor.
     */
    public final Handler handler;

    public EmailAuthCodeSendCallback(final AuthHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onResponse(final Call<BooleanResult> call, final Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailSendAuthCode ---> 变更邮箱3-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        // The branches below fill this in, so one sendEmptyMessage call covers all three outcomes.
        int what;
        if (response.raw().code() == 200) {
            BooleanResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            what = 0;
        } else if (response.raw().code() == 429) {
            what = 1;
        } else {
            what = 2;
        }
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onFailure(final Call<BooleanResult> call, final Throwable t) {
        // Here the message is sent before the error is logged. It is the same 2 used for
        // unexpected statuses, so the handler cannot tell a transport failure from a bad status.
        handler.sendEmptyMessage(2);
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailSendAuthCode ---> 变更邮箱3-4 ---> onFailure "), 3, "______UtilAccount");
    }
}

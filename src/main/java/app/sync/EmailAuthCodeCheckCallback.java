/*
 * Receives the reply to the email auth-code check request and turns it into one empty message on
 * the handler given at construction. Status 200 saves the server time from the body and then sends
 * 3. Any other status sends 4. A call that fails without any HTTP response sends 2.
 */
package app.sync;

import android.os.Handler;
import app.util.SharedPreUtil;
import account.AuthHandler;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class EmailAuthCodeCheckCallback implements Callback<IntResult> {
    /**
     * Receives every outcome message; it is set once from the AuthHandler passed to the
     * constructor.
     */
    public final Handler handler;

    public EmailAuthCodeCheckCallback(final AuthHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onResponse(final Call<IntResult> call, final Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailCheckAuthCode ---> 变更邮箱4-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        // Only an exact 200 counts as success, so a 201 or 204 still leads to message 4.
        if (response.raw().code() == 200) {
            final IntResult result = response.body();
            // The timestamp is saved before the message is sent, so code reacting to message 3
            // already sees the new value.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFailure(final Call<IntResult> call, final Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateEmailCheckAuthCode ---> 变更邮箱4-4 ---> onFailure "), 3, "______UtilAccount");
        // Transport errors, where no HTTP response exists, use message 2, which is separate from
        // the 4 sent for a non-200 status.
        handler.sendEmptyMessage(2);
    }
}

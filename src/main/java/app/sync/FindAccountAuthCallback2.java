/*
 * Handles the reply to a request that sends an auth code. A network failure is only logged. A
 * response maps the HTTP status to a small message code, which is posted to the Handler given at
 * construction.
 */
package app.sync;

import android.os.Handler;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.AccountFindAct;

import androidx.activity.Outlines;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.util.SharedPreUtil;

public final class FindAccountAuthCallback2 implements Callback<BooleanResult>
{
    /**
     * Gets at most one empty message per response: 0 for 200, 1 for 404 and 2 for 429.
     */
    public final Handler handler;

    public FindAccountAuthCallback2(Handler accountHandler)
    {
        this.handler = accountHandler;
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable throwable)
    {
        // Nothing is posted here, so the handler is never told about a network failure.
        Outlines.logThrowable(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountSendAuthCode ---> \u627e\u56de\u8d26\u53f71-4 ---> onFailure "), 3, "______UtilAccount");
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response)
    {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountSendAuthCode ---> \u627e\u56de\u8d26\u53f71-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        int code = response.raw().code();

        // the HTTP status is turned into the handler's message code
        if (code == 200) {
            BooleanResult booleanBean = response.body();
            // Before code 0 is posted, the time in the 200 body is stored as the last server
            // timestamp.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, booleanBean.getTime());
            code = 0;
        } else if (code == 404) {
            code = 1;
        } else {
            if (code != 429) {
                // Any other status, for example 500, returns without posting, so the handler hears
                // nothing.
                return;
            }
            code = 2;
        }
        this.handler.sendEmptyMessage(code);
    }
}

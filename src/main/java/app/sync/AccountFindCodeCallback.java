/*
 * Handles the server's reply to a request for a new verification code during account recovery and
 * turns it into a single empty Handler message. A 200 reply stores the server time from the body
 * and sends what 5. A 429 reply sends 7, and any other status sends 6. A transport failure sends 2
 * and then logs the throwable.
 */
package app.sync;

import android.os.Handler;

import androidx.activity.Outlines;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.AccountFindAct;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.util.SharedPreUtil;

/**
 * 找回账号时重新请求验证码, 结果通过 Handler 发送
 */
public final class AccountFindCodeCallback implements Callback<BooleanResult> {
    /**
     * Every outcome reaches the caller only through this Handler, as a message with no payload,
     * delivered on the Handler's own looper thread.
     */
    public final Handler resultHandler;

    public AccountFindCodeCallback(Handler handler) {
        this.resultHandler = handler;
    }

    @Override
    public final void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountSendNewCode ---> 找回账号3-4 ---> onResponse "),
                response.raw().code(), 3, "______UtilAccount");

        int what;
        // Only a 200 reply reads the body. The stored server time is set before the message goes
        // out, so code reacting to 5 already sees the new value.
        if (response.raw().code() == 200) {
            BooleanResult value = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, value.getTime());
            // 获取验证码成功
            what = 5;
        } else if (response.raw().code() == 429) {
            what = 7;
        } else {
            what = 6;
        }
        resultHandler.sendEmptyMessage(what);
    }

    @Override
    public final void onFailure(Call<BooleanResult> call, Throwable t) {
        // Code 2 means no HTTP reply arrived at all, which keeps it apart from 6, a reply with an
        // unexpected status.
        resultHandler.sendEmptyMessage(2);
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountSendNewCode ---> 找回账号3-4 ---> onFailure "),
                3, "______UtilAccount");
    }
}

/*
 * Turns the server's yes-or-no answer for a phone, email and code into one Handler message.
 * Message 3, carrying all three strings, goes out only for a 200 reply whose data is true; a false
 * answer, any other status and a transport failure all send message 4, so the receiver gets
 * exactly one of the two per request.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.activity.Outlines;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.AccountFindAct;

import logging.Logger;
import app.util.SharedPreUtil;

public final class FindAccountAuthCallback implements Callback<BooleanResult> {
    public final String authCode;
    public final String email;
    /**
     * Messages sent here run on the thread of this Handler's Looper.
     */
    public final Handler handler;
    public final String phone;

    /**
     * A transport failure sends message 4, as a rejected code does.
     */
    @Override
    public final void onFailure(Call<BooleanResult> call, Throwable th) {
        Outlines.logThrowable(th,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountCheckAuthCode ---> \u627e\u56de\u8d26\u53f72-4 ---> onFailure "),
                3, "______UtilAccount");
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> findAccountCheckAuthCode ---> \u627e\u56de\u8d26\u53f72-4 ---> onResponse "),
                response.raw().code(), 3, "______UtilAccount");
        if (response.raw().code() == 200) {
            BooleanResult result = response.body();
            // The server time is saved on every 200 reply, whether the answer is true or false.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            if (result.isData()) {
                Bundle bundle = new Bundle();
                // These keys must match the ones read by whoever handles message 3.
                bundle.putString("phone_auth", this.phone);
                bundle.putString("email_auth", this.email);
                bundle.putString("code_auth", this.authCode);
                Message msg = this.handler.obtainMessage(3);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
                // Returning here keeps message 4 from following message 3.
                return;
            }
        }
        this.handler.sendEmptyMessage(4);
    }

    public FindAccountAuthCallback(String phone, String email, String authCode, Handler handler) {
        this.phone = phone;
        this.email = email;
        this.authCode = authCode;
        this.handler = handler;
    }
}

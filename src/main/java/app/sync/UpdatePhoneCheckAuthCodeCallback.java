/*
 * Forwards the outcome of an auth-code check for a phone change to the AuthHandler given at
 * construction, as one empty message per callback. Only the 200 path reads the body, and it saves
 * the server time before sending the message, so the stored timestamp is already updated when the
 * handler receives it.
 */
package app.sync;

import android.os.Handler;

import logging.Logger;

import androidx.activity.Outlines;

import app.util.SharedPreUtil;

import account.AuthHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

/**
 * Sends 3 to the handler on a 200 and 4 on any other status. A network failure sends 2, the
 * dialog's other-error message.
 */
public final class UpdatePhoneCheckAuthCodeCallback implements Callback<IntResult> {

    public final Handler handler;

    public UpdatePhoneCheckAuthCodeCallback(AuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> updatePhoneCheckAuthCode ---> 变更手机号4-4 ---> onFailure "), 3, "______UtilAccount");
        // Code 2 here keeps transport failures apart from the code 4 sent for non-200 replies.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> updatePhoneCheckAuthCode ---> 变更手机号4-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        if(response.raw().code() == 200) {
            IntResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(4);
        }
    }
}

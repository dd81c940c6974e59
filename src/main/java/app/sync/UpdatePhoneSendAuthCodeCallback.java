/*
 * Maps the reply to a send-code request for a phone change onto AuthHandler messages. A 200 gives
 * 0 after the server time is saved, 429 gives 1, and any other status gives 2. Transport failures
 * also send 2, so the handler receives the same code for them as for other error statuses.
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
import com.evteria.todo.network.domain.BooleanResult;

public final class UpdatePhoneSendAuthCodeCallback implements Callback<BooleanResult> {

    public final Handler handler;

    public UpdatePhoneSendAuthCodeCallback(AuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        handler.sendEmptyMessage(2);
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> updatePhoneSendAuthCode ---> 变更手机号3-4 ---> onFailure "), 3, "______UtilAccount");
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> updatePhoneSendAuthCode ---> 变更手机号3-4 ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        int whatResult;
        if(response.raw().code() == 200) {
            whatResult = 0;
            BooleanResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
        } else if(response.raw().code() == 429){
            // 429 is HTTP Too Many Requests, which is reported separately from other errors as
            // code 1.
            whatResult = 1;
        } else {
            whatResult = 2;
        }
        handler.sendEmptyMessage(whatResult);
    }
}

package app.sync;

import android.os.Handler;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;

/**
 * Reply to the request for the account-deletion code, as a message to the handler of
 * AuthCodeController: 200 sends 2 (start the resend countdown), 429 sends 3, any other status or a
 * network failure sends 4.
 */
public final class AuthCodeRequestCallback implements Callback<BooleanResult> {
    public final Handler handler;

    public AuthCodeRequestCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> requestDeleteLoginCode ---> onResponse "), response.code(), 3, "______UtilAccount");
        if (response.code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
            handler.sendEmptyMessage(2);
        } else if (response.code() == 429) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> requestDeleteLoginCode ---> onFailure "), 3, "______UtilAccount");
        handler.sendEmptyMessage(4);
    }
}

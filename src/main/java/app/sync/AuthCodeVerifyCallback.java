package app.sync;

import android.os.Handler;

import androidx.activity.Outlines;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.network.domain.BooleanResult;

/**
 * Reply to the account-deletion code, as a message to the handler of AuthCodeController: an
 * accepted code (200, data true) sends 5, which signs the app out; anything else sends 6 (wrong
 * code). A network failure is only logged.
 */
public final class AuthCodeVerifyCallback implements Callback<BooleanResult> {
    public final Handler handler;

    public AuthCodeVerifyCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> confirmDeleteLogin ---> onResponse "), response.code(), 3, "______UtilAccount");
        if (response.code() == 200 && response.body().isData()) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> confirmDeleteLogin ---> onFailure "), 3, "______UtilAccount");
        handler.sendEmptyMessage(6);
    }
}

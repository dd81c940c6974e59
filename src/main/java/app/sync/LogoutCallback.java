package app.sync;

import androidx.activity.Outlines;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.network.domain.BooleanResult;

/**
 * Reply to the server logout; the app has signed out locally already.
 */
public final class LogoutCallback implements Callback<BooleanResult> {

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> logout ---> onResponse "), response.code(), 3, "______UtilAccount");
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> logout ---> onFailure "), 3, "______UtilAccount");
    }
}

package app.sync;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

/**
 * Reply to the nickname change. Only the server time is kept; the local value was already changed before the request.
 */
public final class UpdateNicknameCallback implements Callback<IntResult> {

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> updateNickname ---> onResponse "), response.code(), 3, "______UtilAccount");
        if (response.code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> updateNickname ---> onFailure "), 3, "______UtilAccount");
    }
}

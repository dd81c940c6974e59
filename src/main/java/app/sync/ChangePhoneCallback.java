package app.sync;

import android.os.Handler;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

/**
 * Reply to the last step of finding an account (new phone and its code), as a message to the
 * handler of AccountFindAct: 200 sends 8 (done, the screen closes), 403 sends 6 (number in use),
 * 429 sends 7, any other status 9 (wrong code). A network failure sends 2.
 */
public final class ChangePhoneCallback implements Callback<IntResult> {
    public final Handler handler;

    public ChangePhoneCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> findAccountCheckNewCode ---> 找回账号4-4 ---> onResponse "), response.code(), 3, "______UtilAccount");
        int what;
        if (response.code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
            what = 8;
        } else if (response.code() == 403) {
            what = 6;
        } else if (response.code() == 429) {
            what = 7;
        } else {
            what = 9;
        }
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        handler.sendEmptyMessage(2);
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> findAccountCheckNewCode ---> 找回账号4-4 ---> onFailure "), 3, "______UtilAccount");
    }
}

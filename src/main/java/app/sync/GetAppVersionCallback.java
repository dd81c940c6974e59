package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import logging.Logger;

import androidx.activity.Outlines;

import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.StringListResult;

public final class GetAppVersionCallback implements Callback<StringListResult> {
    /**
     * May be null; the response path checks for null before sending.
     */
    public final Handler callbackHandler;
    public final Context context;

    public GetAppVersionCallback(Context context2, Handler callbackHandler2) {
        this.context = context2;
        this.callbackHandler = callbackHandler2;
    }

    @Override
    public void onFailure(Call<StringListResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> getAppVersion ---> onFailure "), 3, "______UtilUpgrade");
    }

    @Override
    public void onResponse(Call<StringListResult> call, Response<StringListResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getAppVersion ---> onResponse "), response.raw().code(), 3, "______UtilUpgrade");
        if (response.raw().code() == 200) {
            StringListResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());

            // A null list or any other size leaves both stored versions unchanged, but the handler
            // is still notified.
            if (body.getData() != null && body.getData().size() == 2) {
                String lastVersion = (String) body.getData().get(0);
                SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
                editor.putString("lastVersion", lastVersion);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();

                String minVersionCode = (String) body.getData().get(1);
                SharedPreferences.Editor editor2 = context.getSharedPreferences("todo_Options", 0).edit();
                editor2.putString("minVersion", minVersionCode);
                editor2.apply();
            }
            Handler handler = this.callbackHandler;
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}

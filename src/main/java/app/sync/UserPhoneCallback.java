package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.StringResult;
import com.evteria.todo.ui.login.UserAccountAct;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class UserPhoneCallback implements Callback<StringResult> {
    /**
     * Handler that receives message 0 once the number has been saved. Nothing is sent on any error
     * path.
     */
    public final Handler handler;

    public UserPhoneCallback(UserAccountAct.UserAccountHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(Call<StringResult> call, Response<StringResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserPhone ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        if (response.raw().code() == 200) {
            StringResult body = response.body();
            MyApplication app = MyApplication.instance;
            SharedPreUtil.setServerTimestampLast(app, body.getTime());
            String phoneNumber = body.getData();
            SharedPreferences.Editor editor = app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
            editor.putString("userPhone", phoneNumber);
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the new value when the message is handled.
            editor.apply();
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onFailure(Call<StringResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserPhone ---> onFailure "), 3, "______UtilAccount");
    }
}

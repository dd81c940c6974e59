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

public final class UserEmailCallback implements Callback<StringResult> {
    public final Handler handler;

    public UserEmailCallback(UserAccountAct.UserAccountHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(Call<StringResult> call, Throwable e) {
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("————————————————————————————— ---> getUserEmail ---> onFailure "), 3, "______UtilAccount");
    }

    @Override
    public final void onResponse(Call<StringResult> call, Response<StringResult> resp) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getUserEmail ---> onResponse "), resp.raw().code(), 3, "______UtilAccount");
        if (resp.raw().code() == 200) {
            StringResult result = resp.body();
            // 更新本地modified_server_last
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // 保存邮箱
            String email = result.getData();
            SharedPreferences optionsFile = MyApplication.instance.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = optionsFile.edit();
            editor.putString("userEmail", email);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so code woken by the message below already reads the new value through
            // these preferences.
            editor.apply();
            // 发送handler
            handler.sendEmptyMessage(1);
        }
    }
}

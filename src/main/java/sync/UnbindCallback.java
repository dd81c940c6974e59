package sync;

import androidx.activity.Outlines;

import app.sync.WechatBindingLoader;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;

import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the WeCom unbind (GET /wework/lift). On success the stored binding state is cleared,
 * so the reminder settings show the binding row again.
 */
public final class UnbindCallback implements Callback<BooleanResult> {

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> unbindWework ---> onResponse "), response.code(), 3, "______UtilAccount");
        if (response.code() == 200 && response.body() != null && response.body().isData()) {
            SharedPreUtil.setUserWeworkState(MyApplication.instance, false);
            WechatBindingLoader.isBinding = false;
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> unbindWework ---> onFailure "), 3, "______UtilAccount");
    }
}

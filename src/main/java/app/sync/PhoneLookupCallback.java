/*
 * Turns the result of a lookup request into messages for an AddFriendHandler. HTTP 200 sends what
 * 0 carrying the returned data, 429 sends what 1 with a fixed text, and any other status or a
 * transport failure sends an empty what 1.
 */
package app.sync;

import android.os.Handler;
import android.os.Message;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.ui.setting.friend.AddFriendHandler;
import logging.Logger;
import app.util.SharedPreUtil;

public final class PhoneLookupCallback implements Callback<IntResult> {
    /**
     * Receives every outcome; the messages are handled on the thread this Handler is bound to, not
     * on the callback thread.
     */
    public final Handler handler;

    public PhoneLookupCallback(AddFriendHandler handler2) {
        this.handler = handler2;
    }

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserIdByPhoneMd5 ---> onResponse "),
                response.raw().code(), 3, "______TbAFriendUtil");
        if (response.raw().code() == 200) {
            IntResult body = response.body();
            // The server time is saved before the result is passed on.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            Message msg = this.handler.obtainMessage(0);
            // obj carries the body's data as returned; what 0 is sent only on this path.
            msg.obj = body.getData();
            this.handler.sendMessage(msg);
        } else if (response.raw().code() == 429) {
            Message msg2 = this.handler.obtainMessage(1);
            // The receiver gets what 1 for every non-200 outcome and can tell this 429 case apart
            // only because obj is set.
            msg2.obj = "操作过于频繁，请稍后再试！";
            this.handler.sendMessage(msg2);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserIdByPhoneMd5 ---> onFailure "),
                3, "______TbAFriendUtil");
        // A transport failure sends the same empty what 1 as an unexpected status.
        this.handler.sendEmptyMessage(1);
    }
}

/*
 * Forwards a parsed-text result from the server to a Handler, with three distinct outcomes.
 * Message 0 carries the title, start, end and the two repeat ints when a 200 reply has data;
 * message 1 covers a 200 reply with null data or any other status; message 2 covers a transport
 * failure. Each field is logged before it is packed, and the receiver can tell an empty answer
 * apart from a network error.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.activity.Outlines;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.NlpResult;
import com.evteria.todo.ui.MainActivity;

import logging.Logger;
import app.util.LogUtil;
import app.util.SharedPreUtil;

public final class NlpResultCallback implements Callback<NlpResult> {
    /**
     * Typed as Handler, though the constructor accepts only MainActivity.NlpHandler.
     */
    public final Handler handler;

    @Override
    public final void onFailure(Call<NlpResult> call, Throwable th) {
        Outlines.logThrowable(th,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getNlpResult ---> onFailure "),
                3, "______UtilVoice");
        // A failure uses message 2, not 1, so it stays separate from an empty or non-200 reply.
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onResponse(Call<NlpResult> call, Response<NlpResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getNlpResult ---> onResponse "),
                response.raw().code(), 3, "______UtilVoice");
        if (response.raw().code() == 200) {
            NlpResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // Null data falls through to message 1, but the server time above is still saved.
            if (result.getData() != null) {
                LogUtil.log(1, "______UtilVoice", "\u8bed\u4e49\u5206\u6790\u7ed3\u679c ---> title=" + result.getData().getTitle());
                LogUtil.log(1, "______UtilVoice", "\u8bed\u4e49\u5206\u6790\u7ed3\u679c ---> start=" + result.getData().getStart());
                LogUtil.log(1, "______UtilVoice", "\u8bed\u4e49\u5206\u6790\u7ed3\u679c ---> end=" + result.getData().getEnd());
                LogUtil.log(1, "______UtilVoice", "\u8bed\u4e49\u5206\u6790\u7ed3\u679c ---> rule=" + result.getData().getRule_repeat());
                LogUtil.log(1, "______UtilVoice", "\u8bed\u4e49\u5206\u6790\u7ed3\u679c ---> param=" + result.getData().getParam_repeat());
                Bundle bundle = new Bundle();
                bundle.putString("title", result.getData().getTitle());
                // Start and end go into the bundle as the strings the server sent; the repeat
                // values go in as ints.
                bundle.putString("datetime_start", result.getData().getStart());
                bundle.putString("datetime_end", result.getData().getEnd());
                bundle.putInt("rule_repeat", result.getData().getRule_repeat());
                bundle.putInt("param_repeat", result.getData().getParam_repeat());
                Message msg = this.handler.obtainMessage(0);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
                // Returns so that message 1 is not sent after message 0.
                return;
            }
        }
        this.handler.sendEmptyMessage(1);
    }

    public NlpResultCallback(MainActivity.NlpHandler handler) {
        this.handler = handler;
    }
}

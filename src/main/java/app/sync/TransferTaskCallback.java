/*
 * Reports the result of a task transfer to a Handler as message codes, and also lets callers
 * schedule or cancel Runnables on that Handler. A 200 with a non-empty data list sends message 1,
 * with the ids in a Bundle under userIdList. A 200 with an empty list sends 0, and other codes and
 * transport failures send 2. With the no-argument constructor, both messages and scheduled
 * Runnables run on the main thread.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

import androidx.activity.Outlines;

import app.taskshare.dialogs.TransferResultHandler;
import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntListResult;

import androidx.core.os.HandlerCompat;

import java.util.ArrayList;

import scheduling.DelayScheduler;

/**
 * 传送任务给别人后的回调函数，同时可在其 Handler 上延时执行 Runnable
 */
public final class TransferTaskCallback implements Callback, DelayScheduler {
    public final Handler handler;

    public TransferTaskCallback() {
        // createAsync gives a Handler whose messages are not held back by sync barriers on the
        // main looper.
        this.handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    public TransferTaskCallback(TransferResultHandler handler2) {
        this.handler = handler2;
    }

    @Override
    public void schedule(Runnable callback, long timeout) {
        // timeout is a delay in milliseconds; cancel removes a pending Runnable that is the same
        // object.
        handler.postDelayed(callback, timeout);
    }

    @Override
    public void cancel(Runnable callback) {
        handler.removeCallbacks(callback);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        int whatResult = 2;
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> transferTask ---> onFailure "), 3, "______Tb2TaskShareUtil");
        handler.sendEmptyMessage(whatResult);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> transferTask ---> onResponse "), response.raw().code(), 3, "______Tb2TaskShareUtil");
        int whatResult = 0;
        if (response.raw().code() == 200) {
            IntListResult body = (IntListResult) response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            if (body.getData().size() > 0) {
                Bundle bundle = new Bundle();
                // The data is copied into a new ArrayList because putIntegerArrayList takes an
                // ArrayList, whatever list type getData returns.
                bundle.putIntegerArrayList("userIdList", new ArrayList(body.getData()));
                Message msg = handler.obtainMessage(1);
                msg.setData(bundle);
                handler.sendMessage(msg);
                // return skips the fallback send below, so each response sends exactly one
                // message.
                return;
            }
        } else {
            whatResult = 2;
        }
        handler.sendEmptyMessage(whatResult);
    }
}

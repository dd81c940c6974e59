/*
 * Turns the reply to a single-task lookup into a message for the scan screen's handler. Message 1
 * carries a bundle with the task title and its deleted and isolate flags; message 2 signals an
 * error. Only exactly one record with a total of 1 counts as success. Every other outcome,
 * including a failed call, sends 2.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.activity.Outlines;

import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskResult;
import com.evteria.todo.ui.setting.qrcode.ScanAct;

public final class TaskQueryCallback implements Callback<TaskResult> {
    /**
     * May be null. Every send is then skipped, but the server time is still stored on a 200 reply.
     */
    public final Handler handler;

    public TaskQueryCallback(ScanAct.ScanHandler _handler) {
        handler = _handler;
    }

    @Override
    public void onResponse(Call<TaskResult> call, Response<TaskResult> response) {
        Logger.appendAndLog(new StringBuilder("getOtherUserTaskData ---> onResponse "), response.raw().code(), Log.DEBUG, "______Tb1TaskUtil");
        if (response.raw().code() == 200) {

            TaskResult taskResult = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, taskResult.getTime());

            // A reply with several matches, or with a total that differs from the list size, is
            // treated as bad data rather than as a pick of the first record.
            if (taskResult.getData() != null
                    && taskResult.getData().size() > 0
                    && taskResult.getTotal() == 1
                    && taskResult.getData().size() == 1) {

                TaskResult.DataBean dataBean = taskResult.getData().get(0);

                if (handler != null) {
                    Bundle databundle = new Bundle();
                    databundle.putString("task_title", dataBean.getTitle());
                    // Non-zero integer flags from the server become booleans for the receiver.
                    databundle.putBoolean("task_deleted", dataBean.getDeleted() != 0);
                    databundle.putBoolean("task_isolate", dataBean.getIsolate() != 0);

                    Message msg = handler.obtainMessage(1);
                    msg.setData(databundle);
                    handler.sendMessage(msg);
                }
            } else {
                // 数据错误
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        } else {
            // 数据错误
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onFailure(Call<TaskResult> call, Throwable t) {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
        Outlines.logThrowable(t, new StringBuilder("getOtherUserTaskData ---> onFailure "), Log.DEBUG, "______Tb1TaskUtil");
    }
}

/*
 * Handles the server's reply to adding another user's task. On a 200 status it saves the server
 * time and schedules one background sync of all data through WorkManager. A failure or any other
 * status only writes a log entry.
 */
package app.sync;

import logging.Logger;
import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncAllData;
import com.evteria.todo.network.domain.IntResult;
import app.util.SharedPreUtil;

// 添加对方待办上传成功后, 调度一次数据同步
public final class JoinOtherUserTaskCallback implements retrofit2.Callback<IntResult> {
    @Override
    public final void onFailure(retrofit2.Call<IntResult> call, Throwable throwable) {
        // No sync is scheduled and no caller is told of the failure.
        androidx.activity.Outlines.logThrowable(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> joinOtherUserTask ---> onFailure "), 3, "______TbAFriendUtil");
    }

    @Override
    public final void onResponse(retrofit2.Call<IntResult> call, retrofit2.Response<IntResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> joinOtherUserTask ---> onResponse "), httpResponse.raw().code(), 3, "______TbAFriendUtil");
        if (httpResponse.raw().code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
            MyApplication myApplication = MyApplication.instance;
            androidx.work.Data.Builder dataBuilder = new androidx.work.Data.Builder();
            // The worker receives force set to true and downAllData set to false as its input
            // data.
            dataBuilder.putBoolean("force", true);
            dataBuilder.putBoolean("downAllData", false);
            androidx.work.Data inputData = dataBuilder.build();
            androidx.work.WorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncAllData.class);
            requestBuilder.setInputData(inputData);
            androidx.work.OneTimeWorkRequest request = (androidx.work.OneTimeWorkRequest) requestBuilder.build();
            // It is enqueued as a one-time request, so each successful response adds a separate
            // sync run.
            androidx.work.impl.WorkManagerImpl.getInstance(myApplication).enqueue(request);
        }
    }
}

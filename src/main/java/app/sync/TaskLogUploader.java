/*
 * Runs the task-log part of a sync. Local task logs are uploaded in pages of 1000, then server
 * logs are fetched in pages of 1000 from a start time, and location upload starts alongside the
 * fetch. uploadDirtyTaskLogs goes straight to fetching when the TaskLog table is not flagged
 * dirty. Otherwise uploadDirtyTaskLogPage reads one page from TaskRepository3, posts it, and moves
 * to the next page from the response callback. After the user check, every path, success or
 * failure, ends by calling fetchTaskLogs and TaskLocationUploader.uploadDirtyLocations once, with
 * the shared list of uploaded row ids.
 */
package app.sync;

import app.model2.TaskEvent;
import app.net.ApiClient;
import app.repository.TaskRepository3;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.TaskLog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskLogUploader {
    /**
     * Shared repository; it is built at class load and rebuilt by uploadDirtyTaskLogPage if set to
     * null.
     */
    public static TaskRepository3 taskLogDb = new TaskRepository3(MyApplication.instance);

    /**
     * With fullSync the fetch starts from time 0. Otherwise it starts from the TaskLog modified
     * value saved in SharedPreUtil.
     */
    public static void fetchTaskLogs(final int syncId, final boolean firstAttempt, final boolean fullSync)
    {
        Long startTime;
        if (fullSync) {
            startTime = 0L;
        } else {
            startTime = SharedPreUtil.getTableModified(MyApplication.instance, "TaskLog");
        }
        TaskLogUploader.fetchTaskLogPage(1, syncId, startTime, firstAttempt);
    }

    /**
     * Requests page pageNo with a page size of 1000. TaskLogDownloadCallback receives the page
     * number, sync id, start time and attempt flag; here firstAttempt only changes the log suffix.
     */
    public static void fetchTaskLogPage(final int pageNo, final int syncId, final Long startTime, final boolean firstAttempt)
    {
        androidx.activity.TextOutlines.logAppended(androidx.activity.TextOutlines.textWithNumber("正在下载第", pageNo, "页"), firstAttempt ? "" : "------第二次", 3, "______Tb4TaskLogUtil");
        ApiClient.api.getTaskLogPage(MyApplication.headers, startTime, 1000, pageNo).enqueue(new TaskLogDownloadCallback(pageNo, syncId, startTime, firstAttempt));
    }

    public static void uploadDirtyTaskLogs(final List<Long> taskEventList, final int syncId, final boolean firstAttempt, final boolean fullSync)
    {
        // A userId of 0 stops the whole chain here, so neither the fetch nor the location upload
        // is started.
        if (MyApplication.userId == 0) {
            return;
        }
        // The dirty flag alone decides whether the database is read at all.
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLog")) {
            uploadDirtyTaskLogPage(taskEventList, syncId, firstAttempt, fullSync, 1);
        } else {
            LogUtil.log(3, "______Tb4TaskLogUtil", "uploadDirty ---> (未查询数据库)跳过");
            fetchTaskLogs(syncId, firstAttempt, fullSync);
            TaskLocationUploader.uploadDirtyLocations(taskEventList, syncId, firstAttempt, fullSync);
        }
    }

    public static void uploadDirtyTaskLogPage(final List<Long> events, final int syncId, final boolean firstAttempt, final boolean fullSync, final int pageNo)
    {
        if (taskLogDb == null) {
            taskLogDb = new TaskRepository3(MyApplication.instance);
        }
        final TaskRepository3 repository = taskLogDb;
        final int currentUserId = MyApplication.userId;
        // Page 1 reads rows 0-999, page 2 rows 1000-1999, and so on.
        final int offset = (pageNo - 1) * 1000;
        // loads one page of up to 1000 task logs of the current user
        List<TaskEvent> pageLogs = new ArrayList<>();
        try {
            // This blocks the calling thread until the query task completes. On failure pageLogs
            // stays empty, and the code goes on as if nothing were dirty.
            pageLogs = (List<TaskEvent>) new TaskRepository3.SelectRangeTask(repository.taskDao).execute(new Integer[]{currentUserId, 1000, offset}).get();
        } catch (ExecutionException | InterruptedException ex) {
            ex.printStackTrace();
        }
        final List<TaskEvent> logList = pageLogs;
        final int sum = logging.Logger.logSize(logList, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), 3, "______Tb4TaskLogUtil");
        if (sum > 0) {
            final ArrayList<TaskLog> taskLogList = new ArrayList<>();
            for (final TaskEvent taskEvent : logList) {
                // Each uploaded row id is appended to the caller's list, so that list must be
                // mutable. It is shared across pages and finally handed to uploadDirtyLocations.
                events.add(taskEvent.rowId);
                taskLogList.add(new TaskLog(taskEvent));
            }
            ApiClient.api.uploadDirtyTaskLog(MyApplication.headers, taskLogList).enqueue(new Callback<IntResult>() {
                public void onResponse(final Call<IntResult> call, final Response<IntResult> response) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______Tb4TaskLogUtil");
                    if (response.raw().code() == 200) {
                        final IntResult result = response.body();
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                        // A page of exactly 1000 means more rows may remain, so the next page is
                        // read, while a shorter page ends the upload. With 2000 rows, page 3 reads
                        // nothing and goes through the skip branch.
                        if (logList.size() == 1000) {
                            TaskLogUploader.uploadDirtyTaskLogPage(events, syncId, firstAttempt, fullSync, pageNo + 1);
                        } else {
                            TaskLogUploader.fetchTaskLogs(syncId, firstAttempt, fullSync);
                            TaskLocationUploader.uploadDirtyLocations(events, syncId, firstAttempt, fullSync);
                        }
                    } else {
                        // An upload error does not stop the sync: the remaining pages are not sent
                        // and the chain moves on to fetching.
                        TaskLogUploader.fetchTaskLogs(syncId, firstAttempt, fullSync);
                        TaskLocationUploader.uploadDirtyLocations(events, syncId, firstAttempt, fullSync);
                    }
                }

                public void onFailure(final Call<IntResult> call, final Throwable t) {
                    androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______Tb4TaskLogUtil");
                    TaskLogUploader.fetchTaskLogs(syncId, firstAttempt, fullSync);
                    TaskLocationUploader.uploadDirtyLocations(events, syncId, firstAttempt, fullSync);
                }
            });
        } else {
            LogUtil.log(3, "______Tb4TaskLogUtil", "uploadDirty ---> (查询数据库)跳过");
            fetchTaskLogs(syncId, firstAttempt, fullSync);
            TaskLocationUploader.uploadDirtyLocations(events, syncId, firstAttempt, fullSync);
        }
    }
}

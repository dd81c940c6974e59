/*
 * Runs the TaskRecord step of a sync. Dirty records are uploaded in pages of 1000, then changed
 * records are downloaded through TaskRecordDownloadCallback, and the task-log upload starts with
 * the task ids gathered from the uploaded rows. Apart from the early return when the user id is 0,
 * every way through uploadDirty ends by calling startDownload and
 * TaskLogUploader.uploadDirtyTaskLogs. These ways are skipping the database, finding no rows, a
 * failed upload, or finishing the last page. The list parameter is filled across pages, so it must
 * be mutable.
 */
package app.sync;

import logging.Logger;
import app.model2.TodoEditDraft;
import app.net.ApiClient;
import app.observer.UploadCheckObserver;
import app.repository.TaskRecordRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.TaskRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TaskRecordSync {
    /**
     * Shared with TaskRecordDownloadCallback, which reads it and recreates it if it is null.
     */
    public static TaskRecordRepository dao = new TaskRecordRepository(MyApplication.instance);

    public static void startDownload(int type, boolean firstAttempt, boolean fullSync) {
        // A full sync asks for rows changed since 0. Otherwise it asks for rows changed since the
        // modification time saved after the last second-pass download.
        downloadPage(1, type, !fullSync ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "TaskRecord")) : 0L, firstAttempt);
    }

    public static void downloadPage(final int page, final int type, final Long since, final boolean firstAttempt) {
        androidx.activity.TextOutlines.logAppended(androidx.activity.TextOutlines.textWithNumber("\u6b63\u5728\u4e0b\u8f7d\u7b2c", page, "\u9875"),
                firstAttempt ? "" : "------\u7b2c\u4e8c\u6b21", 3, "______Tb3TaskRecordUtil");
        ApiClient.api.getTaskRecordPage(MyApplication.headers, since, 1000, page).enqueue(new TaskRecordDownloadCallback(page, type, since, firstAttempt));
    }

    public static void uploadDirty(final List<Long> list, final int type, final boolean firstAttempt, final boolean fullSync) {
        // With user id 0 nothing runs, not even the download.
        if (MyApplication.userId == 0) {
            return;
        }
        // When the dirty flag is clear, the database is not queried at all.
        if (!SharedPreUtil.isTableDirty(MyApplication.instance, "TaskRecord")) {
            LogUtil.log(3, "______Tb3TaskRecordUtil",
                    "uploadDirty ---> (\u672a\u67e5\u8be2\u6570\u636e\u5e93)\u8df3\u8fc7");
            startDownload(type, firstAttempt, fullSync);
            TaskLogUploader.uploadDirtyTaskLogs(list, type, firstAttempt, fullSync);
            return;
        }
        uploadDirtyPage(list, type, firstAttempt, fullSync, 1);
    }

    public static void uploadDirtyPage(final List<Long> list, final int type, final boolean firstAttempt, final boolean fullSync, final int page) {
        if (dao == null) {
            dao = new TaskRecordRepository(MyApplication.instance);
        }
        TaskRecordRepository repository = dao;
        int userId = MyApplication.userId;
        // Page 2 starts at row 1000.
        int offset = (page - 1) * 1000;
        List<TodoEditDraft> dirtyRecords = new ArrayList<>();
        // get() blocks the calling thread. On failure the list stays empty, and the skip branch
        // below still starts the download and the log upload.
        try {
            dirtyRecords = (List) new TaskRecordRepository.QueryRecordsByFlagsTask(repository.recordDao)
                    .execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(dirtyRecords,
                androidx.activity.TextOutlines.textWithNumber("\u6b63\u5728\u4e0a\u4f20\u7b2c", page,
                "\u9875 \u67e5\u8be2\u6570\u636e\u5e93\u7ed3\u679c:"), 3, "______Tb3TaskRecordUtil") > 0) {
            ArrayList<TaskRecord> arrayList = new ArrayList<>();
            for (TodoEditDraft todoEditDraft : dirtyRecords) {
                // Adds each uploaded row's endTime to the caller's list for the task-log upload.
                // The download fills endTime from the server's task id.
                list.add(Long.valueOf(todoEditDraft.endTime));
                arrayList.add(new TaskRecord(todoEditDraft));
            }
            // dirtyRecords is reassigned above, so the anonymous callback needs this final copy to
            // read the page size.
            final List<TodoEditDraft> uploaded = dirtyRecords;
            ApiClient.api.uploadDirtyTaskRecord(MyApplication.headers, arrayList).enqueue(new Callback<IntResult>() {
                @Override
                public void onResponse(Call<IntResult> call, Response<IntResult> response) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                            response.raw().code(), 3, "______Tb3TaskRecordUtil");
                    // A non-200 reply asks for no next page but goes on to the download and the
                    // task log upload, as a failure does.
                    if (response.raw().code() == 200) {
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
                        int size = uploaded.size();
                        // a full page means there may be more dirty rows
                        if (size == 1000) {
                            // The same list goes to the next page, so ids from all pages reach the
                            // log upload.
                            TaskRecordSync.uploadDirtyPage(list, type, firstAttempt, fullSync, page + 1);
                        } else {
                            TaskRecordSync.startDownload(type, firstAttempt, fullSync);
                            TaskLogUploader.uploadDirtyTaskLogs(list, type, firstAttempt, fullSync);
                            // The task and record rows are up: the files their content names go up too.
                            ApiClient.api.checkUpload(MyApplication.headers).enqueue(new UploadCheckObserver());
                        }
                    } else {
                        TaskRecordSync.startDownload(type, firstAttempt, fullSync);
                        TaskLogUploader.uploadDirtyTaskLogs(list, type, firstAttempt, fullSync);
                    }
                }

                @Override
                public void onFailure(Call<IntResult> call, Throwable t) {
                    androidx.activity.Outlines.logThrowable(t,
                            new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                            3, "______Tb3TaskRecordUtil");
                    // A failed upload is not retried. The sync moves on to the download and the
                    // log upload.
                    TaskRecordSync.startDownload(type, firstAttempt, fullSync);
                    TaskLogUploader.uploadDirtyTaskLogs(list, type, firstAttempt, fullSync);
                }
            });
        } else {
            // No dirty rows on this page, which includes page 1 when the dirty flag was set but
            // the query found nothing.
            LogUtil.log(3, "______Tb3TaskRecordUtil", "uploadDirty ---> (\u67e5\u8be2\u6570\u636e\u5e93)\u8df3\u8fc7");
            startDownload(type, firstAttempt, fullSync);
            TaskLogUploader.uploadDirtyTaskLogs(list, type, firstAttempt, fullSync);
        }
    }
}

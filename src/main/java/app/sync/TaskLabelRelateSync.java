/*
 * Drives the sync of task-label relations: dirty local rows are uploaded in pages of 1000, then
 * changed rows are downloaded in pages of 1000. uploadDirty either sends one page and hands
 * control to its upload callback, or, when the page query finds nothing, goes straight to
 * startDownload.
 */
package app.sync;

import app.model2.TimeStats;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.ScheduleStore;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.TaskLabelRelate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskLabelRelateSync {
    /**
     * Shared by every call. It is created at class load and recreated in uploadDirty if it has
     * been set to null.
     */
    public static ScheduleStore dao = new ScheduleStore(MyApplication.instance);

    public static void startDownload(int type, boolean firstAttempt, boolean fullSync) {
        // A full sync asks for everything changed since 0. Otherwise it asks for changes since the
        // last modification time stored for "TaskLabelRelate".
        downloadPage(1, type, !fullSync ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "TaskLabelRelate")) : 0L, firstAttempt);
    }

    public static void downloadPage(final int page, final int type, final Long since, final boolean firstAttempt) {
        androidx.activity.TextOutlines.logWithNumber("\u6b63\u5728\u4e0b\u8f7d\u7b2c", page, "\u9875", 3, "______TbATaskLabelRelate");
        ApiClient.api.getTaskLabelRelatePage(MyApplication.headers, since, 1000, page).enqueue(new DownloadNewDataCallback2(page, type, since, firstAttempt));
    }

    public static void uploadDirty(final int type, int page, final boolean firstAttempt, final boolean fullSync) {
        if (dao == null) {
            dao = new ScheduleStore(MyApplication.instance);
        }
        ScheduleStore repository = dao;
        int userId = MyApplication.userId;
        TodoApi api = ApiClient.api;
        // Page 1 reads rows 0 to 999, and page 3 starts at row 2000.
        int offset = (page - 1) * 1000;
        List<TimeStats> dirtyRelates = new ArrayList<>();
        // get() blocks the calling thread until the query finishes. If it is interrupted or fails,
        // the list stays empty and the code below takes the skip branch, so the download still
        // runs.
        try {
            dirtyRelates = (List) new ScheduleStore.QueryRangeTask(repository.timeDao)
                    .execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(dirtyRelates,
                androidx.activity.TextOutlines.textWithNumber("\u6b63\u5728\u4e0a\u4f20\u7b2c", page,
                "\u9875 \u67e5\u8be2\u6570\u636e\u5e93\u7ed3\u679c:"), 3, "______TbATaskLabelRelate") > 0) {
            ArrayList<TaskLabelRelate> arrayList = new ArrayList<>();
            for (TimeStats timeStats : dirtyRelates) {
                TaskLabelRelate taskLabelRelate = new TaskLabelRelate(timeStats);
                arrayList.add(taskLabelRelate);
                LogUtil.log(3, "______TbATaskLabelRelate",
                        "uploadDirty ---> \u4e0a\u4f20\u810f\u6570\u636e " + taskLabelRelate.id_label);
            }
            // The callback receives the rows as read from the database, not the converted list,
            // together with the page number so it can ask for the next page.
            ApiClient.api.uploadDirtyTaskLabelRelate(MyApplication.headers, arrayList).enqueue(new UploadDirtyCallback(dirtyRelates, type, firstAttempt, fullSync, page));
        } else {
            LogUtil.log(3, "______TbATaskLabelRelate", "uploadDirty ---> (\u67e5\u8be2\u6570\u636e\u5e93)\u8df3\u8fc7");
            startDownload(type, firstAttempt, fullSync);
        }
    }
}

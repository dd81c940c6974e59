package app.sync;

import app.model2.TodoProgress;
import app.net.ApiClient;
import app.repository.TaskRepository5;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.TaskShare;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Task-share sync: dirty rows go up in pages of 1000, then every share row naming this user comes
 * down in pages of 1000 (the server's all_page takes no stamp).
 */
public final class TaskShareSync {
    /**
     * Callers recreate this repository when it is null.
     */
    public static TaskRepository5 taskShareDao = new TaskRepository5(MyApplication.instance);

    /**
     * A clean table (dirty flag off) skips the query and goes straight to downloading.
     */
    public static void uploadDirty(int syncId, boolean notifyOnFinish, boolean downloadAll) {
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskShare")) {
            uploadDirtyPage(syncId, 1, notifyOnFinish, downloadAll);
            return;
        }
        LogUtil.log(3, "______Tb1TaskShareUtil", "uploadDirty ---> (未查询数据库)跳过");
        downloadFirstPage(syncId, notifyOnFinish);
    }

    /**
     * pageNo starts at 1; the rows are read at offset (pageNo - 1) * 1000. The query blocks this
     * thread through get().
     */
    public static void uploadDirtyPage(final int syncId, final int pageNo, final boolean notifyOnFinish, final boolean downloadAll) {
        if (taskShareDao == null) {
            taskShareDao = new TaskRepository5(MyApplication.instance);
        }
        List<TodoProgress> rows = new ArrayList<>();
        try {
            rows = new TaskRepository5.LoadTaskGroupTask(taskShareDao.taskDao).execute(new Integer[]{Integer.valueOf(MyApplication.userId), Integer.valueOf(1000), Integer.valueOf((pageNo - 1) * 1000)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        final List<TodoProgress> sent = rows;
        if (Logger.logSize(sent, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), 3, "______Tb1TaskShareUtil") > 0) {
            ArrayList<TaskShare> mList = new ArrayList<>();
            for (TodoProgress share : sent) {
                mList.add(new TaskShare(share));
            }
            ApiClient.api.uploadDirtyTaskShare(MyApplication.headers, mList).enqueue(new retrofit2.Callback<IntResult>() {
                @Override
                public void onFailure(retrofit2.Call<IntResult> call, Throwable throwable) {
                    androidx.activity.Outlines.logThrowable(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______Tb1TaskShareUtil");
                    // A failed upload still moves on to download, so the sync chain keeps going.
                    TaskShareSync.downloadFirstPage(syncId, notifyOnFinish);
                }

                @Override
                public void onResponse(retrofit2.Call<IntResult> call, retrofit2.Response<IntResult> httpResponse) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), httpResponse.raw().code(), 3, "______Tb1TaskShareUtil");
                    if (httpResponse.raw().code() == 200) {
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
                        // 本页满 1000 条, 继续上传下一页
                        if (sent.size() == 1000) {
                            TaskShareSync.uploadDirtyPage(syncId, pageNo + 1, notifyOnFinish, downloadAll);
                            return;
                        }
                        TaskShareSync.downloadFirstPage(syncId, notifyOnFinish);
                    } else {
                        TaskShareSync.downloadFirstPage(syncId, notifyOnFinish);
                    }
                }
            });
            return;
        }
        LogUtil.log(3, "______Tb1TaskShareUtil", "uploadDirty ---> (查询数据库)跳过");
        downloadFirstPage(syncId, notifyOnFinish);
    }

    public static void downloadFirstPage(int syncId, boolean notifyOnFinish) {
        requestTaskSharePage(1, syncId, notifyOnFinish);
    }

    public static void requestTaskSharePage(int page, int syncId, boolean notifyOnFinish) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______Tb1TaskShareUtil");
        // The page size of 1000 must match the page * 1000 check in TaskShareDownloadCallback.
        ApiClient.api.getTaskSharePage(MyApplication.headers, 1000, page).enqueue(new TaskShareDownloadCallback(page, syncId, notifyOnFinish));
    }
}

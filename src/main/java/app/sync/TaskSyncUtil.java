/*
 * Drives the Task table's part of a sync. It uploads locally dirty task rows in pages of 1000,
 * then downloads server changes page by page and starts the TaskRecord upload. It also decides
 * whether the wider set of task-related tables needs syncing at all. Control passes through
 * asynchronous Retrofit callbacks: uploadDirty leads to uploadDirtyPage, whose upload callback
 * either recurses for the next page or calls downloadTaskFirstPage and TaskRecordSync.uploadDirty.
 * downloadTaskPage hands each response to DownloadNewDataCallback, which continues the paging, and
 * the static taskDao is shared with that callback.
 */
package app.sync;

import logging.Logger;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.qrcode.ScanAct;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.Task;
import app.model2.TodoItem2;
import app.repository.EventRepository;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.net.ApiClient;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskSyncUtil {
    /**
     * Created at class initialisation and recreated wherever it is found null; both this class and
     * DownloadNewDataCallback read and assign it.
     */
    public static TaskRepository4 taskDao = new TaskRepository4(MyApplication.instance);

    /**
     * A full download sends filter 0. Otherwise it sends the stored Task modification time, which
     * DownloadNewDataCallback updates only after a non-first attempt.
     */
    public static void downloadTaskFirstPage(int syncId, boolean firstAttempt, boolean downloadAll) {
        downloadTaskPage(1, syncId, !downloadAll ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "Task")) : 0L, firstAttempt);
    }

    public static void downloadTaskPage(int pageIndex, int syncId, Long lastRowId, boolean firstAttempt) {
        androidx.activity.TextOutlines.logAppended(androidx.activity.TextOutlines.textWithNumber("正在下载第", pageIndex, "页"), firstAttempt ? "" : "------第二次", 3, "______Tb1TaskUtil");
        // The page size of 1000 here must stay equal to the 1000 per page that
        // DownloadNewDataCallback assumes when it decides whether to fetch another page.
        ApiClient.api.getTaskPage(MyApplication.headers, lastRowId, 1000, pageIndex).enqueue(new DownloadNewDataCallback(pageIndex, syncId, lastRowId, firstAttempt));
    }

    public static void uploadDirty(int syncId, boolean firstAttempt, boolean downloadAll) {
        // With no logged-in user (userId 0), neither the upload nor the download starts.
        if (MyApplication.userId == 0) {
            return;
        }
        // Collects the updateTime of every uploaded row across all pages; it stays empty when the
        // upload is skipped.
        List<Long> uploadedIds = new ArrayList<>();
        // A dirty Task table is uploaded first, and the download starts only once the whole upload
        // chain has ended. Otherwise the download and the TaskRecord upload start at once.
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "Task")) {
            uploadDirtyPage(uploadedIds, syncId, firstAttempt, downloadAll, 1);
            return;
        }
        LogUtil.log(3, "______Tb1TaskUtil", "uploadDirty ---> (未查询数据库)跳过");
        downloadTaskFirstPage(syncId, firstAttempt, downloadAll);
        TaskRecordSync.uploadDirty(uploadedIds, syncId, firstAttempt, downloadAll);
    }

    public static void uploadDirtyPage(final List<Long> list, final int syncId, final boolean firstAttempt, final boolean downloadAll, final int page) {
        if (taskDao == null) {
            taskDao = new TaskRepository4(MyApplication.instance);
        }
        int userId = MyApplication.userId;
        List dirtyRows = new ArrayList();
        try {
            // Queries up to 1000 rows for the user at offset (page - 1) * 1000, so page 3 reads
            // from offset 2000, and waits on get() for the result.
            dirtyRows = (List) new TaskRepository4.ThreeIntQueryTask(taskDao.taskDao).execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf((page - 1) * 1000)}).get();
        } catch (ExecutionException | InterruptedException e) {
            // If the query fails or is interrupted, the list stays empty and the page is treated
            // as having nothing to upload.
            e.printStackTrace();
        }
        final List pageRows = dirtyRows;
        int size = logging.Logger.logSize(pageRows, androidx.activity.TextOutlines.textWithNumber("正在上传第", page, "页 查询数据库结果:"), 3, "______Tb1TaskUtil");
        // The count returned by logSize decides whether anything is uploaded.
        if (size > 0) {
            ArrayList uploadTasks = new ArrayList();
            Iterator it = pageRows.iterator();
            while (it.hasNext()) {
                TodoItem2 todoItem2 = (TodoItem2) it.next();
                // The same list object passes through every recursive page call, so ids from
                // earlier pages are kept.
                list.add(Long.valueOf(todoItem2.updateTime));
                uploadTasks.add(new Task(todoItem2));
            }
            // Returns at once; every outcome of this request ends in the same download and
            // TaskRecord upload, except a successful full page, which recurses first.
            ApiClient.api.uploadDirtyTask(MyApplication.headers, uploadTasks).enqueue(new retrofit2.Callback<IntResult>() {
                @Override
                public void onFailure(retrofit2.Call<IntResult> call, Throwable throwable) {
                    androidx.activity.Outlines.logThrowable(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______Tb1TaskUtil");
                    // A failed upload still moves on to the download and the TaskRecord upload,
                    // handing over the ids collected so far, including this page's.
                    TaskSyncUtil.downloadTaskFirstPage(syncId, firstAttempt, downloadAll);
                    TaskRecordSync.uploadDirty(list, syncId, firstAttempt, downloadAll);
                }

                @Override
                public void onResponse(retrofit2.Call<IntResult> call, retrofit2.Response<IntResult> httpResponse) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), httpResponse.raw().code(), 3, "______Tb1TaskUtil");
                    // On any status other than 200, download and afterTaskUpload run, as on a
                    // failure.
                    if (httpResponse.raw().code() == 200) {
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
                        // 本页满 1000 条, 继续上传下一页
                        if (pageRows.size() == 1000) {
                            // With 2000 dirty rows, pages 1 and 2 are full and each recurses. Page
                            // 3 then finds no rows and takes the skip path below, which starts the
                            // download.
                            TaskSyncUtil.uploadDirtyPage(list, syncId, firstAttempt, downloadAll, page + 1);
                            return;
                        }
                        // A page shorter than 1000 rows ends the upload chain here.
                        TaskSyncUtil.downloadTaskFirstPage(syncId, firstAttempt, downloadAll);
                        TaskRecordSync.uploadDirty(list, syncId, firstAttempt, downloadAll);
                    } else {
                        TaskSyncUtil.downloadTaskFirstPage(syncId, firstAttempt, downloadAll);
                        TaskRecordSync.uploadDirty(list, syncId, firstAttempt, downloadAll);
                    }
                }
            });
            // Without this return, the skip path below would start the download before the upload
            // had answered.
            return;
        }
        LogUtil.log(3, "______Tb1TaskUtil", "uploadDirty ---> (查询数据库)跳过");
        // Reached when the first page finds no dirty rows, and also when a later page is empty
        // after a run of full pages.
        downloadTaskFirstPage(syncId, firstAttempt, downloadAll);
        TaskRecordSync.uploadDirty(list, syncId, firstAttempt, downloadAll);
    }

    /**
     * Asks the server for another user's task (scanned join code); TaskQueryCallback tells the
     * scan screen.
     */
    public static void queryForTaskInfo(int userId, long taskId, ScanAct.ScanHandler scanHandler) {
        // Without a logged-in user, the request is not made and the scan handler is never called.
        if (MyApplication.userId == 0) {
            return;
        }
        ApiClient.api.getOtherUserTask(MyApplication.headers, userId, taskId).enqueue(new TaskQueryCallback(scanHandler));
    }

    public static void uploadTaskRelatedDirty(int syncId, boolean downloadAll) {
        LogUtil.log(3, "______Tb1TaskUtil", "__________uploadTaskRelatedDirty ---> start");
        // Takes the full path when downloadAll is set or any one of the 12 listed related tables
        // is flagged dirty; otherwise a single server check decides.
        if (downloadAll || SharedPreUtil.isTableDirty(MyApplication.instance, "AlarmRecord") || SharedPreUtil.isTableDirty(MyApplication.instance, "GroupShare") || SharedPreUtil.isTableDirty(MyApplication.instance, "GroupTask") || SharedPreUtil.isTableDirty(MyApplication.instance, "SendRemind") || SharedPreUtil.isTableDirty(MyApplication.instance, "VirtualCallRecord") || SharedPreUtil.isTableDirty(MyApplication.instance, "Task") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskShare") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskRecord") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLog") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLocation") || SharedPreUtil.isTableDirty(MyApplication.instance, "Repeat") || SharedPreUtil.isTableDirty(MyApplication.instance, "RepeatCycle")) {
            LogUtil.log(3, "______Tb1TaskUtil", "更新所有数据 | Task相关数据表有脏数据");
            LogUtil.log(3, "______Tb1TaskUtil", "GroupTask " + SharedPreUtil.isTableDirty(MyApplication.instance, "GroupTask"));
            LogUtil.log(3, "______Tb1TaskUtil", "GroupShare " + SharedPreUtil.isTableDirty(MyApplication.instance, "GroupShare"));
            LogUtil.log(3, "______Tb1TaskUtil", "VirtualCallRecord " + SharedPreUtil.isTableDirty(MyApplication.instance, "VirtualCallRecord"));
            LogUtil.log(3, "______Tb1TaskUtil", "AlarmRecord " + SharedPreUtil.isTableDirty(MyApplication.instance, "AlarmRecord"));
            LogUtil.log(3, "______Tb1TaskUtil", "SendRemind " + SharedPreUtil.isTableDirty(MyApplication.instance, "SendRemind"));
            LogUtil.log(3, "______Tb1TaskUtil", "Task " + SharedPreUtil.isTableDirty(MyApplication.instance, "Task"));
            LogUtil.log(3, "______Tb1TaskUtil", "TaskShare " + SharedPreUtil.isTableDirty(MyApplication.instance, "TaskShare"));
            LogUtil.log(3, "______Tb1TaskUtil", "TaskRecord " + SharedPreUtil.isTableDirty(MyApplication.instance, "TaskRecord"));
            LogUtil.log(3, "______Tb1TaskUtil", "TaskLog " + SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLog"));
            LogUtil.log(3, "______Tb1TaskUtil", "TaskLocation " + SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLocation"));
            LogUtil.log(3, "______Tb1TaskUtil", "Repeat " + SharedPreUtil.isTableDirty(MyApplication.instance, "Repeat"));
            LogUtil.log(3, "______Tb1TaskUtil", "RepeatCycle " + SharedPreUtil.isTableDirty(MyApplication.instance, "RepeatCycle"));
            TaskRepository2 taskRepository2 = GroupTaskSyncUtil.dao;
            // For each of GroupTask, GroupShare and AlarmRecord, a dirty table is uploaded first
            // starting at page 1, and a clean one only downloads.
            if (SharedPreUtil.isTableDirty(MyApplication.instance, "GroupTask")) {
                GroupTaskSyncUtil.uploadDirty(syncId, 1, true, downloadAll);
            } else {
                LogUtil.log(3, "______Tb0GroupTaskUtil", "uploadDirty ---> (未查询数据库)跳过");
                GroupTaskSyncUtil.startDownload(syncId, true, downloadAll);
            }
            ItemRepository2 itemRepository2 = GroupShareSync.groupShareDao;
            if (SharedPreUtil.isTableDirty(MyApplication.instance, "GroupShare")) {
                GroupShareSync.uploadDirtyRecords(syncId, 1, true, downloadAll);
            } else {
                LogUtil.log(3, "______Tb0GroupShareUtil", "uploadDirty ---> (未查询数据库)跳过");
                GroupShareSync.downloadFromFirstPage(syncId, true, downloadAll);
            }
            // VirtualCallRecord, SendRemind and TaskShare go straight to their own uploadDirty
            // methods, with no dirty check made here.
            VirtualCallRecordSync.uploadDirty(syncId, true, downloadAll);
            EventRepository eventRepository = AlarmRecordSyncUtil.alarmRecordDb;
            if (SharedPreUtil.isTableDirty(MyApplication.instance, "AlarmRecord")) {
                AlarmRecordSyncUtil.uploadDirty(syncId, 1, true, downloadAll);
            } else {
                LogUtil.log(3, "______Tb0AlarmRecordUtil", "uploadDirty ---> (未查询数据库)跳过");
                AlarmRecordSyncUtil.downloadNewData(syncId, true, downloadAll);
            }
            SendRemindSyncUtil.uploadDirty(syncId, true, downloadAll);
            TaskShareSync.uploadDirty(syncId, true, downloadAll);
            // The Task upload runs with firstAttempt true, so on this pass DownloadNewDataCallback
            // neither stores the Task watermark nor clears the Task dirty flag.
            uploadDirty(syncId, true, downloadAll);
        } else {
            LogUtil.log(3, "______Tb1TaskUtil", "非更新所有数据 && Task相关数据表没有脏数据");
            long tableModified = SharedPreUtil.getTableModified(MyApplication.instance, "AlarmRecord");
            long tableModified2 = SharedPreUtil.getTableModified(MyApplication.instance, "GroupShare");
            long tableModified3 = SharedPreUtil.getTableModified(MyApplication.instance, "GroupTask");
            long tableModified4 = SharedPreUtil.getTableModified(MyApplication.instance, "SendRemind");
            long tableModified5 = SharedPreUtil.getTableModified(MyApplication.instance, "VirtualCallRecord");
            long tableModified6 = SharedPreUtil.getTableModified(MyApplication.instance, "Task");
            long tableModified7 = SharedPreUtil.getTableModified(MyApplication.instance, "TaskShare");
            long tableModified8 = SharedPreUtil.getTableModified(MyApplication.instance, "TaskRecord");
            long tableModified9 = SharedPreUtil.getTableModified(MyApplication.instance, "TaskLog");
            // Sends the largest of the 12 stored modification times; for example, Task at 500 and
            // every other table at 300 sends 500. TaskRelatedUploadCallback receives syncId and
            // downloadAll to handle the reply.
            ApiClient.api.checkTaskRelated(MyApplication.headers, Math.max(Math.max(Math.max(Math.max(tableModified, tableModified2), Math.max(tableModified3, tableModified4)), Math.max(Math.max(tableModified5, tableModified6), Math.max(tableModified7, tableModified8))), Math.max(Math.max(tableModified9, SharedPreUtil.getTableModified(MyApplication.instance, "TaskLocation")), Math.max(SharedPreUtil.getTableModified(MyApplication.instance, "Repeat"), SharedPreUtil.getTableModified(MyApplication.instance, "RepeatCycle"))))).enqueue(new TaskRelatedUploadCallback(syncId, downloadAll));
        }
        // Logged as soon as the work has been started, before any server reply arrives.
        LogUtil.log(3, "______Tb1TaskUtil", "__________uploadTaskRelatedDirty ---> end");
    }
}

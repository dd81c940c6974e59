/*
 * Handles one page of the task-log download. A 200 response starts a new thread that merges the
 * page into the local TaskEvent table. While the server reports more rows, that thread asks
 * TaskLogUploader.fetchTaskLogPage for the next page. After the last page it calls
 * SyncState.markDone. A network failure or any other status calls SyncState.markFailed with the
 * value 18. The page index, since-time, sync id and firstTry flag travel from page to page through
 * new instances of this callback. It shares TaskLogUploader.taskLogDb with the uploader and
 * creates it if null.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskLogResult;

import androidx.activity.Outlines;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.init.SyncState;
import logging.Logger;
import app.model2.TaskEvent;
import app.repository.TaskRepository3;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class TaskLogDownloadCallback implements Callback<TaskLogResult> {
    /**
     * When false, only the last page also saves the table's modified time and clears its dirty
     * flag.
     */
    public final boolean firstTry;
    public final int pageIndex;
    /**
     * Passed unchanged to each following page request.
     */
    public final Long sinceTime;
    /**
     * Identifies this sync to SyncState and is carried to every later page.
     */
    public final int syncId;

    public TaskLogDownloadCallback(int pageIndex, int syncId, Long sinceTime, boolean firstTry) {
        this.firstTry = firstTry;
        this.pageIndex = pageIndex;
        this.sinceTime = sinceTime;
        this.syncId = syncId;
    }

    @Override
    public void onFailure(Call<TaskLogResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______Tb4TaskLogUtil");
        // A failed request is not retried and no further page is requested. Only the failure is
        // reported for this sync.
        SyncState.markFailed(syncId, 18);
    }

    @Override
    public void onResponse(Call<TaskLogResult> call, Response<TaskLogResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append(firstTry ? "" : "第二次").append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______Tb4TaskLogUtil");
        // Any other status code is reported to SyncState as a failure for this sync.
        if (response.raw().code() == 200) {
            // The merge and the blocking lookup run on a separate thread, not the one that
            // delivered the response.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskLogResult result = response.body();
                    // The server time is saved before any rows are written, even when the page
                    // holds no data.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                    // A null or empty data list skips the merge but still reaches the paging check
                    // below.
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (TaskLogUploader.taskLogDb == null) {
                            TaskLogUploader.taskLogDb = new TaskRepository3(MyApplication.instance);
                        }
                        ArrayList<TaskEvent> updatedTasks = new ArrayList<>();
                        ArrayList<TaskEvent> insertedTasks = new ArrayList<>();
                        for (TaskLogResult.DataBean tb4TaskLog : result.getData()) {
                            TaskRepository3 logRepository = TaskLogUploader.taskLogDb;
                            int id_user = tb4TaskLog.getId_user();
                            long id_row = tb4TaskLog.getId_row();
                            // Server rows are matched to local rows by user id and row id. A match
                            // is overwritten with the server's values.
                            TaskEvent localLog = logRepository.taskDao.getByRowId(id_user, id_row);
                            if (localLog != null) {
                                localLog.taskId = tb4TaskLog.getId_task();
                                localLog.recordId = tb4TaskLog.getId_record();
                                localLog.tag = tb4TaskLog.getTag();
                                localLog.title = tb4TaskLog.getTitle();
                                localLog.contentOld = tb4TaskLog.getContent_old();
                                localLog.contentNew = tb4TaskLog.getContent_new();
                                localLog.submitUserId = tb4TaskLog.getId_user_submit();
                                localLog.submitNickName = tb4TaskLog.getNickname_submit();
                                localLog.appModified = tb4TaskLog.getModified_app();
                                localLog.serverModified = tb4TaskLog.getModified_server();
                                // Any nonzero server value counts as deleted. dirty is cleared
                                // because the row now holds the server's state.
                                localLog.deleted = tb4TaskLog.getDeleted() != 0;
                                localLog.dirty = false;
                                updatedTasks.add(localLog);
                            } else if (tb4TaskLog.getDeleted() == 0) {
                                // rows deleted on the server are only stored if they already exist locally
                                localLog = new TaskEvent();
                                localLog.userId = tb4TaskLog.getId_user();
                                localLog.rowId = tb4TaskLog.getId_row();
                                localLog.taskId = tb4TaskLog.getId_task();
                                localLog.recordId = tb4TaskLog.getId_record();
                                localLog.tag = tb4TaskLog.getTag();
                                localLog.title = tb4TaskLog.getTitle();
                                localLog.contentOld = tb4TaskLog.getContent_old();
                                localLog.contentNew = tb4TaskLog.getContent_new();
                                localLog.submitUserId = tb4TaskLog.getId_user_submit();
                                localLog.submitNickName = tb4TaskLog.getNickname_submit();
                                localLog.appModified = tb4TaskLog.getModified_app();
                                localLog.serverModified = tb4TaskLog.getModified_server();
                                // Only rows the server has not deleted are inserted, so deleted is
                                // always false here.
                                localLog.deleted = false;
                                localLog.dirty = false;
                                insertedTasks.add(localLog);
                            }

                        }

                        // Updates are written before inserts, each as one batch call for the whole
                        // page.
                        if (updatedTasks.size() > 0) {
                            // The value logSize returns sizes the array passed to toArray.
                            TaskLogUploader.taskLogDb.taskDao.update((TaskEvent[]) updatedTasks.toArray(new TaskEvent[Logger.logSize(updatedTasks, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"), 3, "______Tb4TaskLogUtil")]));
                        }
                        if (insertedTasks.size() > 0) {
                            TaskLogUploader.taskLogDb.taskDao.insert((TaskEvent[]) insertedTasks.toArray(new TaskEvent[Logger.logSize(insertedTasks, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"), 3, "______Tb4TaskLogUtil")]));
                        }
                    }


                    // pages hold 1000 rows; fetch the next one while the server reports more
                    if (pageIndex * 1000 < result.getTotal()) {
                        // With a total of 2500, pages 1 and 2 fetch more (1000 and 2000 are below
                        // 2500), but page 3 (3000) does not. The return means only the last page
                        // reaches markDone.
                        TaskLogUploader.fetchTaskLogPage(pageIndex + 1, syncId, sinceTime, firstTry);
                        return;
                    }
                    // Only the second pass stores the modified time and clears the dirty flag. The
                    // first pass goes straight to markDone.
                    if (!firstTry) {
                        Long modified;
                        Long l;
                        if (TaskLogUploader.taskLogDb == null) {
                            TaskLogUploader.taskLogDb = new TaskRepository3(MyApplication.instance);
                        }
                        MyApplication context = MyApplication.instance;
                        TaskRepository3 logRepository = TaskLogUploader.taskLogDb;
                        // The lookup uses the app's current user id, not this callback's syncId.
                        int currentUserId = MyApplication.userId;
                        try {
                            // get() blocks until the lookup finishes. If it throws, the modified
                            // time used is 0.
                            modified = (Long) new TaskRepository3.LookupTask(logRepository.taskDao).execute(new Integer[]{Integer.valueOf(currentUserId)}).get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            modified = 0L;
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                            modified = 0L;
                        }
                        // A null lookup result is stored as 0.
                        if (modified != null) {
                            l = modified;
                        } else {
                            l = 0L;
                        }
                        SharedPreUtil.setTableModified(context, "TaskLog", l);
                        // The dirty flag is cleared only after the modified time has been saved.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLog", false);
                    }
                    // Reached after the last page on both passes. firstTry is passed on to
                    // SyncState.
                    SyncState.markDone(syncId, 18, firstTry);
                }
            }).start();
        } else {
            SyncState.markFailed(syncId, 18);
        }
    }
}

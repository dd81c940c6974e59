/*
 * Handles one page of the Task download. On HTTP 200 it moves to a new thread, records the server
 * time and merges the page's rows into the local task table. It then either requests the next page
 * through TaskSyncUtil.downloadTaskPage or finishes the sync step. Each instance carries the page
 * number, sync id, filter value and attempt flag, and hands them unchanged (apart from the page
 * number plus one) to the next page's callback, so every page in a chain shares one filter. Only
 * the last page reports completion to SyncState; a transport failure or non-200 status on any page
 * reports failure instead and ends the chain.
 */
package app.sync;

import logging.Logger;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskResult;
import app.init.SyncState;
import app.model2.TodoItem2;
import app.repository.TaskRepository4;
import app.net.ApiClient;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class DownloadNewDataCallback implements retrofit2.Callback<TaskResult> {
    /**
     * When false, the final page also stores the newest local Task modification time and clears
     * the Task dirty flag. The flag is passed on to every following page and to
     * SyncState.markDone.
     */
    public final boolean firstAttempt;
    public final int pageIndex;
    /**
     * Value sent as the request's filter argument. TaskSyncUtil passes 0 for a full download, or
     * the stored Task modification time otherwise, and it stays the same for every page.
     */
    public final Long lastRowId;
    public final int syncId;

    public DownloadNewDataCallback(int pageIndex, int syncId, Long lastRowId, boolean firstAttempt) {
        this.firstAttempt = firstAttempt;
        this.pageIndex = pageIndex;
        this.lastRowId = lastRowId;
        this.syncId = syncId;
    }

    @Override
    public final void onFailure(retrofit2.Call<TaskResult> call, Throwable throwable) {
        androidx.activity.Outlines.logThrowable(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______Tb1TaskUtil");
        // Reports failure for this syncId with code 15; no retry is made and no later page is
        // requested.
        SyncState.markFailed(syncId, 15);
    }

    @Override
    public final void onResponse(retrofit2.Call<TaskResult> call, retrofit2.Response<TaskResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append(firstAttempt ? "" : "第二次").append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), httpResponse.raw().code(), 3, "______Tb1TaskUtil");
        // A non-200 status reports failure for this syncId, as onFailure does.
        if (httpResponse.raw().code() == 200) {
            // The merge, its blocking database query and the next page request all run on this new
            // thread rather than on the thread delivering the Retrofit callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final TaskResult taskResult = httpResponse.body();
                    // The server time is saved before the rows are processed, so it is stored even
                    // when the page holds no rows.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, taskResult.getTime());

                    List<TaskResult.DataBean> data = taskResult.getData();
                    // An empty or absent data list skips the merge but still falls through to the
                    // paging test and completion below.
                    if (data != null && data.size() > 0) {
                        // The repository shared through TaskSyncUtil is rebuilt here if it has
                        // been set to null.
                        if (TaskSyncUtil.taskDao == null) {
                            TaskSyncUtil.taskDao = new TaskRepository4(MyApplication.instance);
                        }
                        final ArrayList updatedItems = new ArrayList();
                        final ArrayList insertedItems = new ArrayList();
                        for (TaskResult.DataBean dataBean : data) {
                            TaskRepository4 repository = TaskSyncUtil.taskDao;
                            int userId = dataBean.getId_user();
                            long rowId = dataBean.getId_row();
                            // Looks up the local row by the server's user id and row id; the
                            // result decides between overwriting an existing item and creating a
                            // new one.
                            TodoItem2 todoItem = repository.taskDao.findByRowId(userId, rowId);

                            // For a row already stored, every synced field is overwritten from the
                            // server bean. Numeric flags become booleans by testing for non-zero,
                            // isSynced follows the bean's deleted flag and isFinished is reset to
                            // false.
                            if (todoItem != null) {
                                todoItem.createTime = dataBean.getId_group();
                                todoItem.priority = dataBean.getSort();
                                todoItem.title = dataBean.getTitle();
                                todoItem.content = dataBean.getContent();
                                todoItem.completed = dataBean.getSw_fold() != 0;
                                todoItem.status = dataBean.getLevel();
                                todoItem.isPinned = dataBean.getSw_alarm() != 0;
                                todoItem.isArchived = dataBean.getSw_phone() != 0;
                                todoItem.isDeleted = dataBean.getSw_ai() != 0;
                                todoItem.colorIndex = dataBean.getType_time();
                                todoItem.setStartDate(dataBean.getDate_start());
                                todoItem.setEndDate(dataBean.getDate_end());
                                todoItem.setRemindStart(dataBean.getDate_start_current());
                                todoItem.setRemindEnd(dataBean.getDate_end_current());
                                todoItem.setRemindDate(dataBean.getDate_start_next());
                                todoItem.setRepeatDays(dataBean.getDays_ahead());
                                todoItem.repeatCount = dataBean.getRepeat_rule();
                                todoItem.repeatType = dataBean.getRepeat_param();
                                todoItem.repeatEnabled = dataBean.getJump_holiday() != 0;
                                todoItem.soundEnabled = dataBean.getJump_weekend() != 0;
                                todoItem.setTagIds(dataBean.getDays_repeat());
                                todoItem.reminderMode = dataBean.getRepeat_end_rule();
                                todoItem.setCategoryId(dataBean.getDay_repeat_end());
                                todoItem.sortOrder = dataBean.getState_share();
                                todoItem.isFavorite = dataBean.getSw_remind() != 0;
                                todoItem.serverId = dataBean.getModified_server();
                                todoItem.lastModified = dataBean.getModified_app();
                                todoItem.isSynced = dataBean.getDeleted() != 0;
                                todoItem.isFinished = false;
                                todoItem.isLocked = dataBean.getIsolate() != 0;
                                updatedItems.add(todoItem);
                            } else if (dataBean.getDeleted() == 0) {
                                TodoItem2 newItem = new TodoItem2();
                                // New items take the bean's user id and row id, the same pair the
                                // lookup above searches by, so a later page or sync finds them
                                // again.
                                newItem.localId = dataBean.getId_user();
                                newItem.updateTime = dataBean.getId_row();
                                newItem.createTime = dataBean.getId_group();
                                newItem.priority = dataBean.getSort();
                                newItem.title = dataBean.getTitle();
                                newItem.content = dataBean.getContent();
                                newItem.completed = dataBean.getSw_fold() != 0;
                                newItem.status = dataBean.getLevel();
                                newItem.isPinned = dataBean.getSw_alarm() != 0;
                                newItem.isArchived = dataBean.getSw_phone() != 0;
                                newItem.isDeleted = dataBean.getSw_ai() != 0;
                                newItem.colorIndex = dataBean.getType_time();
                                newItem.setStartDate(dataBean.getDate_start());
                                newItem.setEndDate(dataBean.getDate_end());
                                newItem.setRemindStart(dataBean.getDate_start_current());
                                newItem.setRemindEnd(dataBean.getDate_end_current());
                                newItem.setRemindDate(dataBean.getDate_start_next());
                                newItem.setRepeatDays(dataBean.getDays_ahead());
                                newItem.repeatCount = dataBean.getRepeat_rule();
                                newItem.repeatType = dataBean.getRepeat_param();
                                newItem.repeatEnabled = dataBean.getJump_holiday() != 0;
                                newItem.soundEnabled = dataBean.getJump_weekend() != 0;
                                newItem.setTagIds(dataBean.getDays_repeat());
                                newItem.reminderMode = dataBean.getRepeat_end_rule();
                                newItem.setCategoryId(dataBean.getDay_repeat_end());
                                newItem.sortOrder = dataBean.getState_share();
                                newItem.isFavorite = dataBean.getSw_remind() != 0;
                                newItem.serverId = dataBean.getModified_server();
                                newItem.lastModified = dataBean.getModified_app();
                                // Unlike the update branch, a newly inserted item always starts
                                // with isSynced false.
                                newItem.isSynced = false;
                                newItem.isFinished = false;
                                newItem.isLocked = dataBean.getIsolate() != 0;
                                insertedItems.add(newItem);
                            }
                        }

                        // Updates are written in one batch before inserts. toArray returns an
                        // array holding every collected item even if the given array is too small,
                        // so the batch does not depend on the number logSize returns.
                        if (updatedItems.size() > 0) {
                            TodoItem2[] todoItemArray = new TodoItem2[Logger.logSize(updatedItems, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"), 3, "______Tb1TaskUtil")];
                            todoItemArray = (TodoItem2[]) updatedItems.toArray(todoItemArray);
                            TaskSyncUtil.taskDao.taskDao.updateAll(todoItemArray);
                        }

                        if (insertedItems.size() > 0) {
                            TodoItem2[] todoItemArray = new TodoItem2[Logger.logSize(insertedItems, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"), 3, "______Tb1TaskUtil")];
                            todoItemArray = (TodoItem2[]) insertedItems.toArray(todoItemArray);
                            TaskSyncUtil.taskDao.taskDao.insertAll(todoItemArray);
                        }
                        // These three reminder dirty flags are set after any non-empty page, even
                        // when every row was skipped and nothing was written.
                        SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
                        SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
                        SharedPreUtil.setRemindLocationDirty(MyApplication.instance, true);
                    }

                    // Pages hold up to 1000 rows, matching the page size TaskSyncUtil requests.
                    // With a total of 2500, page 1 (1000 < 2500) and page 2 (2000 < 2500) each
                    // request another page, while page 3 (3000 is not below 2500) goes on to
                    // finish.
                    if (pageIndex * 1000 < taskResult.getTotal()) {
                        TaskSyncUtil.downloadTaskPage(pageIndex + 1, syncId, lastRowId, firstAttempt);
                        // Returning here leaves completion to the last page's callback, so
                        // SyncState hears of this chain once.
                        return;
                    }

                    // The Task watermark and dirty flag are updated only on a non-first attempt.
                    if (!firstAttempt) {
                        if (TaskSyncUtil.taskDao == null) {
                            TaskSyncUtil.taskDao = new TaskRepository4(MyApplication.instance);
                        }
                        MyApplication app = MyApplication.instance;
                        TaskRepository4 repository = TaskSyncUtil.taskDao;
                        int userId = MyApplication.userId;
                        Long l = 0L;
                        try {
                            // get() blocks this background thread until the query for the current
                            // user finishes. A failed or interrupted query leaves the value at 0.
                            l = (Long) new TaskRepository4.GetTaskByIdTask(repository.taskDao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A null result is also stored as 0.
                        if (l == null) {
                            l = 0L;
                        }
                        // The stored value becomes the filter sent by the next incremental
                        // download. Clearing the dirty flag lets TaskSyncUtil.uploadDirty skip its
                        // database query next time.
                        SharedPreUtil.setTableModified(app, "Task", l);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Task", false);
                    }

                    // Completion is reported with the same code 15 used for failures, together
                    // with the attempt flag.
                    SyncState.markDone(syncId, 15, firstAttempt);
                }
            }).start();
        } else {
            SyncState.markFailed(syncId, 15);
        }
    }
}

package app.sync;

import app.init.SyncState;
import app.model2.TodoProgress;
import app.repository.TaskRepository5;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskShareResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;

/**
 * Handles one page of the task-share download: applies the server rows to the local store, then
 * requests the next page or finishes the table's sync.
 */
public final class TaskShareDownloadCallback implements Callback<TaskShareResult> {
    public final int page;
    public final int syncId;
    public final boolean notifyOnFinish;

    public TaskShareDownloadCallback(int page, int syncId, boolean notifyOnFinish) {
        this.page = page;
        this.syncId = syncId;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void onResponse(Call<TaskShareResult> call, Response<TaskShareResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______Tb1TaskShareUtil");
        if (response.raw().code() == 200) {
            // The repository writes run on their own thread rather than on the callback's thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    TaskShareResult body = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                    if (TaskShareSync.taskShareDao == null) {
                        TaskShareSync.taskShareDao = new TaskRepository5(MyApplication.instance);
                    }
                    if (body.getData() != null && body.getData().size() > 0) {
                        ArrayList<TodoProgress> update = new ArrayList<>();
                        ArrayList<TodoProgress> insert = new ArrayList<>();
                        for (TaskShareResult.DataBean dataBean : body.getData()) {
                            // Local rows are matched on the creating user and task and the goal user,
                            // the key the update adapter writes by.
                            TodoProgress share = TaskShareSync.taskShareDao.taskDao.getByCreateTask(dataBean.getId_task_create(), dataBean.getId_user_create(), dataBean.getId_user_goal());
                            if (share == null) {
                                if (dataBean.getDeleted() != 0) {
                                    continue;
                                }
                                share = new TodoProgress();
                                share.startTime = dataBean.getId_user_create();
                                share.startTimeValue = dataBean.getId_task_create();
                                share.sortOrder = dataBean.getId_user_goal();
                                insert.add(share);
                            } else {
                                update.add(share);
                            }
                            share.dayCount = dataBean.getId_task_goal();
                            share.colorIndex = dataBean.getId_user_owner();
                            share.remindTime = dataBean.getId_task_owner();
                            share.endTime = dataBean.getId_group();
                            share.level = dataBean.getSort();
                            share.dueTime = dataBean.getModified_enable();
                            share.doneTime = dataBean.getModified_remind();
                            share.archived = dataBean.getIs_admin() != 0;
                            share.createdTime = dataBean.getModified_app();
                            share.updatedTime = dataBean.getModified_server();
                            share.pinned = dataBean.getDeleted() != 0;
                            share.hidden = false;
                            // The table's stamp is the newest server stamp seen.
                            SharedPreUtil.setTableModified(MyApplication.instance, "TaskShare", Math.max(SharedPreUtil.getTableModified(MyApplication.instance, "TaskShare"), dataBean.getModified_server()));
                        }
                        // updateTasks writes through the update adapter, insertTasks through the
                        // insertion adapter.
                        if (update.size() > 0) {
                            TaskShareSync.taskShareDao.taskDao.updateTasks(update.toArray(new TodoProgress[0]));
                        }
                        if (insert.size() > 0) {
                            TaskShareSync.taskShareDao.taskDao.insertTasks(insert.toArray(new TodoProgress[0]));
                        }
                    }
                    if (page * 1000 < body.getTotal()) {
                        TaskShareSync.requestTaskSharePage(page + 1, syncId, notifyOnFinish);
                    } else {
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskShare", false);
                        SyncState.markDone(syncId, 16, notifyOnFinish);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(syncId, 16);
        }
    }

    @Override
    public final void onFailure(Call<TaskShareResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______Tb1TaskShareUtil");
        SyncState.markFailed(syncId, 16);
    }
}

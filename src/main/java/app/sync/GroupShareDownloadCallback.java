package app.sync;

import app.init.SyncState;
import app.model2.TodoTask;
import app.net.ApiClient;
import app.repository.ItemRepository2;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.GroupShareResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class GroupShareDownloadCallback implements Callback<GroupShareResult> {
    public final int page;
    /**
     * Modified-time cutoff sent with the first request; every following page gets the same value,
     * so all pages use one window.
     */
    public final Long lastSyncTime;
    /**
     * Identifies the sync run; it goes to SyncState.markDone or markFailed when the chain ends.
     */
    public final int taskId;
    public final boolean notifyOnFinish;

    public GroupShareDownloadCallback(int page, int taskId, Long lastSyncTime, boolean notifyOnFinish) {
        this.page = page;
        this.lastSyncTime = lastSyncTime;
        this.taskId = taskId;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void onResponse(Call<GroupShareResult> call, Response<GroupShareResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______Tb0GroupShareUtil");
        if (response.raw().code() == 200) {
            // The database lookups and the blocking get() further down run on a new thread,
            // because Retrofit delivers enqueued callbacks on the Android main thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    GroupShareResult body = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                    // An empty or missing data list skips the merge but still reaches the paging
                    // check, so the chain either moves on or ends.
                    if (body.getData() != null && body.getData().size() > 0) {
                        if (GroupShareSync.groupShareDao == null) {
                            GroupShareSync.groupShareDao = new ItemRepository2(MyApplication.instance);
                        }
                        ArrayList<TodoTask> update = new ArrayList<>();
                        ArrayList<TodoTask> insert = new ArrayList<>();
                        for (GroupShareResult.DataBean dataBean : body.getData()) {
                            // A local row matches only when the row id, the creating user and the
                            // target user all agree.
                            TodoTask groupShare = GroupShareSync.groupShareDao.taskDao.findTask(dataBean.getId_row(), dataBean.getId_user_share_create(), dataBean.getId_user_share_goal());
                            if (groupShare != null) {
                                // An existing row takes the server values. A server-side delete
                                // stays local as done = true rather than removing the row.
                                groupShare.endTime = dataBean.getId_parent();
                                groupShare.repeatCount = dataBean.getSort();
                                groupShare.title = dataBean.getName();
                                groupShare.remindTime = dataBean.getModified_app();
                                groupShare.dueTime = dataBean.getModified_server();
                                groupShare.done = dataBean.getDeleted() != 0;
                                groupShare.hidden = false;
                                update.add(groupShare);
                            } else if (dataBean.getDeleted() == 0) {
                                TodoTask insert_share = new TodoTask();
                                // A new row keeps the creating user in colorIndex, the target user
                                // in priority and the row id in startTime, the same three values
                                // findTask matches on.
                                insert_share.colorIndex = dataBean.getId_user_share_create();
                                insert_share.priority = dataBean.getId_user_share_goal();
                                insert_share.startTime = dataBean.getId_row();
                                insert_share.endTime = dataBean.getId_parent();
                                insert_share.repeatCount = dataBean.getSort();
                                insert_share.title = dataBean.getName();
                                insert_share.remindTime = dataBean.getModified_app();
                                insert_share.dueTime = dataBean.getModified_server();
                                insert_share.done = false;
                                insert_share.hidden = false;
                                insert.add(insert_share);
                            }
                        }
                        // Each batch is written only when it is non-empty, and the array passed to
                        // toArray is sized by the value Logger.logSize returns.
                        if (update.size() > 0) {
                            GroupShareSync.groupShareDao.taskDao.update((TodoTask[]) update.toArray(new TodoTask[Logger.logSize(update, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"), 3, "______Tb0GroupShareUtil")]));
                        }
                        if (insert.size() > 0) {
                            GroupShareSync.groupShareDao.taskDao.insert((TodoTask[]) insert.toArray(new TodoTask[Logger.logSize(insert, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"), 3, "______Tb0GroupShareUtil")]));
                        }
                    }
                    // Example with total 2500: page 1 gives 1000 < 2500 and requests page 2. Page
                    // 2 gives 2000 < 2500 and requests page 3. Page 3 gives 3000, which is not
                    // below 2500, so the sync finishes.
                    if ((GroupShareDownloadCallback.this.page * 1000) < body.getTotal()) {
                        GroupShareSync.requestGroupSharePage(GroupShareDownloadCallback.this.page + 1, GroupShareDownloadCallback.this.taskId, GroupShareDownloadCallback.this.lastSyncTime, GroupShareDownloadCallback.this.notifyOnFinish);
                    } else {
                        if (GroupShareSync.groupShareDao == null) {
                            GroupShareSync.groupShareDao = new ItemRepository2(MyApplication.instance);
                        }
                        // The newest server modified time among the user's rows becomes the cutoff
                        // read by downloadFromFirstPage. A failed or null query stores 0, the same
                        // cutoff used when the last sync time is ignored.
                        Long l = 0L;
                        Long latest;
                        try {
                            latest = (Long) new ItemRepository2.LatestServerModifiedTask(GroupShareSync.groupShareDao.taskDao).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            latest = l;
                        }
                        SharedPreUtil.setTableModified(MyApplication.instance, "GroupShare", latest != null ? latest : l);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupShare", false);
                        // The run is reported done with the same code that the failure paths pass
                        // to markFailed.
                        SyncState.markDone(GroupShareDownloadCallback.this.taskId, 11, GroupShareDownloadCallback.this.notifyOnFinish);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(taskId, 11);
        }
    }

    @Override
    public final void onFailure(Call<GroupShareResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______Tb0GroupShareUtil");
        SyncState.markFailed(taskId, 11);
    }
}

package app.sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.init.SyncState;
import logging.Logger;
import app.model2.TodoTemplate;
import app.net.ApiClient;
import app.repository.TaskRepository2;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.GroupTaskResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Each instance answers one page request; its fields are passed unchanged to the next page's
 * callback, so all pages of one download share the same syncTime.
 */
public final class GroupTaskDownloadCallback implements Callback<GroupTaskResult> {
    public final int page;
    public final Long syncTime;
    /**
     * Passed as the first argument to SyncState.markFailed and SyncState.markDone.
     */
    public final int pageType;
    /**
     * Forwarded to every following page request and handed to SyncState.markDone after the last
     * page.
     */
    public final boolean reset;

    public GroupTaskDownloadCallback(int page, int pageType, Long syncTime, boolean reset) {
        this.page = page;
        this.syncTime = syncTime;
        this.pageType = pageType;
        this.reset = reset;
    }

    /**
     * A transport failure writes nothing, requests no further page and reports to SyncState with
     * the same 10 used on success.
     */
    @Override
    public final void onFailure(Call<GroupTaskResult> call, Throwable error) {
        androidx.activity.Outlines.logThrowable(error, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______Tb0GroupTaskUtil");
        SyncState.markFailed(this.pageType, 10);
    }

    /**
     * Row work and the blocking get() below run on a fresh thread rather than the callback thread.
     */
    @Override
    public final void onResponse(Call<GroupTaskResult> call, Response<GroupTaskResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), httpResponse.raw().code(), 3, "______Tb0GroupTaskUtil");
        // Only a 200 response is processed. Any other status ends the chain here and reports
        // failure to SyncState.
        if (httpResponse.raw().code() == 200) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The server time is saved before any row work, so it is kept even when the
                    // page has no data.
                    GroupTaskResult groupTaskResult = (GroupTaskResult) httpResponse.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, groupTaskResult.getTime());
                    // A null or empty data list skips the row work; the paging decision still
                    // runs.
                    if (groupTaskResult.getData() != null && groupTaskResult.getData().size() > 0) {
                        // Created lazily here and again before the final step, so both paths cope
                        // with a null static field.
                        if (GroupTaskSyncUtil.dao == null) {
                            GroupTaskSyncUtil.dao = new TaskRepository2(MyApplication.instance);
                        }
                        ArrayList updatedRows = new ArrayList<>();
                        ArrayList insertedRows = new ArrayList<>();
                        for (GroupTaskResult.DataBean dataBean : groupTaskResult.getData()) {
                            // The lookup key is the pair of user id and row id; a match is
                            // overwritten, a miss may be inserted.
                            TodoTemplate existing = GroupTaskSyncUtil.dao.groupTaskDao.findByRowId(dataBean.getId_user(), dataBean.getId_row());
                            if (existing != null) {
                                existing.endTime = dataBean.getId_parent();
                                existing.repeatCount = dataBean.getSort();
                                existing.title = dataBean.getName();
                                existing.remindTime = dataBean.getModified_app();
                                existing.dueTime = dataBean.getModified_server();
                                existing.done = dataBean.getDeleted() != 0;
                                // hidden is reset to false for every row written from the server,
                                // updated or inserted.
                                existing.hidden = false;
                                updatedRows.add(existing);
                            } else if (dataBean.getDeleted() == 0) {
                                TodoTemplate todoTemplate = new TodoTemplate();
                                // id_user and id_row, the lookup key above, are stored in priority
                                // and startTime on new rows.
                                todoTemplate.priority = dataBean.getId_user();
                                todoTemplate.startTime = dataBean.getId_row();
                                todoTemplate.endTime = dataBean.getId_parent();
                                todoTemplate.repeatCount = dataBean.getSort();
                                todoTemplate.title = dataBean.getName();
                                todoTemplate.remindTime = dataBean.getModified_app();
                                todoTemplate.dueTime = dataBean.getModified_server();
                                todoTemplate.done = false;
                                todoTemplate.hidden = false;
                                insertedRows.add(todoTemplate);
                            }
                        }
                        // Updates are written before inserts, each as one batch call on
                        // groupTaskDao.
                        if (updatedRows.size() > 0) {
                            // the logger returns the list size, which sizes the array
                            TodoTemplate[] rows = (TodoTemplate[]) updatedRows.toArray(new TodoTemplate[Logger.logSize(updatedRows,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______Tb0GroupTaskUtil")]);
                            GroupTaskSyncUtil.dao.groupTaskDao.updateAll(rows);
                        }
                        if (insertedRows.size() > 0) {
                            TodoTemplate[] rows = (TodoTemplate[]) insertedRows.toArray(new TodoTemplate[Logger.logSize(insertedRows,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______Tb0GroupTaskUtil")]);
                            GroupTaskSyncUtil.dao.groupTaskDao.insertAll(rows);
                        }
                    }
                    // pages hold 1000 rows; fetch the next one while rows remain
                    if (GroupTaskDownloadCallback.this.page * 1000 < groupTaskResult.getTotal()) {
                        // Example: with a total of 1500, page 1 asks for page 2 because 1000 <
                        // 1500, and page 2 finishes because 2000 is not below 1500.
                        GroupTaskSyncUtil.downloadPage(GroupTaskDownloadCallback.this.page + 1, GroupTaskDownloadCallback.this.pageType, GroupTaskDownloadCallback.this.syncTime, GroupTaskDownloadCallback.this.reset);
                    } else {
                        if (GroupTaskSyncUtil.dao == null) {
                            GroupTaskSyncUtil.dao = new TaskRepository2(MyApplication.instance);
                        }
                        MyApplication app = MyApplication.instance;
                        TaskRepository2 repository = GroupTaskSyncUtil.dao;
                        int userId = MyApplication.userId;
                        Long zero = 0L;
                        Long maxModified;
                        try {
                            // get() blocks this worker thread until the task returns its value for
                            // the current user id; that value is stored as the GroupTask modified
                            // time.
                            maxModified = (Long) new TaskRepository2.LatestTaskServerModifiedTask(repository.groupTaskDao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // A failed or interrupted task falls back to 0, and so does a null
                            // result on the next line.
                            maxModified = zero;
                        }
                        SharedPreUtil.setTableModified(app, "GroupTask", maxModified != null ? maxModified : zero);
                        // The dirty flag is cleared only after the last page, then SyncState gets
                        // 10, the same value used on failure.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupTask", false);
                        SyncState.markDone(GroupTaskDownloadCallback.this.pageType, 10, GroupTaskDownloadCallback.this.reset);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(this.pageType, 10);
        }
    }
}

/*
 * Handles one page of downloaded task records, merges it into the local table, and either asks
 * TaskRecordSync for the next page or ends the TaskRecord step of the sync. A 200 reply is
 * processed on a new thread. Each server row updates the local row with the same user id and row
 * id, or becomes a new row if none exists and it is not deleted. Paging goes on while fewer rows
 * than the server total have been covered. After the last page the step is reported to SyncState
 * as done under code 17. A non-200 reply or a failure reports the step as failed.
 */
package app.sync;

import app.init.SyncState;
import logging.Logger;
import app.model2.TodoEditDraft;
import app.net.ApiClient;
import app.repository.TaskRecordRepository;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskRecordResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TaskRecordDownloadCallback implements Callback<TaskRecordResult> {
    /**
     * False on the second pass. On that pass the log lines are marked, and after the last page the
     * modification time is saved and the dirty flag is cleared.
     */
    public final boolean firstAttempt;
    public final int page;
    /**
     * The since value the first page was requested with. It is passed unchanged to every following
     * page, so all pages use the same filter.
     */
    public final Long lastId;
    public final int type;

    public TaskRecordDownloadCallback(int page, int type, Long lastId, boolean firstAttempt) {
        this.firstAttempt = firstAttempt;
        this.page = page;
        this.lastId = lastId;
        this.type = type;
    }

    @Override
    public void onResponse(Call<TaskRecordResult> call, final Response<TaskRecordResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014")
                .append(this.firstAttempt ? "" : "\u7b2c\u4e8c\u6b21")
                .append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), 3, "______Tb3TaskRecordUtil");
        // A non-200 reply does not continue paging and reports failure to SyncState.
        if (response.raw().code() == 200) {
            // Retrofit delivers callbacks on the Android main thread by default. The database
            // lookups, the writes and the blocking count query below run on this separate thread
            // instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskRecordResult result = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                    // A null or empty data list skips the merge but still reaches the paging check
                    // and the end-of-step work.
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (TaskRecordSync.dao == null) {
                            TaskRecordSync.dao = new TaskRecordRepository(MyApplication.instance);
                        }
                        ArrayList updatedRecords = new ArrayList();
                        ArrayList insertedRecords = new ArrayList();
                        for (TaskRecordResult.DataBean dataBean : result.getData()) {
                            // The local row is looked up by the server's user id and row id; the
                            // insert branch stores these two ids in priority and startTime.
                            TodoEditDraft todoEditDraft = TaskRecordSync.dao.recordDao.getCycleByTaskId(dataBean.getId_user(), dataBean.getId_row());
                            if (todoEditDraft != null) {
                                todoEditDraft.endTime = dataBean.getId_task();
                                todoEditDraft.setRuleText(dataBean.getDay_target());
                                todoEditDraft.level = dataBean.getType_time_cycle();
                                todoEditDraft.setStartDateText(dataBean.getDate_start_cycle());
                                todoEditDraft.setEndDateText(dataBean.getDate_end_cycle());
                                todoEditDraft.colorIndex = dataBean.getState();
                                todoEditDraft.repeatCount = dataBean.getStar();
                                todoEditDraft.setDueDateText(dataBean.getDate_submit());
                                todoEditDraft.sortOrder = dataBean.getId_user_submit();
                                todoEditDraft.label = dataBean.getNickname_submit();
                                todoEditDraft.note = dataBean.getContent();
                                todoEditDraft.remindTime = dataBean.getModified_app();
                                todoEditDraft.dueTime = dataBean.getModified_server();
                                // A row deleted on the server that exists locally is kept and
                                // marked archived, not removed.
                                todoEditDraft.archived = dataBean.getDeleted() != 0;
                                todoEditDraft.pinned = false;
                                updatedRecords.add(todoEditDraft);
                            } else if (dataBean.getDeleted() == 0) {
                                // Mirrors the update branch field for field, except that it also
                                // sets the two ids and always writes archived as false, since
                                // deleted rows never get here. A field added to one branch must be
                                // added to the other.
                                TodoEditDraft newRecord = new TodoEditDraft();
                                newRecord.priority = dataBean.getId_user();
                                newRecord.startTime = dataBean.getId_row();
                                newRecord.endTime = dataBean.getId_task();
                                newRecord.setRuleText(dataBean.getDay_target());
                                newRecord.level = dataBean.getType_time_cycle();
                                newRecord.setStartDateText(dataBean.getDate_start_cycle());
                                newRecord.setEndDateText(dataBean.getDate_end_cycle());
                                newRecord.colorIndex = dataBean.getState();
                                newRecord.repeatCount = dataBean.getStar();
                                newRecord.setDueDateText(dataBean.getDate_submit());
                                newRecord.sortOrder = dataBean.getId_user_submit();
                                newRecord.label = dataBean.getNickname_submit();
                                newRecord.note = dataBean.getContent();
                                newRecord.remindTime = dataBean.getModified_app();
                                newRecord.dueTime = dataBean.getModified_server();
                                newRecord.archived = false;
                                newRecord.pinned = false;
                                insertedRecords.add(newRecord);
                            }
                        }
                        if (updatedRecords.size() > 0) {
                            // The array is sized by the list's count as returned by logSize, so
                            // toArray fills it in place.
                            TodoEditDraft[] updatedArray = (TodoEditDraft[]) updatedRecords.toArray(new TodoEditDraft[Logger.logSize(updatedRecords,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______Tb3TaskRecordUtil")]);
                            TaskRecordSync.dao.recordDao.updateCycles(updatedArray);
                        }
                        if (insertedRecords.size() > 0) {
                            TodoEditDraft[] insertedArray = (TodoEditDraft[]) insertedRecords.toArray(new TodoEditDraft[Logger.logSize(insertedRecords,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______Tb3TaskRecordUtil")]);
                            TaskRecordSync.dao.recordDao.insertCycles(insertedArray);
                        }
                    }
                    // With a total of 2350, page 1 covers 1000 and page 2 covers 2000, both below
                    // 2350, so pages 2 and 3 are requested. Page 3 covers 3000 and ends the step.
                    if (TaskRecordDownloadCallback.this.page * 1000 < result.getTotal()) {
                        TaskRecordSync.downloadPage(TaskRecordDownloadCallback.this.page + 1, TaskRecordDownloadCallback.this.type, TaskRecordDownloadCallback.this.lastId, TaskRecordDownloadCallback.this.firstAttempt);
                        // Returning here means SyncState is not told the step is done until the
                        // last page.
                        return;
                    }
                    // after the second pass, remember the newest modification time and clear the dirty flag
                    if (!TaskRecordDownloadCallback.this.firstAttempt) {
                        if (TaskRecordSync.dao == null) {
                            TaskRecordSync.dao = new TaskRecordRepository(MyApplication.instance);
                        }
                        MyApplication application = MyApplication.instance;
                        TaskRecordRepository repository = TaskRecordSync.dao;
                        int userId = MyApplication.userId;
                        Long zero = 0L;
                        Long modified;
                        try {
                            // get() blocks this worker thread until the task returns its value.
                            modified = (Long) new TaskRecordRepository.LoadRecordCountTask(repository.recordDao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // A failed or null result stores 0, so the next incremental
                            // startDownload asks for every row since 0.
                            modified = zero;
                        }
                        SharedPreUtil.setTableModified(application, "TaskRecord", modified != null ? modified : zero);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskRecord", false);
                    }
                    // Reached on the last page of both passes. The dirty flag and the modification
                    // time are only touched when firstAttempt is false.
                    SyncState.markDone(TaskRecordDownloadCallback.this.type, 17, TaskRecordDownloadCallback.this.firstAttempt);
                }
            }).start();
        } else {
            // A failed page stops paging. Rows merged from earlier pages stay in the table.
            SyncState.markFailed(this.type, 17);
        }
    }

    @Override
    public void onFailure(Call<TaskRecordResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                3, "______Tb3TaskRecordUtil");
        SyncState.markFailed(this.type, 17);
    }
}

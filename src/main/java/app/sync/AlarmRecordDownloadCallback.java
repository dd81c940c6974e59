package app.sync;

import androidx.activity.Outlines;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.AlarmRecordResult;

import app.model2.TodoSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.repository.EventRepository;
import app.init.SyncState;
import app.util.SharedPreUtil;

import java.util.ArrayList;

/**
 * One instance serves one page, and each later page gets a fresh instance through
 * AlarmRecordSyncUtil.downloadPage.
 */
public final class AlarmRecordDownloadCallback implements Callback<AlarmRecordResult> {
    /**
     * A 1-based page number, so pageIndex * 1000 is the number of records covered up to and
     * including this page.
     */
    public final int pageIndex;
    /**
     * The same cutoff is passed unchanged to every later page, so all pages of one run query from
     * the same point.
     */
    public final Long lastSyncTime;
    /**
     * The task type is carried through to the next page and to SyncState, which uses it together
     * with step 13.
     */
    public final int taskType;
    /**
     * Carried through unchanged and finally given to SyncState.markDone.
     */
    public final boolean lazyUploadDirty;

    public AlarmRecordDownloadCallback(int pageIndex, int taskType, Long lastSyncTime, boolean lazyUploadDirty) {
        this.pageIndex = pageIndex;
        this.lastSyncTime = lastSyncTime;
        this.taskType = taskType;
        this.lazyUploadDirty = lazyUploadDirty;
    }

    @Override
    public final void onResponse(Call<AlarmRecordResult> call, Response<AlarmRecordResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), 3, "______Tb0AlarmRecordUtil");
        int responseCode = response.raw().code();
        if (responseCode == 200) {
            // The database merge, and any request for the next page, run on a new plain thread
            // rather than on the thread that delivered the callback.
            new Thread() {
                @Override
                public void run() {
                    AlarmRecordResult value = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, value.getTime());
                    // A null or empty data list skips the merge but still reaches the paging
                    // check, so an empty page can still finish the sync.
                    if (value.getData() != null && value.getData().size() > 0) {

                        // The static repository is rebuilt here when it is null, before any DAO
                        // call.
                        if (AlarmRecordSyncUtil.alarmRecordDb == null) {
                            AlarmRecordSyncUtil.alarmRecordDb = new EventRepository(MyApplication.instance);
                        }
                        ArrayList<TodoSettings> updateList = new ArrayList<>();
                        ArrayList<TodoSettings> insertList = new ArrayList<>();
                        for (AlarmRecordResult.DataBean data : value.getData()) {
                            // A record that matches a local row is updated even when the server
                            // has deleted it. A deleted record with no local match is dropped, so
                            // a server deletion never creates a local row.
                            TodoSettings querySingle = AlarmRecordSyncUtil.alarmRecordDb.dao.getByRowId(data.getId_user(), data.getId_row());
                            if (querySingle != null) {
                                querySingle.title = data.getDay_alarm();
                                querySingle.colorIndex = data.getMinute_alarm();
                                querySingle.repeatCount = data.getState();
                                querySingle.note = data.getIds_task();
                                querySingle.level = data.getMinute_target();
                                querySingle.remindTime = data.getModified_app();
                                querySingle.dueTime = data.getModified_server();
                                // Any nonzero deleted value maps to archived = true, and pinned is
                                // reset to false on every row this callback writes.
                                querySingle.archived = data.getDeleted() != 0;
                                querySingle.pinned = false;
                                updateList.add(querySingle);
                            } else if (data.getDeleted() == 0) {
                                querySingle = new TodoSettings();
                                // Only new rows get priority and startTime set, from the server's
                                // user id and row id. Updated rows keep the values they already
                                // hold.
                                querySingle.priority = data.getId_user();
                                querySingle.startTime = data.getId_row();
                                querySingle.title = data.getDay_alarm();
                                querySingle.colorIndex = data.getMinute_alarm();
                                querySingle.repeatCount = data.getState();
                                querySingle.note = data.getIds_task();
                                querySingle.level = data.getMinute_target();
                                querySingle.remindTime = data.getModified_app();
                                querySingle.dueTime = data.getModified_server();
                                querySingle.archived = false;
                                querySingle.pinned = false;
                                insertList.add(querySingle);
                            }
                        }
                        // All updates go to the DAO as one batch before all inserts, and each
                        // batch runs only if it is non-empty.
                        if (updateList.size() > 0) {
                            TodoSettings[] todoSettingsArray = updateList.toArray(new TodoSettings[Logger.logSize(updateList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update行"),
                                    3, "______Tb0AlarmRecordUtil")]);
                            AlarmRecordSyncUtil.alarmRecordDb.dao.updateAll(todoSettingsArray);
                        }
                        if (insertList.size() > 0) {
                            TodoSettings[] todoSettingsArray = insertList.toArray(new TodoSettings[Logger.logSize(insertList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert行"),
                                    3, "______Tb0AlarmRecordUtil")]);
                            AlarmRecordSyncUtil.alarmRecordDb.dao.insertAll(todoSettingsArray);
                        }
                    }

                    // With a total of 2500, page 2 gives 2000 < 2500 and fetches page 3, while
                    // page 3 gives 3000 and finishes. With a total of exactly 2000, page 2
                    // finishes at once.
                    int recordNum = pageIndex * 1000;
                    if (recordNum < value.getTotal()) {
                        AlarmRecordSyncUtil.downloadPage(pageIndex + 1, taskType, lastSyncTime, lazyUploadDirty);
                    } else {
                        if (AlarmRecordSyncUtil.alarmRecordDb == null) {
                            AlarmRecordSyncUtil.alarmRecordDb = new EventRepository(MyApplication.instance);
                        }
                        // The newest server modification time among the current user's local rows
                        // becomes the table time. When there are no rows the query gives null, and
                        // 0 is stored instead.
                        Long latestModified = AlarmRecordSyncUtil.alarmRecordDb.dao.getMaxServerModified(MyApplication.userId);
                        SharedPreUtil.setTableModified(MyApplication.instance, "AlarmRecord", latestModified != null ? latestModified : 0L);
                        // The dirty flag is cleared, and completion reported, only after the last
                        // page has been merged.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "AlarmRecord", false);
                        SyncState.markDone(taskType, 13, lazyUploadDirty);
                    }
                }
            }.start();
        } else {
            // A non-200 status stops paging without a retry. Pages merged earlier stay in the
            // database, and the table time is left unchanged.
            SyncState.markFailed(taskType, 13);
        }
    }

    @Override
    public final void onFailure(Call<AlarmRecordResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                3, "______Tb0AlarmRecordUtil");
        // On a transport failure the same step is marked failed as for a non-200 status.
        SyncState.markFailed(taskType, 13);
    }
}

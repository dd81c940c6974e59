/*
 * Merges one downloaded page of trace-location records into local GoalMetrics rows and then
 * continues or ends the table's paged sync. A 200 reply is handled on a new thread: the server
 * time is saved, and each record is looked up by user id and row id in the shared
 * TraceLocationSyncUtil.traceLocationDb. Found rows are overwritten, and unknown non-deleted
 * records become new rows, written in one update batch and then one insert batch. Paging uses 1000
 * records per page and compares against the total the server reports. The final page sets the
 * table time, clears the dirty flag and reports step 8 done, while a non-200 status or a transport
 * failure reports step 8 failed.
 */
package app.sync;

import androidx.activity.Outlines;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TraceLocationResult;

import app.model2.GoalMetrics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.repository.RecordRepository;
import app.init.SyncState;
import app.util.SharedPreUtil;

import java.util.ArrayList;

/**
 * Holds the state of a single page request. The next page uses a new instance created by
 * TraceLocationSyncUtil.downloadPage.
 */
public final class TraceLocationDownloadCallback implements Callback<TraceLocationResult> {
    /**
     * A 1-based index, and pageIndex * 1000 gives the number of records received once this page is
     * included.
     */
    public final int pageIndex;
    /**
     * The same cutoff is reused for every page of one run, so the next request receives this value
     * unchanged.
     */
    public final Long lastSyncTime;
    /**
     * The task type is given to SyncState with step 8 and passed on to each following page.
     */
    public final int taskType;
    /**
     * Not used in the merge, only forwarded to the next page and to SyncState.markDone.
     */
    public final boolean lazyUploadDirty;

    public TraceLocationDownloadCallback(int pageIndex, int taskType, Long lastSyncTime, boolean lazyUploadDirty) {
        this.pageIndex = pageIndex;
        this.lastSyncTime = lastSyncTime;
        this.taskType = taskType;
        this.lazyUploadDirty = lazyUploadDirty;
    }

    @Override
    public final void onResponse(Call<TraceLocationResult> call, Response<TraceLocationResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), 3, "______TbBTraceLocationUtil");
        int responseCode = response.raw().code();
        if (responseCode == 200) {
            // The DAO work and any next-page request run on a new thread instead of the thread
            // that delivered the response.
            new Thread() {
                @Override
                public void run() {
                    TraceLocationResult value = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, value.getTime());
                    // With no data the merge is skipped, but the paging check below still runs, so
                    // a run can end on an empty page.
                    if (value.getData() != null && value.getData().size() > 0) {

                        // The static repository is created here if it is null, since the loop
                        // below needs its DAO.
                        if (TraceLocationSyncUtil.traceLocationDb == null) {
                            TraceLocationSyncUtil.traceLocationDb = new RecordRepository(MyApplication.instance);
                        }
                        ArrayList<GoalMetrics> updateList = new ArrayList<>();
                        ArrayList<GoalMetrics> insertList = new ArrayList<>();
                        for (TraceLocationResult.DataBean data : value.getData()) {
                            // A local match is updated even for a server-deleted record, which
                            // becomes archived. A deleted record with no local match is ignored
                            // and never inserted.
                            GoalMetrics querySingle = TraceLocationSyncUtil.traceLocationDb.dao.findById(data.getId_user(), data.getId_row());
                            if (querySingle != null) {
                                querySingle.endTime = data.getTimestamp();
                                querySingle.progressRatio = data.getRadius();
                                querySingle.completionRatio = data.getDirection();
                                querySingle.weight = data.getLongitude();
                                querySingle.score = data.getLatitude();
                                querySingle.label = data.getSsaid();
                                querySingle.remindTime = data.getModified_app();
                                querySingle.dueTime = data.getModified_server();
                                // Any nonzero deleted value archives the row, and every written
                                // row has pinned forced to false.
                                querySingle.archived = data.getDeleted() != 0;
                                querySingle.pinned = false;
                                updateList.add(querySingle);
                            } else if (data.getDeleted() == 0) {
                                querySingle = new GoalMetrics();
                                // The server user id and row id are written to priority and
                                // startTime only for new rows. Existing rows already carry them.
                                querySingle.priority = data.getId_user();
                                querySingle.startTime = data.getId_row();
                                querySingle.endTime = data.getTimestamp();
                                querySingle.progressRatio = data.getRadius();
                                querySingle.completionRatio = data.getDirection();
                                querySingle.weight = data.getLongitude();
                                querySingle.score = data.getLatitude();
                                querySingle.label = data.getSsaid();
                                querySingle.remindTime = data.getModified_app();
                                querySingle.dueTime = data.getModified_server();
                                querySingle.archived = false;
                                querySingle.pinned = false;
                                insertList.add(querySingle);
                            }
                        }
                        // Updates are written before inserts, and a batch is skipped entirely when
                        // its list is empty.
                        if (updateList.size() > 0) {
                            GoalMetrics[] goalMetricsArray = updateList.toArray(new GoalMetrics[Logger.logSize(updateList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update行"),
                                    3, "______TbBTraceLocationUtil")]);
                            TraceLocationSyncUtil.traceLocationDb.dao.updateRecords(goalMetricsArray);
                        }
                        if (insertList.size() > 0) {
                            GoalMetrics[] goalMetricsArray = insertList.toArray(new GoalMetrics[Logger.logSize(insertList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert行"),
                                    3, "______TbBTraceLocationUtil")]);
                            TraceLocationSyncUtil.traceLocationDb.dao.insertRecords(goalMetricsArray);
                        }
                    }

                    // With a total of 1500, page 1 gives 1000 < 1500 and requests page 2, and page
                    // 2 gives 2000, which is not below 1500, so it finishes. A total of 0 finishes
                    // on page 1.
                    int recordNum = pageIndex * 1000;
                    if (recordNum < value.getTotal()) {
                        // The next page keeps the same cutoff, task type and flag, and only the
                        // index moves forward.
                        TraceLocationSyncUtil.downloadPage(pageIndex + 1, taskType, lastSyncTime, lazyUploadDirty);
                    } else {
                        if (TraceLocationSyncUtil.traceLocationDb == null) {
                            TraceLocationSyncUtil.traceLocationDb = new RecordRepository(MyApplication.instance);
                        }
                        // After the last page, the table time becomes the newest modified_server of
                        // this user's rows, or 0 if there are none. The dirty flag is cleared
                        // before SyncState is told.
                        Long latestModified = TraceLocationSyncUtil.traceLocationDb.dao.findLatestModified(MyApplication.userId);
                        SharedPreUtil.setTableModified(MyApplication.instance, "TraceLocation", latestModified != null ? latestModified : 0L);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TraceLocation", false);
                        // Step 8 is reported done only from this branch, after the last page has
                        // been merged.
                        SyncState.markDone(taskType, 8, lazyUploadDirty);
                    }
                }
            }.start();
        } else {
            // A non-200 status ends paging with no retry. Earlier pages remain merged, and the
            // table time and dirty flag are left unchanged.
            SyncState.markFailed(taskType, 8);
        }
    }

    @Override
    public final void onFailure(Call<TraceLocationResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                3, "______TbBTraceLocationUtil");
        // A transport failure reports the same failed step as a non-200 status.
        SyncState.markFailed(taskType, 8);
    }
}

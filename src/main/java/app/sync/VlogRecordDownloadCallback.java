package app.sync;

import app.init.SyncState;
import app.model2.VlogRecord2;
import app.net.ApiClient;
import app.repository.VlogRecordRepository;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.VlogRecordResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Processes one page of downloaded vlog records and drives the paging until every page has been
 * merged into the local vlog table. On a 200 reply, a new thread saves the server time and matches
 * each row by user and row id. Matched rows are overwritten, and rows that are new and not deleted
 * are inserted, each group as one batch. While page * 1000 is below the reported total,
 * VlogRecordSync.downloadPage is called for the next page with the same cutoff. After the last
 * page, the table's modified time is stored, the dirty flag is set from a count query and
 * SyncState.markDone is called. A network failure calls SyncState.markFailed.
 */
public final class VlogRecordDownloadCallback implements Callback<VlogRecordResult> {
    public final int page;
    /**
     * Modified-time cutoff from the first request; every following page gets the same value, so
     * all pages use one window.
     */
    public final Long lastSyncTime;
    /**
     * Identifies the sync run; it goes to SyncState.markDone or markFailed when the chain ends.
     */
    public final int taskId;
    public final boolean notifyOnFinish;

    public VlogRecordDownloadCallback(int page, int taskId, Long lastSyncTime, boolean notifyOnFinish) {
        this.page = page;
        this.lastSyncTime = lastSyncTime;
        this.taskId = taskId;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void onResponse(Call<VlogRecordResult> call, Response<VlogRecordResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______TbVlogRecordUtil");
        // Any other status ends the chain here and marks the task failed.
        if (response.raw().code() == 200) {
            // The database work and the blocking get() calls run on a new thread, because Retrofit
            // delivers enqueued callbacks on the Android main thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    VlogRecordResult body = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                    // An empty or missing data list skips the merge but still reaches the paging
                    // check, so the chain still moves on or finishes.
                    if (body.getData() != null && body.getData().size() > 0) {
                        if (VlogRecordSync.recordStore == null) {
                            VlogRecordSync.recordStore = new VlogRecordRepository(MyApplication.instance);
                        }
                        ArrayList<VlogRecord2> update = new ArrayList<>();
                        ArrayList<VlogRecord2> insert = new ArrayList<>();
                        for (VlogRecordResult.DataBean dataBean : body.getData()) {
                            // The lookup key is the user id plus the row id from the server, so a
                            // row is matched only within the same user.
                            VlogRecord2 VlogRecord = VlogRecordSync.recordStore.itemDao.getByRowId(dataBean.getId_user(), dataBean.getId_row());
                            // An existing row is overwritten with every server field and marked
                            // not dirty, since it now matches the server. A server-side delete is
                            // kept as deleted = true rather than removing the row.
                            if (VlogRecord != null) {
                                VlogRecord.showId = dataBean.getId_show();
                                VlogRecord.title = dataBean.getTitle();
                                VlogRecord.setStartDate(dataBean.getDate_start());
                                VlogRecord.type = dataBean.getType_file();
                                VlogRecord.filenameProto = dataBean.getFilename_proto();
                                VlogRecord.filenameTreated = dataBean.getFilename_treated();
                                VlogRecord.duration = dataBean.getDuration();
                                VlogRecord.cover = dataBean.getCover();
                                VlogRecord.contentProto = dataBean.getContent_proto();
                                VlogRecord.contentTreated = dataBean.getContent_treated();
                                VlogRecord.longitude = dataBean.getLongitude();
                                VlogRecord.latitude = dataBean.getLatitude();
                                VlogRecord.location = dataBean.getLocation();
                                VlogRecord.appModified = dataBean.getModified_app();
                                VlogRecord.serverModified = dataBean.getModified_server();
                                VlogRecord.deleted = dataBean.getDeleted() != 0;
                                VlogRecord.dirty = false;
                                update.add(VlogRecord);
                            } else if (dataBean.getDeleted() == 0) {
                                VlogRecord2 VlogRecord2 = new VlogRecord2();
                                VlogRecord2.userId = dataBean.getId_user();
                                VlogRecord2.rowId = dataBean.getId_row();
                                VlogRecord2.showId = dataBean.getId_show();
                                VlogRecord2.title = dataBean.getTitle();
                                VlogRecord2.setStartDate(dataBean.getDate_start());
                                VlogRecord2.type = dataBean.getType_file();
                                VlogRecord2.filenameProto = dataBean.getFilename_proto();
                                VlogRecord2.filenameTreated = dataBean.getFilename_treated();
                                VlogRecord2.duration = dataBean.getDuration();
                                VlogRecord2.cover = dataBean.getCover();
                                VlogRecord2.contentProto = dataBean.getContent_proto();
                                VlogRecord2.contentTreated = dataBean.getContent_treated();
                                VlogRecord2.longitude = dataBean.getLongitude();
                                VlogRecord2.latitude = dataBean.getLatitude();
                                VlogRecord2.location = dataBean.getLocation();
                                VlogRecord2.appModified = dataBean.getModified_app();
                                VlogRecord2.serverModified = dataBean.getModified_server();
                                // New rows start neither deleted nor dirty, because they come
                                // straight from the server.
                                VlogRecord2.deleted = false;
                                VlogRecord2.dirty = false;
                                insert.add(VlogRecord2);
                            }
                        }
                        // Each batch is written only when it is non-empty, and the array passed to
                        // toArray is sized by the value Logger.logSize returns.
                        if (update.size() > 0) {
                            VlogRecordSync.recordStore.itemDao.update((VlogRecord2[]) update.toArray(new VlogRecord2[Logger.logSize(update, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"), 3, "______TbVlogRecordUtil")]));
                        }
                        if (insert.size() > 0) {
                            VlogRecordSync.recordStore.itemDao.insert((VlogRecord2[]) insert.toArray(new VlogRecord2[Logger.logSize(insert, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"), 3, "______TbVlogRecordUtil")]));
                        }
                    }
                    // Example with total 1500: page 1 gives 1000 < 1500 and requests page 2. Page
                    // 2 gives 2000, which is not below 1500, so the code below finishes the sync.
                    if ((VlogRecordDownloadCallback.this.page * 1000) < body.getTotal()) {
                        VlogRecordSync.downloadPage(VlogRecordDownloadCallback.this.page + 1, VlogRecordDownloadCallback.this.taskId, VlogRecordDownloadCallback.this.lastSyncTime, VlogRecordDownloadCallback.this.notifyOnFinish);
                        // This thread ends here; the next page's callback carries the chain on.
                        return;
                    }
                    if (VlogRecordSync.recordStore == null) {
                        VlogRecordSync.recordStore = new VlogRecordRepository(MyApplication.instance);
                    }
                    // The value from CountRecordTask for this user becomes the stored modified
                    // time for the table. A failed or null query stores 0, which makes the next
                    // download send a cutoff of 0.
                    Long l = 0L;
                    Long latest;
                    try {
                        latest = (Long) new VlogRecordRepository.CountRecordTask(VlogRecordSync.recordStore.itemDao).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        latest = l;
                    }
                    SharedPreUtil.setTableModified(MyApplication.instance, "VlogRecord", latest != null ? latest : l);
                    int dirtyCount;
                    try {
                        // This second blocking query decides the dirty flag. A failure counts as
                        // 0, which clears the flag.
                        dirtyCount = (Integer) new VlogRecordRepository.LoadRecordByIntTask(VlogRecordSync.recordStore.itemDao).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        dirtyCount = 0;
                    }
                    // Example: a result of 0 clears the VlogRecord dirty flag, while any other
                    // value, such as 3, keeps it set for the next upload.
                    if (dirtyCount == 0) {
                        SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", false);
                    } else {
                        SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
                    }
                    // The run is reported done with the same code that the failure paths pass to
                    // markFailed.
                    SyncState.markDone(VlogRecordDownloadCallback.this.taskId, 22, VlogRecordDownloadCallback.this.notifyOnFinish);
                }
            }).start();
        } else {
            SyncState.markFailed(taskId, 22);
        }
    }

    @Override
    public final void onFailure(Call<VlogRecordResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______TbVlogRecordUtil");
        // A network failure ends the chain at the current page. Rows merged from earlier pages
        // stay, but the table's modified time and dirty flag are left unchanged.
        SyncState.markFailed(taskId, 22);
    }
}

/*
 * Handles the reply to one page of the concentration-record download, then either asks for the
 * next page or closes the download. A 200 reply is processed on a new thread. That thread saves
 * the server time and merges each returned row into the local table through the repository shared
 * in ConcentrationRecordSync.recordStore. It then compares page times 1000 with the server total.
 * Further pages are requested through ConcentrationRecordSync.downloadPage with the same
 * lastSyncTime and flags, so each page is written before the next is requested. After the last
 * page, the newest local modification time and a cleared dirty flag are saved and
 * SyncState.markDone is called; a transport failure or any other status calls SyncState.markFailed
 * instead.
 */
package app.sync;

import app.init.SyncState;
import app.model2.DateRangeDraft;
import app.net.ApiClient;
import app.repository.ItemSyncRepository;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.ConcentrationRecordResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class ConcentrationRecordPageCallback implements Callback<ConcentrationRecordResult> {
    public final int sourceId;
    /**
     * The modification cutoff sent with every page of this run. It is passed on unchanged because
     * the stored table time is only replaced after the last page.
     */
    public final Long lastSyncTime;
    /**
     * 1-based page number of this reply; downloadFromStart starts the chain at 1.
     */
    public final int page;
    public final boolean forceAll;

    public ConcentrationRecordPageCallback(int page, int sourceId, Long lastSyncTime, boolean forceAll) {
        this.page = page;
        this.lastSyncTime = lastSyncTime;
        this.sourceId = sourceId;
        this.forceAll = forceAll;
    }

    @Override
    public final void onFailure(Call<ConcentrationRecordResult> call, Throwable e) {
        // A transport failure ends the page chain here with no retry and no further page request.
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("————————————————————————————— ---> downloadNewData_page ---> onFailure "), 3, "______TbAConcentrationRecordUtil");
        SyncState.markFailed(sourceId, 7);
    }

    @Override
    public final void onResponse(Call<ConcentrationRecordResult> call, Response<ConcentrationRecordResult> resp) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadNewData_page ---> onResponse "), resp.raw().code(), 3, "______TbAConcentrationRecordUtil");
        // Any other status code stops the chain without asking for the next page and reports
        // the download as failed for this source.
        if (resp.raw().code() == 200) {
            // 在子线程中读写数据库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 更新本地modified_server_last
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, resp.body().getTime());
                    // 更新本地数据库
                    if (resp.body().getData() != null && resp.body().getData().size() > 0) {
                        // The shared repository field is public and not final, so it is rebuilt
                        // here if null before its dao is used.
                        if (ConcentrationRecordSync.recordStore == null) {
                            ConcentrationRecordSync.recordStore = new ItemSyncRepository(MyApplication.instance);
                        }
                        // Rows are collected first and written in two batch calls, one update and
                        // one insert, instead of one call per row.
                        ArrayList<DateRangeDraft> updateForeign = new ArrayList<>();
                        ArrayList<DateRangeDraft> insert = new ArrayList<>();
                        for (ConcentrationRecordResult.DataBean data : resp.body().getData()) {
                            // A local row is matched on the server's id_user and id_row pair.
                            DateRangeDraft row = ConcentrationRecordSync.recordStore.dao.getByRowId(data.getId_user(), data.getId_row());
                            // 数据库已有这一行，用服务器数据更新
                            if (row != null) {
                                // Every server field overwrites the local one whatever it held;
                                // any nonzero deleted flag becomes archived=true, and pinned is
                                // always cleared.
                                row.endTime = data.getId_task();
                                row.colorIndex = data.getType_concentration();
                                row.setStartDateText(data.getDate_start());
                                row.setEndDateText(data.getDate_end());
                                row.repeatCount = data.getDuration();
                                row.level = data.getTomato();
                                row.label = data.getContent();
                                row.remindTime = data.getModified_app();
                                row.dueTime = data.getModified_server();
                                row.archived = data.getDeleted() != 0;
                                row.pinned = false;
                                updateForeign.add(row);
                            } else {
                                // 数据库没有这一行，且服务器这一行没有删除
                                if (data.getDeleted() == 0) {
                                    DateRangeDraft draft = new DateRangeDraft();
                                    // Only new rows set priority and startTime from id_user and
                                    // id_row; the update branch above leaves those two fields as
                                    // they are.
                                    draft.priority = data.getId_user();
                                    draft.startTime = data.getId_row();
                                    draft.endTime = data.getId_task();
                                    draft.colorIndex = data.getType_concentration();
                                    draft.setStartDateText(data.getDate_start());
                                    draft.setEndDateText(data.getDate_end());
                                    draft.repeatCount = data.getDuration();
                                    draft.level = data.getTomato();
                                    draft.label = data.getContent();
                                    draft.remindTime = data.getModified_app();
                                    draft.dueTime = data.getModified_server();
                                    draft.archived = false;
                                    draft.pinned = false;
                                    insert.add(draft);
                                }
                            }
                        }
                        if (updateForeign.size() > 0) {
                            // The array is sized by the value the logging call returns, and that
                            // call also writes the batch size to the log.
                            DateRangeDraft[] updateForeignArray = updateForeign.toArray(new DateRangeDraft[Logger.logSize(updateForeign, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse update行"), 3, "______TbAConcentrationRecordUtil")]);
                            ConcentrationRecordSync.recordStore.dao.update(updateForeignArray);
                        }
                        if (insert.size() > 0) {
                            DateRangeDraft[] insertArray = insert.toArray(new DateRangeDraft[Logger.logSize(insert, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse insert行"), 3, "______TbAConcentrationRecordUtil")]);
                            ConcentrationRecordSync.recordStore.dao.insert(insertArray);
                        }
                    }
                    // 继续下载下页
                    // Pages hold 1000 rows, the same limit downloadPage requests. With a total of
                    // 2500, pages 1 and 2 continue (1000 and 2000 are below 2500) and page 3
                    // finishes (3000).
                    int downloaded = page * 1000;
                    int total = resp.body().getTotal();
                    // The total is read from this page's reply, so a total that changes between
                    // pages moves the point where the chain stops.
                    if (downloaded < total) {
                        ConcentrationRecordSync.downloadPage(page + 1, sourceId, lastSyncTime, forceAll);
                    } else {
                        if (ConcentrationRecordSync.recordStore == null) {
                            ConcentrationRecordSync.recordStore = new ItemSyncRepository(MyApplication.instance);
                        }
                        // 查询本地最新修改时间，失败时记为0
                        ItemSyncRepository repository = ConcentrationRecordSync.recordStore;
                        Long zero = 0L;
                        Long lastModified;
                        // The lookup blocks this worker thread until the task finishes; an
                        // interrupted or failed lookup, or a null result, stores 0 as the table
                        // time.
                        try {
                            lastModified = new ItemSyncRepository.LoadOneTask(repository.dao).execute(new Integer[]{MyApplication.userId}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            lastModified = zero;
                        }
                        // This value becomes the lastSyncTime of the next incremental download in
                        // downloadFromStart. Clearing the dirty flag makes the next uploadDirty
                        // skip the database query.
                        SharedPreUtil.setTableModified(MyApplication.instance, "ConcentrationRecord", lastModified != null ? lastModified : zero);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "ConcentrationRecord", false);
                        SyncState.markDone(sourceId, 7, forceAll);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(sourceId, 7);
        }
    }
}

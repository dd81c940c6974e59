package app.sync;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.VirtualCallRecordResult;
import app.init.SyncState;
import logging.Logger;
import app.model2.TodoHeader;
import app.net.ApiClient;
import app.repository.ScheduleRepository;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class VirtualCallRecordPageCallback implements Callback<VirtualCallRecordResult> {
    /**
     * Page number of this request; page * 1000 compared with the server total decides whether
     * another page follows.
     */
    public final int page;
    /**
     * The change-since time this page was requested with; it is reused unchanged for each
     * following page, so every page asks for the same set of changes.
     */
    public final Long syncTime;
    /**
     * Identifies the sync run in every SyncState call made here.
     */
    public final int syncId;
    /**
     * Passed unchanged to every following page and to SyncState.markDone.
     */
    public final boolean forced;

    public VirtualCallRecordPageCallback(int page2, int syncId2, Long syncTime2, boolean forced2) {
        this.page = page2;
        this.syncTime = syncTime2;
        this.syncId = syncId2;
        this.forced = forced2;
    }

    @Override
    public final void onResponse(Call<VirtualCallRecordResult> call, final Response<VirtualCallRecordResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), 3, "______Tb0VirtualCallRecordUtil");
        // Only status 200 is processed; other statuses are logged and mark the table failed, as
        // onFailure does.
        if (response.raw().code() == 200) {
            // Processing runs on a new thread because the DAO lookups and the blocking get() would
            // otherwise run on the thread Retrofit delivers callbacks on.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    VirtualCallRecordResult body = response.body();
                    // The server time is saved before merging, so it is recorded even for a page
                    // with no data.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                    if (body.getData() != null && body.getData().size() > 0) {
                        // The shared static repository may be null here, so it is rebuilt on
                        // demand.
                        if (VirtualCallRecordSync.virtualCallRecordDao == null) {
                            VirtualCallRecordSync.virtualCallRecordDao = new ScheduleRepository(MyApplication.instance);
                        }
                        ArrayList<TodoHeader> virtualCallRecord_update_list = new ArrayList<>();
                        ArrayList<TodoHeader> virtualCallRecord_insert_list = new ArrayList<>();
                        // Rows are matched on the pair id_user and id_row through findPlan. A row
                        // missing locally is inserted only when deleted is 0, so a deleted row
                        // without a local copy is ignored. A row found locally is always updated,
                        // with archived set to true unless deleted is 0, so server deletions are
                        // kept as archived rows.
                        for (VirtualCallRecordResult.DataBean item : body.getData()) {
                            boolean deleted = true;
                            TodoHeader virtualCallRecord = VirtualCallRecordSync.virtualCallRecordDao.dao.findPlan(item.getId_user(), item.getId_row());
                            if (virtualCallRecord == null) {
                                if (item.getDeleted() == 0) {
                                    TodoHeader newVirtualCallRecord = new TodoHeader();
                                    newVirtualCallRecord.priority = item.getId_user();
                                    newVirtualCallRecord.startTime = item.getId_row();
                                    newVirtualCallRecord.title = item.getDay_income();
                                    newVirtualCallRecord.colorIndex = item.getMinute_income();
                                    newVirtualCallRecord.level = item.getState();
                                    newVirtualCallRecord.label = item.getIds_task();
                                    newVirtualCallRecord.repeatCount = item.getMinute_target();
                                    newVirtualCallRecord.remindTime = item.getModified_app();
                                    newVirtualCallRecord.dueTime = item.getModified_server();
                                    newVirtualCallRecord.archived = false;
                                    newVirtualCallRecord.pinned = false;
                                    virtualCallRecord_insert_list.add(newVirtualCallRecord);
                                }
                            } else {
                                // priority and startTime hold the lookup key, so they are set only
                                // on insert and left alone here.
                                virtualCallRecord.title = item.getDay_income();
                                virtualCallRecord.colorIndex = item.getMinute_income();
                                virtualCallRecord.level = item.getState();
                                virtualCallRecord.label = item.getIds_task();
                                virtualCallRecord.repeatCount = item.getMinute_target();
                                virtualCallRecord.remindTime = item.getModified_app();
                                virtualCallRecord.dueTime = item.getModified_server();
                                if (item.getDeleted() == 0) {
                                    deleted = false;
                                }
                                virtualCallRecord.archived = deleted;
                                // pinned is cleared on every updated row, just as it is false on
                                // every inserted row.
                                virtualCallRecord.pinned = false;
                                virtualCallRecord_update_list.add(virtualCallRecord);
                            }
                        }
                        // Updates and inserts are each written in one batch DAO call; an empty
                        // batch is skipped.
                        if (virtualCallRecord_update_list.size() > 0) {
                            // The array length is the value Logger.logSize returns for the list,
                            // and toArray then fills that array.
                            TodoHeader[] updatedRecords = new TodoHeader[Logger.logSize(virtualCallRecord_update_list,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______Tb0VirtualCallRecordUtil")];
                            virtualCallRecord_update_list.toArray(updatedRecords);
                            VirtualCallRecordSync.virtualCallRecordDao.dao.update(updatedRecords);
                        }
                        if (virtualCallRecord_insert_list.size() > 0) {
                            TodoHeader[] insertedRecords = new TodoHeader[Logger.logSize(virtualCallRecord_insert_list,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______Tb0VirtualCallRecordUtil")];
                            virtualCallRecord_insert_list.toArray(insertedRecords);
                            VirtualCallRecordSync.virtualCallRecordDao.dao.insert(insertedRecords);
                        }
                    }
                    // With 1000 rows per page, a total of 1000 finishes after page 1 (1000 is not
                    // below 1000), while a total of 1001 makes page 1 request page 2. The return
                    // keeps every page but the last from running the finishing step.
                    if (VirtualCallRecordPageCallback.this.page * 1000 < body.getTotal()) {
                        VirtualCallRecordSync.downloadPage(VirtualCallRecordPageCallback.this.page + 1, VirtualCallRecordPageCallback.this.syncId, VirtualCallRecordPageCallback.this.syncTime, VirtualCallRecordPageCallback.this.forced);
                        return;
                    }
                    // The repository is checked again because this step runs for the last page
                    // even when it had no data.
                    if (VirtualCallRecordSync.virtualCallRecordDao == null) {
                        VirtualCallRecordSync.virtualCallRecordDao = new ScheduleRepository(MyApplication.instance);
                    }
                    ScheduleRepository repository = VirtualCallRecordSync.virtualCallRecordDao;
                    int userId = MyApplication.userId;
                    Long defaultModified = 0L;
                    Long maxModified;
                    try {
                        // Looks up the modified value for the current MyApplication.userId. get()
                        // blocks this thread, and an exception or a null result stores 0.
                        maxModified = (Long) new ScheduleRepository.FindByIdTask(repository.dao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        maxModified = defaultModified;
                    }
                    SharedPreUtil.setTableModified(MyApplication.instance, "VirtualCallRecord", maxModified != null ? maxModified : defaultModified);
                    // The dirty flag is cleared only after the last page.
                    // VirtualCallRecordSync.uploadDirty reads this flag to decide whether to
                    // upload before downloading.
                    SharedPreUtil.setTableDirty(MyApplication.instance, "VirtualCallRecord", false);
                    SyncState.markDone(VirtualCallRecordPageCallback.this.syncId, 12, VirtualCallRecordPageCallback.this.forced);
                }
            }).start();
        } else {
            // A non-200 status never reads the body and stops the page chain here.
            SyncState.markFailed(this.syncId, 12);
        }
    }

    @Override
    public final void onFailure(Call<VirtualCallRecordResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                3, "______Tb0VirtualCallRecordUtil");
        // A transport failure stops the chain; rows written by earlier pages remain.
        SyncState.markFailed(this.syncId, 12);
    }
}

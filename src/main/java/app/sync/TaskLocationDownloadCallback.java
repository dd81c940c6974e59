/*
 * Applies one downloaded page of task-location rows and chooses what follows. A 200 reply starts a
 * new thread that merges the page into the shared TaskLocationUploader.locationStore, updating
 * rows found by user and row id and inserting new live ones, then either requests the next page or
 * closes the pass. A failure or any other status marks step 19 failed for this type. Closing saves
 * the latest modified time and clears the table's dirty flag only when isFirstPass is false, and
 * it marks step 19 done in either case.
 */
package app.sync;

import androidx.activity.Outlines;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskLocationResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.model2.LocationRecord;
import app.init.SyncState;
import logging.Logger;
import app.net.ApiClient;
import app.repository.CategoryStore;
import app.util.SharedPreUtil;

public final class TaskLocationDownloadCallback implements Callback<TaskLocationResult> {
    /**
     * When false, adds an extra tag to the log line and makes the last page record the table's
     * modified time.
     */
    public final boolean isFirstPass;
    /**
     * The page just received; page * 1000 is taken as the number of rows loaded so far.
     */
    public final int page;
    public final int type;
    /**
     * Not read here except to be passed unchanged to the next page request.
     */
    public final Long lastModified;

    @Override
    public final void onFailure(Call<TaskLocationResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                3, "______Tb5TaskLocationUtil");
        SyncState.markFailed(this.type, 19);
    }

    /**
     * Non-200 responses ask for no next page and mark the table failed, as onFailure does.
     */
    @Override
    public final void onResponse(Call<TaskLocationResult> call, Response<TaskLocationResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014")
                .append(this.isFirstPass ? "" : "\u7b2c\u4e8c\u6b21")
                .append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), 3, "______Tb5TaskLocationUtil");
        if (response.raw().code() == 200) {
            // The database work and the blocking get() below run on this new thread, not on the
            // thread that delivered the callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskLocationResult result = response.body();
                    // The server time is saved even when the page is empty.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                    if (result.getData() != null && result.getData().size() > 0) {
                        // The store is shared and created on first use, both here and again before
                        // the final time lookup.
                        if (TaskLocationUploader.locationStore == null) {
                            TaskLocationUploader.locationStore = new CategoryStore(MyApplication.instance);
                        }
                        ArrayList updateList = new ArrayList<>();
                        ArrayList insertList = new ArrayList<>();
                        for (TaskLocationResult.DataBean bean : result.getData()) {
                            CategoryStore store = TaskLocationUploader.locationStore;
                            int idUser = bean.getId_user();
                            long idRow = bean.getId_row();
                            // A lookup by user id and row id decides between update and insert.
                            LocationRecord record = store.categoryDao.findByRowId(idUser, idRow);
                            if (record != null) {
                                record.endTime = bean.getId_task();
                                record.latitude = bean.getLongitude();
                                record.longitude = bean.getLatitude();
                                record.accuracy = bean.getRadius();
                                record.address = bean.getName();
                                record.timestamp = bean.getModified_app();
                                record.duration = bean.getModified_server();
                                // A row deleted on the server keeps its local record, with
                                // isSuccess set to true; isCancelled is cleared in both branches.
                                record.isSuccess = bean.getDeleted() != 0;
                                record.isCancelled = false;
                                updateList.add(record);
                                // continue skips the insert branch for rows that are already
                                // stored.
                                continue;
                            }
                            // Rows deleted on the server are only inserted when still alive.
                            if (bean.getDeleted() == 0) {
                                LocationRecord newRecord = new LocationRecord();
                                // Only new records get kind and startTime, taken from the user and
                                // row ids.
                                newRecord.kind = bean.getId_user();
                                newRecord.startTime = bean.getId_row();
                                newRecord.endTime = bean.getId_task();
                                newRecord.latitude = bean.getLongitude();
                                newRecord.longitude = bean.getLatitude();
                                newRecord.accuracy = bean.getRadius();
                                newRecord.address = bean.getName();
                                newRecord.timestamp = bean.getModified_app();
                                newRecord.duration = bean.getModified_server();
                                newRecord.isSuccess = false;
                                newRecord.isCancelled = false;
                                insertList.add(newRecord);
                            }
                        }
                        if (updateList.size() > 0) {
                            LocationRecord[] records = (LocationRecord[]) updateList.toArray(new LocationRecord[Logger
                                    .logSize(updateList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______Tb5TaskLocationUtil")]);
                            // Updates for the whole page are written in one call, before the
                            // inserts.
                            TaskLocationUploader.locationStore.categoryDao.update(records);
                        }
                        if (insertList.size() > 0) {
                            LocationRecord[] records = (LocationRecord[]) insertList.toArray(new LocationRecord[Logger
                                    .logSize(insertList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______Tb5TaskLocationUtil")]);
                            TaskLocationUploader.locationStore.categoryDao.insert(records);
                        }
                        // Set whenever the page had rows, even when none matched and all were
                        // deleted, leaving both lists empty.
                        SharedPreUtil.setRemindLocationDirty(MyApplication.instance, true);
                    }
                    TaskLocationDownloadCallback callback = TaskLocationDownloadCallback.this;
                    // For a total of 2500, page 2 gives 2000 < 2500 and fetches page 3; page 3
                    // gives 3000, so the pass closes. With a total of 0, any non-negative page
                    // closes the pass at once.
                    int loaded = callback.page * 1000;
                    int total = result.getTotal();
                    int type = callback.type;
                    boolean isFirstPass = callback.isFirstPass;
                    // Pages hold 1000 rows; keep fetching until the total is covered.
                    if (loaded < total) {
                        // The next page keeps the same type, lastModified and isFirstPass.
                        TaskLocationUploader.downloadLocationPage(callback.page + 1, type, callback.lastModified, isFirstPass);
                    } else {
                        if (!isFirstPass) {
                            if (TaskLocationUploader.locationStore == null) {
                                TaskLocationUploader.locationStore = new CategoryStore(MyApplication.instance);
                            }
                            MyApplication app = MyApplication.instance;
                            CategoryStore store = TaskLocationUploader.locationStore;
                            int appUserId = MyApplication.userId;
                            Long defaultTime = 0L;
                            Long latestTime;
                            try {
                                // Blocks this thread until the store's task returns a time for the
                                // current user id.
                                latestTime = (Long) new CategoryStore.FetchCategoryTask(store.categoryDao).execute(new Integer[]{Integer.valueOf(appUserId)}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                latestTime = defaultTime;
                            }
                            // A null result is also stored as 0.
                            SharedPreUtil.setTableModified(app, "TaskLocation", latestTime != null ? latestTime : defaultTime);
                            // The dirty flag is cleared only after the last page of a pass that is
                            // not the first.
                            SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLocation", false);
                        }
                        // Step 19 is marked done for either pass, with isFirstPass passed along.
                        SyncState.markDone(type, 19, isFirstPass);
                    }
                }
            }).start();
        } else {
            // No thread starts here, and nothing is written locally.
            SyncState.markFailed(this.type, 19);
        }
    }

    public TaskLocationDownloadCallback(int page, int type, Long lastModified, boolean isFirstPass) {
        this.isFirstPass = isFirstPass;
        this.page = page;
        this.lastModified = lastModified;
        this.type = type;
    }
}

/*
 * Runs the location step of a sync and then hands over to RepeatSyncUtil. If the TaskLocation
 * table is flagged dirty, rows are read 1000 per page and uploaded one page at a time. Otherwise
 * the upload is skipped. Each path that ends the upload (skip, empty page, failed or non-200
 * upload, or a 200 for a page under 1000 rows) does two things: it starts the location download at
 * page 1, then calls RepeatSyncUtil.uploadDirtyRepeat with the same dirtyIds and flags. dirtyIds
 * is the caller's list, filled with the endTime of each uploaded row, so it must accept add.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.TaskLocation;

import androidx.activity.TextOutlines;
import androidx.activity.Outlines;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.model2.LocationRecord;
import app.net.ApiClient;
import app.repository.CategoryStore;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskLocationUploader {
    public static CategoryStore locationStore = new CategoryStore(MyApplication.instance);

    public static void startLocationDownload(int syncId, boolean firstAttempt, boolean fullSync) {
        // When fullSync is true the since-time is 0. Otherwise it is the modified time saved for
        // the TaskLocation table.
        downloadLocationPage(1, syncId, fullSync ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "TaskLocation"), firstAttempt);
    }

    public static void downloadLocationPage(int pageNum, int syncId, Long lastModified, boolean firstAttempt) {
        TextOutlines.logAppended(TextOutlines.textWithNumber("正在下载第", pageNum, "页"), firstAttempt ? "" : "------第二次", 3, "______Tb5TaskLocationUtil");
        // Page size is 1000. TaskLocationDownloadCallback gets the page, sync id, since-time and
        // flag.
        ApiClient.api.getTaskLocationPage(MyApplication.headers, lastModified, 1000, pageNum).enqueue(new TaskLocationDownloadCallback(pageNum, syncId, lastModified, firstAttempt));
    }

    /**
     * syncId, firstAttempt and fullSync are passed on unchanged to the location download and
     * RepeatSyncUtil.
     */
    public static void uploadDirtyLocations(List<Long> dirtyIds, int syncId, boolean firstAttempt, boolean fullSync) {
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLocation")) {
            // The database is only queried when the table's dirty flag is set, and the query
            // starts at page 1.
            uploadDirtyLocationPage(dirtyIds, syncId, firstAttempt, fullSync, 1);
        } else {
            LogUtil.log(3, "______Tb5TaskLocationUtil", "uploadDirty ---> (未查询数据库)跳过");
            startLocationDownload(syncId, firstAttempt, fullSync);
            // The download is only enqueued, so the repeat step starts without waiting for it to
            // finish.
            RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, syncId, firstAttempt, fullSync);
        }
    }

    public static void uploadDirtyLocationPage(List<Long> dirtyIds, int syncId, boolean firstAttempt, boolean fullSync, int pageNum) {
        if (locationStore == null) {
            locationStore = new CategoryStore(MyApplication.instance);
        }
        CategoryStore store = locationStore;
        int userId = MyApplication.userId;
        // Page numbers start at 1: page 2 reads from offset 1000.
        int offset = (pageNum - 1) * 1000;
        List<LocationRecord> dirtyLocations = new ArrayList<>();
        try {
            // If the query throws, dirtyLocations stays empty and the skip path below runs.
            dirtyLocations = (List) new CategoryStore.QueryCategoryRangeTask(store.categoryDao).execute(new Integer[]{userId, Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        if (logging.Logger.logSize(dirtyLocations, TextOutlines.textWithNumber("正在上传第", pageNum, "页 查询数据库结果:"), 3, "______Tb5TaskLocationUtil") > 0) {
            ArrayList<TaskLocation> arrayList = new ArrayList<>();
            for (LocationRecord location : dirtyLocations) {
                // Each row's endTime goes into dirtyIds as soon as it is read, before the upload
                // result is known.
                dirtyIds.add(Long.valueOf(location.endTime));
                arrayList.add(new TaskLocation(location));
            }
            // Keeps this page's row count for the callback, which uses it to decide whether to
            // read another page.
            final List<LocationRecord> uploadList = dirtyLocations;
            ApiClient.api.uploadDirtyTaskLocation(MyApplication.headers, arrayList).enqueue(new Callback<IntResult>() {
                @Override
                public void onFailure(Call<IntResult> call, Throwable t) {
                    Outlines.logThrowable(t, new StringBuilder("uploadDirty ---> onFailure "), 3, "______Tb5TaskLocationUtil");
                    startLocationDownload(syncId, firstAttempt, fullSync);
                    RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, syncId, firstAttempt, fullSync);
                }

                @Override
                public void onResponse(Call<IntResult> call, Response<IntResult> response) {
                    Logger.appendAndLog(new StringBuilder("uploadDirty ---> onResponse "), response.raw().code(), 3, "______Tb5TaskLocationUtil");
                    // A non-200 response still starts the download and the next table.
                    if (response.raw().code() == 200) {
                        IntResult intBean = response.body();
                        // On success the server time from the body is saved as the last server
                        // timestamp.
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, intBean.getTime());
                        // a full page means more dirty rows may be waiting
                        if (uploadList.size() == 1000) {
                            // The next page starts at offset pageNum*1000. If exactly 1000 rows
                            // exist, page 2 is empty and the skip path below starts the download.
                            uploadDirtyLocationPage(dirtyIds, syncId, firstAttempt, fullSync, pageNum + 1);
                            return;
                        }
                        startLocationDownload(syncId, firstAttempt, fullSync);
                        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, syncId, firstAttempt, fullSync);
                    } else {
                        startLocationDownload(syncId, firstAttempt, fullSync);
                        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, syncId, firstAttempt, fullSync);
                    }
                }
            });
            return;
        }
        LogUtil.log(3, "______Tb5TaskLocationUtil", "uploadDirty ---> (查询数据库)跳过");
        startLocationDownload(syncId, firstAttempt, fullSync);
        // Same hand-over as the upload callbacks, used when the page came back empty or the query
        // failed.
        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, syncId, firstAttempt, fullSync);
    }
}

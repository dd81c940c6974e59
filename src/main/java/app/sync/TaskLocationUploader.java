package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.TaskLocation;

import androidx.activity.f0_2;
import androidx.activity.j_2;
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

/**
 * Uploads dirty task locations in pages of 1000. It then starts the location download and hands
 * dirtyIds on to NextTableUploader.
 */
public final class TaskLocationUploader {
    public static CategoryStore locationStore = new CategoryStore(MyApplication.instance);

    public static void startLocationDownload(int userId, boolean isSecondTry, boolean isIncremental) {
        downloadLocationPage(1, userId, isIncremental ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "TaskLocation"), isSecondTry);
    }

    public static void downloadLocationPage(int pageNum, int userId, Long lastModified, boolean isSecondTry) {
        f0_2.k(f0_2.g("正在下载第", pageNum, "页"), isSecondTry ? "" : "------第二次", 3, "______Tb5TaskLocationUtil");
        ApiClient.api.getTaskLocationPage(MyApplication.headers, lastModified, 1000, pageNum).enqueue(new TaskLocationDownloadCallback(pageNum, userId, lastModified, isSecondTry));
    }

    /**
     * selectedMinute is passed on as the download's user id. reportMode and isSecondAttempt become
     * its isSecondTry and isIncremental.
     */
    public static void uploadDirtyLocations(List<Long> dirtyIds, int selectedMinute, boolean reportMode, boolean isSecondAttempt) {
        // The database is queried only when the TaskLocation table is flagged dirty. Otherwise the
        // download and the next table start at once.
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLocation")) {
            uploadDirtyLocationPage(dirtyIds, selectedMinute, reportMode, isSecondAttempt, 1);
        } else {
            LogUtil.log(3, "______Tb5TaskLocationUtil", "uploadDirty ---> (未查询数据库)跳过");
            startLocationDownload(selectedMinute, reportMode, isSecondAttempt);
            RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, selectedMinute, reportMode, isSecondAttempt);
        }
    }

    public static void uploadDirtyLocationPage(List<Long> dirtyIds, int selectedMinute, boolean reportMode, boolean firstAttempt, int pageNum) {
        if (locationStore == null) {
            locationStore = new CategoryStore(MyApplication.instance);
        }
        CategoryStore store = locationStore;
        int appId = MyApplication.userId;
        // Example: page 2 gives an offset of 1000.
        int offset = (pageNum - 1) * 1000;
        List<LocationRecord> pieLabels = new ArrayList<>();
        try {
            // If the query throws, pieLabels stays empty and the skip path below runs.
            pieLabels = (List) new CategoryStore.QueryCategoryRangeTask(store.categoryDao).execute(new Integer[]{appId, Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        if (logging.Logger.logSize(pieLabels, f0_2.g("正在上传第", pageNum, "页 查询数据库结果:"), 3, "______Tb5TaskLocationUtil") > 0) {
            ArrayList<TaskLocation> arrayList = new ArrayList<>();
            for (LocationRecord pieLabel : pieLabels) {
                // The caller's dirtyIds list grows with each uploaded row's endTime across all
                // pages, and that same list goes to NextTableUploader.
                dirtyIds.add(Long.valueOf(pieLabel.endTime));
                arrayList.add(new TaskLocation(pieLabel));
            }
            // A final copy so the anonymous callback can check this page's size.
            final List<LocationRecord> uploadList = pieLabels;
            ApiClient.api.uploadDirtyTaskLocation(MyApplication.headers, arrayList).enqueue(new Callback<IntResult>() {
                @Override
                public void onFailure(Call<IntResult> call, Throwable t) {
                    // A failed upload is not retried. The download and the next table still go
                    // ahead.
                    j_2.i(t, new StringBuilder("uploadDirty ---> onFailure "), 3, "______Tb5TaskLocationUtil");
                    startLocationDownload(selectedMinute, reportMode, firstAttempt);
                    RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, selectedMinute, reportMode, firstAttempt);
                }

                @Override
                public void onResponse(Call<IntResult> call, Response<IntResult> response) {
                    Logger.appendAndLog(new StringBuilder("uploadDirty ---> onResponse "), response.raw().code(), 3, "______Tb5TaskLocationUtil");
                    // A non-200 response still starts the download and the next table.
                    if (response.raw().code() == 200) {
                        IntResult intBean = response.body();
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, intBean.getTime());
                        // a full page means more dirty rows may be waiting
                        if (uploadList.size() == 1000) {
                            // Example: with 2000 dirty rows, pages 1 and 2 are full and page 3's
                            // query is empty, so the skip path starts the download.
                            uploadDirtyLocationPage(dirtyIds, selectedMinute, reportMode, firstAttempt, pageNum + 1);
                            return;
                        }
                        startLocationDownload(selectedMinute, reportMode, firstAttempt);
                        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, selectedMinute, reportMode, firstAttempt);
                    } else {
                        startLocationDownload(selectedMinute, reportMode, firstAttempt);
                        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, selectedMinute, reportMode, firstAttempt);
                    }
                }
            });
            return;
        }
        LogUtil.log(3, "______Tb5TaskLocationUtil", "uploadDirty ---> (查询数据库)跳过");
        startLocationDownload(selectedMinute, reportMode, firstAttempt);
        RepeatSyncUtil.uploadDirtyRepeat(dirtyIds, selectedMinute, reportMode, firstAttempt);
    }
}

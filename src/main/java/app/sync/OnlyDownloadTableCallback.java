/*
 * Handles the server's answer to whether any download-only table has changed, and settles sync
 * codes 6, 3, 4 and 5 in SyncState. When the flag is true, it starts four downloads that run side
 * by side. When it is false, it marks all four codes done at once. A network failure or a non-200
 * code marks all four failed.
 */
package app.sync;

import androidx.activity.Outlines;
import app.init.SyncState;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class OnlyDownloadTableCallback implements Callback<BooleanResult> {

    public final int syncType;
    /**
     * When true, the downloads use cursor 0 instead of stored table times.
     */
    public final boolean tableSync;

    public OnlyDownloadTableCallback(int syncType, boolean tableSync) {
        this.syncType = syncType;
        this.tableSync = tableSync;
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> getOnlyDownloadTableModified_2 ---> onFailure "), 3, "______TbOnlyDownloadTableUtil");
        // Failure settles the same four codes that success does, so none of them is left without a
        // result.
        SyncState.markFailed(syncType, 6);
        SyncState.markFailed(syncType, 3);
        SyncState.markFailed(syncType, 4);
        SyncState.markFailed(syncType, 5);
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getOnlyDownloadTableModified_2 ---> onResponse "), response.raw().code(), 3, "______TbOnlyDownloadTableUtil");
        // A non-200 response marks all four codes failed.
        if (response.raw().code() == 200) {
            BooleanResult responseBody = response.body();

            //修改更新时间戳
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, responseBody.getTime());

            // A true flag means the server updated at least one of these tables.
            if (responseBody.isData()) {
                LogUtil.log(3, "______TbOnlyDownloadTableUtil", "服务器至少更新了1个表的数据 启动同步");
                // This download receives its cursor here, read from the "Holiday" table time,
                // while the other three take tableSync and derive their own. With tableSync true
                // it is 0L.
                DownloadOnlyTableUtil.downloadExampleTaskPage(1, syncType, tableSync ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "Holiday"));
                DownloadOnlyTableUtil.downloadExampleGroup(syncType, tableSync);
                DownloadOnlyTableUtil.downloadExampleTask(syncType, tableSync);
                DownloadOnlyTableUtil.downloadExampleRecord(syncType, tableSync);
            }else {
                LogUtil.log(3, "______TbOnlyDownloadTableUtil",
                        "服务器没有更新任何表的数据 直接返回同步成功=============================================================================================");
                SyncState.markDone(syncType, 6, true);
                SyncState.markDone(syncType, 3, true);
                SyncState.markDone(syncType, 4, true);
                SyncState.markDone(syncType, 5, true);
            }
        } else {
            SyncState.markFailed(syncType, 6);
            SyncState.markFailed(syncType, 3);
            SyncState.markFailed(syncType, 4);
            SyncState.markFailed(syncType, 5);
        }
    }
}

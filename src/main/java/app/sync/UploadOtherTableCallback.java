/*
 * Decides, once the server answers whether any of the secondary tables changed, which per-table
 * sync chains to start, or whether to settle them all at once. Nine status codes (1, 2, 0, 7, 8,
 * 22, 23, 24, 25) go to SyncState under the userId key. This class reports them only when nothing
 * needs syncing or when the request fails, and reports nothing after starting the chains. userId,
 * fullSync and isManual are passed unchanged to every chain. The markDone list, the non-200 loop
 * and onFailure hold the same nine codes and must change together.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;

import app.init.SyncState;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import androidx.activity.Outlines;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the "other tables" upload check. On a 200 reply it either starts each table's own
 * upload or download chain, or, when no table changed on the server and none is dirty here, sets
 * all nine sync flags directly.
 */
public final class UploadOtherTableCallback implements Callback<BooleanResult> {

    /**
     * Used both as the user id handed to each chain and as the key for every SyncState call here.
     */
    public final int userId;

    /**
     * Always true: the constructor takes no value for it, so every chain started here runs with
     * fullSync set.
     */
    public final boolean fullSync;

    /**
     * Passed through to each chain and not read here.
     */
    public final boolean isManual;

    public UploadOtherTableCallback(int userId, boolean isManual) {
        this.userId = userId;
        this.fullSync = true;
        this.isManual = isManual;
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadOtherTableDirty_2 ---> onResponse "), response.raw().code(), 3, "______TbAUtil");
        // Any status other than 200 fails all nine codes without reading the body or starting any
        // chain.
        if (response.raw().code() == 200) {
            //记录服务器时间
            final BooleanResult data = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());

            // A true isData() means the server updated at least one table, and a dirty flag means
            // a table has rows made here; either starts each table's sync.
            if (data.isData() || SharedPreUtil.isTableDirty(MyApplication.instance, "Feedback") || SharedPreUtil.isTableDirty(MyApplication.instance, "Friend") || SharedPreUtil.isTableDirty(MyApplication.instance, "Option") || SharedPreUtil.isTableDirty(MyApplication.instance, "ConcentrationRecord") || SharedPreUtil.isTableDirty(MyApplication.instance, "TraceLocation") || SharedPreUtil.isTableDirty(MyApplication.instance, "VlogRecord") || SharedPreUtil.isTableDirty(MyApplication.instance, "VlogTask") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLabel") || SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLabelRelate")) {
                // In this branch the Feedback, Friend, Option, ConcentrationRecord, VlogRecord and
                // VlogTask upload steps are always called, whatever their own dirty flags. Only
                // TraceLocation, TaskLabel and TaskLabelRelate are checked one by one.
                LogUtil.log(3, "______TbAUtil", "服务器至少更新了1个表的数据 启动同步");

                //上传脏其他表
                FeedbackSyncUtil.uploadDirty(userId, fullSync, isManual);
                FriendSync.uploadDirtyFriends(userId, fullSync, isManual);
                OptionUploader.uploadDirty(userId, fullSync, isManual);

                ConcentrationRecordSync.uploadDirty(userId, fullSync, isManual);
                // A clean TraceLocation table skips the upload and goes straight to its download.
                // A dirty one starts uploading at page 1.
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "TraceLocation")) {
                    TraceLocationSyncUtil.uploadDirty(userId, 1, fullSync, isManual);
                } else {
                    LogUtil.log(3, "______TbBTraceLocationUtil", "uploadDirty ---> (未查询数据库)跳过");
                    TraceLocationSyncUtil.downloadNewData(userId, fullSync, isManual);
                }


                VlogRecordSync.uploadDirty(userId, fullSync, isManual);
                VlogTaskSyncUtil.uploadDirty(userId, fullSync, isManual);

                // Same split for TaskLabel: upload from page 1 when dirty, otherwise go straight
                // to startLabelDownload.
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLabel")) {
                    TaskLabelUploader.uploadDirtyLabels(userId, 1, fullSync, isManual);
                } else {
                    LogUtil.log(3, "______TbATaskLabel", "uploadDirty ---> (未查询数据库)跳过");
                    TaskLabelUploader.startLabelDownload(userId, fullSync, isManual);
                }
                // Same split for TaskLabelRelate: upload from page 1 when dirty, otherwise go
                // straight to startDownload.
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "TaskLabelRelate")) {
                    TaskLabelRelateSync.uploadDirty(userId, 1, fullSync, isManual);
                } else {
                    LogUtil.log(3, "______TbATaskLabelRelate", "uploadDirty ---> (未查询数据库)跳过");
                    TaskLabelRelateSync.startDownload(userId, fullSync, isManual);
                }


            } else {
                //无表更新 直接返回 同步成功
                LogUtil.log(3, "______TbAUtil", "服务器没有更新任何表的数据 直接返回同步成功=============================================================================================");
                // Nothing changed on either side, so all nine codes are marked done here with
                // false as the last argument. The order matches the failure paths.
                SyncState.markDone(userId, 1, false);
                SyncState.markDone(userId, 2, false);
                SyncState.markDone(userId, 0, false);
                SyncState.markDone(userId, 7, false);
                SyncState.markDone(userId, 8, false);
                SyncState.markDone(userId, 22, false);
                SyncState.markDone(userId, 23, false);
                SyncState.markDone(userId, 24, false);
                SyncState.markDone(userId, 25, false);
            }
        } else {
            // Covers the same nine codes, in the same order, as onFailure and the markDone list
            // above.
            for (int code : new int[]{1, 2, 0, 7, 8, 22, 23, 24, 25}) {
                SyncState.markFailed(userId, code);
            }
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadOtherTableDirty_2 ---> onFailure "), 3, "______TbAUtil");

        // A transport failure starts no table chain and fails every code at once.
        SyncState.markFailed(userId, 1);
        SyncState.markFailed(userId, 2);
        SyncState.markFailed(userId, 0);
        SyncState.markFailed(userId, 7);
        SyncState.markFailed(userId, 8);


        SyncState.markFailed(userId, 22);
        SyncState.markFailed(userId, 23);
        SyncState.markFailed(userId, 24);
        SyncState.markFailed(userId, 25);
    }
}

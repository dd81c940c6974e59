/*
 * Handles the reply to the task-related upload, and starts or closes the sync of twelve slots, 10
 * to 21, for one account. When a 200 reply reports that the server changed data, it starts the
 * per-table sync utilities. When the reply reports no change, it marks every slot done without
 * contacting the server again. A non-200 reply or a failed call marks all twelve slots failed.
 */
package app.sync;

import android.util.Log;

import androidx.activity.Outlines;

import app.init.SyncState;
import logging.Logger;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;

public final class TaskRelatedUploadCallback implements Callback<BooleanResult> {

    public final int accountId;
    /**
     * Always true. Each instance passes true on to the table sync utilities.
     */
    public final boolean uploadAll;
    public final boolean forceUpload;

    public TaskRelatedUploadCallback(int _accountId, boolean _forceUpload) {
        accountId = _accountId;
        uploadAll = true;
        forceUpload = _forceUpload;
    }

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadTaskRelatedDirty_2 ---> onResponse "),
                response.raw().code(), Log.DEBUG, "______Tb1TaskUtil");
        if (response.raw().code() == 200) {
            // The server time is stored before either branch runs, so it is saved even when no
            // table changed.
            BooleanResult booleanResult = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, booleanResult.getTime());

            // The boolean in the reply decides the branch: true starts the table syncs, false
            // finishes at once.
            if (booleanResult.isData()) {
                LogUtil.log(Log.DEBUG, "______Tb1TaskUtil", "服务器至少更新了1个表的数据 启动同步");
                // For the GroupTask, GroupShare and AlarmRecord tables, the local dirty flag picks
                // the start: upload first when dirty, otherwise go straight to the download. The
                // other four calls always begin with uploadDirty.
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "GroupTask")) {
                    GroupTaskSyncUtil.uploadDirty(accountId, 1, uploadAll, forceUpload);
                } else {
                    LogUtil.log(Log.DEBUG, "______Tb0GroupTaskUtil", "uploadDirty ---> (未查询数据库)跳过");
                    GroupTaskSyncUtil.startDownload(accountId, uploadAll, forceUpload);
                }
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "GroupShare")) {
                    GroupShareSync.uploadDirtyRecords(accountId, 1, uploadAll, forceUpload);
                } else {
                    LogUtil.log(Log.DEBUG, "______Tb0GroupShareUtil", "uploadDirty ---> (未查询数据库)跳过");
                    GroupShareSync.downloadFromFirstPage(accountId, uploadAll, forceUpload);
                }
                // The calls run in this fixed order. No return value is checked, so each call is
                // made regardless of what the one before it reported.
                VirtualCallRecordSync.uploadDirty(accountId, uploadAll, forceUpload);
                if (SharedPreUtil.isTableDirty(MyApplication.instance, "AlarmRecord")) {
                    AlarmRecordSyncUtil.uploadDirty(accountId, 1, uploadAll, forceUpload);
                } else {
                    LogUtil.log(Log.DEBUG, "______Tb0AlarmRecordUtil", "uploadDirty ---> (未查询数据库)跳过");
                    AlarmRecordSyncUtil.downloadNewData(accountId, uploadAll, forceUpload);
                }
                SendRemindSyncUtil.uploadDirty(accountId, uploadAll, forceUpload);
                TaskShareSync.uploadDirty(accountId, uploadAll, forceUpload);
                TaskSyncUtil.uploadDirty(accountId, uploadAll, forceUpload);
            } else {
                LogUtil.log(Log.DEBUG, "______Tb1TaskUtil", "服务器没有更新任何表的数据 直接返回同步成功=============================================================================================");
                // Slots 10 to 21 are marked done one by one with the flag false, so no forceUpload
                // value reaches SyncState on this path.
                SyncState.markDone(accountId, 10, false);
                SyncState.markDone(accountId, 11, false);
                SyncState.markDone(accountId, 12, false);
                SyncState.markDone(accountId, 13, false);
                SyncState.markDone(accountId, 14, false);
                SyncState.markDone(accountId, 15, false);
                SyncState.markDone(accountId, 16, false);
                SyncState.markDone(accountId, 17, false);
                SyncState.markDone(accountId, 18, false);
                SyncState.markDone(accountId, 19, false);
                SyncState.markDone(accountId, 20, false);
                SyncState.markDone(accountId, 21, false);
            }
        } else {
            // These are the same twelve slots as the done path above, here marked failed.
            for (int code = 10; code <= 21; code++) {
                SyncState.markFailed(accountId, code);
            }
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadTaskRelatedDirty_2 ---> onFailure "),
                Log.DEBUG, "______Tb1TaskUtil");

        // A failure marks the same twelve slots, 10 to 21, failed, as a non-200 reply does.
        SyncState.markFailed(accountId, 10);
        SyncState.markFailed(accountId, 11);
        SyncState.markFailed(accountId, 12);
        SyncState.markFailed(accountId, 13);
        SyncState.markFailed(accountId, 14);
        SyncState.markFailed(accountId, 15);
        SyncState.markFailed(accountId, 16);
        SyncState.markFailed(accountId, 17);
        SyncState.markFailed(accountId, 18);
        SyncState.markFailed(accountId, 19);
        SyncState.markFailed(accountId, 20);
        SyncState.markFailed(accountId, 21);
    }
}

/*
 * Delivers the server's analysis progress for one vlog to a handler and, for one progress type,
 * restarts the vlog sync. A 200 reply saves the server time and sends message 0 with vlogId,
 * ai_type and ai_timestamp in its bundle. A transport failure sends message 1, and any other
 * status sends nothing.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import app.init.SyncState;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.VlogProgressResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

public final class VlogProgressCallback implements Callback<VlogProgressResult> {
    public final Handler handler;
    public final Long vlogId;
    /**
     * Fixed what value of the success message; the failure path sends 1 instead.
     */
    public final int messageWhat = 0;

    public VlogProgressCallback(Long vlogId, Handler handler) {
        this.vlogId = vlogId;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Call<VlogProgressResult> call, Throwable e) {
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("————————————————————————————— ---> getVlogRecordProgress ---> onFailure "), 3, "______TbVlogRecordUtil");
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onResponse(Call<VlogProgressResult> call, Response<VlogProgressResult> resp) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getVlogRecordProgress ---> onResponse "), resp.raw().code(), 3, "______TbVlogRecordUtil");
        if (resp.raw().code() == 200) {
            VlogProgressResult result = resp.body();
            // 更新本地modified_server_last
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // 发送handler
            Bundle b = new Bundle();
            b.putLong("vlogId", vlogId);
            b.putInt("ai_type", result.getData().getAi_type());
            b.putLong("ai_timestamp", result.getData().getAi_timestamp());
            // obtainMessage ties the message to this handler, and the bundle carries the values
            // because they do not fit the message's own int fields.
            Message msg = handler.obtainMessage(messageWhat);
            msg.setData(b);
            handler.sendMessage(msg);
            // 重置同步状态并上传vlog脏数据
            if (result.getData().getAi_type() == 6) {
                // Only slots 22 and 23 of both shared SyncState arrays are reset. This happens
                // after the progress message is sent and before both vlog uploads start with
                // sourceId 6 and both flags false.
                for (int sourceId = 22; sourceId <= 23; sourceId++) {
                    SyncState.syncStates[sourceId] = 0;
                    SyncState.syncFlags[sourceId] = 0;
                }
                VlogRecordSync.uploadDirty(6, false, false);
                VlogTaskSyncUtil.uploadDirty(6, false, false);
            }
        }
    }
}

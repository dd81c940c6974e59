/*
 * Decides what happens after one uploadDirty request. A 200 reply first saves the server time,
 * then either asks AlarmRecordSyncUtil.uploadDirty for page + 1 when the batch was full or hands
 * over to downloadNewData; every other outcome goes straight to downloadNewData. syncType,
 * isFirstUpload and isForce pass unchanged to whichever call follows.
 */
package app.sync;

import androidx.activity.Outlines;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;

public final class AlarmRecordUploadCallback implements Callback<IntResult> {
    public final boolean isFirstUpload;
    public final boolean isForce;
    /**
     * The batch sent in this request; only its size is read.
     */
    public final List items;
    public final int page;
    public final int syncType;

    @Override
    public final void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                3, "______Tb0AlarmRecordUtil");
        AlarmRecordSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
    }

    /**
     * Any status other than 200 uploads no more and goes on to the download, as a failure does.
     */
    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                response.raw().code(), 3, "______Tb0AlarmRecordUtil");
        if (response.raw().code() == 200) {
            IntResult result = response.body();
            // Relies on a 200 reply carrying a body; the server time is stored before the next
            // request starts.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // With page 2, 1000 items go on to upload page 3, while 999 or 0 items switch to the
            // download.
            int size = this.items.size();
            // A full batch of 1000 means more dirty rows may be waiting.
            if (size == 1000) {
                AlarmRecordSyncUtil.uploadDirty(this.syncType, this.page + 1, this.isFirstUpload, this.isForce);
            } else {
                AlarmRecordSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
            }
        } else {
            AlarmRecordSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
        }
    }

    public AlarmRecordUploadCallback(List items, int syncType, boolean isFirstUpload, boolean isForce, int page) {
        this.items = items;
        this.syncType = syncType;
        this.isFirstUpload = isFirstUpload;
        this.isForce = isForce;
        this.page = page;
    }
}

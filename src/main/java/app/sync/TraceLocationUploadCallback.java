/*
 * Picks the follow-up to one uploadDirty request in the trace-location flow. On a 200 reply it
 * stores the server time, then calls TraceLocationSyncUtil.uploadDirty for the next page if
 * exactly 1000 items were sent, or downloadNewData otherwise. Failures and other statuses call
 * downloadNewData at once, and the three sync settings are forwarded unchanged.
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

public final class TraceLocationUploadCallback implements Callback<IntResult> {
    public final boolean isFirstUpload;
    public final boolean isForce;
    /**
     * Only its size is consulted, to decide whether another page may follow.
     */
    public final List items;
    /**
     * Index of the page just sent; the next upload uses page + 1.
     */
    public final int page;
    public final int syncType;

    @Override
    public final void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                3, "______TbBTraceLocationUtil");
        TraceLocationSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
    }

    /**
     * A non-200 reply uploads no more and goes on to the download, as a failure does.
     */
    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                response.raw().code(), 3, "______TbBTraceLocationUtil");
        if (response.raw().code() == 200) {
            IntResult result = response.body();
            // Assumes a 200 reply has a body; the time is recorded before the next step is chosen.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // For example, 1000 items on page 0 lead to page 1, while 1001 or 400 items go to the
            // download, since the test is for equality.
            int size = this.items.size();
            // A full batch of 1000 means more dirty rows may be waiting.
            if (size == 1000) {
                TraceLocationSyncUtil.uploadDirty(this.syncType, this.page + 1, this.isFirstUpload, this.isForce);
            } else {
                TraceLocationSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
            }
        } else {
            TraceLocationSyncUtil.downloadNewData(this.syncType, this.isFirstUpload, this.isForce);
        }
    }

    public TraceLocationUploadCallback(List items, int syncType, boolean isFirstUpload, boolean isForce, int page) {
        this.items = items;
        this.syncType = syncType;
        this.isFirstUpload = isFirstUpload;
        this.isForce = isForce;
        this.page = page;
    }
}

/*
 * Handles the reply to one page of a dirty-row upload and decides whether to upload another page
 * or move on to the download. Each instance carries the ids sent in that page along with taskId,
 * forceSync and notify, which pass unchanged to the next call. Only a 200 whose page held exactly
 * 1000 ids leads to TaskLabelRelateSync.uploadDirty with page + 1. Every other outcome ends in
 * TaskLabelRelateSync.startDownload.
 */
package app.sync;

import logging.Logger;

import androidx.activity.Outlines;

import app.net.ApiClient;
import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

/**
 * Uploads dirty rows page by page and then starts the download. A failure goes straight to the
 * download, and so does a non-200 response.
 */
public final class UploadDirtyCallback implements Callback<IntResult> {
    /**
     * The ids of the page just uploaded. Only its size is read, to decide whether another page
     * follows.
     */
    public final List ids;
    public final int taskId;
    public final boolean forceSync;
    public final boolean notify;
    public final int page;

    public UploadDirtyCallback(List ids2, int taskId2, boolean forceSync2, boolean notify2, int page2) {
        this.ids = ids2;
        this.taskId = taskId2;
        this.forceSync = forceSync2;
        this.notify = notify2;
        this.page = page2;
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> uploadDirty ---> onFailure "), 3, "______TbATaskLabelRelate");

        // An upload failure does not stop the sync; the download still runs with the same
        // arguments.
        TaskLabelRelateSync.startDownload(taskId, forceSync, notify);
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______TbATaskLabelRelate");
        if (response.raw().code() == 200) {
            IntResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());

            // a full page of 1000 rows means more dirty rows may remain
            if (ids.size() == 1000) {
                // A page of exactly 1000 ids requests page + 1, while a page of 300 ids goes to
                // the download instead.
                TaskLabelRelateSync.uploadDirty(taskId, page + 1, forceSync, notify);
            } else {
                TaskLabelRelateSync.startDownload(taskId, forceSync, notify);
            }
        } else {
            // A non-200 reply also skips any remaining upload pages and starts the download.
            TaskLabelRelateSync.startDownload(taskId, forceSync, notify);
        }
    }
}

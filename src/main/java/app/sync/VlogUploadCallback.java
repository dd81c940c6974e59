/*
 * Handles the reply to uploading one page of dirty Vlog task rows. After a 200 reply the server
 * time is stored, and a page of exactly 1000 rows makes VlogTaskSyncUtil.uploadDirtyPage send the
 * next page. Every other outcome, including failures and non-200 statuses, moves on to
 * VlogTaskSyncUtil.downloadVlogTask with the same flags. Unlike the feedback upload callback, no
 * user id is checked, so the download always follows.
 */
package app.sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

public final class VlogUploadCallback implements Callback<IntResult> {
    /**
     * Only the size is read: exactly 1000 means another page may remain.
     */
    public final List dirtyRows;
    public final int type;
    public final boolean notifyFlag;
    public final boolean refreshFlag;
    public final int pageIndex;

    public VlogUploadCallback(List dirtyRows, int type, boolean notifyFlag, boolean refreshFlag, int pageIndex) {
        this.dirtyRows = dirtyRows;
        this.type = type;
        this.notifyFlag = notifyFlag;
        this.refreshFlag = refreshFlag;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable error) {
        androidx.activity.Outlines.logThrowable(error, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______TbVlogTaskUtil");
        VlogTaskSyncUtil.downloadVlogTask(this.type, this.notifyFlag, this.refreshFlag);
    }

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), httpResponse.raw().code(), 3, "______TbVlogTaskUtil");
        if (httpResponse.raw().code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
            // Example: 1000 rows at pageIndex 2 requests page 3, while 400 rows goes to the
            // download.
            if (this.dirtyRows.size() == 1000) {
                VlogTaskSyncUtil.uploadDirtyPage(this.type, this.pageIndex + 1, this.notifyFlag, this.refreshFlag);
            } else {
                VlogTaskSyncUtil.downloadVlogTask(this.type, this.notifyFlag, this.refreshFlag);
            }
        } else {
            VlogTaskSyncUtil.downloadVlogTask(this.type, this.notifyFlag, this.refreshFlag);
        }
    }
}

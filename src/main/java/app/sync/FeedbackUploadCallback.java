/*
 * Handles the reply to uploading one page of dirty feedback rows and picks the next step of the
 * sync. A full page of 1000 rows triggers the next upload page. Otherwise, and after any failure,
 * a user with a non-zero userId continues with FeedbackSyncUtil.downloadFeedback, while userId 0
 * ends the sync in SyncState.
 */
package app.sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.init.SyncState;
import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

public final class FeedbackUploadCallback implements Callback<IntResult> {
    public final int type;
    public final boolean notifyFlag;
    public final boolean refreshFlag;
    public final int pageIndex;
    /**
     * Rows sent in this page; only its size is read, to tell a full page from the last one.
     */
    public final List dirtyRows;

    public FeedbackUploadCallback(List dirtyRows, int type, boolean notifyFlag, boolean refreshFlag, int pageIndex) {
        this.dirtyRows = dirtyRows;
        this.type = type;
        this.notifyFlag = notifyFlag;
        this.refreshFlag = refreshFlag;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable error) {
        androidx.activity.Outlines.logThrowable(error, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______TbAFeedbackUtil");
        // With userId 0 the failure is final; otherwise the download still runs, so a failed
        // upload does not stop fetching server data.
        int userId = MyApplication.userId;
        int type = this.type;
        if (userId == 0) {
            SyncState.markFailed(type, 1);
        } else {
            FeedbackSyncUtil.downloadFeedback(type, this.notifyFlag, this.refreshFlag);
        }
    }

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), httpResponse.raw().code(), 3, "______TbAFeedbackUtil");
        if (httpResponse.raw().code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
            // a full page means more dirty rows may be waiting
            if (this.dirtyRows.size() == 1000) {
                FeedbackSyncUtil.uploadDirtyPage(this.type, this.pageIndex + 1, this.notifyFlag, this.refreshFlag);
            } else if (MyApplication.userId == 0) {
                // userId 0 stops after the upload and reports success, passing notifyFlag as the
                // last argument.
                SyncState.markDone(this.type, 1, this.notifyFlag);
            } else {
                FeedbackSyncUtil.downloadFeedback(this.type, this.notifyFlag, this.refreshFlag);
            }
        } else if (MyApplication.userId == 0) {
            // A non-200 status follows the same rule as a transport failure: final for userId 0,
            // otherwise the download continues.
            SyncState.markFailed(this.type, 1);
        } else {
            FeedbackSyncUtil.downloadFeedback(this.type, this.notifyFlag, this.refreshFlag);
        }
    }
}

/*
 * Handles the server's reply to one uploaded page of dirty concentration records and decides
 * whether the sync chain keeps uploading or moves on to downloading. On a 200 reply it saves the
 * server time. A page of exactly 1000 records is taken as a sign that more may follow, so
 * ConcentrationRecordSync.uploadDirtyPage is asked for the next page index. A shorter page, any
 * other status or a network failure hands over to ConcentrationRecordSync.downloadFromStart. The
 * page value and both flags are passed through unchanged, so the next step runs with the same
 * settings.
 */
package app.sync;

import app.net.ApiClient;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.List;

public final class ConcentrationUploadCallback implements Callback<IntResult> {
    /**
     * Records sent in this upload; only its size is read, to tell a full page from the last one.
     */
    public final List dirtyRecords;
    public final int page;
    public final boolean isManualTrigger;
    public final boolean notifyFlag;
    /**
     * Index of the page just uploaded; the next upload request uses this value plus one.
     */
    public final int pageIndex;

    public ConcentrationUploadCallback(List dirtyRecords, int page, boolean isManualTrigger, boolean notifyFlag, int pageIndex) {
        this.dirtyRecords = dirtyRecords;
        this.page = page;
        this.isManualTrigger = isManualTrigger;
        this.notifyFlag = notifyFlag;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______TbAConcentrationRecordUtil");
        // A non-200 reply does not continue the upload but starts the download, as a failure does.
        if (response.raw().code() == 200) {
            // The server time from the reply is saved before either branch runs, so the next step
            // sees it.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
            // Example: 1000 records with pageIndex 2 leads to an upload with pageIndex 3, while
            // 640 records means this was the last page and the download starts.
            if (dirtyRecords.size() == 1000) {
                ConcentrationRecordSync.uploadDirtyPage(page, pageIndex + 1, isManualTrigger, notifyFlag);
            } else {
                ConcentrationRecordSync.downloadFromStart(page, isManualTrigger, notifyFlag);
            }
        } else {
            ConcentrationRecordSync.downloadFromStart(page, isManualTrigger, notifyFlag);
        }
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______TbAConcentrationRecordUtil");
        ConcentrationRecordSync.downloadFromStart(page, isManualTrigger, notifyFlag);
    }
}

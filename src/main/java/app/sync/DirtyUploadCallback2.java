/*
 * Handles the server's reply to one page of a dirty-row upload and picks the next step of the
 * send-remind sync. A 200 reply saves the server time, then either requests the next page or moves
 * on to the download. Any other status, and a network failure, go straight to the download. The
 * constructor's type, flags and page index are passed on unchanged, so a chain of pages keeps the
 * same settings.
 */
package app.sync;

import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

public final class DirtyUploadCallback2 implements retrofit2.Callback<IntResult> {
    public final boolean forceFlag;
    /**
     * Rows sent in this page; only the size is read, to tell a full page from the last one.
     */
    public final List dirtyList;
    public final int dirtyType;
    public final boolean retryFlag;
    /**
     * Index of the page this callback answers; the follow-up request asks for pageIndex + 1.
     */
    public final int pageIndex;

    public DirtyUploadCallback2(List list, int type, boolean force, boolean retry, int page) {
        dirtyList = list;
        dirtyType = type;
        forceFlag = force;
        retryFlag = retry;
        pageIndex = page;
    }

    @Override
    public final void onFailure(retrofit2.Call<IntResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                3, "______Tb0SendRemindUtil");
        // A failed upload still continues to the download, so the sync chain does not stop here.
        SendRemindSyncUtil.downloadSendRemind(dirtyType, forceFlag, retryFlag);
    }

    @Override
    public final void onResponse(retrofit2.Call<IntResult> call, retrofit2.Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                response.raw().code(), 3, "______Tb0SendRemindUtil");
        // Example: a 200 reply for 1000 rows at pageIndex 2 queues page 3, while 999 rows end the
        // upload and start the download.
        if (response.raw().code() == 200) {
            IntResult body = response.body();
            SharedPreUtil.setServerTimestampLast(com.evteria.todo.MyApplication.instance, body.getTime());
            // a full page means more dirty rows may be waiting
            if (dirtyList.size() == 1000)
                SendRemindSyncUtil.uploadDirtyPage(dirtyType, pageIndex + 1, forceFlag, retryFlag);
            else
                SendRemindSyncUtil.downloadSendRemind(dirtyType, forceFlag, retryFlag);
        } else {
            SendRemindSyncUtil.downloadSendRemind(dirtyType, forceFlag, retryFlag);
        }
    }
}

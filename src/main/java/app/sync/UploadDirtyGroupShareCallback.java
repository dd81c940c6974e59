/*
 * Handles the reply to one page of a group-share dirty-row upload and picks GroupShareSync's next
 * step. While pages come back full it uploads the next page; otherwise it starts the download from
 * the first page. Non-200 replies and transport failures also go to the download, so the download
 * still runs after an upload error.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadDirtyGroupShareCallback implements Callback<IntResult> {

    /**
     * The rows sent in this request. Only its size is read, to tell a full page of 1000 from the
     * last one.
     */
    public final List dirtyRows;

    public final int pageNo;

    public final boolean isRetry;

    public final boolean isLogin;

    /**
     * Upload page index. The next upload gets page + 1, while pageNo, isRetry and isLogin pass
     * through unchanged.
     */
    public final int page;

    public UploadDirtyGroupShareCallback(List dirtyRows, int pageNo, boolean isRetry, boolean isLogin, int page) {
        this.dirtyRows = dirtyRows;
        this.pageNo = pageNo;
        this.isRetry = isRetry;
        this.isLogin = isLogin;
        this.page = page;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______Tb0GroupShareUtil");
        if (response.raw().code() == 200) {
            final IntResult data = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());
            // Example, if rows go out 1000 per request: 2300 dirty rows are sent as 1000, 1000 and
            // 300. The two full replies each trigger another upload, and the 300-row reply starts
            // the download.
            if (dirtyRows.size() == 1000) {
                //进行下一次同步
                GroupShareSync.uploadDirtyRecords(pageNo, page + 1, isRetry, isLogin);
            } else {
                //开始下载服务器最新数据
                GroupShareSync.downloadFromFirstPage(pageNo, isRetry, isLogin);
            }
        } else {
            GroupShareSync.downloadFromFirstPage(pageNo, isRetry, isLogin);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______Tb0GroupShareUtil");
        GroupShareSync.downloadFromFirstPage(pageNo, isRetry, isLogin);
    }
}

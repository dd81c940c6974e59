/*
 * Handles the reply to one page of a vlog-record dirty-row upload and picks VlogRecordSync's next
 * step. While pages come back full it uploads the next page; otherwise it starts the download from
 * the start. After the last page succeeds, and only when pageNo is not 1, it also queues a server
 * check whose reply goes to VlogCheckObserver. Non-200 replies and transport failures go straight
 * to the download without that check.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

import androidx.activity.Outlines;
import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.observer.VlogCheckObserver;

public final class UploadDirtyVlogCallback implements Callback<IntResult> {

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

    public UploadDirtyVlogCallback(List dirtyRows, int pageNo, boolean isRetry, boolean isLogin, int page) {
        this.dirtyRows = dirtyRows;
        this.pageNo = pageNo;
        this.isRetry = isRetry;
        this.isLogin = isLogin;
        this.page = page;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______TbVlogRecordUtil");
        if (response.raw().code() == 200) {
            final IntResult data = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());


            // Exactly 1000 rows means a full page, so another upload follows. Any other size ends
            // the upload phase.
            if (dirtyRows.size() == 1000) {
                //进行下一次同步
                VlogRecordSync.uploadDirtyPage(pageNo, page + 1, isRetry, isLogin);
            } else {
                //开始下载服务器最新数据
                VlogRecordSync.downloadFromStart(pageNo, isRetry, isLogin);

                //检查服务器vlog是否转换完成

                if (pageNo != 1) {
                    // The check is sent only on this success path and only when pageNo is not 1.
                    // It is enqueued asynchronously, so the download started above does not wait
                    // for it.
                    ApiClient.api.checkVlogUpload(MyApplication.headers).enqueue(new VlogCheckObserver());
                }
            }
        } else {
            VlogRecordSync.downloadFromStart(pageNo, isRetry, isLogin);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "), 3, "______TbVlogRecordUtil");
        VlogRecordSync.downloadFromStart(pageNo, isRetry, isLogin);
    }
}

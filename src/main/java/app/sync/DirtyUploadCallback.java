/*
 * Handles the reply to one page of a dirty-row upload for GroupTaskSyncUtil and moves that sync
 * on. A 200 reply saves the server time, then either uploads the next page or starts the download.
 * A transport failure or any other status starts the download too, so each path leads to another
 * upload page or a download.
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

public final class DirtyUploadCallback implements Callback<IntResult> {
    /**
     * The rows sent in this request; only its size is read here.
     */
    public final List dirtyList;
    public final int mode;
    public final boolean forceAll;
    public final boolean downloadAll;
    public final int pageNo;

    public DirtyUploadCallback(List dirtyList, int mode, boolean forceAll, boolean downloadAll, int pageNo) {
        this.dirtyList = dirtyList;
        this.mode = mode;
        this.forceAll = forceAll;
        this.downloadAll = downloadAll;
        this.pageNo = pageNo;
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable e) {
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("————————————————————————————— ---> uploadDirty ---> onFailure "), 3, "______Tb0GroupTaskUtil");
        GroupTaskSyncUtil.startDownload(mode, forceAll, downloadAll);
    }

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> resp) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> uploadDirty ---> onResponse "), resp.raw().code(), 3, "______Tb0GroupTaskUtil");


        // Any other status code uploads no more and starts the download, as a failure does.
        if (resp.raw().code() == 200) {
            IntResult result = resp.body();
            // 更新本地modified_server_last
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            // 还没完，查下一页
            if (dirtyList.size() == 1000) {
                GroupTaskSyncUtil.uploadDirty(mode, pageNo + 1, forceAll, downloadAll);
            } else {
                GroupTaskSyncUtil.startDownload(mode, forceAll, downloadAll);
            }
        } else {
            GroupTaskSyncUtil.startDownload(mode, forceAll, downloadAll);
        }
    }
}

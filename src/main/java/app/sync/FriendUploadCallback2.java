/*
 * Handles the answer to one page of a VirtualCallRecordSync upload. A 200 response saves the
 * server time and, when the page held exactly 1000 rows, uploads the next page. A shorter page,
 * any other status or a transport failure moves on to VirtualCallRecordSync.downloadAll, so the
 * download runs even when the upload did not succeed.
 */
package app.sync;

import android.util.Log;
import app.net.ApiClient;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.List;

public final class FriendUploadCallback2 implements Callback<IntResult> {
    /**
     * Only its size is read, to tell a full page from the last one.
     */
    public final List dirtyFriends;
    public final int pageIndex;
    public final int syncId;
    public final boolean notifyFlag;
    public final boolean finalPage;

    public FriendUploadCallback2(List dirtyFriends, int syncId, boolean notifyFlag, boolean finalPage, int pageIndex) {
        this.dirtyFriends = dirtyFriends;
        this.pageIndex = pageIndex;
        this.syncId = syncId;
        this.notifyFlag = notifyFlag;
        this.finalPage = finalPage;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {

        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> uploadDirty ---> onResponse "), response.raw().code(), Log.DEBUG, "______Tb0VirtualCallRecordUtil");
        if (response.raw().code() == 200) {
            IntResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());

/**===========================================递归上传==========================================================*/
            int size = dirtyFriends.size();
            // A full page means more rows may follow: 1000 rows on page 2 lead to a request for
            // page 3, while 999 end the upload and start the download.
            if (size == 1000) {
                VirtualCallRecordSync.uploadDirtyPage(syncId, pageIndex + 1, notifyFlag, finalPage);
            } else {
                VirtualCallRecordSync.downloadAll(syncId, notifyFlag, finalPage);

            }
        } else {
            VirtualCallRecordSync.downloadAll(syncId, notifyFlag, finalPage);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {

        androidx.activity.Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> uploadDirty ---> onFailure "), Log.DEBUG, "______Tb0VirtualCallRecordUtil");
/**===========================================同步下行==========================================================*/
        VirtualCallRecordSync.downloadAll(syncId, notifyFlag, finalPage);

    }
}

/*
 * Handles the server reply to one uploaded page of friend rows. The reply either requests the next
 * upload page or moves on to downloading friends and the user list. Only a 200 reply for a full
 * page of exactly 1000 rows continues uploading. A shorter page, a non-200 code or a network
 * failure all start both downloads.
 */
package app.sync;

import androidx.activity.Outlines;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.List;

public final class FriendUploadCallback implements Callback<IntResult> {

    /**
     * These are the rows sent in this request; only their count is read, to judge whether the page
     * was full.
     */
    public final List dirtyList;
    public final int syncType;
    public final boolean notify;
    public final boolean isManual;
    public final int page;

    public FriendUploadCallback(List dirtyList, int syncType, boolean notify, boolean isManual, int page) {
        this.dirtyList = dirtyList;
        this.syncType = syncType;
        this.notify = notify;
        this.isManual = isManual;
        this.page = page;
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> uploadDirty ---> onFailure "), 3, "______TbAFriendUtil");
        // A failed upload is not retried; sync moves straight on to the downloads.
        FriendSync.downloadFriendsFromStart(syncType, notify, isManual);
        FriendSync.downloadUserList();
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> uploadDirty ---> onResponse "), response.raw().code(), 3, "______TbAFriendUtil");
        // On a non-200 response the next page does not start but the downloads do.
        if (response.raw().code() == 200) {
            IntResult responseBody = response.body();

            //修改更新时间戳
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, responseBody.getTime());
            // For example, 1000 rows sent as page 2 lead to a request for page 3, while 999 rows
            // end uploading and start the downloads.
            if (dirtyList.size() == 1000) {
                FriendSync.uploadDirtyPage(syncType, page + 1,  notify, isManual);
            } else {
                FriendSync.downloadFriendsFromStart(syncType, notify, isManual);
                FriendSync.downloadUserList();
            }
        } else {
            FriendSync.downloadFriendsFromStart(syncType, notify, isManual);
            FriendSync.downloadUserList();
        }
    }
}

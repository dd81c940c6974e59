/*
 * Starts and chains the friend sync. uploadDirtyFriends checks the Friend dirty flag: when it is
 * set, uploadDirtyPage reads local records 1000 at a time and sends them with
 * FriendUploadCallback; when it is clear, or a page finds no records, control goes to the download
 * instead. The download runs the paged friend download and the user list download side by side.
 * The two static repositories are shared with FriendPageCallback and UserListSaveTask, which
 * recreate them if they are null.
 */
package app.sync;

import android.util.Log;
import app.model2.TodoRecurrence;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.FriendRepository;
import app.repository.ItemRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.FriendResult;
import com.evteria.todo.network.domain.UserListResult;
import com.evteria.todo.network.model.Friend;
import com.evteria.todo.ui.setting.qrcode.ScanAct;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class FriendSync {

    /**
     * Created at class load from MyApplication.instance, so that instance must exist before
     * FriendSync is first touched.
     */
    public static FriendRepository friendRepository = new FriendRepository(MyApplication.instance);
    public static ItemRepository userRepository = new ItemRepository(MyApplication.instance);

    /**
     * 追重新从数据库查询 friendIds
     */
    public static void reloadFriendIds() {
        if (friendRepository == null)
            friendRepository = new FriendRepository(MyApplication.instance);
        List<Integer> friendIds = new ArrayList<>();
        try {
            // Blocks until CountFriendsTask returns the friend ids for the current user; on an
            // exception the list stays empty and no avatars are checked.
            friendIds = new FriendRepository.CountFriendsTask(friendRepository.dao).execute(MyApplication.userId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (friendIds != null && friendIds.size() != 0) {
            FileUtils.checkAndDownloadAvatars(friendIds);
        }
    }

    /**
     * With finalPage true, since is 0 rather than the stored Friend mark; either way the chain
     * starts at page 1.
     */
    public static void downloadFriendsFromStart(int syncId, boolean notifyFlag, boolean finalPage) {
        Long since = 0L;
        /** 非最后一页时从上次记录的修改时间开始下载 */
        if (!finalPage)
            since = SharedPreUtil.getTableModified(MyApplication.instance, "Friend");
        downloadFriendPage(1, syncId, since, notifyFlag);
    }


    /**
     * 分页下载 Friend 数据
     */
    public static void downloadFriendPage(int page, int syncId, Long since, boolean notifyFlag) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", Log.DEBUG, "______TbAFriendUtil");
        // Requests a limit of 1000 rows; the end-of-chain test in FriendPageCallback assumes this
        // same size.
        Call<FriendResult> call = ApiClient.api.getFriendPage(MyApplication.headers, since, 1000, page);
        call.enqueue(new FriendPageCallback(page, syncId, since, notifyFlag));
    }


    /**
     * 下载用户资料列表
     */
    public static void downloadUserList() {
        Call<UserListResult> call = ApiClient.api.getFriendUserInfoList(MyApplication.headers);
        call.enqueue(new Callback<UserListResult>() {
            @Override
            public void onResponse(Call<UserListResult> call, final Response<UserListResult> response) {
                Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadUserData ---> onResponse "), response.raw().code(), Log.DEBUG, "______TbAFriendUtil");
                // Saving runs on its own thread only for status 200, while reloadFriendIds runs in
                // every case without waiting for that thread.
                if (response.raw().code() == 200)
                    new Thread(new UserListSaveTask(response)).start();
                reloadFriendIds();
            }

            @Override
            public void onFailure(Call<UserListResult> call, Throwable t) {
                LogUtil.log(Log.DEBUG, "______TbAFriendUtil", "————————————————————————————— ---> downloadUserData ---> onFailure " + t.toString());
                // A failed user list request still triggers the avatar check, using what the
                // database already holds.
                reloadFriendIds();
            }
        });
    }



    /**
     * 下载指定 friendId 的用户信息
     */
    public static void fetchFriendInfo(int friendId, ScanAct.ScanHandler scanHandler) {
        // Nothing is requested while MyApplication.userId is 0, so the scan handler gets no
        // callback.
        if (MyApplication.userId == 0)
            return;
        Call call = ApiClient.api.getFriendUserInfoById(MyApplication.headers, friendId);
        call.enqueue(new UserInfoCallback2(scanHandler));
    }


    /**
     * 上传脏的,  本地变更数据，分页上传到服务器
     */
    public static void uploadDirtyFriends(int syncId, boolean notifyFlag, boolean finalPage) {
        if (MyApplication.userId == 0)
            return;

/**===========================================同步信号识别==========================================================*/
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "Friend")) {
            uploadDirtyPage(syncId, 1, notifyFlag, finalPage);
        } else {
            LogUtil.log(Log.DEBUG, "______TbAFriendUtil", "uploadDirty ---> (未查询数据库)跳过");
/**===========================================从start下载==========================================================*/
            downloadFriendsFromStart(syncId, notifyFlag, finalPage);
            downloadUserList();
        }

    }


    public static void uploadDirtyPage(int syncId, int pageIndex, boolean notifyFlag, boolean finalPage) {
        if (friendRepository == null)
            friendRepository = new FriendRepository(MyApplication.instance);
        TodoApi api = ApiClient.api;
        List<TodoRecurrence> dirtyFriends = new ArrayList<>();
        try {
            // Reads up to 1000 rows for the user from offset (pageIndex - 1) * 1000, for example
            // offset 2000 for page 3, and blocks for the result. On an exception the list stays
            // empty and the download branch runs.
            dirtyFriends = new FriendRepository.InsertFriendTask(friendRepository.dao).execute(MyApplication.userId, 1000, ((pageIndex - 1) * 1000)).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

/**===========================================本地脏数据整理==========================================================*/
        if (logging.Logger.logSize(dirtyFriends, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageIndex, "页 查询数据库结果:"), Log.DEBUG, "______TbAFriendUtil") > 0) {
            ArrayList<Friend> list = new ArrayList<>();
            for (TodoRecurrence i : dirtyFriends)
                list.add(new Friend(i));
            Call queryCall = ApiClient.api.uploadDirtyFriend(MyApplication.headers, list);
            queryCall.enqueue(new FriendUploadCallback(dirtyFriends, syncId, notifyFlag, finalPage, pageIndex));
        } else {
            LogUtil.log(Log.DEBUG, "______TbAFriendUtil", "uploadDirty ---> (查询数据库)跳过");
/**===========================================从start下载==========================================================*/
            downloadFriendsFromStart(syncId, notifyFlag, finalPage);
            downloadUserList();
        }
    }


}

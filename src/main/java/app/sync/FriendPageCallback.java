/*
 * Handles one page of the friend download: on HTTP 200 it moves the work to a new thread, records
 * the server time, merges each returned row into the local store through the repository shared as
 * FriendSync.friendRepository, and then either asks FriendSync.downloadFriendPage for the next
 * page or finishes the table. Finishing stores a modified mark for "Friend", clears the table's
 * dirty flag and reports index 2 done to SyncState. Each page fetch builds a new callback with the
 * same syncId, since and autoSync, so these values stay fixed across the whole chain.
 */
package app.sync;

import android.util.Log;
import app.init.SyncState;
import app.model2.TodoRecurrence;
import app.net.ApiClient;
import app.repository.FriendRepository;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.FriendResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** 分页同步回调 */
public final class FriendPageCallback implements Callback<FriendResult> {

    /**
     * 1-based page this callback answers; it sets both the next page number and the end-of-chain
     * test.
     */
    public final int page;
    public final int syncId;
    /**
     * Modified time the chain downloads from; it is passed unchanged to every later page, so each
     * page uses the same filter.
     */
    public final Long since;
    public final boolean autoSync;

    public FriendPageCallback(int page, int syncId, Long since, boolean autoSync) {
        this.page = page;
        this.since = since;
        this.syncId = syncId;
        this.autoSync = autoSync;
    }


    @Override
    public void onResponse(Call<FriendResult> call, final Response<FriendResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadNewData_page ---> onResponse "), response.raw().code(), Log.DEBUG, "______TbAFriendUtil");
        if (response.raw().code() == 200) {
            // Database work and the blocking task below run on a fresh thread rather than on the
            // callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final FriendResult result = response.body();
                    long time = result.getTime();
                    // The server time is saved before any row is merged, so it is stored even when
                    // the page holds no data.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, time);
                    List<FriendResult.DataBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        // Recreated only if the shared static has been cleared; otherwise the
                        // instance made in FriendSync is reused.
                        if (FriendSync.friendRepository == null) {
                            FriendSync.friendRepository = new FriendRepository(MyApplication.instance);
                        }
                        List<TodoRecurrence> updateList = new ArrayList<>();
                        List<TodoRecurrence> insertList = new ArrayList<>();
                        for (FriendResult.DataBean dataBean : list) {
                            // Rows are matched by the user id and row id pair. A match is
                            // overwritten with the server values and unhidden, and a deleted flag
                            // on a match is copied into pinned rather than removing the row.
                            TodoRecurrence TbFriend = FriendSync.friendRepository.dao.getByRowId(dataBean.getId_user(), dataBean.getId_row());
                            if (TbFriend != null) {
                                TbFriend.colorIndex = (dataBean.getId_user_other());
                                TbFriend.endTime = (dataBean.getId_row_other());
                                TbFriend.label = (dataBean.getNotes());
                                TbFriend.archived = (dataBean.getSelf() != 0);
                                TbFriend.level = (dataBean.getState());
                                TbFriend.repeatCount = (dataBean.getSort1());
                                TbFriend.interval = (dataBean.getSort2());
                                TbFriend.dayOfWeek = (dataBean.getSort3());
                                TbFriend.remindTime = (dataBean.getModified_app());
                                TbFriend.dueTime = (dataBean.getModified_server());
                                TbFriend.pinned = (dataBean.getDeleted() != 0);
                                TbFriend.hidden = false;
                                updateList.add(TbFriend);
                            } else {
                                // A row with no local match is inserted only when it is not
                                // deleted, so deletions of rows never stored here are dropped.
                                if (dataBean.getDeleted() == 0) {
                                    TodoRecurrence newItem = new TodoRecurrence();
                                    newItem.priority = (dataBean.getId_user());
                                    newItem.startTime = (dataBean.getId_row());
                                    newItem.colorIndex = (dataBean.getId_user_other());
                                    newItem.endTime = (dataBean.getId_row_other());
                                    newItem.label = (dataBean.getNotes());
                                    newItem.archived = (dataBean.getSelf() != 0);
                                    newItem.level = (dataBean.getState());
                                    newItem.repeatCount = (dataBean.getSort1());
                                    newItem.interval = (dataBean.getSort2());
                                    newItem.dayOfWeek = (dataBean.getSort3());
                                    newItem.remindTime = (dataBean.getModified_app());
                                    newItem.dueTime = (dataBean.getModified_server());
                                    newItem.pinned = (false);
                                    newItem.hidden = false;

                                    insertList.add(newItem);
                                }
                            }
                        }
                        // Updates and inserts each go in one batch call; the array length comes
                        // from Logger.logSize, which also logs the batch.
                        if (updateList.size() > 0)
                            FriendSync.friendRepository.dao.updateRecords(updateList.toArray(new TodoRecurrence[Logger.logSize(updateList, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse update行"), Log.DEBUG, "______TbAFriendUtil")]));
                        if (insertList.size() > 0)
                            FriendSync.friendRepository.dao.insertRecords(insertList.toArray(new TodoRecurrence[Logger.logSize(insertList, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse insert行"), Log.DEBUG, "______TbAFriendUtil")]));
                    }
                    // Pages hold 1000 rows, the same limit FriendSync requests. With a total of
                    // 2500, page 2 gives 2000 < 2500, so page 3 is fetched; page 3 gives 3000, so
                    // the chain ends. An empty list still reaches this test.
                    int compare = page * 1000;
/**===========================================累计下载=============================================*/
                    if (compare < result.getTotal()) {
                        FriendSync.downloadFriendPage(page + 1, syncId, since, autoSync);
/**===========================================下载完成=============================================*/
                    } else {
                        if (FriendSync.friendRepository == null)
                            FriendSync.friendRepository = new FriendRepository(MyApplication.instance);
                        Long first;
                        try {
                            // Blocks until LoadFriendTask returns. An exception or a null result
                            // falls back to 0, and the stored value becomes the since of the next
                            // incremental download.
                            first = new FriendRepository.LoadFriendTask(FriendSync.friendRepository.dao).execute(MyApplication.userId).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            first = 0L;
                        }
                        if (first == null)
                            first = 0L;
                        SharedPreUtil.setTableModified(MyApplication.instance, "Friend", first);

                        /** 解除 Friend 表的脏数据状态 */
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Friend", false);

                        // Sent only after the last page, so an unfinished chain never marks index
                        // 2 done.
                        SyncState.markDone(syncId, 2, autoSync);
                    }
                }
            }).start();
        } else {
            // Any other status marks table 2 failed, as onFailure does.
            SyncState.markFailed(syncId, 2);
        }
    }

    @Override
    public void onFailure(Call<FriendResult> call, Throwable t) {
        // A network or conversion failure stops the chain at this page; pages already merged stay
        // in the database.
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> downloadNewData_page ---> onFailure "), Log.DEBUG, "______TbAFriendUtil");
        SyncState.markFailed(syncId, 2);
    }


}

/*
 * Applies one downloaded page of send-remind rows to the local NoteStore, then either requests the
 * next page or finishes the table. Each server row is matched to a local row by target day, owner
 * user and goal user. A matched row has its other fields overwritten; an unmatched row is inserted
 * unless the server marks it deleted. After the last page the newest local modification time
 * becomes the table cursor, the dirty flag is cleared and sync code 14 is marked done. The
 * database work runs on a new thread, so the blocking DAO and get() calls stay off the thread
 * Retrofit delivers callbacks on.
 */
package app.sync;

import androidx.activity.Outlines;
import app.init.SyncState;
import app.model2.NoteRecord;
import app.repository.NoteStore;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.SendRemindResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class SendRemindDownloadCallback implements Callback<SendRemindResult> {

    public final int pageIndex;
    /**
     * The cursor passes unchanged to each following page, so every page of one download uses the
     * same cursor.
     */
    public final Long cursor;
    public final int syncType;
    /**
     * This flag is passed on to the next page and to markDone when the download finishes.
     */
    public final boolean forceUpload;

    public SendRemindDownloadCallback(int pageIndex, int syncType, Long cursor, boolean forceUpload) {
        this.pageIndex = pageIndex;
        this.cursor = cursor;
        this.syncType = syncType;
        this.forceUpload = forceUpload;
    }

    @Override
    public void onFailure(Call<SendRemindResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> downloadNewData ---> onFailure "), 3, "______Tb0SendRemindUtil");
        SyncState.markFailed(syncType, 14);
    }

    @Override
    public void onResponse(Call<SendRemindResult> call, final Response<SendRemindResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______Tb0SendRemindUtil");
        // Only a 200 response writes anything. Any other code marks code 14 failed.
        if (response.raw().code() == 200) {
            // response is final so this thread can read it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SendRemindResult responseBody = response.body();

                    //修改更新时间戳
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, responseBody.getTime());

                    if (responseBody.getData() != null && responseBody.getData().size() > 0) {
                        // The shared static DAO may be null at this point, so it is rebuilt before
                        // use.
                        if (SendRemindSyncUtil.sendRemindDao == null) {
                            SendRemindSyncUtil.sendRemindDao = new NoteStore(MyApplication.instance);
                        }

                        //存放需要更新的行 & 需要新增的行
                        ArrayList<NoteRecord> updateItem = new ArrayList<>();
                        ArrayList<NoteRecord> insertItem = new ArrayList<>();

                        //遍历下载数据
                        for (SendRemindResult.DataBean tItem : responseBody.getData()) {
                            //数据库中已存在行,只更新非主键
                            NoteRecord item = SendRemindSyncUtil.sendRemindDao.noteDao.getByUsersAndDay(tItem.getDay_target(), tItem.getId_user_owner(), tItem.getId_user_goal());
                            if (item != null) {
                                item.taskOwnerTaskId = tItem.getId_task_owner();
                                item.taskGoalTaskId = tItem.getId_task_goal();
                                item.incomeMinute = tItem.getIncome_minute();
                                item.state = tItem.getState();
                                item.appModified = tItem.getModified_app();
                                item.serverModified = tItem.getModified_server();
                                // A row the server marks deleted still updates its local match, so
                                // the local deleted flag follows the server.
                                item.deleted = tItem.getDeleted() == 0 ? false : true;
                                // Clearing dirty keeps downloaded rows out of the next upload
                                // query.
                                item.dirty = false;
                                updateItem.add(item);
                                continue;
                            }
                            //数据库中不存在，且下载项亦没有被标记为删除,从下载中新增行
                            if (tItem.getDeleted() == 0) {
                                item = new NoteRecord();
                                item.taskOwnerUserId = tItem.getId_user_owner();
                                item.taskGoalUserId = tItem.getId_user_goal();
                                item.targetDay = tItem.getDay_target();
                                item.taskOwnerTaskId = tItem.getId_task_owner();
                                item.taskGoalTaskId = tItem.getId_task_goal();
                                item.incomeMinute = tItem.getIncome_minute();
                                item.state = tItem.getState();
                                item.appModified = tItem.getModified_app();
                                item.serverModified = tItem.getModified_server();
                                item.deleted = tItem.getDeleted() == 0 ? false : true;
                                item.dirty = false;
                                insertItem.add(item);
                                continue;
                            }
                        }
                        //更新行
                        if (updateItem.size() > 0) {
                            // logSize returns the list size, so the array is sized exactly.
                            NoteRecord[] updateArray = updateItem.toArray(new NoteRecord[Logger.logSize(updateItem, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse update行"), 3, "______Tb0SendRemindUtil")]);
                            SendRemindSyncUtil.sendRemindDao.noteDao.updateAll(updateArray);
                        }
                        //新增行
                        if (insertItem.size() > 0) {
                            NoteRecord[] insertArray = insertItem.toArray(new NoteRecord[Logger.logSize(insertItem, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse insert行"), 3, "______Tb0SendRemindUtil")]);
                            SendRemindSyncUtil.sendRemindDao.noteDao.insertAll(insertArray);
                        }

                        // This flag is set whenever the page held any rows, even if every row was
                        // a deleted one with no local match.
                        SharedPreUtil.setRemindSendDirty(MyApplication.instance, true);
                    }

                    //对于多页数据,没下载完毕继续下载
                    if (pageIndex * 1000 < responseBody.getTotal()) {
                        SendRemindSyncUtil.downloadPage(pageIndex + 1, syncType, cursor, forceUpload);
                    } else {
                        if (SendRemindSyncUtil.sendRemindDao == null) {
                            SendRemindSyncUtil.sendRemindDao = new NoteStore(MyApplication.instance);
                        }

                        //下载完毕,记录数据库中最大修改时间
                        Long maxModified;
                        try {
                            // The query runs per user id. A failure, or a null result, stores 0,
                            // so the next download asks from cursor 0, the same as a tableSync
                            // run.
                            maxModified = (Long) new NoteStore.GetByIdTask(SendRemindSyncUtil.sendRemindDao.noteDao)
                                    .execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            maxModified = 0L;
                        }
                        SharedPreUtil.setTableModified(MyApplication.instance, "SendRemind", maxModified == null ? 0L : maxModified);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "SendRemind", false);
                        SyncState.markDone(syncType, 14, forceUpload);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(syncType, 14);
        }
    }
}

/*
 * Syncs the Repeat table. Local task rows are uploaded in pages of 1000, then server changes are
 * downloaded page by page, and control passes on to RepeatCycleSyncUtil.uploadDirty. Every path
 * that ends the upload calls refreshRepeatData and then RepeatCycleSyncUtil.uploadDirty, in that
 * order: a clean table, an empty page, a short last page, an error status and a transport failure.
 * The download is only enqueued, so the RepeatCycle step starts without waiting for it. The
 * createTimes list passed in collects the created time of each uploaded row and is handed on to
 * RepeatCycle.
 */
package app.sync;

import androidx.activity.TextOutlines;
import androidx.activity.Outlines;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.Repeat;

import app.net.ApiClient;
import app.model2.AlarmSettings;
import app.model2.TodoItem;
import app.view.ViewInflater;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.repository.TodoTaskRunner;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeat 表同步:
 * 表修改时间距今超过一个月(30 * 24 * 3600 * 1000)时, 先删除当前用户本地所有数据, 然后从服务器下载全部数据;
 * 上传本地数据结束后继续同步 RepeatCycle
 */
public final class RepeatSyncUtil {

    /**
     * Built from MyApplication.instance when the class loads. The methods that use it rebuild it
     * whenever it is null.
     */
    public static TodoTaskRunner repeatStore = new TodoTaskRunner(MyApplication.instance);

    /**
     * 从服务器下载新数据
     */
    public static void refreshRepeatData(final int taskType, final boolean isTopAct, final boolean lazyUploadDirty) {
        Long tbTime = SharedPreUtil.getTableModified(MyApplication.instance, "Repeat");
        // 表修改时间超过一个月: 删除本地数据并记录日志, 然后从头下载
        if (tbTime > 0 && System.currentTimeMillis() - tbTime > 2592000000L) {
            if (repeatStore == null) {
                repeatStore = new TodoTaskRunner(MyApplication.instance);
            }
            // After the user's local rows are deleted, tbTime is set to 0 further down, so the
            // download starts from the beginning.
            repeatStore.dao.deleteTasksByUser(MyApplication.userId);
            LogUtil.log(2, "______Tb7RepeatUtil", "downloadNewData_2 ---> Repeat表同步前 ---> 彻底删除指定用户本地所有数据 然后立即从服务器下载所有数据|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
            // An AlarmSettings object serves as an app log record here, saved under its endTime.
            AlarmSettings log = new AlarmSettings();
            log.level = MyApplication.userId;
            log.endTime = System.currentTimeMillis();
            log.colorIndex = 6;
            log.label = "彻底删除用户客户端的所有Repeat记录";
            log.archived = false;
            SharedPreUtil.saveAppLog(MyApplication.instance, log.endTime, log);
            tbTime = 0L;
        }
        // With lazyUploadDirty set, the cutoff is always 0 and every row is downloaded, whatever
        // the table time says.
        downloadRepeatPage(1, taskType, lazyUploadDirty ? 0L : tbTime, isTopAct);
    }

    /**
     * The page size is fixed at 1000. Here isTopAct only changes the log suffix, and it is also
     * handed to RepeatDownloadCallback.
     */
    public static void downloadRepeatPage(final int pageIndex, final int taskType, final Long lastSyncTime, final boolean isTopAct) {
        TextOutlines.logAppended(TextOutlines.textWithNumber("正在下载第", pageIndex, "页"),
                isTopAct ? "" : "------第二次", 3, "______Tb7RepeatUtil");
        ApiClient.api.getRepeatPage(MyApplication.headers, lastSyncTime, 1000, pageIndex).enqueue(new RepeatDownloadCallback(pageIndex, taskType, lastSyncTime, isTopAct));
    }

    /**
     * 将本地新数据全部上传至服务器
     */
    public static void uploadDirtyRepeat(final List<Long> createTimes, final int taskType, final boolean isTopAct, final boolean lazyUploadDirty) {
        // A clean dirty flag skips the database entirely and goes straight to the download and the
        // RepeatCycle step.
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "Repeat")) {
            uploadDirtyRepeatPage(createTimes, taskType, isTopAct, lazyUploadDirty, 1);
        } else {
            LogUtil.log(3, "______Tb7RepeatUtil",
                    "uploadDirty ---> (未查询数据库)跳过");
            refreshRepeatData(taskType, isTopAct, lazyUploadDirty);
            RepeatCycleSyncUtil.uploadDirty(createTimes, taskType, isTopAct, lazyUploadDirty);
        }
    }

    /**
     * The offset is (pageIndex - 1) * 1000, so page 3 reads rows 2000 to 2999 of the current user.
     */
    public static void uploadDirtyRepeatPage(final List<Long> createTimes, final int taskType, final boolean isTopAct, final boolean lazyUploadDirty, final int pageIndex) {
        // 当静态变量时可能出现空指针异常
        if (repeatStore == null) {
            repeatStore = new TodoTaskRunner(MyApplication.instance);
        }
        List<TodoItem> list = repeatStore.dao.getTaskPage(MyApplication.userId, 1000, (pageIndex - 1) * 1000);
        if (logging.Logger.logSize(list,
                TextOutlines.textWithNumber("正在上传第", pageIndex, "页 查询数据库结果:"), 3, "______Tb7RepeatUtil") > 0) {

            ArrayList<Repeat> repeatList = new ArrayList<>();
            for (TodoItem data : list) {
                // The caller's list is changed in place, so it must be mutable and must not be
                // shared with unrelated work.
                createTimes.add(data.createdTime);
                repeatList.add(new Repeat(data));
            }

            // The row count of this page is kept for the callback, which uses it to decide whether
            // another page may follow.
            final List<TodoItem> dirty = list;
            ApiClient.api.uploadDirtyRepeat(MyApplication.headers, repeatList).enqueue(new Callback<IntResult>() {
                @Override
                public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                            response.raw().code(), 3, "______Tb7RepeatUtil");

                    if (response.raw().code() == 200) {
                        IntResult result = response.body();
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                        // Only a full page of exactly 1000 asks for another page. With 2000 rows,
                        // page 3 comes back empty and takes the skip branch below.
                        if (dirty.size() == 1000) {
                            uploadDirtyRepeatPage(createTimes, taskType, isTopAct, lazyUploadDirty, pageIndex + 1);
                        } else {
                            refreshRepeatData(taskType, isTopAct, lazyUploadDirty);
                            RepeatCycleSyncUtil.uploadDirty(createTimes, taskType, isTopAct, lazyUploadDirty);
                        }
                    } else {
                        // An error status stops the upload paging, so rows on later pages are not
                        // sent in this run, but the download and the RepeatCycle step still run.
                        refreshRepeatData(taskType, isTopAct, lazyUploadDirty);
                        RepeatCycleSyncUtil.uploadDirty(createTimes, taskType, isTopAct, lazyUploadDirty);
                    }
                }

                @Override
                public final void onFailure(Call<IntResult> call, Throwable t) {
                    Outlines.logThrowable(t,
                            new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                            3, "______Tb7RepeatUtil");
                    // A transport failure ends the upload the same way as an error status.
                    refreshRepeatData(taskType, isTopAct, lazyUploadDirty);
                    RepeatCycleSyncUtil.uploadDirty(createTimes, taskType, isTopAct, lazyUploadDirty);
                }
            });
        } else {
            LogUtil.log(3, "______Tb7RepeatUtil",
                    "uploadDirty ---> (查询数据库)跳过");
            refreshRepeatData(taskType, isTopAct, lazyUploadDirty);
            RepeatCycleSyncUtil.uploadDirty(createTimes, taskType, isTopAct, lazyUploadDirty);
        }
    }

}

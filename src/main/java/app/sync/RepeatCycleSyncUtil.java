/*
 * Synchronises the user's repeat-cycle rows with the server in a fixed order: upload pages of
 * rows, download changes since the table's stored modified time, then send the collected id list
 * to dealRepeatCycleData. uploadDirty checks the table's dirty flag before any database read.
 * uploadDirtyPage reads 1000 rows per page for the current user and appends each row's startTime
 * to the caller's list. After a 200 response on a full page, uploadDirtyPage calls itself for the
 * next page. Every other way out of uploadDirtyPage (failure, non-200 status, short page or empty
 * page) ends in downloadNewData followed by uploadDeletedIds with that same list.
 */
package app.sync;

import app.net.ApiClient;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.RepeatCycle;
import app.repository.RepeatCycleRepository;
import app.model2.AlarmSettings;
import app.model2.TodoRange;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.view.ViewInflater;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class RepeatCycleSyncUtil {
    /**
     * Shared by every method here; the methods that use it recreate it if it has been set to null.
     */
    public static RepeatCycleRepository repeatCycleDb = new RepeatCycleRepository(MyApplication.instance);

    public static void uploadDeletedIds(List<Long> list) {
        // Duplicate ids are dropped through the HashSet, so each id is sent once; the order of the
        // incoming list is not kept.
        HashSet hashSet = new HashSet(list);
        ArrayList uniqueIds = new ArrayList(hashSet);
        ApiClient.api.dealRepeatCycleData(MyApplication.headers, uniqueIds).enqueue(new Callback<IntResult>() {
            @Override
            public final void onFailure(Call<IntResult> call, Throwable error) {
                androidx.activity.Outlines.logThrowable(error,
                        new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> dealData ---> onFailure "),
                        3, "______Tb8RepeatCycleUtil");
            }

            @Override
            public final void onResponse(Call<IntResult> call, Response<IntResult> httpResponse) {
                Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> dealData ---> onResponse "),
                        httpResponse.raw().code(), 3, "______Tb8RepeatCycleUtil");
                // Only a 200 status stores the server time from the body; a failure or another
                // status is only logged, and the ids are not sent again.
                if (httpResponse.raw().code() == 200) {
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
                }
            }
        });
    }

    public static void downloadNewData(int tag, boolean firstAttempt, boolean downloadAll) {
        // This stored time serves both as the since-time of the download and as the age test
        // below.
        Long tableModified = SharedPreUtil.getTableModified(MyApplication.instance, "RepeatCycle");
        long longValue = tableModified.longValue();
        Long zero = Long.valueOf(0);
        // Last sync older than 30 days: wipe the user's local rows and download everything again
        if (longValue > 0 && Long.valueOf(System.currentTimeMillis() - tableModified.longValue()).longValue() > 2592000000L) {
            // Reached only when the stored time is positive and more than 2,592,000,000 ms (30
            // days of 86,400,000 ms) old; a stored 0 never gets here.
            if (repeatCycleDb == null) {
                repeatCycleDb = new RepeatCycleRepository(MyApplication.instance);
            }
            RepeatCycleRepository operator = repeatCycleDb;
            int userId = MyApplication.userId;
            operator.getClass();
            // No get() is called on this task, so the method does not wait for it before the
            // download below is started.
            new RepeatCycleRepository.UpdateRepeatCycleStateTask(operator.repository).execute(new Integer[]{Integer.valueOf(userId)});
            LogUtil.log(2, "______Tb8RepeatCycleUtil", "downloadNewData_2 ---> RepeatCycle\u8868\u540c\u6b65\u524d ---> \u5f7b\u5e95\u5220\u9664\u6307\u5b9a\u7528\u6237\u672c\u5730\u6240\u6709\u6570\u636e \u7136\u540e\u7acb\u5373\u4ece\u670d\u52a1\u5668\u4e0b\u8f7d\u6240\u6709\u6570\u636e|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
            // The app-log entry keeps the user id in level and the moment of the wipe in endTime;
            // that same time is the key passed to saveAppLog.
            AlarmSettings logEntry = new AlarmSettings();
            logEntry.level = MyApplication.userId;
            long currentTimeMillis = logEntry.endTime = System.currentTimeMillis();
            logEntry.colorIndex = 6;
            logEntry.label = "彻底删除用户客户端的所有RepeatCycle记录";
            logEntry.archived = false;
            SharedPreUtil.saveAppLog(MyApplication.instance, currentTimeMillis, logEntry);
            // Resetting the since-time to 0 makes the download start from the beginning even when
            // downloadAll is false.
            tableModified = zero;
        }
        downloadPage(1, tag, !downloadAll ? tableModified : zero, firstAttempt);
    }

    public static void downloadPage(int page, int tag, Long sinceTime, boolean firstAttempt) {
        androidx.activity.TextOutlines.logAppended(androidx.activity.TextOutlines.textWithNumber("正在下载第", page, "页"), firstAttempt ? "" : "------第二次", 3, "______Tb8RepeatCycleUtil");
        // Each request asks for 1000 rows; DownloadRepeatCycleCallback receives the page, tag,
        // since-time and firstAttempt.
        ApiClient.api.getRepeatCyclePage(MyApplication.headers, sinceTime, Integer.valueOf(1000), Integer.valueOf(page)).enqueue(new DownloadRepeatCycleCallback(page, tag, sinceTime, firstAttempt));
    }

    public static void uploadDirty(List<Long> list, int tag, boolean firstAttempt, boolean downloadAll) {
        // With no logged-in user (id 0) the whole chain stops here: no upload, no download and no
        // id send.
        if (MyApplication.userId == 0) {
            return;
        }
        // A clean table skips the database read entirely, but the download and the id send still
        // run.
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "RepeatCycle")) {
            uploadDirtyPage(list, tag, firstAttempt, downloadAll, 1);
            return;
        }
        LogUtil.log(3, "______Tb8RepeatCycleUtil", "uploadDirty ---> (未查询数据库)跳过");
        downloadNewData(tag, firstAttempt, downloadAll);
        // The id send is enqueued right after the download is started; neither waits for the
        // other's response.
        uploadDeletedIds(list);
    }

    public static void uploadDirtyPage(final List<Long> list, final int tag, final boolean firstAttempt, final boolean downloadAll, final int page) {
        if (repeatCycleDb == null) {
            repeatCycleDb = new RepeatCycleRepository(MyApplication.instance);
        }
        RepeatCycleRepository operator = repeatCycleDb;
        int userId = MyApplication.userId;
        // Page 1 reads rows 0 to 999, page 2 reads rows 1000 to 1999, and so on.
        int offset = (page - 1) * 1000;
        operator.getClass();
        List<TodoRange> rows = new ArrayList<>();
        try {
            // get() blocks until the query finishes; on an exception the empty list is kept and
            // the method takes the skip branch.
            rows = (List) new RepeatCycleRepository.QueryRepeatCycleRangeTask(operator.repository).execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // A final copy, so that the anonymous callback can check the page size once the response
        // arrives.
        final List<TodoRange> uploadedRows = rows;
        if (logging.Logger.logSize(uploadedRows, androidx.activity.TextOutlines.textWithNumber("正在上传第", page, "页 查询数据库结果:"), 3, "______Tb8RepeatCycleUtil") > 0) {
            ArrayList<RepeatCycle> arrayList = new ArrayList<>();
            for (TodoRange todoRange : uploadedRows) {
                // The caller's list must be mutable: ids from every uploaded page pile up in it
                // and reach uploadDeletedIds together at the end.
                list.add(Long.valueOf(todoRange.startTime));
                arrayList.add(new RepeatCycle(todoRange));
            }
            ApiClient.api.uploadDirtyRepeatCycle(MyApplication.headers, arrayList).enqueue(new Callback<IntResult>() {
                @Override
                public final void onFailure(Call<IntResult> call, Throwable error) {
                    androidx.activity.Outlines.logThrowable(error,
                            new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                            3, "______Tb8RepeatCycleUtil");
                    // A failed upload is not retried; the flow goes on with the ids collected so
                    // far.
                    RepeatCycleSyncUtil.downloadNewData(tag, firstAttempt, downloadAll);
                    RepeatCycleSyncUtil.uploadDeletedIds(list);
                }

                @Override
                public final void onResponse(Call<IntResult> call, Response<IntResult> httpResponse) {
                    Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                            httpResponse.raw().code(), 3, "______Tb8RepeatCycleUtil");
                    // Any other status goes on to the download and the id send, as a failure does.
                    if (httpResponse.raw().code() == 200) {
                        IntResult intResult = httpResponse.body();
                        SharedPreUtil.setServerTimestampLast(MyApplication.instance, intResult.getTime());
                        // A full page means there may be more dirty rows to upload
                        if (uploadedRows.size() == 1000) {
                            // For example, 2500 rows upload as pages of 1000, 1000 and 500, and
                            // only the response to the 500-row page moves on to the download.
                            RepeatCycleSyncUtil.uploadDirtyPage(list, tag, firstAttempt, downloadAll, page + 1);
                            return;
                        }
                        RepeatCycleSyncUtil.downloadNewData(tag, firstAttempt, downloadAll);
                        RepeatCycleSyncUtil.uploadDeletedIds(list);
                    } else {
                        RepeatCycleSyncUtil.downloadNewData(tag, firstAttempt, downloadAll);
                        RepeatCycleSyncUtil.uploadDeletedIds(list);
                    }
                }
            });
            return;
        }
        LogUtil.log(3, "______Tb8RepeatCycleUtil", "uploadDirty ---> (查询数据库)跳过");
        // An empty page, including one left by a failed query, ends the upload; from page 2 on,
        // this happens when the row count is an exact multiple of 1000.
        downloadNewData(tag, firstAttempt, downloadAll);
        uploadDeletedIds(list);
    }
}

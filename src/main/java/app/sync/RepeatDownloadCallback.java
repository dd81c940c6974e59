/*
 * Handles one page of the repeat-table download. On a 200 response it merges the page into the
 * local store on a new thread and requests the next page while rows remain; after the last page it
 * reports to SyncState with step 20. A server row that matches a local row by user and row id
 * updates that row; an unmatched row is inserted unless the server marks it deleted. After the
 * last page, only when firstAttempt is false, the dao's deleteStaleTasks runs and the table's
 * modified time and dirty flag are reset before markDone.
 */
package app.sync;

import app.net.ApiClient;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.RepeatResult;
import app.repository.TodoTaskRunner;
import app.model2.TodoItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.init.SyncState;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class RepeatDownloadCallback implements Callback<RepeatResult> {
    /**
     * The page this callback handles, plus the since-time, tag and attempt flag that are reused
     * unchanged to request the following page.
     */
    public final int page;
    public final Long sinceTime;
    public final int tag;
    public final boolean firstAttempt;

    public RepeatDownloadCallback(int page, int tag, Long sinceTime, boolean firstAttempt) {
        this.firstAttempt = firstAttempt;
        this.page = page;
        this.sinceTime = sinceTime;
        this.tag = tag;
    }

    @Override
    public final void onFailure(Call<RepeatResult> call, Throwable error) {
        androidx.activity.Outlines.logThrowable(error,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onFailure "),
                3, "______Tb7RepeatUtil");
        // A failed request is not retried here. The step ends through SyncState.markFailed with
        // this tag and step 20.
        SyncState.markFailed(this.tag, 20);
    }

    @Override
    public final void onResponse(Call<RepeatResult> call, final Response<RepeatResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014")
                        .append(this.firstAttempt ? "" : "\u7b2c\u4e8c\u6b21")
                        .append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                httpResponse.raw().code(), 3, "______Tb7RepeatUtil");
        // A response with any other status ends the step through SyncState.markFailed, as
        // onFailure does.
        if (httpResponse.raw().code() == 200) {
            // The merge, the blocking lookup below and the request for the next page all run on
            // this new thread, not on the thread that delivers the callback.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    RepeatResult repeatResult = (RepeatResult) httpResponse.body();
                    // The server time is stored before the data list is checked, so even a page
                    // with no rows updates it.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, repeatResult.getTime());
                    // A null or empty data list skips the merge and the remind flags; the paging
                    // and completion steps below still run.
                    if (repeatResult.getData() != null && repeatResult.getData().size() > 0) {
                        if (RepeatSyncUtil.repeatStore == null) {
                            RepeatSyncUtil.repeatStore = new TodoTaskRunner(MyApplication.instance);
                        }
                        // Rows are collected into two lists so that each kind is written with a
                        // single dao call after the loop.
                        ArrayList toUpdate = new ArrayList();
                        ArrayList toInsert = new ArrayList();
                        for (RepeatResult.DataBean dataBean : repeatResult.getData()) {
                            TodoTaskRunner runner = RepeatSyncUtil.repeatStore;
                            int id_user = dataBean.getId_user();
                            long id_row = dataBean.getId_row();
                            // Rows are matched by (id_user, id_row). A match takes every server
                            // value, including the deleted flag. dirty (pinned) is cleared because the
                            // row now reflects the server.
                            TodoItem existing = runner.dao.getTaskRecord(id_user, id_row);
                            if (existing != null) {
                                existing.createdTime = dataBean.getId_task();
                                existing.priority = dataBean.getTag();
                                existing.colorIndex = dataBean.getState();
                                existing.setRuleText(dataBean.getDay_target());
                                existing.repeatCount = dataBean.getType_time_cycle();
                                existing.setStartDateText(dataBean.getDate_start_cycle());
                                existing.setEndDateText(dataBean.getDate_end_cycle());
                                existing.dueTime = dataBean.getSort_calendar();
                                existing.endTime = dataBean.getModified_app();
                                existing.remindTime = dataBean.getModified_server();
                                existing.archived = dataBean.getDeleted() != 0;
                                existing.pinned = false;
                                toUpdate.add(existing);
                            } else if (dataBean.getDeleted() == 0) {
                                // A new row keeps the lookup keys, id_user in level and id_row in
                                // startTime; it starts neither archived nor pinned.
                                TodoItem item = new TodoItem();
                                item.level = dataBean.getId_user();
                                item.createdTime = dataBean.getId_task();
                                item.startTime = dataBean.getId_row();
                                item.priority = dataBean.getTag();
                                item.colorIndex = dataBean.getState();
                                item.setRuleText(dataBean.getDay_target());
                                item.repeatCount = dataBean.getType_time_cycle();
                                item.setStartDateText(dataBean.getDate_start_cycle());
                                item.setEndDateText(dataBean.getDate_end_cycle());
                                item.dueTime = dataBean.getSort_calendar();
                                item.endTime = dataBean.getModified_app();
                                item.remindTime = dataBean.getModified_server();
                                item.archived = false;
                                item.pinned = false;
                                toInsert.add(item);
                            }
                        }
                        if (toUpdate.size() > 0) {
                            RepeatSyncUtil.repeatStore.dao.updateTaskRecords((TodoItem[]) toUpdate.toArray(new TodoItem[Logger.logSize(toUpdate,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______Tb7RepeatUtil")]));
                        }
                        if (toInsert.size() > 0) {
                            RepeatSyncUtil.repeatStore.dao.insertTaskRecords((TodoItem[]) toInsert.toArray(new TodoItem[Logger.logSize(toInsert,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______Tb7RepeatUtil")]));
                        }
                        // Both remind flags are set whenever the page had data, even if every row
                        // was a dropped deletion and nothing was written.
                        SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
                        SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
                    }
                    // Page n is taken to cover n × 1000 rows. With a total of 2500, page 2 gives
                    // 2000 < 2500 and page 3 is requested; page 3 gives 3000, which ends the
                    // paging.
                    int downloaded = RepeatDownloadCallback.this.page * 1000;
                    int total = repeatResult.getTotal();
                    int currentTag = RepeatDownloadCallback.this.tag;
                    boolean first = RepeatDownloadCallback.this.firstAttempt;
                    if (downloaded < total) {
                        RepeatDownloadCallback repeatDownloadCallback = RepeatDownloadCallback.this;
                        // This run then returns without calling SyncState, so only the run for the
                        // last page reports the outcome.
                        RepeatSyncUtil.downloadRepeatPage(repeatDownloadCallback.page + 1, repeatDownloadCallback.tag, repeatDownloadCallback.sinceTime, repeatDownloadCallback.firstAttempt);
                        return;
                    }
                    // A first attempt skips the cleanup and bookkeeping and goes straight to
                    // markDone with first true.
                    if (!first) {
                        if (RepeatSyncUtil.repeatStore == null) {
                            RepeatSyncUtil.repeatStore = new TodoTaskRunner(MyApplication.instance);
                        }
                        TodoTaskRunner runner = RepeatSyncUtil.repeatStore;
                        // Runs directly through the dao on this thread, before the user's modified
                        // time is read below.
                        runner.dao.deleteStaleTasks();
                        LogUtil.log(2, "______Tb7RepeatUtil", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> Repeat\u8868\u540c\u6b65\u5b8c\u6210\u540e ---> \u5f7b\u5e95\u5220\u9664 \u672a\u767b\u5f55\u7528\u6237\u6807\u8bb0\u5220\u9664\u7684\u6570\u636e | \u6240\u6709\u7528\u6237\u6807\u8bb0\u5220\u9664\u4e14\u5df2\u4e0a\u4f20\u670d\u52a1\u5668\u7684\u6570\u636e|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
                        MyApplication app = MyApplication.instance;
                        TodoTaskRunner store = RepeatSyncUtil.repeatStore;
                        int userId = MyApplication.userId;
                        Long zero = 0L;
                        Long lastModified;
                        try {
                            // Blocks until the lookup task finishes; an exception, or a null
                            // result on the next line, stores 0 as the table's modified time.
                            lastModified = (Long) new TodoTaskRunner.GetByUserTask(store.dao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            lastModified = zero;
                        }
                        SharedPreUtil.setTableModified(app, "Repeat", lastModified != null ? lastModified : zero);
                        // The dirty flag is cleared only after a complete download that was not
                        // the first attempt.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Repeat", false);
                    }
                    // Every 200 path that has finished paging ends here, passing the attempt flag
                    // along with the tag and step 20.
                    SyncState.markDone(currentTag, 20, first);
                }
            }).start();
        } else {
            SyncState.markFailed(this.tag, 20);
        }
    }
}

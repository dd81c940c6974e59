/*
 * Handles one page of the repeat-cycle download. On HTTP 200 it merges the page's rows into the
 * local table on a new thread, then either asks RepeatCycleSyncUtil.downloadPage for the next page
 * or ends the sync and reports code 21 to SyncState. Each callback carries its page, sync id,
 * cycle id and pass flag and hands them to the next page's request, so one chain of callbacks
 * walks the whole result in order. It shares the lazily created static
 * RepeatCycleSyncUtil.repeatCycleDb. Only the second pass, after its last page is stored, purges
 * stale rows, records the table's modified time and clears the table's dirty flag.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.RepeatCycleResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import androidx.activity.Outlines;
import logging.Logger;
import app.init.SyncState;
import app.model2.TodoRange;
import app.repository.RepeatCycleRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DownloadRepeatCycleCallback implements Callback<RepeatCycleResult> {

    /**
     * false marks the second pass. Only that pass runs the end-of-sync cleanup, and it also adds a
     * tag to the first log line.
     */
    public final boolean isFirstPass;

    /**
     * Page number of this reply. page * 1000 is compared with the server's total to decide whether
     * another page follows.
     */
    public final int page;

    /**
     * Handed unchanged to the next page's request and not read otherwise here.
     */
    public final Long cycleId;

    /**
     * Key under which SyncState records this sync's done or failed state for code 21.
     */
    public final int syncId;

    /**
     * The argument order (page, syncId, id, isFirstPass) differs from the field order, and page
     * and syncId are both int, so swapping them still compiles.
     */
    public DownloadRepeatCycleCallback(int page, int syncId, Long id, boolean isFirstPass) {
        this.isFirstPass = isFirstPass;
        this.page = page;
        this.cycleId = id;
        this.syncId = syncId;
    }

    @Override
    public void onResponse(Call<RepeatCycleResult> call, Response<RepeatCycleResult> response) {
        // The status is logged before any branch, so failed statuses are recorded too.
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append(isFirstPass ? "" : "第二次").append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______Tb8RepeatCycleUtil");

        // Only 200 counts as success. Any other status, including other 2xx codes, fails code 21
        // at once without reading the body or paging further.
        if (response.raw().code() == 200) {
            // Repository reads and writes, and the blocking get() below, run on a new thread
            // instead of the thread Retrofit delivers the callback on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RepeatCycleResult data = response.body();
                    //记录服务器时间
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());
                    // An empty or null data list skips the merge but still reaches the paging
                    // check, so a page with no rows can still end the sync.
                    if (data.getData() != null && data.getData().size() > 0) {
                        // Creates the shared repository on first use. The same check repeats
                        // before the cleanup because a run whose pages were all empty never
                        // reaches this one.
                        if (RepeatCycleSyncUtil.repeatCycleDb == null) {
                            RepeatCycleSyncUtil.repeatCycleDb = new RepeatCycleRepository(MyApplication.instance);
                        }
                        List<TodoRange> upRepeatCycles = new ArrayList<>();
                        List<TodoRange> insRepeatCycles = new ArrayList<>();
                        // Rows are compared one at a time but written afterwards in two batches,
                        // one update and one insert.
                        for (RepeatCycleResult.DataBean dC : data.getData()) {
                            //逐行比对差异后 批量更新
                            TodoRange repeatCycle = RepeatCycleSyncUtil.repeatCycleDb.repository.getByRowId(dC.getId_user(), dC.getId_row());
                            // A match on (id_user, id_row) means the row already exists locally.
                            // Its task id, dates and both modified times are then overwritten from
                            // the server.
                            if (repeatCycle != null) {
                                //设定变化的字段
                                repeatCycle.createdTime = dC.getId_task();
                                repeatCycle.setStartDateText(dC.getDate_start());
                                repeatCycle.setEndDateText(dC.getDate_end());

                                repeatCycle.endTime = dC.getModified_app();
                                repeatCycle.remindTime = dC.getModified_server();
                                // A server deleted flag becomes archived rather than a removal,
                                // and pinned is reset to false on every downloaded row.
                                repeatCycle.archived = dC.getDeleted() != 0;
                                repeatCycle.pinned = false;
                                upRepeatCycles.add(repeatCycle);
                            } else {
                                // A row that is deleted on the server and unknown locally is
                                // dropped, so a deletion never creates a new local row.
                                if (dC.getDeleted() == 0) {
                                    TodoRange addRepeatCycle = new TodoRange();
                                    // level and startTime take id_user and id_row, the pair
                                    // getByRowId matches on, so a later download finds this row
                                    // and updates it instead of inserting it again.
                                    addRepeatCycle.level = dC.getId_user();
                                    addRepeatCycle.startTime = dC.getId_row();
                                    addRepeatCycle.createdTime = dC.getId_task();
                                    addRepeatCycle.setStartDateText(dC.getDate_start());
                                    addRepeatCycle.setEndDateText(dC.getDate_end());
                                    addRepeatCycle.endTime = dC.getModified_app();
                                    addRepeatCycle.remindTime = dC.getModified_server();
                                    addRepeatCycle.archived = false;
                                    addRepeatCycle.pinned = false;
                                    insRepeatCycles.add(addRepeatCycle);
                                }
                            }
                        }
                        if (upRepeatCycles.size() > 0) {
                            // Logger.logSize supplies the length of the array passed to toArray.
                            // If that array is too short, List.toArray returns a new one of the
                            // right size.
                            TodoRange[] upRepeatCycleArray = upRepeatCycles.toArray(new TodoRange[Logger.logSize(upRepeatCycles, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update行"), 3, "______Tb8RepeatCycleUtil")]);
                            RepeatCycleSyncUtil.repeatCycleDb.repository.update(upRepeatCycleArray);
                        }
                        if (insRepeatCycles.size() > 0) {
                            TodoRange[] insRepeatCycleArray = insRepeatCycles.toArray(new TodoRange[Logger.logSize(insRepeatCycles, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert行"), 3, "______Tb8RepeatCycleUtil")]);
                            RepeatCycleSyncUtil.repeatCycleDb.repository.insert(insRepeatCycleArray);
                        }
                    }
                    // Example with a total of 2500: page 1 (1000 < 2500) and page 2 (2000 < 2500)
                    // request the next page, and page 3 (3000 >= 2500) ends the sync. So markDone
                    // for code 21 runs only after the last page, and on the second pass only after
                    // the purge and the metadata writes.
                    if ((page * 1000) < data.getTotal()) {
                        //进行下一页
                        RepeatCycleSyncUtil.downloadPage(page + 1, syncId, cycleId, isFirstPass);
                    } else {
                        //同步结束
                        if (!isFirstPass) {
                            //二次更新
                            if (RepeatCycleSyncUtil.repeatCycleDb == null) {
                                // Needed again here because no page of this run may have had rows,
                                // leaving the repository unset.
                                RepeatCycleSyncUtil.repeatCycleDb = new RepeatCycleRepository(MyApplication.instance);
                            }
                            //彻底删除 未登录用户标记删除的数据 | 所有用户标记删除且已上传服务器的数据
                            RepeatCycleSyncUtil.repeatCycleDb.repository.deleteStale();
                            LogUtil.log(2, "______Tb8RepeatCycleUtil", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> RepeatCycle\u8868\u540c\u6b65\u5b8c\u6210\u540e ---> \u5f7b\u5e95\u5220\u9664 \u672a\u767b\u5f55\u7528\u6237\u6807\u8bb0\u5220\u9664\u7684\u6570\u636e | \u6240\u6709\u7528\u6237\u6807\u8bb0\u5220\u9664\u4e14\u5df2\u4e0a\u4f20\u670d\u52a1\u5668\u7684\u6570\u636e|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
                            //更新数据库最新修改时间
                            Long defaultModified = 0L;
                            // A failed or interrupted query, or a null result, stores 0 as the
                            // table's modified time.
                            Long tableModified;
                            try {
                                // execute(...).get() blocks this worker thread until the query for
                                // the current MyApplication.userId finishes, and its result is
                                // cast to Long.
                                tableModified = (Long) new RepeatCycleRepository.QueryRepeatCycleByIdTask(RepeatCycleSyncUtil.repeatCycleDb.repository).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                tableModified = defaultModified;
                            }
                            // The modified time and the cleared dirty flag are written only here,
                            // at the end of the second pass. markDone then reports code 21 with
                            // the pass flag for both passes.
                            SharedPreUtil.setTableModified(MyApplication.instance, "RepeatCycle", tableModified != null ? tableModified : defaultModified);
                            //修正脏标记
                            SharedPreUtil.setTableDirty(MyApplication.instance, "RepeatCycle", false);
                        }
                        //设置同步结束状态
                        SyncState.markDone(syncId, 21, isFirstPass);
                    }
                }
            }).start();
        } else {
            // A non-200 reply neither retries nor continues paging.
            SyncState.markFailed(syncId, 21);
        }
    }

    @Override
    public void onFailure(Call<RepeatCycleResult> call, Throwable t) {
        // Network or conversion failures also fail code 21 for this syncId, which ends the page
        // chain.
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onFailure "), 3, "______Tb8RepeatCycleUtil");
        SyncState.markFailed(syncId, 21);
    }
}

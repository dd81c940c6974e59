/*
 * Handles one page of the holiday download, which has no upload side. On HTTP 200 a new thread
 * saves the server time and merges each day into the holiday table through
 * DownloadOnlyTableUtil.groupDao. It then either requests the next page with
 * DownloadOnlyTableUtil.downloadExampleTaskPage, or stores the Holiday modified mark and reports
 * index 6 done. Non-200 statuses and failures report index 6 failed. Unlike the friend chain, no
 * dirty flag is cleared and markDone always receives true.
 */
package app.sync;

import android.util.Log;
import app.init.SyncState;
import app.model2.TodoTag;
import app.net.ApiClient;
import app.repository.CacheRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.HolidayResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 分页同步回调
 *
 */
public final class HolidayPageCallback implements Callback<HolidayResult> {

    public final int page;
    public final int syncId;
    /**
     * Kept unchanged for every page of the chain.
     */
    public final Long since;

    public HolidayPageCallback(int page, int syncId, Long since) {
        this.page = page;
        this.since = since;
        this.syncId = syncId;
    }


    @Override
    public void onResponse(Call<HolidayResult> call, final Response<HolidayResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadHolidayNewData_page_2 ").append(page).append(" ---> onResponse "), response.raw().code(), Log.DEBUG, "______TbOnlyDownloadTableUtil");
        if (response.raw().code() == 200) {
            // Parsing, database writes and the blocking task run on a fresh thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final HolidayResult result = response.body();
                    long time = result.getTime();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, time);
                    List<HolidayResult.DataBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        if (DownloadOnlyTableUtil.groupDao == null)
                            DownloadOnlyTableUtil.groupDao = new CacheRepository(MyApplication.instance);
                        List<TodoTag> updateList = new ArrayList<>();
                        List<TodoTag> insertList = new ArrayList<>();
                        for (HolidayResult.DataBean dataBean : list) {
                            // Rows are matched by day: target_day is parsed with Joda and turned
                            // back into its ISO yyyy-MM-dd text before the lookup. A match takes
                            // the work flag, the server modified time and the deleted flag, so a
                            // deleted day stays in the table with archived set.
                            TodoTag TbData = DownloadOnlyTableUtil.groupDao.holidayDao.findByTargetDay(LocalDate.parse(dataBean.getTarget_day()).toString());
                            if (TbData != null) {
                                TbData.selected = (dataBean.getWork() != 0);
                                TbData.colorIndex = (dataBean.getModified_server());
                                TbData.archived = (dataBean.getDeleted() != 0);
                                updateList.add(TbData);
                            } else {
                                // A day with no local match is inserted only when it is not
                                // deleted, and its name holds target_day as received.
                                if (dataBean.getDeleted() == 0) {
                                    TodoTag newItem = new TodoTag();
                                    newItem.name = (dataBean.getTarget_day());
                                    newItem.selected = (dataBean.getWork() != 0);
                                    newItem.colorIndex = (dataBean.getModified_server());
                                    newItem.archived = (false);

                                    insertList.add(newItem);
                                }
                            }
                        }
                        // Each batch is written in one call; the array length comes from
                        // Logger.logSize, which also logs the batch.
                        if (updateList.size() > 0)
                            DownloadOnlyTableUtil.groupDao.holidayDao.update(updateList.toArray(new TodoTag[Logger.logSize(updateList, new StringBuilder("————————————————————————————— ---> downloadHolidayNewData_page_2 ---> onResponse update行"), Log.DEBUG, "______TbOnlyDownloadTableUtil")]));
                        if (insertList.size() > 0)
                            DownloadOnlyTableUtil.groupDao.holidayDao.insert(insertList.toArray(new TodoTag[Logger.logSize(insertList, new StringBuilder("————————————————————————————— ---> downloadHolidayNewData_page_2 ---> onResponse insert行"), Log.DEBUG, "______TbOnlyDownloadTableUtil")]));
                    }
                    // Assumes 1000 rows per page: with a total of 1500, page 1 gives 1000 < 1500,
                    // so page 2 is fetched, and page 2 gives 2000, so the chain stops.
                    int compare = page * 1000;
/**===========================================累计下载=============================================*/
                    if (compare < result.getTotal()) {
                        DownloadOnlyTableUtil.downloadExampleTaskPage(page + 1, syncId, since);
/**===========================================下载完成=============================================*/
                    } else {
                        if (DownloadOnlyTableUtil.groupDao == null)
                            DownloadOnlyTableUtil.groupDao = new CacheRepository(MyApplication.instance);
                        Long first;
                        try {
                            // Blocks for GetMaxServerModifiedTask; an exception or a null result
                            // gives 0, and that value is stored as the Holiday modified mark.
                            first = (Long) new CacheRepository.GetMaxServerModifiedTask(DownloadOnlyTableUtil.groupDao.holidayDao).execute(new Void[0]).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            first = 0L;
                        }
                        if (first == null)
                            first = 0L;
                        SharedPreUtil.setTableModified(MyApplication.instance, "Holiday", first);

                        // Sent from the worker thread only after the mark is stored.
                        SyncState.markDone(syncId, 6, true);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(syncId, 6);
        }
    }

    @Override
    public void onFailure(Call<HolidayResult> call, Throwable t) {
        // The page number goes into the log, showing where a broken chain stopped; earlier pages
        // stay stored.
        LogUtil.log(Log.DEBUG, "______TbOnlyDownloadTableUtil", "————————————————————————————— ---> downloadHolidayNewData_page_2 " + page + " ---> onFailure " + t.toString());
        SyncState.markFailed(syncId, 6);
    }


}

/*
 * Merges one downloaded page of option records into the local option table. On a 200 reply a new
 * thread stores the server time, updates local rows matched by user id and name, and inserts new
 * rows the server has not deleted. It then either asks OptionUploader.downloadPage for the next
 * page or, after the last page, stores the newest local modified time, clears the Option dirty
 * flag and marks sync slot 0 done for the sequence index. A failed call marks slot 0 failed, while
 * a non-200 reply is only logged.
 */
package app.sync;

import android.util.Log;

import androidx.activity.Outlines;

import app.init.SyncState;
import logging.Logger;
import app.model2.TodoNote;
import app.repository.OptionRepository;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.OptionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

// option分页下载Callback
public final class OptionDownloadCallback implements Callback<OptionResult> {
    /**
     * Start time for the query. It is passed unchanged to every following page, so all pages use
     * the same filter.
     */
    public final Long updateTime;
    public final boolean showLog;
    /**
     * Holds the page number just requested, counted from 1; downloadPage passes its pageNo here.
     */
    public final int pageIndex;
    /**
     * Holds the sync sequence index that downloadPage passes as pageIndex. It is handed back to
     * SyncState when the download ends.
     */
    public final int syncType;

    /*
     * @params
     *  updateTime更新的起始时间
     */
    public OptionDownloadCallback(int _pageIndex, int _syncType, Long _updateTime, boolean _showLog) {
        pageIndex = _pageIndex;
        updateTime = _updateTime;
        syncType = _syncType;
        showLog = _showLog;
    }

    @Override
    public void onResponse(Call<OptionResult> call, Response<OptionResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "),
                response.raw().code(), Log.DEBUG, "______TbAOptionUtil");
        if (response.raw().code() == 200) {
            // The merge, the paging decision and the blocking query below all run on this new
            // thread, away from the callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OptionResult result = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());

                    if (result.getData() != null
                            && result.getData().size() > 0) {
                        // The repository is shared with OptionUploader through its static field,
                        // and is created here if that field is null.
                        if (OptionUploader.optionDb == null) {
                            OptionUploader.optionDb = new OptionRepository(MyApplication.instance);
                        }

                        List<TodoNote> updateList = new ArrayList<>();
                        List<TodoNote> insertList = new ArrayList<>();

                        for (OptionResult.DataBean dataBean : result.getData()) {
                            // Each server record is looked up on its own. A match by user id and
                            // name means the row is updated in place rather than inserted again.
                            TodoNote option = OptionUploader.optionDb.repository.getByName(dataBean.getId_user(), dataBean.getName());
                            if (option != null) {
                                // server改 local存在
                                option.body = dataBean.getValue();
                                option.startTime = dataBean.getModified_app();
                                option.endTime = dataBean.getModified_server();
                                // Any non-zero deleted value counts. A row the server deleted is
                                // kept locally as archived, not removed.
                                option.archived = dataBean.getDeleted() != 0;
                                option.pinned = false;
                                updateList.add(option);
                            } else {
                                // server改 local不存在
                                if (dataBean.getDeleted() == 0) {
                                    option = new TodoNote();
                                    option.level = dataBean.getId_user();
                                    option.title = dataBean.getName();
                                    option.body = dataBean.getValue();
                                    option.startTime = dataBean.getModified_app();
                                    option.endTime = dataBean.getModified_server();
                                    option.archived = false;
                                    option.pinned = false;
                                    insertList.add(option);
                                }
                            }
                        }

                        if (updateList.size() > 0) {
                            TodoNote[] options = updateList.toArray(new TodoNote[Logger.logSize(updateList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    Log.DEBUG, "______TbAOptionUtil")]);
                            OptionUploader.optionDb.repository.update(options);
                        }

                        if (insertList.size() > 0) {
                            TodoNote[] options = insertList.toArray(new TodoNote[Logger.logSize(insertList,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    Log.DEBUG, "______TbAOptionUtil")]);
                            OptionUploader.optionDb.repository.insert(options);
                        }
                    }

                    // Pages hold 1000 rows. With a total of 2500, pages 1 and 2 request another
                    // page (1000 and 2000 are below 2500), and page 3 finishes because 3000 is not
                    // below 2500.
                    if ((pageIndex * 1000) < result.getTotal()) {
                        // 下载下一页
                        OptionUploader.downloadPage(pageIndex + 1, syncType, updateTime, showLog);
                    } else {
                        if (OptionUploader.optionDb == null) {
                            OptionUploader.optionDb = new OptionRepository(MyApplication.instance);
                        }
                        // The newest modified time is read back from the local table after every
                        // page is written. If the query throws or yields null, 0 is stored, so a
                        // later downloadFirstPage that reads this value asks from time 0.
                        Long zero = 0L;
                        Long maxModified;
                        try {
                            maxModified = (Long) new OptionRepository.QueryOptionByIdTask(OptionUploader.optionDb.repository)
                                    .execute(MyApplication.userId).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            maxModified = zero;
                        }
                        SharedPreUtil.setTableModified(MyApplication.instance, "Option", maxModified != null ? maxModified : zero);
                        // The Option dirty flag is cleared only here, after the whole download,
                        // not when the upload ends.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Option", false);
                        // option表同步完成
                        SyncState.markDone(syncType, 0, showLog);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onFailure(Call<OptionResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "),
                Log.DEBUG, "______TbAOptionUtil");

        // Pages already written before the failure stay in the table.
        SyncState.markFailed(syncType, 0);
    }
}

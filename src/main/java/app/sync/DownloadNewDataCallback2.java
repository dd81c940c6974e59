/*
 * Handles one page of a paged download of rows from the server into the local TimeStats table, and
 * then either asks for the next page or closes out the sync. onResponse checks for HTTP 200 and
 * moves all of its work onto a new thread. That thread stores the server time, updates local rows
 * already known by user id and row id, and inserts new rows that are not deleted. It then compares
 * page times 1000 with the server total. The page, type, rowId and flag values pass unchanged into
 * TaskLabelRelateSync.downloadPage for the next page and into SyncState.markDone at the end, while
 * failures and non-200 codes go to SyncState.markFailed.
 */
package app.sync;

import logging.Logger;

import androidx.activity.Outlines;

import app.init.SyncState;
import app.model2.TimeStats;
import app.net.ApiClient;
import app.repository.ScheduleStore;
import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskLabelRelateResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class DownloadNewDataCallback2 implements Callback<TaskLabelRelateResult> {
    /**
     * Page index of this response. The next-page test treats page N as covering rows up to N*1000,
     * so with a total of 2500, pages 1 and 2 continue and page 3 finishes.
     */
    public final int page;
    public final Long rowId;
    public final int type;
    public final boolean flag;

    public DownloadNewDataCallback2(int page, int type, Long rowId, boolean flag) {
        this.page = page;
        this.rowId = rowId;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void onFailure(Call<TaskLabelRelateResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> downloadNewData ---> onFailure "), 3, "______TbATaskLabelRelate");
        // A transport failure is not retried; it marks the sync for this type as failed with the
        // same arguments the non-200 branch uses.
        SyncState.markFailed(this.type, 25);
    }

    @Override
    public void onResponse(Call<TaskLabelRelateResult> call, final Response<TaskLabelRelateResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______TbATaskLabelRelate");
        if(response.raw().code() == 200) {
            // The database work and any follow-up request run on a fresh thread rather than the
            // callback's thread. Because the next page is requested from inside it, each page gets
            // a thread of its own.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskLabelRelateResult body = response.body();

                    // The server time is saved before the data check, so a page with no data still
                    // updates it.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());

                    if(body.getData() != null &&  body.getData().size() > 0) {
                        // The shared store is created lazily both here and before the final step,
                        // because the empty-data path skips this block.
                        if(TaskLabelRelateSync.dao == null) {
                            TaskLabelRelateSync.dao = new ScheduleStore(MyApplication.instance);
                        }
                        ArrayList<TimeStats> sqlBeanList = new ArrayList<>();
                        ArrayList<TimeStats> insertSqlBeanList = new ArrayList<>();
                        for (TaskLabelRelateResult.DataBean bean : body.getData()) {
                            // The lookup key is the bean's user id and row id. A hit means the row
                            // already exists locally and is updated in place, whatever its deleted
                            // flag.
                            TimeStats sql = TaskLabelRelateSync.dao.timeDao.findByRowId(
                                    bean.getId_user(), bean.getId_row()
                            );
                            if(sql != null) {
                                sql.count = bean.getType_target();
                                sql.durationMillis = bean.getId_row_target();
                                sql.remainMillis = bean.getId_label();
                                sql.elapsedMillis = bean.getModified_app();
                                sql.totalMillis = bean.getModified_server();
                                // A nonzero deleted value from the server sets isActive to true.
                                // New rows below always start with isActive false, since only
                                // beans with deleted == 0 are inserted.
                                sql.isActive = bean.getDeleted() != 0;
                                sql.isPaused = false;
                                sqlBeanList.add(sql);
                                // continue keeps an existing row out of the insert path.
                                continue;
                            }

                            //不在删除状态 才新增
                            if(bean.getDeleted() == 0) {
                                sql = new TimeStats();
                                // typeCode and startMillis are set only for new rows because they
                                // hold the user id and row id that the lookup above matches on.
                                sql.typeCode = bean.getId_user();
                                sql.startMillis = bean.getId_row();
                                sql.count = bean.getType_target();
                                sql.durationMillis = bean.getId_row_target();
                                sql.remainMillis = bean.getId_label();
                                sql.elapsedMillis = bean.getModified_app();
                                sql.totalMillis = bean.getModified_server();
                                sql.isActive = false;
                                sql.isPaused = false;
                                insertSqlBeanList.add(sql);
                            }
                        }

                        if(sqlBeanList.size() > 0) {
                            // Updates are batched into a single DAO call after the loop rather
                            // than made per bean. The value returned by Logger.logSize is used as
                            // the array length for toArray.
                            TimeStats[] updateSqlBeans = sqlBeanList.toArray(new TimeStats[Logger.logSize(sqlBeanList, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse update行"), 3, "______TbATaskLabelRelate")]);
                            TaskLabelRelateSync.dao.timeDao.update(updateSqlBeans);
                        }

                        if(insertSqlBeanList.size() > 0) {
                            TimeStats[] insertSqlBeans = insertSqlBeanList.toArray(new TimeStats[Logger.logSize(insertSqlBeanList, new StringBuilder("————————————————————————————— ---> downloadNewData_page_2 ---> onResponse insert行"), 3, "______TbATaskLabelRelate")]);
                            TaskLabelRelateSync.dao.timeDao.insert(insertSqlBeans);
                        }
                    }

                    // pages hold 1000 rows each; fetch the next page while rows remain
                    if(page * 1000 < body.getTotal()) {
                        // Requests page + 1 with the same type, rowId and flag. The finishing
                        // steps below run only after the last page.
                        TaskLabelRelateSync.downloadPage(page + 1, type, rowId, flag);
                    } else {
                        if(TaskLabelRelateSync.dao == null) {
                            TaskLabelRelateSync.dao = new ScheduleStore(MyApplication.instance);
                        }
                        Long defaultModified = 0L;
                        Long timeModified;
                        try {
                            // Once all pages are stored, the latest modified time for the current
                            // user is read by running LoadLatestTask, and get() blocks this worker
                            // thread until the task returns.
                            timeModified = (Long) new ScheduleStore.LoadLatestTask(TaskLabelRelateSync.dao.timeDao).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // On interruption or task error the saved modified time falls back to
                            // 0, just as it does when the task returns null below.
                            timeModified = defaultModified;
                        }
                        SharedPreUtil.setTableModified(MyApplication.instance, "TaskLabelRelate", timeModified != null ? timeModified : defaultModified);
                        // The table is marked not dirty only after its modified time has been
                        // saved.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabelRelate", false);

                        // Completion is reported last, after the preferences are written, and flag
                        // is passed through.
                        SyncState.markDone(type, 25, flag);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(this.type, 25);
        }
    }
}

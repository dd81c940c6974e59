/*
 * Merges one page of a paged vlog-task download into the local database and decides whether to
 * fetch the next page. A transport failure or a non-200 reply marks the account's sync as failed.
 * A 200 reply is handled on a new thread. That thread saves the server time, updates rows that
 * already exist locally, and inserts new rows that are not deleted. It then either calls
 * VlogTaskSyncUtil.downloadPage for the next page with the same account, user and refresh values,
 * or, after the last page, stores the table's highest modification value, clears the table's dirty
 * flag and marks the sync done.
 */
package app.sync;

import logging.Logger;
import app.init.SyncState;
import app.model2.VlogTask2;
import app.net.ApiClient;
import app.repository.ItemRecordRepository;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.VlogTaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * One instance serves one page request, and its fields are copied unchanged into the request for
 * the following page.
 */
public final class VlogTaskDownloadCallback implements Callback<VlogTaskResult> {

    /**
     * The page number is multiplied by 1000 to judge whether rows remain, so it must count pages
     * the same way the server does.
     */
    public final int page;
    /**
     * This class never reads userId except to forward it to the next page request.
     */
    public final Long userId;
    /**
     * Identifies whose sync state is marked failed or done, always with the same code 23.
     */
    public final int accountId;
    /**
     * Forwarded to the next page request and, after the last page, to markDone.
     */
    public final boolean refresh;


    public VlogTaskDownloadCallback(int page, int accountId, Long userId, boolean refresh) {
        super();
        this.page = page;
        this.userId = userId;
        this.accountId = accountId;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<VlogTaskResult> call, Throwable e) {
        // No retry happens here and no further pages are requested, so a failure on any page ends
        // the whole chain.
        androidx.activity.Outlines.logThrowable(e, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______TbVlogTaskUtil");
        SyncState.markFailed(accountId, 23);
    }

    @Override
    public void onResponse(Call<VlogTaskResult> call, Response<VlogTaskResult> response) {
        // The HTTP status is logged before the branch below, so it is recorded for failures as
        // well.
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______TbVlogTaskUtil");

        // Only exactly 200 counts as success; any other status, including other 2xx codes, takes
        // the failure branch.
        if (response.raw().code() == 200) {
            // The merge and any database waits run on a new thread, so this callback returns at
            // once; the thread uses the captured response and the fields.
            Thread dbThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    VlogTaskResult resultDft = (VlogTaskResult) response.body();

                    //保存下载数据的最后时间
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, resultDft.getTime());

                    // A null or empty page skips the merge but still reaches the paging check
                    // below, so an empty last page still finishes the sync.
                    if (resultDft.getData() != null && resultDft.getData().size() > 0) {
                        // The repository lives in a static field shared with VlogTaskSyncUtil and
                        // is created on first use.
                        if (VlogTaskSyncUtil.vlogTaskDao == null) {
                            VlogTaskSyncUtil.vlogTaskDao = new ItemRecordRepository(MyApplication.instance);
                        }

                        List<VlogTask2> toUpdate = new ArrayList<VlogTask2>();
                        List<VlogTask2> toInsert = new ArrayList<VlogTask2>();

                        //更新或插入
                        for(VlogTaskResult.DataBean dataBean : resultDft.getData()){
                            // Rows are matched by user id and row id together. A match has every
                            // other field overwritten, and those two keys stay as they are.
                            VlogTask2 vt = VlogTaskSyncUtil.vlogTaskDao.recordDao.findByRowId(dataBean.getId_user(), dataBean.getId_row());
                            if(vt != null){
                                //update
                                vt.vlogId = dataBean.getId_vlog();
                                vt.taskIdAi = dataBean.getId_task_ai();
                                vt.taskIdMatch = dataBean.getId_task_match();
                                vt.recordIdMatch = dataBean.getId_record_match();
                                vt.sort = dataBean.getSort();
                                vt.title = dataBean.getTitle();
                                vt.content = dataBean.getContent();
                                vt.timeType = dataBean.getType_time();
                                vt.startDate = dataBean.getDate_start();
                                vt.endDate = dataBean.getDate_end();
                                vt.aheadDays = dataBean.getDays_ahead();
                                vt.repeatRule = dataBean.getRepeat_rule();
                                vt.repeatParam = dataBean.getRepeat_param();
                                // Any nonzero server flag becomes true, so a value of 2 is read
                                // the same as 1.
                                vt.jumpHoliday = dataBean.getJump_holiday()==0?false:true;
                                vt.jumpWeekend = dataBean.getJump_weekend()==0?false:true;
                                vt.repeatDays = dataBean.getDays_repeat();
                                vt.repeatEndRule = dataBean.getRepeat_end_rule();
                                vt.repeatEndDay = dataBean.getDay_repeat_end();
                                vt.appModified = dataBean.getModified_app();
                                vt.serverModified = dataBean.getModified_server();
                                // The deleted flag is copied as is, so a server-side delete
                                // reaches an existing local row as a flag change rather than a
                                // removal.
                                vt.deleted = dataBean.getDeleted()==0?false:true;

                                vt.dirty = false; // 来自网络同步的数据，dirty都为false

                                toUpdate.add(vt);
                            } else {
                                //insert
                                if(dataBean.getDeleted() == 0){
                                    // This branch only runs for rows not deleted on the server; a
                                    // deleted row with no local copy is dropped.
                                    vt = new VlogTask2();
                                    vt.userId = dataBean.getId_user();
                                    vt.rowId = dataBean.getId_row();
                                    vt.vlogId = dataBean.getId_vlog();
                                    vt.taskIdAi = dataBean.getId_task_ai();
                                    vt.taskIdMatch = dataBean.getId_task_match();
                                    vt.recordIdMatch = dataBean.getId_record_match();
                                    vt.sort = dataBean.getSort();
                                    vt.title = dataBean.getTitle();
                                    vt.content = dataBean.getContent();
                                    vt.timeType = dataBean.getType_time();
                                    vt.startDate = dataBean.getDate_start();
                                    vt.endDate = dataBean.getDate_end();
                                    vt.aheadDays = dataBean.getDays_ahead();
                                    vt.repeatRule = dataBean.getRepeat_rule();
                                    vt.repeatParam = dataBean.getRepeat_param();
                                    vt.jumpHoliday = dataBean.getJump_holiday()==0?false:true;
                                    vt.jumpWeekend = dataBean.getJump_weekend()==0?false:true;
                                    vt.repeatDays = dataBean.getDays_repeat();
                                    vt.repeatEndRule = dataBean.getRepeat_end_rule();
                                    vt.repeatEndDay = dataBean.getDay_repeat_end();
                                    vt.appModified = dataBean.getModified_app();
                                    vt.serverModified = dataBean.getModified_server();
                                    vt.deleted = false; //此处判断了

                                    vt.dirty = false; // 来自网络同步的数据，dirty都为false

                                    toInsert.add(vt);
                                }
                            }
                        }

                        if(toUpdate.size() > 0){
                            // The array length comes from Logger.logSize. List.toArray fills the
                            // given array when it is large enough and otherwise allocates one of
                            // the list's size.
                            VlogTask2[] toUpdateArr = (VlogTask2[]) toUpdate.toArray(new VlogTask2[ Logger.logSize(toUpdate, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"), 3, "______TbVlogTaskUtil")]);
                            // Updates are written in one batch before the inserts, and each list
                            // is written only when it is non-empty.
                            VlogTaskSyncUtil.vlogTaskDao.recordDao.update(toUpdateArr);
                        }
                        if(toInsert.size() > 0){
                            VlogTask2[] toInsertArr = (VlogTask2[]) toInsert.toArray(new VlogTask2[ Logger.logSize(toInsert, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"), 3, "______TbVlogTaskUtil")]);
                            VlogTaskSyncUtil.vlogTaskDao.recordDao.insert(toInsertArr);
                        }
                    }

                    // pages hold 1000 rows each; fetch the next one while rows remain
                    if(page*1000 < resultDft.getTotal()){
                        // For example, with 2500 rows in total and paging from 1: page 1 gives
                        // 1000 < 2500, so page 2 is fetched; page 2 gives 2000 < 2500, so page 3
                        // is fetched; page 3 gives 3000, which is not less, so the else branch
                        // finishes.
                        VlogTaskSyncUtil.downloadPage(page + 1, accountId, userId, refresh);
                    } else {
                        // The repository is created here too because a page with no data skips the
                        // earlier creation.
                        if(VlogTaskSyncUtil.vlogTaskDao == null){
                            VlogTaskSyncUtil.vlogTaskDao = new ItemRecordRepository(MyApplication.instance);
                        }
                        MyApplication application = MyApplication.instance;
                        ItemRecordRepository repository = VlogTaskSyncUtil.vlogTaskDao;
                        // The highest value is looked up for the application's current user id,
                        // not for this callback's userId field.
                        int currentUserId = MyApplication.userId;
                        Long defaultModified = 0L;
                        Long maxModified;
                        try {
                            // This worker thread waits for the load task to finish before anything
                            // is stored.
                            maxModified = (Long) new ItemRecordRepository.LoadItemTask(repository.recordDao).execute(new Integer[]{Integer.valueOf(currentUserId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // If the wait is interrupted or the task throws, 0 is stored.
                            maxModified = defaultModified;
                        }
                        // A null result is also stored as 0.
                        SharedPreUtil.setTableModified(application, "VlogTask", maxModified != null ? maxModified : defaultModified);
                        SharedPreUtil.setTableDirty(MyApplication.instance, "VlogTask", false);

                        // Only the last page of a chain reaches this call, so success is reported
                        // once per completed download.
                        SyncState.markDone(accountId, 23, refresh);
                    }
                }
            });
            dbThread.start();
        } else {
            // Later pages are not requested, and the rows merged from earlier pages remain.
            SyncState.markFailed(accountId, 23);
        }
    }
}

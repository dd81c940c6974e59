/*
 * Applies one downloaded page of feedback rows to the local database and drives the paged download
 * to its end. A 200 response is handled on a new thread. That thread stores the server time,
 * updates rows found by user id and row id, and inserts unknown rows unless the server marks them
 * deleted. It then either requests the next 1000-row page through FeedbackSyncUtil.downloadPage
 * or, after the last page, stores the table's modified timestamp, clears its dirty flag and
 * reports done to SyncState. Failures and other statuses report failure at once; the repository is
 * shared through the static FeedbackSyncUtil.feedbackDao.
 */
package app.sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.init.SyncState;
import logging.Logger;
import app.model2.FeedbackEntity;
import app.net.ApiClient;
import app.repository.SortRepository;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.FeedbackResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Each instance answers one page request; its fields are handed unchanged to the callback for the
 * next page, so every page of one download is requested with the same syncTime.
 */
public final class FeedbackDownloadCallback implements Callback<FeedbackResult> {
    /**
     * Page this response answers; the end test page * 1000 < total treats page 1 as the first 1000
     * rows.
     */
    public final int page;
    public final Long syncTime;
    /**
     * Passed as the first argument to both SyncState.markFailed and SyncState.markDone.
     */
    public final int pageType;
    /**
     * Forwarded to each following page request and finally handed to SyncState.markDone on the
     * last page.
     */
    public final boolean reset;

    public FeedbackDownloadCallback(int page, int pageType, Long syncTime, boolean reset) {
        this.page = page;
        this.syncTime = syncTime;
        this.pageType = pageType;
        this.reset = reset;
    }

    /**
     * A transport failure ends the chain: nothing is written, no later page is requested, and
     * SyncState gets the same 1 that markDone receives on success.
     */
    @Override
    public final void onFailure(Call<FeedbackResult> call, Throwable error) {
        androidx.activity.Outlines.logThrowable(error, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page ---> onFailure "), 3, "______TbAFeedbackUtil");
        SyncState.markFailed(this.pageType, 1);
    }

    /**
     * The status check runs on the callback thread, but all parsing and database work runs on a
     * fresh thread, so the blocking get() further down waits only there.
     */
    @Override
    public final void onResponse(Call<FeedbackResult> call, Response<FeedbackResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page ---> onResponse "), httpResponse.raw().code(), 3, "______TbAFeedbackUtil");
        // Only a 200 response is processed. Any other status ends the chain here and reports
        // failure to SyncState.
        if (httpResponse.raw().code() == 200) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The server time is stored before any row work, so it is saved even for a
                    // page with no data.
                    FeedbackResult feedbackResult = (FeedbackResult) httpResponse.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, feedbackResult.getTime());
                    // A null or empty data list skips the row work, but the paging decision below
                    // still runs.
                    if (feedbackResult.getData() != null && feedbackResult.getData().size() > 0) {
                        // The shared repository is created lazily here and again before the final
                        // step, so both paths work when the static field is null.
                        if (FeedbackSyncUtil.feedbackDao == null) {
                            FeedbackSyncUtil.feedbackDao = new SortRepository(MyApplication.instance);
                        }
                        ArrayList updatedRows = new ArrayList<>();
                        ArrayList insertedRows = new ArrayList<>();
                        for (FeedbackResult.DataBean dataBean : feedbackResult.getData()) {
                            // The lookup key is the pair of user id and row id; a match is
                            // overwritten field by field, a miss may become a new entity.
                            FeedbackEntity existing = FeedbackSyncUtil.feedbackDao.dao.findById(dataBean.getId_user(), dataBean.getId_row());
                            if (existing != null) {
                                existing.target = dataBean.getTarget();
                                existing.content = dataBean.getContent();
                                existing.att1 = dataBean.getAtt1();
                                existing.att2 = dataBean.getAtt2();
                                existing.att3 = dataBean.getAtt3();
                                existing.att4 = dataBean.getAtt4();
                                existing.att5 = dataBean.getAtt5();
                                existing.type = dataBean.getType_feedback();
                                // The server sends reply and deleted as integers; any non-zero
                                // value becomes true.
                                existing.isReply = dataBean.getReply() != 0;
                                existing.appModified = dataBean.getModified_app();
                                existing.serverModified = dataBean.getModified_server();
                                existing.deleted = dataBean.getDeleted() != 0;
                                // dirty is cleared for server data, both here and for inserts, so
                                // only local edits keep it set.
                                existing.dirty = false;
                                updatedRows.add(existing);
                            } else if (dataBean.getDeleted() == 0) {
                                FeedbackEntity entity = new FeedbackEntity();
                                entity.userId = dataBean.getId_user();
                                entity.rowId = dataBean.getId_row();
                                entity.target = dataBean.getTarget();
                                entity.content = dataBean.getContent();
                                entity.att1 = dataBean.getAtt1();
                                entity.att2 = dataBean.getAtt2();
                                entity.att3 = dataBean.getAtt3();
                                entity.att4 = dataBean.getAtt4();
                                entity.att5 = dataBean.getAtt5();
                                entity.type = dataBean.getType_feedback();
                                entity.isReply = dataBean.getReply() != 0;
                                entity.appModified = dataBean.getModified_app();
                                entity.serverModified = dataBean.getModified_server();
                                entity.deleted = false;
                                entity.dirty = false;
                                insertedRows.add(entity);
                            }
                        }
                        // Updates are written before inserts, each as one batch call on the DAO.
                        if (updatedRows.size() > 0) {
                            // the logger returns the list size, which sizes the array
                            FeedbackEntity[] rows = (FeedbackEntity[]) updatedRows.toArray(new FeedbackEntity[Logger.logSize(updatedRows,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______TbAFeedbackUtil")]);
                            FeedbackSyncUtil.feedbackDao.dao.updateNotes(rows);
                        }
                        if (insertedRows.size() > 0) {
                            FeedbackEntity[] rows = (FeedbackEntity[]) insertedRows.toArray(new FeedbackEntity[Logger.logSize(insertedRows,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______TbAFeedbackUtil")]);
                            FeedbackSyncUtil.feedbackDao.dao.insertNotes(rows);
                        }
                    }
                    // pages hold 1000 rows; fetch the next one while rows remain
                    if (FeedbackDownloadCallback.this.page * 1000 < feedbackResult.getTotal()) {
                        // Example: with a total of 2500, page 2 asks for page 3 because 2000 <
                        // 2500, and page 3 finishes because 3000 is not below 2500; a total of
                        // exactly 3000 also finishes on page 3.
                        FeedbackSyncUtil.downloadPage(FeedbackDownloadCallback.this.page + 1, FeedbackDownloadCallback.this.pageType, FeedbackDownloadCallback.this.syncTime, FeedbackDownloadCallback.this.reset);
                    } else {
                        if (FeedbackSyncUtil.feedbackDao == null) {
                            FeedbackSyncUtil.feedbackDao = new SortRepository(MyApplication.instance);
                        }
                        MyApplication app = MyApplication.instance;
                        SortRepository repository = FeedbackSyncUtil.feedbackDao;
                        int userId = MyApplication.userId;
                        Long zero = 0L;
                        Long maxModified;
                        try {
                            // execute(...).get() blocks this worker thread until LoadSortTask
                            // returns its value for the current user id, and that value becomes
                            // the stored Feedback modified time.
                            maxModified = (Long) new SortRepository.LoadSortTask(repository.dao).execute(new Integer[]{Integer.valueOf(userId)}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // A failed or interrupted task falls back to 0, as does a null result
                            // on the next line.
                            maxModified = zero;
                        }
                        SharedPreUtil.setTableModified(app, "Feedback", maxModified != null ? maxModified : zero);
                        // The Feedback dirty flag is cleared only after the last page, then
                        // SyncState gets the same 1 used on failure.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Feedback", false);
                        SyncState.markDone(FeedbackDownloadCallback.this.pageType, 1, FeedbackDownloadCallback.this.reset);
                    }
                }
            }).start();
        } else {
            SyncState.markFailed(this.pageType, 1);
        }
    }
}

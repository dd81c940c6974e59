/*
 * Handles one page of the ExampleGroup download. On HTTP 200 it moves to a new thread, saves the
 * server time and merges each returned row into local ReminderEntry records by row id. It then
 * either asks DownloadOnlyTableUtil.downloadExampleGroupPage for the next page or, after the last
 * page, stores a Long read through NoteRepository.LoadAllTask as the table's modified value and
 * marks the sync step done. Any non-200 status or transport failure marks the step failed in
 * SyncState instead. Pages chain one at a time: each callback starts the next request only after
 * its own writes finish, and it carries syncId and syncTime along unchanged.
 */
package app.sync;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.ExampleGroupResult;
import app.init.SyncState;
import logging.Logger;
import app.model2.ReminderEntry;
import app.net.ApiClient;
import app.repository.NoteRepository;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class ExampleGroupPageCallback implements Callback<ExampleGroupResult> {
    /**
     * Page number of this request. The page * 1000 check below treats it as 1-based and compares
     * it with the server total to decide whether another page follows.
     */
    public final int page;
    /**
     * Handed unchanged to the next page request, so every page of one run uses the same value.
     */
    public final Long syncTime;
    /**
     * Identifies the sync run in the SyncState.markDone and markFailed calls.
     */
    public final int syncId;

    public ExampleGroupPageCallback(int page2, int syncId2, Long syncTime2) {
        this.page = page2;
        this.syncTime = syncTime2;
        this.syncId = syncId2;
    }

    @Override
    public final void onResponse(Call<ExampleGroupResult> call, final Response<ExampleGroupResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadExampleGroupNewData_page_2 ---> onResponse "),
                response.raw().code(), 3, "______TbOnlyDownloadTableUtil");
        // Only status 200 is processed. Any other status is logged and marks the table failed.
        if (response.raw().code() == 200) {
            // Processing runs on a new thread because the DAO lookups and the blocking get() on
            // the repository task would otherwise run on the thread Retrofit delivers callbacks
            // on.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    ExampleGroupResult body = response.body();
                    // The server time is saved before any rows are merged, so it is recorded even
                    // when the page has no data.
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
                    if (body.getData() != null && body.getData().size() > 0) {
                        // The shared static repository may be null here, so it is rebuilt on
                        // demand; the same check is repeated before the final step.
                        if (DownloadOnlyTableUtil.recordDao == null) {
                            DownloadOnlyTableUtil.recordDao = new NoteRepository(MyApplication.instance);
                        }
                        ArrayList<ReminderEntry> exampleGroup_update_list = new ArrayList<>();
                        ArrayList<ReminderEntry> exampleGroup_insert_list = new ArrayList<>();
                        // Each server row is matched to a local ReminderEntry by id_row. A row
                        // with no local copy is inserted only when deleted is 0, so a deleted row
                        // with no local copy is dropped. A row with a local copy is always
                        // updated, and its archived flag becomes true unless deleted is 0. Server
                        // deletions therefore become archived local rows rather than removals.
                        for (ExampleGroupResult.DataBean item : body.getData()) {
                            boolean deleted = true;
                            ReminderEntry exampleGroup = DownloadOnlyTableUtil.recordDao.dao.getById(item.getId_row());
                            if (exampleGroup == null) {
                                if (item.getDeleted() == 0) {
                                    ReminderEntry newExampleGroup = new ReminderEntry();
                                    newExampleGroup.startTime = item.getId_row();
                                    newExampleGroup.endTime = item.getId_parent();
                                    newExampleGroup.colorIndex = item.getSort();
                                    newExampleGroup.label = item.getName();
                                    newExampleGroup.remindTime = item.getModified_server();
                                    newExampleGroup.archived = false;
                                    exampleGroup_insert_list.add(newExampleGroup);
                                }
                            } else {
                                // startTime is left unchanged because it holds the id_row the
                                // entry was found by.
                                exampleGroup.endTime = item.getId_parent();
                                exampleGroup.colorIndex = item.getSort();
                                exampleGroup.label = item.getName();
                                exampleGroup.remindTime = item.getModified_server();
                                if (item.getDeleted() == 0) {
                                    deleted = false;
                                }
                                exampleGroup.archived = deleted;
                                exampleGroup_update_list.add(exampleGroup);
                            }
                        }
                        // Updates and inserts are collected during the loop and written in one DAO
                        // call each; an empty batch is skipped.
                        if (exampleGroup_update_list.size() > 0) {
                            // The array length is the value Logger.logSize returns for the list,
                            // and toArray then fills that array.
                            ReminderEntry[] updatedGroups = new ReminderEntry[Logger.logSize(exampleGroup_update_list,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadExampleGroupNewData_page_2 ---> onResponse update\u884c"),
                                    3, "______TbOnlyDownloadTableUtil")];
                            exampleGroup_update_list.toArray(updatedGroups);
                            DownloadOnlyTableUtil.recordDao.dao.update(updatedGroups);
                        }
                        if (exampleGroup_insert_list.size() > 0) {
                            ReminderEntry[] insertedGroups = new ReminderEntry[Logger.logSize(exampleGroup_insert_list,
                                    new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadExampleGroupNewData_page_2 ---> onResponse insert\u884c"),
                                    3, "______TbOnlyDownloadTableUtil")];
                            exampleGroup_insert_list.toArray(insertedGroups);
                            DownloadOnlyTableUtil.recordDao.dao.insert(insertedGroups);
                        }
                    }
                    // More pages remain while page * 1000 is below the server total. With a total
                    // of 2500, pages 1 and 2 request the next page, and page 3 (3000) falls
                    // through to finish. The return skips the finishing step, so only the last
                    // page runs it.
                    if (ExampleGroupPageCallback.this.page * 1000 < body.getTotal()) {
                        DownloadOnlyTableUtil.downloadExampleGroupPage(ExampleGroupPageCallback.this.page + 1, ExampleGroupPageCallback.this.syncId, ExampleGroupPageCallback.this.syncTime);
                        return;
                    }
                    if (DownloadOnlyTableUtil.recordDao == null) {
                        DownloadOnlyTableUtil.recordDao = new NoteRepository(MyApplication.instance);
                    }
                    NoteRepository repository = DownloadOnlyTableUtil.recordDao;
                    Long defaultModified = 0L;
                    Long maxModified;
                    try {
                        // execute(...).get() blocks this background thread until the task returns.
                        // An exception or a null result stores 0 as the table's modified value.
                        maxModified = (Long) new NoteRepository.LoadAllTask(repository.dao).execute(new Void[0]).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        maxModified = defaultModified;
                    }
                    SharedPreUtil.setTableModified(MyApplication.instance, "ExampleGroup", maxModified != null ? maxModified : defaultModified);
                    // Reached only by the last page of the chain, after the modified value has
                    // been stored.
                    SyncState.markDone(ExampleGroupPageCallback.this.syncId, 3, true);
                }
            }).start();
        } else {
            // A non-200 status never reads the body and ends the page chain at this page.
            SyncState.markFailed(syncId, 3);
        }
    }

    @Override
    public final void onFailure(Call<ExampleGroupResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadExampleGroupNewData_page_2 ---> onFailure "),
                3, "______TbOnlyDownloadTableUtil");
        // A transport failure ends the chain at this page; rows merged by earlier pages stay
        // written.
        SyncState.markFailed(this.syncId, 3);
    }
}

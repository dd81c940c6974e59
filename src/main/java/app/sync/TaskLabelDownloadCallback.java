/*
 * Handles one page of task labels fetched from the server during sync. On status 200 a new thread
 * saves the server time and matches each returned label against the local store by user id and row
 * id. Existing rows are updated and unknown, undeleted ones are inserted. It then either requests
 * the next page through TaskLabelUploader.downloadLabelPage or, after the last page, stores the
 * TaskLabel modified value, clears the dirty flag and marks sync step 24 done. Any other status,
 * or a failed call, marks step 24 failed. The store is the static TaskLabelUploader.labelStore,
 * created here if still null.
 */
package app.sync;

import app.init.SyncState;
import app.model2.RandomLabelColor;
import app.repository.TaskStore;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.TaskLabelResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class TaskLabelDownloadCallback implements Callback<TaskLabelResult> {
    public final int pageIndex;
    /**
     * Only passed on unchanged to the next page request; this callback never reads it otherwise.
     */
    public final Long lastSyncTime;
    public final int userId;
    /**
     * Forwarded to the next page and to SyncState.markDone; it has no other effect here.
     */
    public final boolean isFirstSync;

    public TaskLabelDownloadCallback(final int pageIndex, final int userId, final Long lastSyncTime, final boolean isFirstSync)
    {
        this.pageIndex = pageIndex;
        this.lastSyncTime = lastSyncTime;
        this.userId = userId;
        this.isFirstSync = isFirstSync;
    }

    public void onResponse(final Call<TaskLabelResult> call, final Response<TaskLabelResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onResponse "), response.raw().code(), 3, "______TbATaskLabel");
        if (response.raw().code() == 200) {

            // The store queries and the blocking get() below run on this thread rather than on the
            // callback thread, which under Retrofit's Android default is the main thread.
            new Thread(new Runnable() {
                public void run() {
                    final TaskLabelResult result = response.body();
                    SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
                    // A null or empty page skips the merge but still reaches the paging check, so
                    // the final page may be empty.
                    if (result.getData() != null && result.getData().size() > 0) {

                        if (TaskLabelUploader.labelStore == null) {
                            TaskLabelUploader.labelStore = new TaskStore(MyApplication.instance);
                        }

                        final ArrayList<RandomLabelColor> insertList = new ArrayList<>();
                        final ArrayList<RandomLabelColor> updateList = new ArrayList<>();
                        for (final TaskLabelResult.DataBean bean : result.getData()) {

                            // The lookup key is the bean's user id plus row id. A match has its
                            // fields overwritten from the bean, e.g. sort into pageSize and color
                            // into labelColor.
                            final RandomLabelColor entity = TaskLabelUploader.labelStore.entryDao.findByRowId(bean.getId_user(), bean.getId_row());
                            if (entity != null) {  //修改
                                entity.createTime = bean.getId_parent();
                                entity.pageSize = bean.getSort();
                                entity.keyword = bean.getName();
                                entity.labelColor = bean.getColor();
                                entity.beginTime = bean.getModified_app();
                                entity.finishTime = bean.getModified_server();
                                // Deletions from the server are applied to existing rows by
                                // setting isLoading, not by removing the row.
                                entity.isLoading = bean.getDeleted() != 0;
                                // isRefreshing is cleared on every row written from the server,
                                // both updated and inserted.
                                entity.isRefreshing = false;
                                updateList.add(entity);
                            } else {  //新建
                                // A deleted label with no local copy is skipped, since there is no
                                // row to mark.
                                if (bean.getDeleted() != 0) {
                                    continue;
                                }
                                final RandomLabelColor labelColor = new RandomLabelColor();
                                // New rows keep the bean's user id and row id, the same two values
                                // passed to findByRowId, so a later page or sync finds them again.
                                labelColor.pageIndex = bean.getId_user();
                                labelColor.lastSyncTime = bean.getId_row();
                                labelColor.createTime = bean.getId_parent();
                                labelColor.pageSize = bean.getSort();
                                labelColor.keyword = bean.getName();
                                labelColor.labelColor = bean.getColor();
                                labelColor.beginTime = bean.getModified_app();
                                labelColor.finishTime = bean.getModified_server();
                                labelColor.isLoading = false;
                                labelColor.isRefreshing = false;
                                insertList.add(labelColor);
                            }
                        }

                        // Updates are written before inserts, each as one batch call on entryDao
                        // with an array sized from Logger.logSize.
                        if (updateList.size() > 0) {
                            final RandomLabelColor[] updatedLabels = updateList.toArray(new RandomLabelColor[Logger.logSize(updateList, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse update行"), 3, "______TbATaskLabel")]);
                            TaskLabelUploader.labelStore.entryDao.updateAll(updatedLabels);
                        }
                        if (insertList.size() > 0) {
                            final RandomLabelColor[] insertedLabels = insertList.toArray(new RandomLabelColor[Logger.logSize(insertList, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData_page_2 ---> onResponse insert行"), 3, "______TbATaskLabel")]);
                            TaskLabelUploader.labelStore.entryDao.insertAll(insertedLabels);
                        }
                    }

                    // Pages hold 1000 rows. With a total of 2500, pages 1 and 2 continue (1000 and
                    // 2000 are below 2500) and page 3 finishes, because 3000 is not. The next page
                    // starts a new callback chain while this thread ends.
                    if (1000 * pageIndex < result.getTotal()) {
                        TaskLabelUploader.downloadLabelPage(pageIndex + 1, userId, lastSyncTime, isFirstSync);  //下载分页数据
                    } else {

                        // This check is repeated because this branch also runs when no page held
                        // any data, so the store may never have been created.
                        if (TaskLabelUploader.labelStore == null) {
                            TaskLabelUploader.labelStore = new TaskStore(MyApplication.instance);
                        }

                        final MyApplication instance = MyApplication.instance;
                        final TaskStore labelStore = TaskLabelUploader.labelStore;
                        final int currentUserId = MyApplication.userId;
                        Long maxId = 0L;
                        try {
                            // This blocks the worker thread until the task finishes. It queries
                            // for MyApplication.userId, not for the userId field of this callback.
                            maxId = (Long) new TaskStore.LoadByIdTask(labelStore.entryDao).execute(new Integer[]{currentUserId}).get();
                        } catch (InterruptedException | ExecutionException ex) {
                            ex.printStackTrace();
                        }
                        // On interruption, failure or a null result, 0 is stored as the TaskLabel
                        // modified value.
                        SharedPreUtil.setTableModified(instance, "TaskLabel", maxId != null ? maxId : 0L);
                        // The dirty flag is cleared, and SyncState told, only after every page has
                        // been merged.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabel", false);
                        SyncState.markDone(userId, 24, isFirstSync);
                    }
                }
            }).start();
        } else {
            // A non-200 page fails the whole step, while rows already written from earlier pages
            // stay in the store.
            SyncState.markFailed(userId, 24);
        }
    }

    public void onFailure(final Call<TaskLabelResult> call, final Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadNewData ---> onFailure "), 3, "______TbATaskLabel");
        // A transport failure is treated like a non-200 status: step 24 is marked failed and no
        // further page is requested.
        SyncState.markFailed(userId, 24);
    }
}

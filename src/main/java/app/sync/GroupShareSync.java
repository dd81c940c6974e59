/*
 * Starts the group-share sync chain by uploading local rows one page of 1000 at a time and then
 * downloading server changes page by page. uploadDirtyRecords reads a page from the database and
 * enqueues the upload with UploadDirtyGroupShareCallback. When the query returns no rows, it goes
 * straight to downloadFromFirstPage. downloadFromFirstPage picks the modified-time cutoff and asks
 * requestGroupSharePage for page 1. Later pages are requested from GroupShareDownloadCallback.
 * groupShareDao is shared with that callback and is recreated whenever it is null.
 */
package app.sync;

import app.model2.TodoTask;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.ItemRepository2;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.GroupShare;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class GroupShareSync {
    public static ItemRepository2 groupShareDao = new ItemRepository2(MyApplication.instance);

    public static void uploadDirtyRecords(int taskId, int pageNo, boolean notifyOnFinish, boolean ignoreLastSync) {
        if (groupShareDao == null) {
            groupShareDao = new ItemRepository2(MyApplication.instance);
        }
        TodoApi todoApi = ApiClient.api;
        List<TodoTask> tasks = new ArrayList<>();
        try {
            // This blocks the calling thread until the query finishes. Page numbers start at 1, so
            // pageNo 3 reads up to 1000 rows starting at offset 2000.
            tasks = (List) new ItemRepository2.GetItemRangeTask(groupShareDao.taskDao)
                    .execute(new Integer[]{Integer.valueOf(MyApplication.userId), Integer.valueOf(1000), Integer.valueOf((pageNo - 1) * 1000)}).get();
        } catch (ExecutionException | InterruptedException e) {
            // On failure the list stays empty, so the code below skips the upload and starts the
            // download.
            e.printStackTrace();
        }
        // The rows are uploaded only when the value returned by Logger.logSize for the list is
        // above zero.
        if (logging.Logger.logSize(tasks, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), 3, "______Tb0GroupShareUtil") > 0) {
            ArrayList<GroupShare> mList = new ArrayList<>();
            for (TodoTask share : tasks) {
                mList.add(new GroupShare(share));
            }
            // The callback gets the same rows and pageNo, so it can decide whether to upload
            // another page or begin the download.
            ApiClient.api.uploadDirtyGroupShare(MyApplication.headers, mList).enqueue(new UploadDirtyGroupShareCallback(tasks, taskId, notifyOnFinish, ignoreLastSync, pageNo));
            return;
        }
        LogUtil.log(3, "______Tb0GroupShareUtil", "uploadDirty ---> (查询数据库)跳过");
        downloadFromFirstPage(taskId, notifyOnFinish, ignoreLastSync);
    }

    public static void downloadFromFirstPage(int taskId, boolean notifyOnFinish, boolean ignoreLastSync) {
        Long l = 0L;
        // Setting ignoreLastSync sends a cutoff of 0 in place of the table's stored modified time.
        Long lastSyncTime = ignoreLastSync ? l : Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "GroupShare"));
        requestGroupSharePage(1, taskId, lastSyncTime, notifyOnFinish);
    }

    public static void requestGroupSharePage(int page, int taskId, Long lastSyncTime, boolean notifyOnFinish) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______Tb0GroupShareUtil");
        // Each request asks for 1000 rows, the same page size that GroupShareDownloadCallback
        // multiplies by when it checks the total.
        ApiClient.api.getGroupSharePage(MyApplication.headers, lastSyncTime, 1000, page).enqueue(new GroupShareDownloadCallback(page, taskId, lastSyncTime, notifyOnFinish));
    }
}

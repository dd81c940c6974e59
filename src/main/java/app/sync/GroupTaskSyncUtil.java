/*
 * Starts GroupTask synchronisation. uploadDirty reads up to 1000 locally dirty tasks for the user
 * at a page offset, converts them to GroupTask objects and uploads them; when none are found it
 * calls startDownload. startDownload and downloadPage request server pages of 1000 rows, each
 * handled by a GroupTaskDownloadCallback that calls downloadPage again for the next page. The
 * static repository is shared with that callback.
 */
package app.sync;

import retrofit2.Call;
import app.model2.TodoTemplate;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.TaskRepository2;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.GroupTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class GroupTaskSyncUtil {
    /**
     * Shared with GroupTaskDownloadCallback, and code in both places recreates it when it is null.
     */
    public static TaskRepository2 dao = new TaskRepository2(MyApplication.instance);

    /**
     * Always starts at page 1; notifyFlag reaches the callback as its reset value.
     */
    public static void startDownload(int type, boolean notifyFlag, boolean fullSync) {
        // a full sync starts from timestamp 0 instead of the stored table timestamp
        downloadPage(1, type, fullSync ? Long.valueOf(0) : Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "GroupTask")), notifyFlag);
    }

    public static void downloadPage(int page, int type, Long syncTime, boolean notifyFlag) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______Tb0GroupTaskUtil");
        // The page size 1000 here must match the page * 1000 end test in
        // GroupTaskDownloadCallback.
        Call downloadNewGroupTask = ApiClient.api.getGroupTaskPage(MyApplication.headers, syncTime, 1000, page);
        GroupTaskDownloadCallback callback = new GroupTaskDownloadCallback(page, type, syncTime, notifyFlag);
        downloadNewGroupTask.enqueue(callback);
    }

    public static void uploadDirty(int type, int page, boolean notifyFlag, boolean fullSync) {
        if (dao == null) {
            dao = new TaskRepository2(MyApplication.instance);
        }
        TaskRepository2 repository = dao;
        int userId = MyApplication.userId;
        TodoApi api = ApiClient.api;
        // Example: page 1 reads from offset 0, page 3 from offset 2000.
        int offset = (page - 1) * 1000;
        List rows = new ArrayList();
        try {
            // Blocks the calling thread until the task returns; the arguments are user id, limit
            // 1000 and offset, in that order.
            rows = (List) new TaskRepository2.ListDirtyTasksTask(repository.groupTaskDao).execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            // On failure rows stays the empty list, so the code below treats it as nothing to
            // upload and goes to the download.
            e.printStackTrace();
        }
        // logSize logs the query result and returns its size, which chooses between upload and
        // download.
        if (logging.Logger.logSize(rows, androidx.activity.TextOutlines.textWithNumber("正在上传第", page, "页 查询数据库结果:"), 3, "______Tb0GroupTaskUtil") > 0) {
            ArrayList<GroupTask> groupTasks = new ArrayList<>();
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                TodoTemplate todoTemplate = (TodoTemplate) it.next();
                GroupTask groupTask = new GroupTask(todoTemplate);
                groupTasks.add(groupTask);
            }
            Call uploadDirtyGroupTask = ApiClient.api.uploadDirtyGroupTask(MyApplication.headers, groupTasks);
            // The callback gets the sent rows and this page number, together with the flags, so it
            // can choose the next step.
            DirtyUploadCallback callback = new DirtyUploadCallback(rows, type, notifyFlag, fullSync, page);
            uploadDirtyGroupTask.enqueue(callback);
            return;
        }
        LogUtil.log(3, "______Tb0GroupTaskUtil", "uploadDirty ---> (查询数据库)跳过");
        // With no dirty rows on this page the upload is skipped and the download starts with the
        // same flags.
        startDownload(type, notifyFlag, fullSync);
    }
}

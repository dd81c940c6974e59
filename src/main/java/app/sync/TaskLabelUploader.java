/*
 * Runs the label step of a sync. uploadDirtyLabels reads one page of up to 1000 label rows for the
 * current app user and converts them to TaskLabel objects. It enqueues their upload with a
 * TaskLabelUploadCallback that gets the page number and flags. An empty page skips the upload and
 * starts the download at page 1. downloadLabelPage enqueues one page request with a
 * TaskLabelDownloadCallback that gets the page, user id, since-time and retry flag. The shared
 * labelStore is created when the class loads and is rebuilt if it is null.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.TaskLabel;

import androidx.activity.TextOutlines;
import app.model2.RandomLabelColor;
import app.net.ApiClient;
import app.repository.TaskStore;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskLabelUploader {
    public static TaskStore labelStore = new TaskStore(MyApplication.instance);

    public static void startLabelDownload(int userId, boolean isSecondTry, boolean isIncremental) {
        // When isIncremental is true the since-time sent is 0. Otherwise it is the modified time
        // saved for the TaskLabel table.
        downloadLabelPage(1, userId, isIncremental ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "TaskLabel"), isSecondTry);
    }

    public static void downloadLabelPage(int pageNum, int userId, Long lastModified, boolean isSecondTry) {
        TextOutlines.logWithNumber("正在下载第", pageNum, "页", 3, "______TbATaskLabel");
        // Each request asks for pages of 1000 rows changed after lastModified.
        ApiClient.api.getTaskLabelPage(MyApplication.headers, lastModified, 1000, pageNum).enqueue(new TaskLabelDownloadCallback(pageNum, userId, lastModified, isSecondTry));
    }

    public static void uploadDirtyLabels(final int userId, final int pageNum, final boolean isSecondTry, final boolean isIncremental) {
        if (labelStore == null) {
            labelStore = new TaskStore(MyApplication.instance);
        }
        TaskStore store = labelStore;
        int appId = MyApplication.userId;
        // Pages are numbered from 1, so page 3 reads from offset 2000.
        int offset = (pageNum - 1) * 1000;
        List<RandomLabelColor> labels = new ArrayList<>();
        try {
            // get() blocks this thread until the query task finishes. If the query throws, labels
            // stays empty and the download path below runs.
            labels = (List) new TaskStore.QueryRangeTask(store.entryDao).execute(new Integer[]{appId, Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        // The value logSize returns decides the branch, so an empty page skips the upload.
        if (logging.Logger.logSize(labels, TextOutlines.textWithNumber("正在上传第", pageNum, "页 查询数据库结果:"), 3, "______TbATaskLabel") > 0) {
            ArrayList<TaskLabel> arrayList = new ArrayList<>();
            for (RandomLabelColor label : labels) {
                TaskLabel taskLabel = new TaskLabel(label);
                arrayList.add(taskLabel);
                TextOutlines.logAppended(new StringBuilder("uploadDirty ---> 上传脏数据 "), taskLabel.name, 3, "______TbATaskLabel");
            }
            ApiClient.api.uploadDirtyTaskLabel(MyApplication.headers, arrayList).enqueue(new TaskLabelUploadCallback(labels, userId, isSecondTry, isIncremental, pageNum));
            return;
        }
        LogUtil.log(3, "______TbATaskLabel", "uploadDirty ---> (查询数据库)跳过");
        // With nothing to upload, the download starts right away with the same flags.
        startLabelDownload(userId, isSecondTry, isIncremental);
    }
}

/*
 * Syncs the vlog task table with the same paged upload-then-download pattern. When the dirty flag
 * is set, 1000 of the user's rows per page are read, converted from VlogTask2 to VlogTask and
 * posted, and VlogUploadCallback handles the reply. Otherwise the download runs from the stored
 * cursor through VlogTaskDownloadCallback. There is no user-id check here, so visitors go through
 * the same path as logged-in users.
 */
package app.sync;

import androidx.activity.TextOutlines;
import app.model2.VlogTask2;
import app.net.ApiClient;
import app.repository.ItemRecordRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.VlogTask;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class VlogTaskSyncUtil {

    public static ItemRecordRepository vlogTaskDao;

    static {
        vlogTaskDao = new ItemRecordRepository(MyApplication.instance);
    }

    public static void downloadVlogTask(int entrance, boolean repaired, boolean tableSync) {
        // When tableSync is true the cursor is 0, and the int literal widens to long.
        long modified = tableSync ? 0 : SharedPreUtil.getTableModified(MyApplication.instance, "VlogTask");
        downloadPage(1, entrance, modified, repaired);
    }

    public static void downloadPage(int pageIndex, int entrance, Long modified, boolean repaired) {
        TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______TbVlogTaskUtil");
        ApiClient.api.getVlogTaskPage(MyApplication.headers, modified, 1000, pageIndex)
                .enqueue(new VlogTaskDownloadCallback(pageIndex, entrance, modified, repaired));
    }

    public static void uploadDirty(int entrance, boolean repaired, boolean tableSync) {
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "VlogTask")) {
            uploadDirtyPage(entrance, 1, repaired, tableSync);
        } else {
            LogUtil.log(3, "______TbVlogTaskUtil", "uploadDirty ---> (未查询数据库)跳过");
            downloadVlogTask(entrance, repaired, tableSync);
        }
    }

    public static void uploadDirtyPage(int entrance, int pageIndex, boolean repaired, boolean tableSync) {
        if (vlogTaskDao == null) {
            vlogTaskDao = new ItemRecordRepository(MyApplication.instance);
        }

        // Page 2 reads from offset 1000.
        int offset = (pageIndex - 1) * 1000;
        List<VlogTask2> records = new ArrayList<>();
        try {
            // The result is cast to a list of rows. A failed or interrupted query leaves the empty
            // list, so the skip branch runs.
            records = (List) new ItemRecordRepository.CountItemsTask(vlogTaskDao.recordDao)
                    .execute(new Integer[]{Integer.valueOf(MyApplication.userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        if (logging.Logger.logSize(records, TextOutlines.textWithNumber("正在上传第", pageIndex, "页 查询数据库结果:"), 3, "______TbVlogTaskUtil") > 0) {
            ArrayList<VlogTask> payload = new ArrayList<>();
            for (VlogTask2 record : records) {
                VlogTask item = new VlogTask(record);
                payload.add(item);
                // Each uploaded row's title is logged one by one.
                TextOutlines.logAppended(new StringBuilder("uploadDirty ---> 上传脏数据 "), item.title, 3, "______TbVlogTaskUtil");
            }
            ApiClient.api.uploadDirtyVlogTask(MyApplication.headers, payload)
                    .enqueue(new VlogUploadCallback(records, entrance, repaired, tableSync, pageIndex));
        } else {
            // An empty page ends uploading and starts the download.
            LogUtil.log(3, "______TbVlogTaskUtil", "uploadDirty ---> (查询数据库)跳过");
            downloadVlogTask(entrance, repaired, tableSync);
        }
    }

}

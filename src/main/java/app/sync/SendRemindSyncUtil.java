/*
 * Syncs the send-remind table the same way feedback is synced. Dirty rows are uploaded 1000 at a
 * time through DirtyUploadCallback2, then changes are downloaded page by page through
 * SendRemindDownloadCallback from the stored cursor. A visitor (user id 0) skips the whole sync at
 * once, and no SyncState call is made for that case.
 */
package app.sync;

import androidx.activity.TextOutlines;
import app.model2.NoteRecord;
import app.net.ApiClient;
import app.repository.NoteStore;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.SendRemind;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class SendRemindSyncUtil {

    public static NoteStore sendRemindDao;

    static {
        sendRemindDao = new NoteStore(MyApplication.instance);
    }

    public static void downloadSendRemind(int syncType, boolean forceUpload, boolean tableSync) {
        // When tableSync is true the cursor is 0 instead of the stored table time.
        long modified = tableSync ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "SendRemind");
        downloadPage(1, syncType, modified, forceUpload);
    }

    public static void downloadPage(int pageIndex, int syncType, Long cursor, boolean forceUpload) {
        TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______Tb0SendRemindUtil");
        ApiClient.api.getSendRemindPage(MyApplication.headers, cursor, 1000, pageIndex)
                .enqueue(new SendRemindDownloadCallback(pageIndex, syncType, cursor, forceUpload));
    }

    public static void uploadDirty(int syncType, boolean forceUpload, boolean tableSync) {
        // The method returns without uploading, downloading or reporting any SyncState result.
        if (MyApplication.userId == 0) {
            return;
        }
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "SendRemind")) {
            uploadDirtyPage(syncType, 1, forceUpload, tableSync);
        } else {
            LogUtil.log(3, "______Tb0SendRemindUtil", "uploadDirty ---> (未查询数据库)跳过");
            downloadSendRemind(syncType, forceUpload, tableSync);
        }
    }

    public static void uploadDirtyPage(int syncType, int pageIndex, boolean forceUpload, boolean tableSync) {
        if (sendRemindDao == null) {
            sendRemindDao = new NoteStore(MyApplication.instance);
        }

        // Page 1 reads from offset 0 and page 2 from offset 1000.
        int offset = (pageIndex - 1) * 1000;
        List<NoteRecord> records = new ArrayList<>();
        // A failed or interrupted query leaves the list empty, which leads straight to the
        // download.
        try {
            records = (List) new NoteStore.QueryTask(sendRemindDao.noteDao)
                    .execute(new Integer[]{Integer.valueOf(MyApplication.userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // logSize returns the logged list's size, so this is the non-empty test.
        if (logging.Logger.logSize(records, TextOutlines.textWithNumber("正在上传第", pageIndex, "页 查询数据库结果:"), 3, "______Tb0SendRemindUtil") > 0) {
            ArrayList<SendRemind> payload = new ArrayList<>();
            for (NoteRecord record : records) {
                payload.add(new SendRemind(record));
            }
            // One endpoint serves every caller here, since visitors have already returned.
            ApiClient.api.uploadDirtySendRemind(MyApplication.headers, payload)
                    .enqueue(new DirtyUploadCallback2(records, syncType, forceUpload, tableSync, pageIndex));
        } else {
            LogUtil.log(3, "______Tb0SendRemindUtil", "uploadDirty ---> (查询数据库)跳过");
            // An empty page ends uploading and starts the download from page 1.
            downloadSendRemind(syncType, forceUpload, tableSync);
        }
    }


}

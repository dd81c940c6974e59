package app.sync;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.VirtualCallRecord;
import app.view.ViewInflater;
import app.model2.TodoHeader;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.ScheduleRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class VirtualCallRecordSync {
    public static ScheduleRepository virtualCallRecordDao = new ScheduleRepository(MyApplication.instance);

    public static void downloadAll(int syncId, boolean forced, boolean earlySync) {
        Long syncTime;
        // earlySync requests everything with syncTime 0. Otherwise only changes since the stored
        // modified value are requested; the page callback updates that value after the last page.
        if (earlySync) {
            syncTime = 0L;
        } else {
            syncTime = Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "VirtualCallRecord"));
        }
        downloadPage(1, syncId, syncTime, forced);
    }

    public static void downloadPage(int page, int syncId, Long syncTime, boolean forced) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______Tb0VirtualCallRecordUtil");
        // The page size of 1000 here must match the page * 1000 check in
        // VirtualCallRecordPageCallback, or the callback would stop too early or request extra
        // pages.
        ApiClient.api.getVirtualCallRecordPage(MyApplication.headers, syncTime, 1000, page).enqueue(new VirtualCallRecordPageCallback(page, syncId, syncTime, forced));
    }

    public static void uploadDirty(int syncId, boolean forced, boolean earlySync) {
        // With userId 0, nothing happens: no upload and no download.
        if (MyApplication.userId != 0) {
            if (SharedPreUtil.isTableDirty(MyApplication.instance, "VirtualCallRecord")) {
                uploadDirtyPage(syncId, 1, forced, earlySync);
            } else {
                LogUtil.log(3, "______Tb0VirtualCallRecordUtil", "uploadDirty ---> (未查询数据库)跳过");
                downloadAll(syncId, forced, earlySync);
            }
        }
    }

    public static void uploadDirtyPage(final int syncId, final int page, final boolean forced, final boolean earlySync) {
        List<TodoHeader> virtualCallRecordList;
        if (virtualCallRecordDao == null) {
            virtualCallRecordDao = new ScheduleRepository(MyApplication.instance);
        }
        ScheduleRepository scheduleRepository = virtualCallRecordDao;
        int userId = MyApplication.userId;
        TodoApi api = ApiClient.api;
        List<TodoHeader> virtualCallRecordList2 = new ArrayList<>();
        try {
            // Reads one page of the user's local rows with limit 1000 and offset (page - 1) *
            // 1000, so page 3 starts at offset 2000. A failed query is treated as an empty page.
            virtualCallRecordList = (List) new ScheduleRepository.CountTask(scheduleRepository.dao).execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf((page - 1) * 1000)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            virtualCallRecordList = virtualCallRecordList2;
        }
        // An empty page ends uploading and starts the download. A non-empty page is converted and
        // uploaded, and FriendUploadCallback2 receives the rows, the page number and the flags.
        if (logging.Logger.logSize(virtualCallRecordList,
                androidx.activity.TextOutlines.textWithNumber("正在上传第", page, "页 查询数据库结果:"), 3, "______Tb0VirtualCallRecordUtil") > 0) {
            ArrayList<VirtualCallRecord> data = new ArrayList<>();
            for (TodoHeader note : virtualCallRecordList) {
                data.add(new VirtualCallRecord(note));
            }
            ApiClient.api.uploadDirtyVirtualCallRecord(MyApplication.headers, data).enqueue(new FriendUploadCallback2(virtualCallRecordList, syncId, forced, earlySync, page));
            return;
        }
        LogUtil.log(3, "______Tb0VirtualCallRecordUtil", "uploadDirty ---> (查询数据库)跳过");
        downloadAll(syncId, forced, earlySync);
    }
}

/*
 * Sends the current user's stored alarm records to the server in pages of 1000 rows, then pulls
 * server changes, with each request enqueued on ApiClient.api. uploadDirty reads one page through
 * the repository held in alarmRecordDb, converts each row to an AlarmRecord and leaves the
 * follow-up to AlarmRecordUploadCallback. An empty page goes straight to downloadNewData, which
 * requests page 1 and lets AlarmRecordDownloadCallback handle the response.
 */
package app.sync;

import app.net.ApiClient;
import app.net.TodoApi;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.AlarmRecord;
import app.repository.EventRepository;
import app.model2.TodoSettings;
import app.view.ViewInflater;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class AlarmRecordSyncUtil {
    /**
     * Shared by every call in this class; uploadDirty recreates it if it has been set to null.
     */
    public static EventRepository alarmRecordDb = new EventRepository(MyApplication.instance);

    public static void downloadNewData(int tag, boolean firstAttempt, boolean downloadAll) {
        // With downloadAll true, the since-time is 0 instead of the stored modified time of the
        // AlarmRecord table.
        downloadPage(1, tag, !downloadAll ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "AlarmRecord")) : Long.valueOf(0), firstAttempt);
    }

    public static void downloadPage(int page, int tag, Long sinceTime, boolean firstAttempt) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______Tb0AlarmRecordUtil");
        ApiClient.api.getAlarmRecordPage(MyApplication.headers, sinceTime, Integer.valueOf(1000), Integer.valueOf(page)).enqueue(new AlarmRecordDownloadCallback(page, tag, sinceTime, firstAttempt));
    }

    public static void uploadDirty(int tag, int page, boolean firstAttempt, boolean downloadAll) {
        if (alarmRecordDb == null) {
            alarmRecordDb = new EventRepository(MyApplication.instance);
        }
        EventRepository operator = alarmRecordDb;
        int userId = MyApplication.userId;
        TodoApi api = ApiClient.api;
        // Row offset of the requested page: page 1 starts at row 0 and page 3 at row 2000.
        int offset = (page - 1) * 1000;
        operator.getClass();
        List<TodoSettings> list = new ArrayList<>();
        try {
            // get() blocks until the query ends; on an exception the empty list stays and the skip
            // branch below runs.
            list = (List) new EventRepository.FindRangeTask(operator.dao).execute(new Integer[]{Integer.valueOf(userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(list, androidx.activity.TextOutlines.textWithNumber("正在上传第", page, "页 查询数据库结果:"), 3, "______Tb0AlarmRecordUtil") > 0) {
            ArrayList<AlarmRecord> arrayList = new ArrayList<>();
            for (TodoSettings alarmRecord : list) {
                arrayList.add(new AlarmRecord(alarmRecord));
            }
            ApiClient.api.uploadDirtyAlarmRecord(MyApplication.headers, arrayList).enqueue(new AlarmRecordUploadCallback(list, tag, firstAttempt, downloadAll, page));
            return;
        }
        LogUtil.log(3, "______Tb0AlarmRecordUtil", "uploadDirty ---> (查询数据库)跳过");
        // Nothing to upload on this page, so the download starts with the same flags.
        downloadNewData(tag, firstAttempt, downloadAll);
    }
}

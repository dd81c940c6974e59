package app.sync;

import android.util.Log;


import app.init.SyncState;
import app.model2.AlarmSettings;
import app.net.ApiClient;
import app.repository.SyncRepository;
import app.util.LogUtil;
import app.view.ViewInflater;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ToDoLogUploader {

    public static SyncRepository uploader = new SyncRepository(MyApplication.instance);

    /*
     * @params
     *  pageIndex同步顺序号
     *  pageNo查询页号
     */
    public static void uploadPage(int pageIndex, int pageNo, boolean forceUpload) {

        if (uploader == null) {
            uploader = new SyncRepository(MyApplication.instance);
        }
        List<AlarmSettings> records = new ArrayList<>();
        try {
            // This waits for the query. Page 2 reads up to 1000 rows from offset 1000. A query
            // that throws leaves the list empty.
            records = (List) new SyncRepository.CountTask(uploader.dao)
                    .execute(MyApplication.userId, 1000, (pageNo - 1) * 1000).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(records, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), Log.DEBUG, "______TbOnlyUploadTableUtil") > 0) {

            ArrayList<AppLog> appLogs = new ArrayList<>();
            for (AlarmSettings record : records) {
                appLogs.add(new AppLog(record));
            }

            ApiClient.api.uploadDirtyAppLog(MyApplication.headers, appLogs).enqueue(new ToDoLogUploadCallback(pageIndex, pageNo, records, forceUpload));
        } else {
            LogUtil.log(Log.DEBUG, "______TbOnlyUploadTableUtil", "uploadDirty ---> (查询数据库)跳过");

            // With nothing to send, slot 9 is marked done here, with no delete and no change to
            // the dirty flag. This also happens for page 2 after a page of exactly 1000 rows.
            SyncState.markDone(pageIndex, 9, forceUpload);
        }
    }
}

/*
 * Syncs vlog records with the server in the same upload-then-download order as
 * ConcentrationRecordSync, and also requests a vlog's analysis progress. uploadDirty sends page 1
 * of dirty rows only when the VlogRecord dirty flag is set. Otherwise, and once a page query finds
 * nothing, downloadFromStart fetches pages of 1000 that are handled by VlogRecordDownloadCallback.
 * fetchAnalysisProgress passes its reply to a VlogProgressCallback, which can itself call
 * uploadDirty here.
 */
package app.sync;

import android.os.Handler;
import app.model2.VlogRecord2;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.VlogRecordRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.domain.VlogProgressResult;
import com.evteria.todo.network.domain.VlogRecordResult;
import com.evteria.todo.network.model.VlogRecord;
import retrofit2.Call;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class VlogRecordSync {
    public static VlogRecordRepository recordStore = new VlogRecordRepository(MyApplication.instance);

    /**
     * With downloadAll the cutoff is 0; otherwise it is the stored VlogRecord modification time.
     */
    public static void downloadFromStart(int sourceId, boolean forceAll, boolean downloadAll) {
        Long lastSyncTime = 0L;
        if (!downloadAll) {
            lastSyncTime = SharedPreUtil.getTableModified(MyApplication.instance, "VlogRecord");
        }
        downloadPage(1, sourceId, lastSyncTime, forceAll);
    }

    public static void downloadPage(final int page, int sourceId, Long lastSyncTime, boolean forceAll) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______TbVlogRecordUtil");

        // The page size of 1000 is the same as the upload page size used in uploadDirtyPage.
        Call<VlogRecordResult> c_dl = ApiClient.api.getVlogRecordPage(MyApplication.headers, lastSyncTime, 1000, page);
        c_dl.enqueue(new VlogRecordDownloadCallback(page, sourceId, lastSyncTime, forceAll));
    }

    /**
     * Returns as soon as the call is queued; the reply reaches the given handler through
     * VlogProgressCallback.
     */
    public static void fetchAnalysisProgress(Long vlogId, Handler handler) {
        LogUtil.log(3,"______TbVlogRecordUtil", "正在请求服务器获取分析进度");
        Call<VlogProgressResult> c_apf = ApiClient.api.getVlogProgress(MyApplication.headers, vlogId);
        c_apf.enqueue(new VlogProgressCallback(vlogId,handler));
    }

    /**
     * Unlike the concentration sync, there is no userId check here; the dirty flag alone chooses
     * between upload and download.
     */
    public static void uploadDirty(int sourceId, boolean forceAll, boolean downloadAll) {
        // 检测有脏数据再上传
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "VlogRecord")) {
            uploadDirtyPage(sourceId, 1, forceAll, downloadAll);
        } else {
            LogUtil.log(3,"______TbVlogRecordUtil","uploadDirty ---> (未查询数据库)跳过");
            downloadFromStart(sourceId, forceAll, downloadAll);
        }
    }

    public static void uploadDirtyPage(final int sourceId, final int pageNo, final boolean forceAll, final boolean downloadAll) {
        // 无论服务器变脏不变脏，本地脏的数据先上传
        // 查询数据库，得到列表
        if (recordStore == null) {
            recordStore = new VlogRecordRepository(MyApplication.instance);
        }
        VlogRecordRepository repository = recordStore;
        TodoApi api = ApiClient.api;
        int pageLimit = 1000;
        // Page 1 reads from offset 0, page 2 from 1000.
        int pageOffset = 1000 * (pageNo - 1);
        List<VlogRecord2> list_need_upload = new ArrayList<>();
        try {
            // get() blocks the caller until the query completes. An execution or interrupt failure
            // leaves the list empty, which the size check below treats as nothing to upload.
            list_need_upload = new VlogRecordRepository.QueryRecentTask(repository.itemDao).execute(new Integer[]{MyApplication.userId, pageLimit, pageOffset}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(list_need_upload, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), 3, "______TbVlogRecordUtil") <= 0) {
            LogUtil.log(3, "______TbVlogRecordUtil", "uploadDirty ---> (查询数据库)跳过");
            downloadFromStart(sourceId, forceAll, downloadAll);
            return;
        }

        // 转译为api接口支持的数组格式
        ArrayList<VlogRecord> api_dirty_list = new ArrayList<>();
        for (VlogRecord2 s : list_need_upload) {
            VlogRecord record = new VlogRecord(s);
            api_dirty_list.add(record);
            // Each converted record's filename_proto is logged as it is added.
            androidx.activity.TextOutlines.logAppended(new StringBuilder("uploadDirty ---> 上传脏数据 "), record.filename_proto, 3, "______TbVlogRecordUtil");
        }
        Call<IntResult> c_ud = api.uploadDirtyVlogRecord(MyApplication.headers, api_dirty_list);
        // The rows, page number and flags are handed to the upload callback, which decides what
        // runs next.
        c_ud.enqueue(new UploadDirtyVlogCallback(list_need_upload, sourceId, forceAll, downloadAll, pageNo));
    }
}

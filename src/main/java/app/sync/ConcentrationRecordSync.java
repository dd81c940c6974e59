/*
 * Runs the concentration-record sync as upload first, download second. uploadDirty checks the
 * table's dirty flag and either uploads page 1 of dirty rows or goes straight to
 * downloadFromStart. Once its query finds no rows, uploadDirtyPage also falls through to the
 * download. The download fetches pages of 1000 through downloadPage, and each reply is handled by
 * a ConcentrationRecordPageCallback that requests the next one. recordStore is the repository
 * shared by this class and that callback.
 */
package app.sync;

import app.model2.DateRangeDraft;
import app.net.ApiClient;
import app.net.TodoApi;
import app.repository.ItemSyncRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.ConcentrationRecordResult;
import com.evteria.todo.network.domain.IntResult;
import com.evteria.todo.network.model.ConcentrationRecord;
import retrofit2.Call;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ConcentrationRecordSync {
    public static ItemSyncRepository recordStore = new ItemSyncRepository(MyApplication.instance);

    /**
     * With downloadAll the cutoff sent is 0; otherwise the stored table modification time is sent
     * as the cutoff.
     */
    public static void downloadFromStart(int sourceId, boolean forceAll, boolean downloadAll) {
        Long lastSyncTime = 0L;
        if (!downloadAll) {
            lastSyncTime = SharedPreUtil.getTableModified(MyApplication.instance, "ConcentrationRecord");
        }
        downloadPage(1, sourceId, lastSyncTime, forceAll);
    }

    public static void downloadPage(final int page, int sourceId, Long lastSyncTime, boolean forceAll) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", page, "页", 3, "______TbAConcentrationRecordUtil");
        // The limit of 1000 must match the page*1000 count in ConcentrationRecordPageCallback,
        // which uses it to decide whether more pages remain.
        Call<ConcentrationRecordResult> c_dl = ApiClient.api.getConcentrationRecordPage(MyApplication.headers, lastSyncTime, 1000, page);
        c_dl.enqueue(new ConcentrationRecordPageCallback(page, sourceId, lastSyncTime, forceAll));
    }

    public static void uploadDirty(int sourceId, boolean forceAll, boolean downloadAll) {
        // A userId of 0 ends the call here, so neither the upload nor the download runs.
        if (MyApplication.userId == 0) {
            return;
        }
        // 检测有脏数据再上传
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "ConcentrationRecord")) {
            uploadDirtyPage(sourceId, 1, forceAll, downloadAll);
        } else {
            LogUtil.log(3, "______TbAConcentrationRecordUtil", "uploadDirty ---> (未查询数据库)跳过");
            downloadFromStart(sourceId, forceAll, downloadAll);
        }
    }

    public static void uploadDirtyPage(final int sourceId, final int pageNo, final boolean forceAll, final boolean downloadAll) {
        // 无论服务器变脏不变脏，本地脏的数据先上传
        // 查询数据库，得到列表
        if (recordStore == null) {
            recordStore = new ItemSyncRepository(MyApplication.instance);
        }
        ItemSyncRepository repository = recordStore;
        TodoApi api = ApiClient.api;
        int pageLimit = 1000;
        // Offsets step by the page size: page 1 reads from 0, page 3 from 2000.
        int pageOffset = 1000 * (pageNo - 1);
        List<DateRangeDraft> list_need_upload = new ArrayList<>();
        try {
            // get() blocks the calling thread until the query task completes. On failure the list
            // stays empty and the sync goes straight to the download.
            list_need_upload = new ItemSyncRepository.QueryTripleTask(repository.dao).execute(new Integer[]{MyApplication.userId, pageLimit, pageOffset}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // The size returned by the logging call decides whether anything is left to upload; zero
        // starts the download instead.
        if (logging.Logger.logSize(list_need_upload, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), 3, "______TbAConcentrationRecordUtil") <= 0) {
            LogUtil.log(3, "______TbAConcentrationRecordUtil", "uploadDirty ---> (查询数据库)跳过");
            downloadFromStart(sourceId, forceAll, downloadAll);
            return;
        }

        // 转译为api接口支持的数组格式
        ArrayList<ConcentrationRecord> api_dirty_list = new ArrayList<>();
        for (DateRangeDraft s : list_need_upload) {
            ConcentrationRecord record = new ConcentrationRecord(s);
            api_dirty_list.add(record);
        }
        Call<IntResult> c_ud = api.uploadDirtyConcentrationRecord(MyApplication.headers, api_dirty_list);
        // The uploaded rows, page number and flags are handed to the upload callback so it can
        // carry the chain on.
        c_ud.enqueue(new ConcentrationUploadCallback(list_need_upload, sourceId, forceAll, downloadAll, pageNo));
    }
}

/*
 * Drives the option table sync: dirty option rows are uploaded page by page, then server changes
 * are downloaded page by page. uploadDirty picks the starting step. uploadPage queries 1000 local
 * rows and posts them with OptionUploadCallback. downloadFirstPage and downloadPage request server
 * pages that OptionDownloadCallback handles and chains. The static optionDb repository is shared
 * with both callbacks.
 */
package app.sync;

import android.util.Log;


import app.model2.TodoNote;
import app.net.ApiClient;
import app.repository.OptionRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class OptionUploader {

    /**
     * Created when the class loads. uploadPage and OptionDownloadCallback recreate it if it is
     * null.
     */
    public static OptionRepository optionDb = new OptionRepository(MyApplication.instance);

    // option表有更改时先上传,否则直接下载
    public static void uploadDirty(final int pageIndex, final boolean forceUpload, final boolean showLog) {
        // With a user id of 0, nothing runs and no sync state is marked.
        if (MyApplication.userId == 0) {
            return;
        }

        if (SharedPreUtil.isTableDirty(MyApplication.instance, "Option")) {
            // 1.option表有更改,上传,上传完成继续下载新数据
            uploadPage(pageIndex, 1, forceUpload, showLog);
        } else {
            LogUtil.log(Log.DEBUG, "______TbAOptionUtil", "uploadDirty ---> (未查询数据库)跳过");
            // 2.option表没有更改,直接下载第一页新数据
            downloadFirstPage(pageIndex, forceUpload, showLog);
        }
    }

    // 下载第一页数据
    public static void downloadFirstPage(int pageIndex, boolean forceUpload, boolean showLog) {
        Long lastTime = 0L;
        // A start time of 0 requests every row. The saved Option modified time is used only when
        // showLog is false.
        if (!showLog) {
            lastTime = SharedPreUtil.getTableModified(MyApplication.instance, "Option");
        }
        // forceUpload fills the showLog parameter of downloadPage, and that value reaches
        // SyncState.markDone when the download ends.
        downloadPage(1, pageIndex, lastTime, forceUpload);
    }

    // 下载单页数据
    public static void downloadPage(int pageNo, int pageIndex, Long updateTime, boolean showLog) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", pageNo, "页", Log.DEBUG, "______TbAOptionUtil");

        // The page size of 1000 here matches the check in OptionDownloadCallback that decides when
        // to stop.
        ApiClient.api.getOptionPage(MyApplication.headers, updateTime, 1000, pageNo).enqueue(new OptionDownloadCallback(pageNo, pageIndex, updateTime, showLog));
    }

    /*
     * @params
     *  pageNo查询页号
     *  pageIndex同步顺序号
     */
    public static void uploadPage(int pageIndex, int pageNo, boolean forceUpload, boolean showLog) {
        if (optionDb == null) {
            optionDb = new OptionRepository(MyApplication.instance);
        }
        List<TodoNote> options = new ArrayList<>();
        try {
            // This blocks until the query returns. The offset is (pageNo - 1) * 1000, so page 3
            // reads from row 2000. If the query throws, the empty list makes the code below skip
            // straight to the download.
            options = (List) new OptionRepository.QueryOptionsByRangeTask(optionDb.repository)
                    .execute(MyApplication.userId, 1000, (pageNo - 1) * 1000).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (logging.Logger.logSize(options, androidx.activity.TextOutlines.textWithNumber("正在上传第", pageNo, "页 查询数据库结果:"), Log.DEBUG, "______TbAOptionUtil") > 0) {

            ArrayList<Option> optionsForPost = new ArrayList<>();
            for (TodoNote option : options) {
                optionsForPost.add(new Option(option));
            }

            ApiClient.api.uploadDirtyOption(MyApplication.headers, optionsForPost).enqueue(new OptionUploadCallback(options, pageIndex, forceUpload, showLog, pageNo));
        } else {
            LogUtil.log(Log.DEBUG, "______TbAOptionUtil", "uploadDirty ---> (查询数据库)跳过");
            // 没有待上传数据,下载第一页option新数据
            downloadFirstPage(pageIndex, forceUpload, showLog);
        }
    }
}

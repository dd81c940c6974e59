/*
 * Handles the reply to one uploaded page of dirty option rows and decides what comes next. A 200
 * reply stores the server time. If the page held a full 1000 rows, it asks
 * OptionUploader.uploadPage for the next page; otherwise it moves on to
 * OptionUploader.downloadFirstPage. An error status or a failed call also goes to the download, so
 * the download starts however the upload ends.
 */
package app.sync;

import android.util.Log;

import androidx.activity.Outlines;

import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

// option分页上传Callback
public final class OptionUploadCallback implements Callback<IntResult> {
    /**
     * The rows sent in this request. Only its size is read, to tell a full page from the last one.
     */
    public final List dirtyList;
    public final boolean forceUpload;
    public final boolean showLog;
    public final int pageIndex;
    /**
     * Holds the page number that uploadPage passes as its last argument, so retryCount + 1 below
     * is the next page to query.
     */
    public final int retryCount;

    /*
     * @params
     *  dirtyList页面数据
     *  pageIndex同步顺序号
     */
    public OptionUploadCallback(List _dirtyList, int _pageIndex, boolean _forceUpload, boolean _showLog, int _retryCount) {
        dirtyList = _dirtyList;
        pageIndex = _pageIndex;
        forceUpload = _forceUpload;
        showLog = _showLog;
        retryCount = _retryCount;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                response.raw().code(), Log.DEBUG, "______TbAOptionUtil");
        // Any other status uploads no other page and downloads, as the failure path below does.
        if (response.raw().code() == 200) {

            IntResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());

            // A page of exactly 1000 rows can be followed by an empty one. In that case uploadPage
            // finds nothing and starts the download itself.
            if (dirtyList.size() == 1000) {
                // 上传下一页
                OptionUploader.uploadPage(pageIndex, retryCount + 1, forceUpload, showLog);
            } else {
                // 上传完成,下载第一页
                OptionUploader.downloadFirstPage(pageIndex, forceUpload, showLog);
            }
        } else {
            OptionUploader.downloadFirstPage(pageIndex, forceUpload, showLog);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                Log.DEBUG, "______TbAOptionUtil");
        // 下载第一页
        OptionUploader.downloadFirstPage(pageIndex, forceUpload, showLog);
    }
}

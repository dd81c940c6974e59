package app.sync;

import android.util.Log;

import androidx.activity.Outlines;

import app.init.SyncState;
import logging.Logger;
import app.repository.SyncRepository;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

// ToDoLog分页上传Callback
public final class ToDoLogUploadCallback implements Callback<IntResult> {
    /**
     * Only the size is read: 1000 rows means a full page, so another page is requested.
     */
    public final List dirtyList;
    public final boolean forceUpload;
    public final int pageIndex;
    public final int pageNo;

    /*
     * @params
     *  dirtyList页面数据
     *  pageIndex同步顺序号
     *  pageNo查询页号
     */
    public ToDoLogUploadCallback(int _pageIndex, int _pageNo, List _dirtyList, boolean _forceUpload) {
        dirtyList = _dirtyList;
        pageIndex = _pageIndex;
        forceUpload = _forceUpload;
        pageNo = _pageNo;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadToDoLogDirty_2 ---> onResponse "),
                response.raw().code(), Log.DEBUG, "______TbOnlyUploadTableUtil");
        if (response.raw().code() == 200) {

            IntResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());

            // Rows are removed only after the last page, so the offsets (pageNo - 1) * 1000 used
            // for later pages still point at the same rows. With 2300 rows, pages 1 and 2 are
            // full, and page 3 with 300 rows triggers the delete.
            if (dirtyList.size() == 1000) {
                // 上传下一页
                ToDoLogUploader.uploadPage(pageIndex, pageNo + 1, forceUpload);
            } else {
                if (ToDoLogUploader.uploader == null) {
                    ToDoLogUploader.uploader = new SyncRepository(MyApplication.instance);
                }
                SyncRepository repository = ToDoLogUploader.uploader;
                int userId = MyApplication.userId;
                // The delete is started without waiting for its result. The dirty flag and slot 9
                // are set straight after, possibly before the delete has finished.
                new SyncRepository.DeleteTask(repository.dao).execute(userId);
                SharedPreUtil.setTableDirty(MyApplication.instance, "ToDoLog", false);
                SyncState.markDone(pageIndex, 9, forceUpload);
            }
        } else {
            SyncState.markFailed(pageIndex, 9);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadToDoLogDirty_2 ---> onFailure "),
                Log.DEBUG, "______TbOnlyUploadTableUtil");

        // A failure on any page marks slot 9 failed. A non-200 reply does the same.
        SyncState.markFailed(pageIndex, 9);
    }
}

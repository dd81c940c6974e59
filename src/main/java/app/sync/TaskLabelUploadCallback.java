/*
 * Handles the reply to one page of dirty task-label uploads and decides, through
 * TaskLabelUploader, whether to upload the next page or move on to the label download. A page
 * counts as full at 1000 rows. Only a 200 reply to a full page continues the upload; every other
 * case starts the download.
 */
package app.sync;

import logging.Logger;
import app.net.ApiClient;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.IntResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TaskLabelUploadCallback implements Callback<IntResult> {
    /**
     * The rows sent in this page. Only their count is read.
     */
    public final List records;
    public final int type;
    /**
     * retry and firstAttempt are not read here. They are passed on unchanged, in this order, to
     * each TaskLabelUploader call.
     */
    public final boolean retry;
    public final boolean firstAttempt;
    public final int page;

    public TaskLabelUploadCallback(List records, int type, boolean retry, boolean firstAttempt, int page) {
        this.records = records;
        this.type = type;
        this.retry = retry;
        this.firstAttempt = firstAttempt;
        this.page = page;
    }

    @Override
    public void onResponse(Call<IntResult> call, Response<IntResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onResponse "),
                response.raw().code(), 3, "______TbATaskLabel");
        // A non-200 reply asks for no next page and goes on to the download, as a failure does.
        if (response.raw().code() == 200) {
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, response.body().getTime());
            int size = this.records.size();
            // With 2500 dirty rows, pages 1 and 2 hold 1000 each and lead on to pages 2 and 3.
            // Page 3 holds 500 and starts the download.
            if (size == 1000) {
                TaskLabelUploader.uploadDirtyLabels(this.type, this.page + 1, this.retry, this.firstAttempt);
            } else {
                TaskLabelUploader.startLabelDownload(this.type, this.retry, this.firstAttempt);
            }
        } else {
            TaskLabelUploader.startLabelDownload(this.type, this.retry, this.firstAttempt);
        }
    }

    @Override
    public void onFailure(Call<IntResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadDirty ---> onFailure "),
                3, "______TbATaskLabel");
        TaskLabelUploader.startLabelDownload(this.type, this.retry, this.firstAttempt);
    }
}

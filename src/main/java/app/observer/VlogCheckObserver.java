package app.observer;

import app.sync.FileUtils;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.CheckUploadResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of /files/check-upload-vlog after the vlog rows went up: the vlog files the server has
 * (converted) are fetched when they are missing here.
 */
public final class VlogCheckObserver implements Callback<CheckUploadResult> {

    @Override
    public void onResponse(Call<CheckUploadResult> call, Response<CheckUploadResult> response) {
        LogUtil.log(3, "______TbVlogRecordUtil", "checkVlogUpload ---> onResponse " + response.code());
        if (response.code() == 200) {
            CheckUploadResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            if (body.getData() != null && body.getData().size() > 0) {
                FileUtils.checkAndDownloadVlogs(MyApplication.instance);
            }
        }
    }

    @Override
    public void onFailure(Call<CheckUploadResult> call, Throwable t) {
        LogUtil.log(3, "______TbVlogRecordUtil", "checkVlogUpload ---> onFailure " + t);
    }
}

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
 * Answer of /files/check-upload after the task rows went up: the files their content names that
 * the server lacks are uploaded from externalFilesDir.
 */
public final class UploadCheckObserver implements Callback<CheckUploadResult> {

    @Override
    public void onResponse(Call<CheckUploadResult> call, Response<CheckUploadResult> response) {
        LogUtil.log(3, "______Tb3TaskRecordUtil", "checkUpload ---> onResponse " + response.code());
        if (response.code() == 200) {
            CheckUploadResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
            if (body.getData() != null && body.getData().size() > 0) {
                FileUtils.uploadFiles(body.getData(), body.getTime());
            }
        }
    }

    @Override
    public void onFailure(Call<CheckUploadResult> call, Throwable t) {
        LogUtil.log(3, "______Tb3TaskRecordUtil", "checkUpload ---> onFailure " + t);
    }
}

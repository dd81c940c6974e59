package app.vlog;

import app.sync.FileUtils;
import app.util.LogUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded vlog file into the given folder, under the name the server sends in
 * Content-Disposition (as FileUtils.downloadFile does for attachments).
 */
public final class VlogDownloadCallback implements Callback<ResponseBody> {
    public final String path;

    public VlogDownloadCallback(String path) {
        this.path = path;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        LogUtil.log(3, "______UtilFiles", "downloadVlogFile ---> onResponse " + response.raw().code());
        if (response.raw().code() == 200) {
            String header = response.raw().headers().get("Content-disposition");
            String fileName = header != null
                    ? header.replace("attachment; filename=", "").replaceAll("\"", "")
                    : "Default";
            FileUtils.writeResponseBodyToDisk(response.body(), path, fileName);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LogUtil.log(3, "______UtilFiles", "downloadVlogFile ---> onFailure " + t);
    }
}

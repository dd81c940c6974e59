package app.sync;

import app.net.ApiClient;
import app.util.FileUtil;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts voice clips into the audio folder: the app's fixed prompt clips from its assets, and the
 * clips the server spoke for a reminder text (GET /voice/mp3), saved under the local name.
 */
public final class AudioCopier {

    public static void copyAsset(String dir, String assetName, String fileName) {
        FileUtil.makeDirs(dir);
        try (InputStream in = MyApplication.instance.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.log(3, "______UtilVoice", "copyAsset ---> " + assetName + " " + e);
        }
    }

    public static void copyAudio(final String dir, final String serverName, final String fileName) {
        ApiClient.api.downloadVoiceMp3(MyApplication.headers, serverName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.log(3, "______UtilVoice", "downloadMp3 ---> onResponse " + response.code() + " " + serverName);
                if (response.code() == 200) {
                    FileUtils.writeResponseBodyToDisk(response.body(), dir, fileName);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.log(3, "______UtilVoice", "downloadMp3 ---> onFailure " + t);
            }
        });
    }
}

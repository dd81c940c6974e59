/*
 * Fetches sound and guide-image files that are absent from the user's external resource directory,
 * whose path is stored under "externalResDir" in MyApplication.userInfo. downloadMissingResources
 * checks each name in the fixed list and calls downloadResource for every missing one. Each
 * download is an asynchronous Retrofit call. Its callback takes the file name from the
 * Content-Disposition header, refuses names that would resolve outside that directory, and writes
 * the body there. Results only reach the log; nothing is reported back to the caller.
 */
package app.sync;

import app.net.ApiClient;
import app.util.FileUtil;
import app.util.LogUtil;
import com.evteria.todo.MyApplication;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class ResourceDownloader {
    /**
     * Names used both for the local existence check and for the server request. The list is public
     * and mutable, so adding an entry changes what downloadMissingResources fetches.
     */
    public static final ArrayList<String> resourceFileNames = new ArrayList<>(Arrays.asList("countdown_ring_1.wav", "countdown_sound_1_ticktock.mp3", "countdown_sound_2_wooden.mp3", "countdown_sound_3_boiling.wav", "countdown_sound_4_bonfire.wav", "countdown_sound_5_storm.wav", "guide1.gif", "guide2.gif", "guide3.gif", "guide4.gif", "guide5.gif", "guide6.gif", "guide7.gif", "guide8.gif", "guide9.gif"));

    public static void downloadMissingResources()
    {
        for (final String fileName : ResourceDownloader.resourceFileNames) {
            // Each missing file starts its own request and the loop does not wait, so downloads
            // run concurrently and may finish in any order.
            if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalResDir") + "/" + fileName)) {
                downloadResource(fileName);
            }
        }
    }

    public static void downloadResource(final String resFileName)
    {
        final String tag = "______UtilUpgrade";
        final String logPrefix = "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadRes ---> ";
        LogUtil.log(3, tag, "-----------------start------启动下载资源文件" + resFileName);
        // enqueue returns at once, so the "end" log line below is written before any response
        // arrives.
        ApiClient.api.downloadUpgradeRes(MyApplication.headers, resFileName).enqueue(new Callback<ResponseBody>() {
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                Logger.appendAndLog(new StringBuilder(logPrefix + "onResponse "), response.raw().code(), 3, tag);
                final okhttp3.Response raw = response.raw();
                // Non-200 replies end here with no retry and no log beyond the status logged
                // above.
                if (raw.code() == 200) {
                    final String disposition = raw.headers().get("Content-disposition");
                    String fileName;
                    if (disposition != null) {
                        // Removes the prefix and every double quote, so attachment;
                        // filename="guide1.gif" becomes guide1.gif. The saved name comes from the
                        // server, not from resFileName, so the two can differ. OkHttp's header
                        // lookup ignores case.
                        fileName = disposition.replace("attachment; filename=", "").replaceAll("\"", "");
                    } else {
                        // Without the header the body is still saved, under the fixed name
                        // "Default".
                        fileName = "Default";
                    }
                    final String resDir = (String) MyApplication.userInfo.get("externalResDir");
                    // A header name such as ../x would escape resDir. On rejection the requested
                    // name is logged as failed and nothing is written.
                    if (!isInsideDir(resDir, fileName)) {
                        LogUtil.log(3, tag, "-----------------------失败下载资源文件" + resFileName);
                        return;
                    }
                    FileUtils.writeResponseBodyToDisk(response.body(), resDir, fileName);
                    LogUtil.log(3, tag, "-----------------------成功下载资源文件" + fileName);
                }
            }

            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                final String message = logPrefix + "onFailure " +
                        t.toString();
                LogUtil.log(3, tag, message);
                androidx.activity.TextOutlines.logAppended(new StringBuilder("-----------------------失败下载资源文件"), resFileName, 3, tag);
            }
        });
        LogUtil.log(3, tag, "-----------------end------启动下载资源文件" + resFileName);
    }

    /**
     * Returns true only if dir/name lies strictly below dir after canonicalisation, which resolves
     * .. segments and symbolic links. The separator added to the base stops a sibling such as
     * /res2/a from passing a check against /res. A target equal to the base fails for the same
     * reason. A null dir resolves to the current working directory, and any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(final String dir, final String name)
    {
        try {
            final File base = new File(dir == null ? "" : dir).getCanonicalFile();
            final File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Receives the reply to an APK download request, saves the body as an .apk file in the external
 * resource directory kept in MyApplication.userInfo, and hands the saved path to the install
 * handler. A 200 reply leads to one message with code 0 carrying the path under "path_apk". Any
 * other status code and any transport failure are only logged, so the handler is never told about
 * them and must not wait for them.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import logging.Logger;
import app.permission.dialog.UpdateChecker.InstallHandler;
import com.evteria.todo.MyApplication;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApkDownloadCallback implements Callback<ResponseBody> {
    /**
     * Typed as the Handler base class, although the constructor only accepts an InstallHandler,
     * which is the receiver of message 0.
     */
    public final Handler handler;

    public ApkDownloadCallback(InstallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadApk ---> onResponse "),
                response.raw().code(), 3, "______UtilUpgrade");
        okhttp3.Response rawResponse = response.raw();
        if (rawResponse.code() == 200) {
            rawResponse.headers().get("Content-disposition");
            // The current time in milliseconds keeps successive downloads from sharing a file
            // name.
            String fileName = "\u77e5\u543e\u5c0f\u52a9\u7406" + System.currentTimeMillis() + ".apk";
            StringBuilder builder = new StringBuilder();
            HashMap userInfo = MyApplication.userInfo;
            String apkPath = androidx.activity.TextOutlines.appendThree(builder, (String) userInfo.get("externalResDir"), "/", fileName);
            FileUtils.writeResponseBodyToDisk(response.body(), (String) userInfo.get("externalResDir"), fileName);
            Bundle bundle = new Bundle();
            bundle.putString("path_apk", apkPath);
            // The message goes out after the write call returns, so the receiver can open the file
            // at the given path.
            Message obtainMessage = this.handler.obtainMessage(0);
            obtainMessage.setData(bundle);
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> downloadApk ---> onFailure "),
                3, "______UtilUpgrade");
    }
}

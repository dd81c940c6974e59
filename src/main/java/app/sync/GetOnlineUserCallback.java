/*
 * Reacts to an online-user request. On HTTP 200 it stores the server time and starts the sync on a
 * new thread through SyncState.startSync, passing the context, loadFlag, notifyFlag and mode saved
 * at construction. On failure it logs each request header from MyApplication.headers with the
 * Authorization value masked. It then saves an entry built from the masked authorization and the
 * ssaid through SharedPreUtil.saveAppLog. Non-200 responses log the code and start nothing.
 */
package app.sync;

import android.content.Context;

import logging.Logger;

import androidx.activity.Outlines;
import androidx.fragment.app.ListTextOutlines;

import app.init.SyncState;
import app.model2.AlarmSettings;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.LongResult;

import java.util.HashMap;

public final class GetOnlineUserCallback implements Callback<LongResult> {
    public final boolean notifyFlag;
    /**
     * Boxed, so it may be null; it is passed to startSync unchanged.
     */
    public final Boolean loadFlag;
    /**
     * Always 1; it is set in the constructor and passed to SyncState.startSync.
     */
    public final int mode;
    public final Context context;

    public GetOnlineUserCallback(Context context, Boolean loadFlag, boolean notifyFlag) {
        this.context = context;
        this.loadFlag = loadFlag;
        this.notifyFlag = notifyFlag;
        this.mode = 1;
    }

    @Override
    public void onFailure(Call<LongResult> call, Throwable t) {
        LogUtil.log(3, "______UtilOnline", "————————————————————————————— ---> getOnlineUser ---> onFailure " + t.toString());
        HashMap<String, String> header = MyApplication.headers;
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure version=" + header.get("version"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure os=" + header.get("os"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure from=" + header.get("from"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure screen=" + header.get("screen"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure model=" + header.get("model"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure channel=" + header.get("channel"));
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure appid=" + header.get("appid"));
        // the token itself is kept out of the logs, only its presence is recorded
        String maskedAuthorization = header.get("Authorization") != null ? "***" : null;
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure Authorization=" + maskedAuthorization);
        LogUtil.log(3, "______UtilOnline", "getLastVersion ---> onFailure ssaid=" + header.get("ssaid"));

        // The message holds only the masked marker and never the token, so the saved log records
        // just whether authorization was present.
        String show = ListTextOutlines.appendTwo(new StringBuilder("请求api失败 |Authorization=").append(maskedAuthorization).append("|ssaid="), header.get("ssaid"), "|");
        // The log record reuses AlarmSettings fields: level holds the user id, endTime the current
        // time, colorIndex 7, label the message, and archived false.
        AlarmSettings settings = new AlarmSettings();
        settings.level = MyApplication.userId;
        settings.endTime = System.currentTimeMillis();
        settings.colorIndex = 7;
        settings.label = show;
        settings.archived = false;
        // endTime is passed as the key as well, so the record and its key share one timestamp.
        SharedPreUtil.saveAppLog(MyApplication.instance, settings.endTime, settings);
    }

    @Override
    public void onResponse(Call<LongResult> call, Response<LongResult> response) {
        Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getOnlineUser ---> onResponse "), response.raw().code(), 3, "______UtilOnline");
        if(response.raw().code() == 200) {
            LongResult body = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());

            // startSync runs on a new thread rather than on the callback's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SyncState.startSync(context, loadFlag, notifyFlag, mode);
                }
            }).start();
        }
    }
}

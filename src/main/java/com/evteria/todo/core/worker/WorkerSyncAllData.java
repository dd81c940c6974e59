package com.evteria.todo.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.net.ApiClient;
import app.sync.GetOnlineUserCallback;
import app.sync.OnlineVisitorCallback;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

/**
 * Starts a sync of all tables. Input: "force" (sync even while one runs) and "downAllData" (every
 * table from stamp 0). A signed-in user reports online first and the sync starts from
 * GetOnlineUserCallback; a visitor goes through OnlineVisitorCallback.
 */
public class WorkerSyncAllData extends Worker {

    public WorkerSyncAllData(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        boolean force = getInputData().getBoolean("force", false);
        boolean downAllData = getInputData().getBoolean("downAllData", false);
        LogUtil.log(2, "WorkerSyncAllData", "doWork ---> userId=" + MyApplication.userId + " force=" + force + " downAllData=" + downAllData);
        if (MyApplication.userId > 0) {
            ApiClient.api.getOnlineUserCount(MyApplication.headers).enqueue(new GetOnlineUserCallback(getApplicationContext(), downAllData, force));
        } else {
            ApiClient.api.getOnlineVisitorCount(MyApplication.headers).enqueue(new OnlineVisitorCallback(getApplicationContext(), downAllData, force));
        }
        return Result.success();
    }
}

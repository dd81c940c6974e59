package com.evteria.todo.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.init.SyncState;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

/**
 * Syncs the task-related tables after a local edit (upload of the dirty rows, then download of the
 * changes). Only for a signed-in user.
 */
public class WorkerSyncRelatedData extends Worker {

    public WorkerSyncRelatedData(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.log(2, "WorkerSyncRelatedData", "doWork ---> userId=" + MyApplication.userId);
        if (MyApplication.userId > 0) {
            SyncState.startRelatedSync(getApplicationContext(), 2);
        }
        return Result.success();
    }
}

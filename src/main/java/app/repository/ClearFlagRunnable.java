/*
 * Marks the VlogRecord table dirty through SharedPreUtil, then starts
 * VlogRecordSync.uploadDirty(0, false, false). VlogRecordRepository.stampRecords schedules it 60
 * seconds after each insert.
 */
package app.repository;

import com.evteria.todo.MyApplication;

import app.sync.VlogRecordSync;
import app.util.LogUtil;
import app.util.SharedPreUtil;

/**
 * 延迟执行：标记 VlogRecord 表为脏数据，同时触发同步
 */
public final class ClearFlagRunnable implements Runnable {
    @Override
    public final void run() {
        LogUtil.log(1, "VlogRecordRepository","VlogRecord 脏数据标记 ---> true ---> 延迟60秒 ---> 执行");
            SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
            VlogRecordSync.uploadDirty(0, false, false);
    }
}

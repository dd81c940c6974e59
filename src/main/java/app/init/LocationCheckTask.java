/*
 * Decides whether a recent location fix exists and, if so, runs the location-based reminder
 * checks; otherwise it starts the location service to get a new fix. It reads the cached trace
 * location from shared preferences first. It queries the record repository only when that cache is
 * missing or older than the threshold. A result from either source counts when its endTime is at
 * or after the threshold.
 */
package app.init;

import android.content.Context;
import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.LocationService;
import com.evteria.todo.core.worker.WorkerRegular;

import app.model2.GoalMetrics;

import app.repository.RecordRepository;

import app.util.LogUtil;
import app.util.SharedPreUtil;

public final class LocationCheckTask implements Runnable {
    public final WorkerRegular worker;

    public LocationCheckTask(WorkerRegular regular) {
        this.worker = regular;
    }

    @Override
    public final void run() {
        // A location older than five minutes counts as stale
        long threshold = System.currentTimeMillis() - 300000L;
        WorkerRegular worker = this.worker;
        GoalMetrics location = SharedPreUtil.getTraceLocation(worker.appContext);
        Context context = worker.appContext;
        // Example: at now = 1,000,000 ms the threshold is 700,000, so a cached endTime of 650,000
        // triggers the repository query.
        if (location == null || location.endTime < threshold) {
            // The repository is created on first need and stored on the shared worker, so later
            // runs reuse it.
            if (worker.recordRepository == null) {
                worker.recordRepository = new RecordRepository(context);
            }
            location = worker.recordRepository.queryRecord(MyApplication.userId, threshold);
        }
        // Checked again because the repository result may be null or also older than the
        // threshold.
        if (location != null && location.endTime >= threshold) {
            LogUtil.log(2, "###WorkerLocation", "等待10秒后重新获取坐标 成功 进行判断");
            RegularRemindChecker.checkLocationTasks(context);
        } else {
            LogUtil.log(2, "###WorkerLocation", "等待10秒后重新获取坐标 失败 立即启动GpsSingleService");
            context.startService(new Intent(context, LocationService.class));
        }
    }
}

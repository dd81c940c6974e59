/*
 * Runs the splash screen. When SharedPreUtil.getUminit returns "1", a background thread does
 * one-time first-run setup if needed, loads user data and lists, and enqueues WorkManager jobs: a
 * forced sync, a date increase when userId is 0, an immediate and a periodic reminder check, and a
 * missed-reminder check. It also optionally schedules a heartbeat alarm and downloads missing
 * resources. Separately and on every start, a handler waits one second, then installs a
 * StartRouteCallback and runs the update check. Nothing orders the two paths against each other.
 * The back key needs a second press within 2000 ms to close.
 */
package com.evteria.todo.ui;

import toast.ToastUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;
import com.evteria.todo.core.worker.WorkerIncreaseDate;
import com.evteria.todo.core.worker.WorkerMissReminder;
import com.evteria.todo.core.worker.WorkerRegular;
import com.evteria.todo.core.worker.WorkerSyncAllData;

import app.init.InitUserDataUtil;
import app.listener2.StartRouteCallback;
import app.permission.dialog.UpdateChecker;
import app.sync.ResourceDownloader;

import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.concurrent.TimeUnit;

import base.BaseActivity;

public class WelcomeStartAct extends BaseActivity {

  public WelcomeStartAct activity;
  /**
   * Created lazily inside the delayed runnable, not in onCreate itself.
   */
  public UpdateChecker updateChecker; // 更新检查
  public long lastBackPressTime;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    LogUtil.log(1, "WelcomeStartAct", "onCreate ---> start");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_start);
    this.activity = this;

    // When the flag is anything else, only the delayed update check below runs.
    if (SharedPreUtil.getUminit(this).equals("1")) {
      // Moves the preference reads, data loading and scheduling off the main thread while the
      // layout is shown.
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Defaults to true when the key is missing, so this block runs until "FirstInit" is
          // stored as false.
          if (activity.activity.
                  getSharedPreferences("todo_Options", Context.MODE_PRIVATE).
                  getBoolean("FirstInit", true)) {
            // 初始化设置项和导航提示
            SharedPreUtil.initCountDownCommentTimes(activity.activity);
            // 初始化设置
            InitUserDataUtil.initSettings(activity.activity, 0);
            // 初始化导航任务
            InitUserDataUtil.initGuideTasks(activity.activity, 0);

            // 更新首次初始化标记
            SharedPreferences.Editor editor = activity.activity.
                    getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
            // Written only after the init calls, so if the process dies before this point, the
            // next start repeats the initialization.
            editor.putBoolean("FirstInit", false);
            editor.apply();
          }

          // 加载用户数据
          InitUserDataUtil.readUserData(activity.activity);
          InitUserDataUtil.loadLists(activity.activity);

          // 强制同步数据
          Data.Builder inputData = new Data.Builder();
          inputData.putBoolean("force", true);
          inputData.putBoolean("downAllData", false);
          Data netForceWorkData = inputData.build();
          OneTimeWorkRequest netRequest =
                  new OneTimeWorkRequest.Builder(WorkerSyncAllData.class).
                          setInputData(netForceWorkData).build();
          WorkManagerImpl.getInstance(activity.activity).enqueue(netRequest);

          // 用户未登录时立即执行增加日期任务
          if (MyApplication.userId == 0) {
            LogUtil.log(2, "WelcomeStartAct", "WelcomeStartAct启动后检测用户未登录 ---> 立即启动 ---> WorkerIncreaseDate");
            OneTimeWorkRequest increaseDateImmediateWork = new OneTimeWorkRequest.Builder(WorkerIncreaseDate.class).build();
            WorkManagerImpl.getInstance(activity.activity).enqueue(increaseDateImmediateWork);
          }

          // 提醒检查：启动时检查一次，之后每15分钟一次；开启了系统定时器时每分钟一次
          WorkManagerImpl.getInstance(activity.activity).enqueue(new OneTimeWorkRequest.Builder(WorkerRegular.class).build());
          // With a unique name and KEEP, an existing "WorkerRegular" schedule is left as it is, so
          // repeated launches neither duplicate nor reset it; 15 minutes is WorkManager's minimum
          // periodic interval.
          WorkManagerImpl.getInstance(activity.activity).enqueueUniquePeriodicWork("WorkerRegular", ExistingPeriodicWorkPolicy.KEEP,
                  new PeriodicWorkRequest.Builder(WorkerRegular.class, 15, TimeUnit.MINUTES).build());
          // The alarm is scheduled only when SharedPreUtil.isHeartBeat returns true.
          if (SharedPreUtil.isHeartBeat(activity.activity)) {
            HeartBeatReceiver.sendHeartBeatAlarm(activity.activity);
          }
          // 错过提醒时弹窗提醒用户去设置
          WorkManagerImpl.getInstance(activity.activity).enqueue(new OneTimeWorkRequest.Builder(WorkerMissReminder.class).build());

          // Called last on this thread, after all the scheduling calls.
          ResourceDownloader.downloadMissingResources();
        }
      }).start();
    }

    // new Handler() binds to the looper of the thread running onCreate, so the runnable runs there
    // about 1000 ms later, whatever the uminit flag holds.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // 检查更新
        LogUtil.log(1, "WelcomeStartAct", "onCreate ---> 检查是否需要更新app");
        // Reuses an existing checker and creates one only when the field is null.
        if (updateChecker == null) {
          updateChecker = new UpdateChecker(activity);
        }
        // pendingCallback is static, so this assignment replaces any callback set earlier by any
        // instance.
        UpdateChecker.pendingCallback = new StartRouteCallback(activity);
        updateChecker.checkUpdate();
      }
    }, 1000);

    LogUtil.log(1, "WelcomeStartAct", "onCreate ---> end");
  }

  @Override
  public final void onBackPressed() {
    // Here the time is recorded before the toast rather than after; the two-press rule is the same
    // as in the other screens.
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      lastBackPressTime = System.currentTimeMillis();
      ToastUtils.show(activity, "再按一次退出程序");
    } else {
      finish();
    }
  }

}

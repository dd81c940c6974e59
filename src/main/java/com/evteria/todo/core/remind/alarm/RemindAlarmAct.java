/*
 * Full-screen alarm screen that the alarm service launches, shown above the lock screen. It reads
 * the service's static alarm minute and task id list to show a period label, a 12-hour clock time,
 * today's date and up to five task titles. If storage permission is granted and the wallpaper is a
 * bitmap, the blurred wallpaper becomes the background. A tap on the sleep layer and the end of
 * the close slider become local broadcasts to the service, with codes 1 and 0. The service then
 * finishes this activity through the weak reference stored at the end of onCreate. The back key is
 * disabled.
 */
package com.evteria.todo.core.remind.alarm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.AlarmSliderView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.model2.TodoItem2;

import app.repo.ProgressViewModel;

import app.util.DateUtil;

import base.BaseActivity;

import app.remind.listeners.RemindAlarmSliderListener;

import app.blur.StackBlur;

public class RemindAlarmAct extends BaseActivity implements View.OnClickListener {

    public TextView dateView;
    public TextView timeView;
    public TextView titleView1;
    public TextView titleView2;
    public TextView titleView3;
    public TextView titleView4;
    public TextView titleView5;

    /**
     * Holds this activity so the static sendCloseBroadcast and onClick have a Context to pass to
     * LocalBroadcastManager.
     */
    public RemindAlarmAct activity;
    public ProgressViewModel viewModel;

    public static final int defaultState = 0;

    public AlarmSliderView sliderView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // These window flags are set before the layout is inflated, so the alarm can wake the
        // device and appear without unlocking.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON                 // 保持屏幕常亮
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD                                      // 点亮时直接进入系统不进入锁屏界面
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON                                        // 点亮屏幕
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED                                      // 锁屏时显示
        );

        this.setContentView(R.layout.act_remind_alarm);
        activity = this;

        // 全屏沉浸
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);

        viewModel = new ViewModelProvider(this).get(ProgressViewModel.class);

        // Without the permission, or when the wallpaper drawable is not a BitmapDrawable, the
        // layout keeps its own background and nothing is blurred.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable drawable = wallpaperManager.getDrawable();
            if(drawable instanceof BitmapDrawable) {
                BitmapDrawable wallpaperDrawable = (BitmapDrawable) drawable;
                Bitmap inputBitmap = wallpaperDrawable.getBitmap();
                Bitmap outputBitmap = StackBlur.blur(inputBitmap);
                findViewById(R.id.act_alarm_on_time_cl).setBackgroundDrawable(new BitmapDrawable(outputBitmap));
            }
        }

        dateView = findViewById(R.id.act_remind_alarm_tv_date);
        timeView = findViewById(R.id.act_remind_alarm_tv_time);
        TextView chineseView = findViewById(R.id.act_remind_alarm_tv_chinese);
        // The label comes from minutes since midnight. For example 14:05 is 845, which fails the
        // 360, 720 and 780 checks and passes the 1080 check, giving "下午 ".
        if(ServiceRemindAlarm.alarmMinuteOfDay < 6 * 60) {
            // AM 0:00 - 6:00
            chineseView.setText("凌晨 ");
        } else if(ServiceRemindAlarm.alarmMinuteOfDay < 12 * 60) {
            // AM 6:00 - 12:00
            chineseView.setText("上午 ");
        } else if(ServiceRemindAlarm.alarmMinuteOfDay < 13 * 60) {
            // 12: 00 - 13: 00
            chineseView.setText("中午 ");
        } else if (ServiceRemindAlarm.alarmMinuteOfDay < 18 * 60){
            // PM 13:00 - 18:00
            chineseView.setText("下午 ");
        } else {
            // PM 18:00 - 0:00
            chineseView.setText("晚上 ");
        }

        // The hour is reduced modulo 12, and the label above supplies the part of the day. For
        // 845, 845 / 60 = 14, 14 % 12 = 2 and 845 % 60 = 5, so the text is "02:05".
        @SuppressLint("DefaultLocale") String time = String.format("%02d:%02d", ServiceRemindAlarm.alarmMinuteOfDay / 60 % 12, ServiceRemindAlarm.alarmMinuteOfDay % 60) ;
        timeView.setText(time);

        SimpleDateFormat format = DateUtil.CN_MONTH_DAY_WEEK;
        // The date comes from the device clock when the screen is created, not from the alarm
        // minute.
        String dateStr = format.format(Calendar.getInstance().getTime());
        dateView.setText(dateStr);

        titleView1 = findViewById(R.id.act_remind_alarm_tv_title1);
        titleView2 = findViewById(R.id.act_remind_alarm_tv_title2);
        titleView3 = findViewById(R.id.act_remind_alarm_tv_title3);
        titleView4 = findViewById(R.id.act_remind_alarm_tv_title4);
        titleView5 = findViewById(R.id.act_remind_alarm_tv_title5);

        // 睡眠按钮
        findViewById(R.id.act_remind_alarm_layer_sleep).setOnClickListener(this);

        // 闹钟关闭按钮
        this.sliderView = findViewById(R.id.act_remind_alarm_view_close);

        // Rows 2 to 5 start hidden, and the loop below reveals one row for each extra id, up to
        // five ids in total.
        titleView2.setVisibility(View.GONE);
        titleView3.setVisibility(View.GONE);
        titleView4.setVisibility(View.GONE);
        titleView5.setVisibility(View.GONE);

        // A single id shows its title unnumbered in row 1. With two to five ids each row gets a
        // "1." to "5." prefix. With seven ids, rows 1 to 4 show numbered titles and row 5 shows
        // the "see more in the app" message instead of the fifth title.
        if(ServiceRemindAlarm.alarmIds != null && ServiceRemindAlarm.alarmIds.size() > 0) {
            for(int i = 0; i < ServiceRemindAlarm.alarmIds.size() && i < 5; i++) {
                // Each title is looked up by the current user id and the task id through the view
                // model.
                TodoItem2 progress = viewModel.getProgress(MyApplication.userId, ServiceRemindAlarm.alarmIds.get(i));
                switch (i) {
                    case 0: {
                        if(ServiceRemindAlarm.alarmIds.size() > 1) {
                            titleView1.setText("1." + progress.title);
                        } else {
                            titleView1.setText(progress.title);
                        }
                    }
                    break;
                    case 1: {
                        titleView2.setText("2." + progress.title);
                        titleView2.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 2: {
                        titleView3.setText("3." + progress.title);
                        titleView3.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 3: {
                        titleView4.setText("4." + progress.title);
                        titleView4.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 4: {
                        String content;
                        if(ServiceRemindAlarm.alarmIds.size() > 5) {
                            content = "更多任务请到app查看";
                        } else {
                            content = "5." + progress.title;
                        }
                        titleView5.setText(content);
                        titleView5.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } else {
            // When the list is null or empty, row 1 shows the generic "unfinished planned tasks"
            // message and the other rows stay hidden.
            titleView1.setText("有计划任务未完成");
        }

        // 闹钟关闭滑块动画结束接口
        sliderView.setSliderEndListener(new RemindAlarmSliderListener(this));

        // 让服务能够关闭当前界面
        ServiceRemindAlarm.activityRef = new WeakReference<>(this);
    }

    /**
     * 发送广播关闭闹钟
     */
    public static void sendCloseBroadcast(final RemindAlarmAct activity) {
        // Sends code 0, the same close code as the notification's close button. The service sets
        // state 3, finishes this activity through its weak reference and stops itself. The
        // activity argument's activity field supplies the Context.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.activity);
        Intent intent = new Intent(ServiceRemindAlarm.actionRemindAlarm);
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceRemindAlarm.extraBtnState, 0);
        intent.putExtras(bundle);
        manager.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // The sleep layer sends code 1 (snooze). The activity does not finish itself here; the
        // service's receiver finishes it and stops the service.
        if (v.getId() == R.id.act_remind_alarm_layer_sleep) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
            Intent intent = new Intent(ServiceRemindAlarm.actionRemindAlarm);
            Bundle bundle = new Bundle();
            bundle.putInt(ServiceRemindAlarm.extraBtnState, 1);
            intent.putExtras(bundle);
            manager.sendBroadcast(intent);
        }
    }

    /**
     * 禁用返回键
     */
    @Override
    public final void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 清除常亮状态
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

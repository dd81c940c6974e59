/*
 * Lists the checks a user can make when reminders do not fire, and for three of them shows whether
 * the condition already holds. onResume re-reads the heart-beat flag, the battery-optimization
 * exemption and the notification permission, so the state views are current after the user returns
 * from system settings. onClick does one of three things: it asks about the heart-beat timer in a
 * two-button dialog, sends the user to system settings through a chain of fallbacks, or opens one
 * of three sub-screens. A 500 ms guard against repeated taps applies to every branch.
 */
package com.evteria.todo.ui.setting.remind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.app.NotificationManagerCompat;

import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;

import app.repeat.TwoButtonDialog;
import toast.ToastUtils;
import app.util.SharedPreUtil;

public class RemindPermissionAct extends AppCompatActivity implements View.OnClickListener {

    public RemindPermissionAct activity;

    /**
     * Six rows, each with this activity as its click listener.
     */
    public Layer aliveLayer, batteryLayer, bootLayer, lockLayer, noticeLayer, poppingLayer;

    /**
     * Shown when the matching condition holds. Otherwise they are made INVISIBLE, which keeps
     * their layout space.
     */
    public TextView aliveStateView, batteryStateView, noticeStateView;

    /**
     * Created on the first tap and reused after that.
     */
    public TwoButtonDialog aliveDialog;

    /**
     * Shared by every row, so one accepted tap blocks all rows for 500 ms.
     */
    public long lastClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind_permission);
        activity = this;

        Toolbar toolbar = findViewById(R.id.act_remind_permission_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("提醒没有生效？");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        aliveLayer = findViewById(R.id.act_remind_permission_layer_alive);
        batteryLayer = findViewById(R.id.act_remind_permission_layer_battery);
        bootLayer = findViewById(R.id.act_remind_permission_layer_boot);
        lockLayer = findViewById(R.id.act_remind_permission_layer_lock);
        noticeLayer = findViewById(R.id.act_remind_permission_layer_notice);
        poppingLayer = findViewById(R.id.act_remind_permission_layer_popping);

        aliveStateView = findViewById(R.id.act_remind_permission_tv_alive_state);
        batteryStateView = findViewById(R.id.act_remind_permission_tv_battery_state);
        noticeStateView = findViewById(R.id.act_remind_permission_tv_notice_state);

        aliveLayer.setOnClickListener(this);
        batteryLayer.setOnClickListener(this);
        bootLayer.setOnClickListener(this);
        lockLayer.setOnClickListener(this);
        noticeLayer.setOnClickListener(this);
        poppingLayer.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked in onResume rather than onCreate so that changes made in system settings show
        // when the user comes back.
        if (SharedPreUtil.isHeartBeat(activity)) {
            aliveStateView.setVisibility(View.VISIBLE);
        } else {
            aliveStateView.setVisibility(View.INVISIBLE);
        }

        boolean iswhitelist = false;
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A missing PowerManager is treated as not exempt.
        if (powerManager != null) {
            iswhitelist = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        if (iswhitelist) {
            batteryStateView.setVisibility(View.VISIBLE);
        } else {
            batteryStateView.setVisibility(View.INVISIBLE);
        }

        // Reflects whether notifications are enabled for this app as a whole.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpened) {
            noticeStateView.setVisibility(View.VISIBLE);
        } else {
            noticeStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        Intent intent;
        switch (view.getId()) {
            case R.id.act_remind_permission_layer_alive:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    if (aliveDialog == null) {
                        aliveDialog = new TwoButtonDialog();
                    }
                    aliveDialog.listener = new TwoButtonDialog.ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            // Writes the flag and schedules the heart-beat alarm only when the
                            // flag is off, so confirming again does not schedule a second alarm.
                            if (!SharedPreUtil.isHeartBeat(activity)) {
                                SharedPreferences todoPrefs = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = todoPrefs.edit();
                                editor.putBoolean("heart_beat", true);
                                editor.apply();
                                HeartBeatReceiver.sendHeartBeatAlarm(activity);
                                aliveStateView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel clears the flag, warns with a toast and hides the state view
                            // even if the flag was already off.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("heart_beat", false);
                            editor.apply();
                            ToastUtils.show(activity, "禁止使用定时器，小助理不能及时提醒您处理计划任务。");
                            aliveStateView.setVisibility(View.INVISIBLE);
                        }
                    };
                    aliveDialog.show4(activity, "系统定时器",
                            "小助理需要使用系统定时器唤醒自己，从而及时提醒您处理计划任务。", "允许", "禁止");
                }
                return;
            case R.id.act_remind_permission_layer_battery:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    boolean iswhitelist = false;
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    if (powerManager != null) {
                        iswhitelist = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                    }
                    // Asks directly for an exemption for this package only when not yet exempt. If
                    // that request throws, or the app is already exempt, control falls through to
                    // the system list below.
                    if (!iswhitelist) {
                        try {
                            intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // An explicit system settings component that may not exist on every
                        // device. If starting it throws, the general settings screen opens
                        // instead.
                        ComponentName cn = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }
                return;
            case R.id.act_remind_permission_layer_boot:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(activity, RemindPermissionBootAct.class);
                } else {
                    return;
                }
                break;
            case R.id.act_remind_permission_layer_lock:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(activity, RemindPermissionLockAct.class);
                } else {
                    return;
                }
                break;
            case R.id.act_remind_permission_layer_notice:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    // Three levels of fallback: the notification settings page, then the app
                    // details page, then general settings. Each later step runs only if the one
                    // before it throws.
                    try {
                        intent = new Intent();
                        // 小米6 改为打开应用详情页
                        if ("MI 6".equals(Build.MODEL)) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else {
                            // Opens this app's notification settings, passing the package name and
                            // the app uid as extras.
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        }
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when the first intent threw.
                    try {
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }
                return;
            case R.id.act_remind_permission_layer_popping:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(activity, RemindPermissionPoppingAct.class);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only from the boot, lock and popping rows, which build their intent and break.
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen. The event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

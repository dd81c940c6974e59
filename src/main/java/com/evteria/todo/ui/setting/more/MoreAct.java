package com.evteria.todo.ui.setting.more;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.alive.HeartBeatReceiver;

import toast.ToastUtils;
import app.permission.PermissionLabels;
import app.model2.TodoNote;
import app.permission.dialog.PermissionRationale;
import app.permission.dialog.RationaleHandler;
import app.permission.dialog.PermissionRequests;
import app.permission.dialog.VoicePermissionCallback;
import app.permission.dialog.RemindPermissionDialog;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.PermissionMediator;
import util.DeviceStatus;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.repo.BackupViewModel;
import app.repo.LabelViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Classname MoreAct
 * @Description 应用设置-更多
 */
public class MoreAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity. It is used as the Context for the Intent, the toasts, the device checks
     * and the permission mediator, including from inside the anonymous callback.
     */
    public MoreAct activity;
    public LabelViewModel viewModel;
    /**
     * One label row per option. This class writes body as "1" for on and "0" for off, and reads it
     * with Integer.parseInt, where any nonzero value means on.
     */
    public TodoNote starRecord, phoneSearchRecord, phoneFriendRecord, traceRecord;
    public Switch starSwitch, phoneSearchSwitch, phoneFriendSwitch, traceSwitch;
    /**
     * Both trace-show layers are hidden in onCreate and again on every trace toggle.
     */
    public Layer traceShowLayer, traceShowBackLayer;
    /**
     * Created on the first attempt to turn trace on, then kept for later attempts.
     */
    public PermissionRequests permissionHelper;

    /**
     * The data row and the trace row keep separate debounce timestamps, so a tap on one never
     * blocks the other.
     */
    public long lastDataClickTime = 0;
    public long lastTraceClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_more);
        activity = this;

        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(LabelViewModel.class);
        BackupViewModel viewModel2 = provider.get(BackupViewModel.class);

        // 获取Label：Task_Record_Show_Star, Phone_Search, Phone_Friend, Trace
        starRecord = viewModel.getLabel(MyApplication.userId, "Task_Record_Show_Star");
        phoneSearchRecord = viewModel.getLabel(MyApplication.userId, "Phone_Search");
        phoneFriendRecord = viewModel.getLabel(MyApplication.userId, "Phone_Friend");
        traceRecord = viewModel.getLabel(MyApplication.userId, "Trace");

        // Collects only the defaults created below, so every missing label is inserted in one
        // batch and existing rows are left alone.
        List<TodoNote> labels = new ArrayList<>();
        if (starRecord != null) {
            // A stored body must be an integer string. For example, "1" or "2" becomes true and
            // "0" becomes false.
            MyApplication.flags.put("Task_Record_Show_Star", Integer.parseInt(starRecord.body) != 0);
        } else { // 数据库中没有查询到值
            // A missing star label defaults to off.
            starRecord = new TodoNote(MyApplication.userId, "Task_Record_Show_Star", "0");
            labels.add(starRecord);
            MyApplication.flags.put("Task_Record_Show_Star", false);
        }
        if (phoneSearchRecord != null) {
            MyApplication.flags.put("Phone_Search", Integer.parseInt(phoneSearchRecord.body) != 0);
        } else { // 数据库中没有查询到值
            // A missing phone-search label defaults to on, so the flag is set true without waiting
            // for the insert.
            phoneSearchRecord = new TodoNote(MyApplication.userId, "Phone_Search", "1");
            labels.add(phoneSearchRecord);
            MyApplication.flags.put("Phone_Search", true);
        }
        if (phoneFriendRecord != null) {
            MyApplication.flags.put("Phone_Friend", Integer.parseInt(phoneFriendRecord.body) != 0);
        } else { // 数据库中没有查询到值
            // A missing phone-friend label also defaults to on.
            phoneFriendRecord = new TodoNote(MyApplication.userId, "Phone_Friend", "1");
            labels.add(phoneFriendRecord);
            MyApplication.flags.put("Phone_Friend", true);
        }
        if (traceRecord != null) {
            MyApplication.flags.put("Trace", Integer.parseInt(traceRecord.body) != 0);
        } else { // 数据库中没有查询到值
            // A missing trace label defaults to off.
            traceRecord = new TodoNote(MyApplication.userId, "Trace", "0");
            labels.add(traceRecord);
            MyApplication.flags.put("Trace", false);
        }
        // Inserts only when something was missing. For example, if only Trace was absent, a
        // one-element array is inserted.
        if (labels.size() > 0) {
            TodoNote[] labels2 = labels.toArray(new TodoNote[labels.size()]);
            viewModel.insertLabels(labels2);
        }

        Toolbar toolbar = findViewById(R.id.act_setting_more_toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("更多设置");
            bar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.act_setting_more_layer_data).setOnClickListener(this);
        findViewById(R.id.act_setting_more_layer_star).setOnClickListener(this);
        findViewById(R.id.act_setting_more_layer_phone_search).setOnClickListener(this);
        findViewById(R.id.act_setting_more_layer_phone_friend).setOnClickListener(this);
        findViewById(R.id.act_setting_more_layer_trace).setOnClickListener(this);
        Layer layer = findViewById(R.id.act_setting_more_layer_trace_show);
        layer.setOnClickListener(this);
        traceShowLayer = layer;
        traceShowBackLayer = findViewById(R.id.act_setting_more_layer_trace_show_back);

        starSwitch = findViewById(R.id.act_setting_more_sw_record_star);
        phoneSearchSwitch = findViewById(R.id.act_setting_more_sw_phone_search);
        phoneFriendSwitch = findViewById(R.id.act_setting_more_sw_phone_friend);
        traceSwitch = findViewById(R.id.act_setting_more_sw_trace);
        // All four keys were put into flags just above, so each lookup below finds a value.
        HashMap<String, Boolean> flags = MyApplication.flags;
        boolean flag = flags.get("Task_Record_Show_Star");
        if (flag) {
            starSwitch.setChecked(true);
        } else {
            starSwitch.setChecked(false);
        }
        flag = flags.get("Phone_Search");
        if (flag) {
            phoneSearchSwitch.setChecked(true);
        } else {
            phoneSearchSwitch.setChecked(false);
        }
        flag = flags.get("Phone_Friend");
        if (flag) {
            phoneFriendSwitch.setChecked(true);
        } else {
            phoneFriendSwitch.setChecked(false);
        }
        flag = flags.get("Trace");
        if (flag) {
            traceSwitch.setChecked(true);
        } else {
            traceSwitch.setChecked(false);
        }
        // The trace-show layers start hidden whatever the trace state is.
        traceShowBackLayer.setVisibility(View.GONE);
        traceShowLayer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One timestamp serves both debounced cases, while each case compares it against its own
        // last-accepted time.
        long currentDataTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_setting_more_layer_data:
                // Uses the same strict over-500 ms rule as the data-safety screen, so a double tap
                // opens DataSafeAct once.
                if (currentDataTime - lastDataClickTime > 500) {
                    lastDataClickTime = currentDataTime;
                    Intent intent = new Intent(activity, DataSafeAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.act_setting_more_layer_star:
                // The star and phone rows only flip their switch here. onPause saves the change
                // later by comparing the switch against flags.
                if (!starSwitch.isChecked()) {
                    starSwitch.setChecked(true);
                } else {
                    starSwitch.setChecked(false);
                }
                break;
            case R.id.act_setting_more_layer_phone_search:
                if (!phoneSearchSwitch.isChecked()) {
                    phoneSearchSwitch.setChecked(true);
                } else {
                    phoneSearchSwitch.setChecked(false);
                }
                break;
            case R.id.act_setting_more_layer_phone_friend:
                if (!phoneFriendSwitch.isChecked()) {
                    phoneFriendSwitch.setChecked(true);
                } else {
                    phoneFriendSwitch.setChecked(false);
                }
                break;
            case R.id.act_setting_more_layer_trace:
                // Debounced separately so a quick double tap can't toggle trace twice or start two
                // permission requests.
                if (currentDataTime - lastTraceClickTime > 500) {
                    lastTraceClickTime = currentDataTime;
                    // Turning trace off needs no permission, so the switch, flags, the record and
                    // the database are all updated at once.
                    if (traceSwitch.isChecked()) {
                        traceSwitch.setChecked(false);
                        traceShowBackLayer.setVisibility(View.GONE);
                        traceShowLayer.setVisibility(View.GONE);
                        MyApplication.flags.put("Trace", false);
                        traceRecord.body = "0";
                        viewModel.updateLabels(traceRecord);
                    } else {
                        if (permissionHelper == null) {
                            permissionHelper = new PermissionRequests();
                        }
                        // Replaces whatever callback the static PermissionRequests.callback held
                        // before. The switch stays off until onGranted runs.
                        PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // After permission is granted, trace is switched on and saved as
                                // "1" before the device checks, so it stays on even if location or
                                // network is off.
                                traceSwitch.setChecked(true);
                                traceShowBackLayer.setVisibility(View.GONE);
                                traceShowLayer.setVisibility(View.GONE);
                                MyApplication.flags.put("Trace", true);
                                traceRecord.body = "1";
                                viewModel.updateLabels(traceRecord);
                                boolean isOpenGps = DeviceStatus.isLocationEnabled(activity);
                                boolean isOpenNet = DeviceStatus.isNetworkAvailable(activity);
                                // Of the four cases, only the one with both location and network
                                // available goes on to the heartbeat check. For example, location
                                // on with network off falls to the last branch and shows the
                                // network-unavailable toast.
                                if (isOpenGps && isOpenNet) {
                                    LogUtil.log(Log.VERBOSE, "MoreAct", "app已获取所有授权+位置服务已开启+网络已开启");
                                    // isHeartBeat picks between scheduling the trace alarm through
                                    // HeartBeatReceiver and showing RemindPermissionDialog.
                                    if (SharedPreUtil.isHeartBeat(activity)) {
                                        HeartBeatReceiver.sendTraceAlarm(activity);
                                    } else {
                                        RemindPermissionDialog.show(activity);
                                    }
                                } else if (!isOpenGps && !isOpenNet) {
                                    ToastUtils.showToast(activity, "未开启位置服务,网络不可用,无法记录运动轨迹!");
                                } else if (!isOpenGps) {
                                    ToastUtils.showToast(activity, "未开启位置服务,无法记录运动轨迹!");
                                } else {
                                    ToastUtils.showToast(activity, "网络不可用,无法记录运动轨迹!");
                                }
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                // Each denied permission goes on its own line under its readable
                                // label. Two denials give "\nA\nB" appended after the prompt text.
                                StringBuilder permissionBuilder = new StringBuilder();
                                for (String permission : list) {
                                    permissionBuilder.append("\n")
                                            .append(PermissionLabels.getPermissionLabel(activity, permission));
                                }
                                String message = permissionBuilder.toString();
                                ToastUtils.showToast(activity, "您拒绝了如下权限：" + message);
                            }
                        };
                        // Android 10 及以上额外申请后台定位权限
                        String[] permissions = Build.VERSION.SDK_INT >= 29
                                ? new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}
                                : new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        // On API 29 and above the array holds four permissions, including
                        // background location; below 29 it holds three.
                        PermissionBuilder request = new PermissionMediator(activity).permissions(permissions);
                        // With this set, PermissionX runs the explain-reason callback before the
                        // system prompt as well as after denials.
                        request.explainReasonBeforeRequest = true;
                        request.explainReasonCallbackWithBeforeParam = new PermissionRationale();
                        // Handles permissions the user has blocked from further prompts, which can
                        // then only be granted from system settings.
                        request.forwardToSettingsCallback = new RationaleHandler();
                        // Starts the request, with VoicePermissionCallback as the result callback
                        // passed to PermissionX.
                        request.request(new VoicePermissionCallback());
                    }
                }
                break;
            default:
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the star and phone switches are compared here, because trace is saved directly in
        // onClick.
        List<TodoNote> labels = new ArrayList<>();
        HashMap<String, Boolean> flags = MyApplication.flags;
        // The stored Boolean is unboxed for the comparison. For example, if the flag is true and
        // the switch is off, the flag becomes false, the body becomes "0" and the record is
        // queued.
        if (flags.get("Task_Record_Show_Star") != starSwitch.isChecked()) {
            flags.put("Task_Record_Show_Star", starSwitch.isChecked());
            starRecord.body = starSwitch.isChecked() ? "1" : "0";
            labels.add(starRecord);
        }
        if (flags.get("Phone_Search") != phoneSearchSwitch.isChecked()) {
            flags.put("Phone_Search", phoneSearchSwitch.isChecked());
            phoneSearchRecord.body = phoneSearchSwitch.isChecked() ? "1" : "0";
            labels.add(phoneSearchRecord);
        }
        if (flags.get("Phone_Friend") != phoneFriendSwitch.isChecked()) {
            flags.put("Phone_Friend", phoneFriendSwitch.isChecked());
            phoneFriendRecord.body = phoneFriendSwitch.isChecked() ? "1" : "0";
            labels.add(phoneFriendRecord);
        }
        // The changed records are written in one update. If nothing was toggled, the database is
        // not touched.
        if (labels.size() > 0) {
            TodoNote[] labels2 = labels.toArray(new TodoNote[labels.size()]);
            viewModel.updateLabels(labels2);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Because onPause still runs, pending switch changes are
        // saved on the way out.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

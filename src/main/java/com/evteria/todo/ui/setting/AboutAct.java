package com.evteria.todo.ui.setting;

import toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.net.ApiClient;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import java.util.ArrayList;

import listener.UpdateCallback;

import app.sync.GetAppVersionCallback;
import app.sync.ResourceDownloader;

import app.util.AppUtils;
import app.util.DateUtil;
import app.util.SharedPreUtil;

import app.permission.dialog.UpdateChecker;

/**
 *
 * 关于
 *
 */
public class AboutAct extends BaseActivity implements View.OnClickListener {
    /**
     * Each row ignores clicks that come within 500 ms of the last accepted one. The update row has
     * its own timestamp, while the other five rows share lastOtherClickTime. So a web click at
     * 1000 ms blocks a donate click at 1300 ms (300 ≤ 500), but not an update click at 1300 ms.
     */
    @Override
    public void onClick(View v) {
        long nowTicks;
        Intent intent;
        nowTicks = System.currentTimeMillis();
        switch (v.getId()) {
            // 跳转网页
            case R.id.act_setting_about_layer_web:
                if (nowTicks - lastOtherClickTime > 500) {
                    lastOtherClickTime = nowTicks;
                    Context context = activity;
                    String url = "http://" + "app.example";
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        ToastUtils.show(context, "网址错误");
                        break;
                    }
                    // Opens the address with the generic VIEW action, so the system picks an app
                    // that can show it.
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
                break;
            // 跳转应用市场
            case R.id.act_setting_about_layer_market:
                if (nowTicks - lastOtherClickTime > 500) {
                    lastOtherClickTime = nowTicks;
                    AppUtils.openAppStore(activity);
                }
                break;
            // 检查更新
            case R.id.act_setting_about_layer_update:
                if (nowTicks - lastUpdateClickTime > 500) {
                    lastUpdateClickTime = nowTicks;
                    // UpdateChecker版本检测，在本地已经查到版本号之后
                    if (lastVersion.length() != 0 && !lastVersion.equals(AppUtils.getVersionName(activity))) {
                        // The checker is created on the first accepted update click and reused
                        // afterwards; a fresh UpdateCallback is put in the static pendingCallback
                        // before each check.
                        if (updateChecker == null) {
                            updateChecker = new UpdateChecker(activity);
                        }
                        UpdateChecker.pendingCallback = new UpdateCallback();
                        updateChecker.checkUpdate();
                    }
                    else {
                        ToastUtils.show(activity, "当前已是最新版本");
                    }
                }
                break;
            // 捐赠列表（赞赏列表）
            case R.id.act_setting_about_layer_donate:
                if (nowTicks - lastOtherClickTime > 500) {
                    lastOtherClickTime = nowTicks;
                    intent = new Intent(activity, DonateAct.class);
                    startActivity(intent);
                }
                break;
            // 使用条款
            case R.id.act_setting_about_layer_usage:
                if (nowTicks - lastOtherClickTime > 500) {
                    lastOtherClickTime = nowTicks;
                    intent = new Intent(activity, PactAct.class);
                    // type_pact 0 makes PactAct show the terms of use; the privacy row below
                    // passes 1, and PactAct treats any non-zero value as the privacy policy.
                    intent.putExtra("type_pact", 0);
                    startActivity(intent);
                }
                break;
            // 隐私政策
            case R.id.act_setting_about_layer_privacy:
                if (nowTicks - lastOtherClickTime > 500) {
                    lastOtherClickTime = nowTicks;
                    intent = new Intent(activity, PactAct.class);
                    intent.putExtra("type_pact", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setting_about);
        // Set before anything else reads it, because onClick and UpdateHandler use this field as
        // their Context.
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_about_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("关于");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.findViewById(R.id.act_setting_about_layer_web).setOnClickListener(this);
        this.findViewById(R.id.act_setting_about_layer_market).setOnClickListener(this);
        this.findViewById(R.id.act_setting_about_layer_update).setOnClickListener(this);
        this.findViewById(R.id.act_setting_about_layer_donate).setOnClickListener(this);
        this.findViewById(R.id.act_setting_about_layer_usage).setOnClickListener(this);
        this.findViewById(R.id.act_setting_about_layer_privacy).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.act_setting_about_tv_version)).setText("版本信息：" + AppUtils.getVersionName(activity));
        updateResultView = (TextView)this.findViewById(R.id.act_setting_about_tv_update_result);
        ArrayList<String> keys = SharedPreUtil.COUNT_TIME_KEYS;
        // Mode 0 is Context.MODE_PRIVATE. A missing key gives an empty string, so lastVersion is
        // never null after this line.
        lastVersion = activity.getSharedPreferences("todo_Options", 0).getString("lastVersion", "");
        // Here the stored version counts as current when DateUtil.compareVersion returns 0,
        // whereas onClick compares the two strings directly.
        if (lastVersion.length() == 0 || DateUtil.compareVersion(lastVersion,
            AppUtils.getVersionName(activity)) == 0) {
            updateResultView.setText("当前已是最新版本");
        } else {
            updateResultView.setText(lastVersion);
        }
        // 检测版本更新
        ArrayList list = ResourceDownloader.resourceFileNames;
        // The request runs asynchronously, so this method returns before any answer. The callback
        // receives updateHandler, and a what == 0 message to it refreshes the result line.
        ApiClient.api.getUpgradeVersion(MyApplication.headers).enqueue(new GetAppVersionCallback(activity, updateHandler));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen; the
        // return value still comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public UpdateChecker updateChecker;

    public long lastUpdateClickTime = 0;
    public TextView updateResultView;
    /**
     * Version name read from preferences, where empty means none is stored. It is written by
     * onCreate and UpdateHandler and read by onClick.
     */
    public String lastVersion;

    /**
     * Shared debounce time for the web, market, donate, terms and privacy rows, in milliseconds
     * since the epoch.
     */
    public long lastOtherClickTime = 0;


    public final UpdateHandler updateHandler = new UpdateHandler();
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may update
     * updateResultView even when messages are sent from another thread.
     */
    private class UpdateHandler extends Handler {

        public UpdateHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, and other codes are ignored. It repeats the onCreate
            // display logic, using whatever the preferences hold now.
            switch (msg.what) {
                case 0:
                    // 从配置取出未更新则显示未更新；否则显示待更新
                    ArrayList<String> keys = SharedPreUtil.COUNT_TIME_KEYS;
                    lastVersion = activity.getSharedPreferences("todo_Options", 0).getString("lastVersion", "");
                    if (lastVersion.length() == 0 ||
                            DateUtil.compareVersion(lastVersion, AppUtils.getVersionName(activity)) == 0) {
                        updateResultView.setText("当前已是最新版本");
                    }
                    else {
                        updateResultView.setText(lastVersion);
                    }
                    break;
            }
        }
    }



    public AboutAct activity;
}

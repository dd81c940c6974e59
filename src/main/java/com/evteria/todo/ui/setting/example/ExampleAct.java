/*
 * Hosts the task template screen: onCreate registers a local broadcast receiver, sets up the
 * toolbar and radio group, and places ExampleFragment in the fragment container. The radio group
 * is hidden, so the first fragment is the one shown unless the group is made visible; its listener
 * swaps fragments through showFragment. When the update action arrives while the screen is in
 * front, the receiver reloads the categories into the fragment held in callback and stops its
 * refresh spinner. Visibility is tracked in a static flag that onResume sets and onPause clears.
 */
package com.evteria.todo.ui.setting.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.evteria.todo.R;
import app.example.handlers.ExampleUserFragment;
import app.util.LogUtil;

import java.util.List;

// 任务模板页
public class ExampleAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup radioGroup;
    public RadioButton firstRadio;
    public FragmentManager fragmentManager;
    public LocalBroadcastManager broadcastManager;
    /**
     * Static, so it is shared by every instance of this activity; within this class only the
     * receiver reads it.
     */
    public static boolean isVisible;

    // 广播、回调-开始
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the single action given to the IntentFilter in onCreate.
            if (action.equals("com.evteria.todo.action_update_ui_example")) {
                LogUtil.log(1, "ExampleAct", "updateUIReceiver ---> 接收到 同步所有数据 完成的广播 开始更新UI数据");
                // Updates that arrive while the screen is paused are dropped rather than queued,
                // and nothing here reloads on the next onResume.
                if (isVisible){
                    if (callback != null){
                        // callback must be an ExampleFragment for this cast to succeed. The
                        // fragment's groups list is cleared and refilled in place before its
                        // adapter is notified, and the pull-to-refresh spinner is stopped only if
                        // it is still running.
                        ExampleFragment fragment = (ExampleFragment) callback;
                        List list = fragment.viewModel.getAllCategories();
                        fragment.groups.clear();
                        fragment.groups.addAll(list);
                        fragment.groupAdapter.notifyDataSetChanged();
                        SwipeRefreshLayout swipeRefresh = fragment.refreshLayout;
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }
        }
    };

    /**
     * The receiver casts this to ExampleFragment; while it is null, updates are skipped.
     */
    public FragmentCallback callback;
    public interface FragmentCallback {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_example);

        // 广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_update_ui_example");
        // Registered for the activity's lifetime; onDestroy unregisters the same receiver through
        // the same manager.
        broadcastManager.registerReceiver(updateReceiver, intentFilter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_example_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("任务模板");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.act_setting_example_rg);
        firstRadio = (RadioButton) findViewById(R.id.act_setting_example_rb1);
        RadioButton secondRadio = (RadioButton) findViewById(R.id.act_setting_example_rb2);

        // The first button is checked before the listener is attached, so this setup does not fire
        // onCheckedChanged, and showFragment(0) is called directly instead.
        radioGroup.setVisibility(View.GONE);
        firstRadio.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
        showFragment(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(updateReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "ExampleAct", "onPause ---> start");
        super.onPause();
        isVisible = false;
        LogUtil.log(1, "ExampleAct", "onPause ---> end");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new fragment on every call and replaces whatever occupies the container, so a
     * fragment's state is not kept across switches. Index 0 is ExampleFragment and 1 is
     * ExampleUserFragment.
     */
    public final void showFragment(int fragmentIndex) {
        Fragment fragment;

        switch (fragmentIndex) {
            case 0:
                fragment = new ExampleFragment();
                break;
            case 1:
                fragment = new ExampleUserFragment();
                break;
            default:
                fragment = null;
                break;
        }

        FragmentManager fm = fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.act_setting_example_fm, fragment, null);
        transaction.commit();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to its fragment index; other ids are ignored.
        switch (checkedId) {
            case R.id.act_setting_example_rb1:
                showFragment(0);
                break;
            case R.id.act_setting_example_rb2:
                showFragment(1);
                break;
        }
    }
}

/*
 * Lists the template tasks of one group, chosen by the groupId intent extra, with a check box per
 * row, a select-all toggle and an add button. onCreate loads the group and its tasks through two
 * view models, then hands the same task list to a TaskAdapter whose listener is an
 * ExampleListActBridge back to this activity. CheckClickListener and TaskOpenClickListener reach
 * the list, adapter and icons through that bridge. A local broadcast receiver reloads the tasks in
 * place while the screen is visible, and the add button opens a ParentGroupDialog with an
 * ExampleListAddListener once at least one task is checked.
 */
package com.evteria.todo.ui.setting.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.group.ParentGroupDialog;
import androidx.core.content.ContextCompat;
import app.example.handlers.ExampleListAddListener;
import app.example.handlers.ExampleListRefreshListener;
import app.model2.ExampleTask;
import app.model2.ReminderEntry;
import toast.ToastUtils;
import app.util.LogUtil;
import app.repo.CategoryViewModel;
import app.repo.SearchViewModel;

import java.util.List;

// 任务模板页
public class ExampleListAct extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity itself and serves as the Context for the dialog, toasts and drawables.
     */
    public ExampleListAct activity;
    public long groupId;
    public ReminderEntry group;
    public ParentGroupDialog addDialog;
    public CategoryViewModel groupViewModel;
    public SearchViewModel taskViewModel;
    public LocalBroadcastManager broadcastManager;
    public static boolean isVisible;
    /**
     * The same list object is given to TaskAdapter, so it must be changed in place with clear and
     * addAll rather than replaced; otherwise the adapter would keep showing the old list.
     */
    public List<ExampleTask> tasks;
    public RecyclerView recyclerView;
    public TaskAdapter adapter;
    public Drawable uncheckedIcon,checkedIcon;
    public ImageView allIcon;
    /**
     * Mirrors whether every task is checked. The select-all toggle here keeps it in step, and so
     * does CheckClickListener after each single toggle.
     */
    public Boolean allSelected = false;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Time in milliseconds of the last accepted tap on each button, used by the 500 ms double-tap
     * guard in onClick.
     */
    public long lastAllClickTime = 0,lastAddClickTime = 0;

    // 广播、回调-开始
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evteria.todo.action_update_ui_example")) {
                LogUtil.log(1, "ExampleAddAct", "updateUIReceiver ---> 接收到 同步所有数据 完成的广播 开始更新UI数据");
                if (isVisible){
                    // Reloads the group's tasks from the repository and copies them into the
                    // shared list, so adapter positions and the row tags set on bind match after
                    // notifyDataSetChanged.
                    List<ExampleTask> localList = taskViewModel.repository.loadTasks(groupId);
                    tasks.clear();
                    tasks.addAll(localList);
                    adapter.notifyDataSetChanged();
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        }
    };

    // 新建任务/文本
    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        int checkCount;

        switch ( v.getId() ) {
            case R.id.act_setting_example_add_layer_all:
                // Taps within 500 ms of the last accepted one are ignored. For example, a tap at
                // 1200 after one accepted at 1000 is dropped because 200 is not above 500.
                if (now - lastAllClickTime > 500) {
                    lastAllClickTime = now;

                    // Sets every task to the opposite of the current select-all state and updates
                    // the icon to match.
                    if (allSelected){
                        // 关闭全部
                        for (ExampleTask task:tasks){
                            task.checked = false;
                        }
                        adapter.notifyDataSetChanged();
                        allSelected = false;
                        allIcon.setImageDrawable(uncheckedIcon);
                    } else {
                        // 打开全部
                        for (ExampleTask task:tasks){
                            task.checked = true;
                        }
                        adapter.notifyDataSetChanged();
                        allSelected = true;
                        allIcon.setImageDrawable(checkedIcon);
                    }
                    // Clears the stamp once the toggle is done, so the next tap on this button
                    // passes the 500 ms check regardless of timing.
                    lastAllClickTime = 0;
                }
                break;

            case R.id.act_setting_example_add_layer_add:
                if (now - lastAddClickTime > 500) {
                    lastAddClickTime = now;

                    // Counts the checked tasks. The dialog only opens when at least one is
                    // selected; otherwise a toast asks the user to pick templates.
                    checkCount = 0;
                    for (ExampleTask task:tasks){
                        if (task.checked){
                            checkCount++;
                        }
                    }
                    if (checkCount != 0){
                        // The dialog is created once and reused, but its select listener is
                        // replaced on each open.
                        if (addDialog == null){
                            addDialog = new ParentGroupDialog(activity);
                        }
                        addDialog.selectListener = new ExampleListAddListener(this);
                        addDialog.showDialog(Boolean.FALSE, true, 0L, "", null, 0L, 0L);
                    } else {
                        ToastUtils.show(activity, "请选择要添加的模板！");
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_example_add);
        activity = this;
        Intent intent = getIntent();
        // groupId is 0 when the extra is missing.
        groupId = intent.getLongExtra("groupId", 0);

        // 广播
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_update_ui_example");
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
        //获取数据
        ViewModelProvider provider = new ViewModelProvider(this);
        groupViewModel = provider.get(CategoryViewModel.class);
        taskViewModel = provider.get(SearchViewModel.class);

        // group.label is read for the toolbar below, so getCategory must return an entry for this
        // id.
        group = groupViewModel.getCategory(groupId);
        tasks = taskViewModel.repository.loadTasks(groupId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_example_add_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is left empty because the group name is shown in the toolbar's own text
            // view.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        uncheckedIcon = ContextCompat.getDrawable(activity, R.drawable.road_unchecked);
        checkedIcon = ContextCompat.getDrawable(activity, R.drawable.road_checked);

        TextView tv_Name = findViewById(R.id.act_setting_example_add_toolbar_tv_name);
        tv_Name.setText(group.label);

        allIcon = findViewById(R.id.act_setting_example_add_iv_all);
        findViewById(R.id.act_setting_example_add_layer_all).setOnClickListener(this);
        findViewById(R.id.act_setting_example_add_layer_add).setOnClickListener(this);

        // The select-all state starts off regardless of the checked flags on the loaded tasks.
        allSelected = false;
        allIcon.setImageDrawable(uncheckedIcon);

        recyclerView = findViewById(R.id.act_setting_example_add_rv);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        adapter = new TaskAdapter(tasks);
        recyclerView.setAdapter(adapter);

        // The click listeners that TaskAdapter builds reach this activity only through this
        // bridge; with a null listener they do nothing.
        adapter.listener = new ExampleListActBridge(this);

        swipeRefresh = findViewById(R.id.act_setting_example_add_swipeRefresh);
        swipeRefresh.setOnRefreshListener(new ExampleListRefreshListener(activity));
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
        // If the add dialog was left open while another screen was in front, its list is refreshed
        // on return.
        if (addDialog != null){
            if (addDialog.isShowing()){
                // 刷新List
                addDialog.refreshList();
            }
        }
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "ExampleAddAct", "onPause ---> start");
        super.onPause();
        // Clearing the flag stops the receiver from reloading while the screen is paused.
        isVisible = false;
        LogUtil.log(1, "ExampleAddAct", "onPause ---> end");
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
}

package com.evteria.todo.ui.vlog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;

import app.model2.VlogRecord2;
import app.model2.VlogTask2;
import app.repeat.TwoButtonDialog;
import app.repository.ItemRecordRepository;
import app.repo.ProgressViewModel;
import app.repo.RecordViewModel;
import app.repo.TagViewModel;
import app.repo.TodoViewModel;
import app.repo.VlogTaskViewModel;
import app.sync.VlogRecordSync;
import app.todo.dao.TaskDao4;
import app.todo.dialog.SelectTaskDialog;
import app.todo.ui.TaskAddDialog;
import app.todo.ui.TaskDateDialog;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import app.vlog.callbacks.LoginRedirectCallback;
import app.vlog.callbacks.ReanalyzeClick;
import app.vlog.callbacks.VlogTaskRefresh;
import base.BaseActivity;

/**
 * Tasks the assistant recognised in one vlog (extra "recordId"): add one to the task list, match it
 * to a task (as draft, done or not-done record), change its dates, delete it, or have the vlog
 * analysed again.
 */
public class VlogTaskAct extends BaseActivity {

    public VlogTaskAct activity;
    public Long recordId;
    public VlogRecord2 dateState;
    public String recordTitle;

    public final ArrayList<VlogTask2> taskList = new ArrayList<>();
    public VlogTaskAdapter listAdapter;

    public VlogTaskViewModel repository;
    public ProgressViewModel todoViewModel;
    public RecordViewModel recordViewModel;
    public TodoViewModel todoStore;
    public TaskUpdater vlogTaskDao;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public TextView statusView;
    public TextView hintView;
    public LinearLayout progressLayout;
    public Chronometer progressView;
    public Slider progressBar;

    public TaskAddDialog taskAddDialog;
    public TwoButtonDialog deleteDialog;
    public TaskDateDialog taskDateDialog;
    public SelectTaskDialog selectTaskDialog;
    public TwoButtonDialog reanalyzeDialog;
    public BroadcastReceiver refreshTaskReceiver;
    public TwoButtonDialog loginDialog;
    public android.app.AlertDialog dialog;
    public Dialog progressDialog;

    public long lastClickTime = 0L;
    public long lastReanalyzeClick = 0L;

    /**
     * Answers of the analysis progress query: what 0 carries "ai_type" (6 = analysis done), what 1
     * a failed request.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg.what == 0) {
                int aiType = msg.getData().getInt("ai_type");
                progressBar.setValue(Math.max(0, Math.min(aiType, 6)));
                if (aiType == 6) {
                    showList();
                    reloadTasks(activity);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUi();
                        }
                    }, 2000);
                }
            } else {
                showList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vlog_task);
        activity = this;
        setToolbar((Toolbar) findViewById(R.id.act_vlog_task_toolbar));
        getActionBarCompat().setTitle("识别的任务");
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);

        recordId = getIntent().getLongExtra("recordId", 0);
        repository = new ViewModelProvider(this).get(VlogTaskViewModel.class);
        todoViewModel = new ViewModelProvider(this).get(ProgressViewModel.class);
        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        todoStore = new ViewModelProvider(this).get(TodoViewModel.class);
        vlogTaskDao = new TaskUpdater(MainDatabase.getInstance(this).getVlogTaskDao());
        dateState = new ViewModelProvider(this).get(TagViewModel.class).repository.loadRecord(MyApplication.userId, recordId);
        if (dateState != null) {
            recordTitle = (dateState.title != null && dateState.title.trim().length() > 0) ? dateState.title : dateState.filenameProto;
        } else {
            recordTitle = "";
        }
        progressDialog = new Dialog(this);

        swipeRefresh = findViewById(R.id.act_vlog_task_swipeRefresh);
        recyclerView = findViewById(R.id.act_vlog_task_rv);
        statusView = findViewById(R.id.act_vlog_task_tv_state);
        hintView = findViewById(R.id.act_vlog_task_tv_hint);
        progressLayout = findViewById(R.id.act_vlog_task_layer_progress);
        progressView = findViewById(R.id.act_vlog_task_progress_time);
        progressBar = findViewById(R.id.act_vlog_task_progress_bar);

        listAdapter = new VlogTaskAdapter(taskList);
        listAdapter.listener = new VlogTaskListenerImpl(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        swipeRefresh.setOnRefreshListener(new VlogTaskRefresh(this));
        findViewById(R.id.act_vlog_task_tv_reanalyze).setOnClickListener(new ReanalyzeClick(this));
        // The vlog sync (SyncState id 6) ends with this broadcast: the downloaded tasks are shown.
        refreshTaskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadTasks(activity);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshTaskReceiver, new IntentFilter("com.evteria.todo.action_refresh_task_data"));

        // Recognised tasks belong to an account: guests are sent to the login screen.
        if (MyApplication.userId <= 0) {
            loginDialog = new TwoButtonDialog();
            loginDialog.listener = new LoginRedirectCallback(this);
            loginDialog.show4(this, "未登录", "登录后才能查看日记中识别出的任务，现在登录吗？", "登录", "取消");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadTasks(this);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshTaskReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Reads the vlog's tasks again (with their linked tasks) and refreshes the list.
     */
    public static void reloadTasks(VlogTaskAct act) {
        act.taskList.clear();
        act.taskList.addAll(act.repository.getVlogTasks(MyApplication.userId, act.recordId));
        act.listAdapter.notifyDataSetChanged();
        act.swipeRefresh.setRefreshing(false);
        act.statusView.setVisibility(act.taskList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        act.hintView.setVisibility(act.taskList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        LogUtil.log(1, "VlogTaskAct", "reloadTasks ---> " + act.taskList.size());
    }

    /**
     * Asks the server how far the analysis of this vlog has come; the answer arrives on
     * progressHandler.
     */
    public void updateUi() {
        VlogRecordSync.fetchAnalysisProgress(recordId, progressHandler);
    }

    /**
     * Writes changed task rows off the main thread (Room refuses queries on it), stamped and marked
     * dirty with their table, as VlogTaskViewModel.deleteVlogTasks saves, so the next sync uploads them.
     */
    public static final class TaskUpdater {
        public final TaskDao4 dao;

        public TaskUpdater(TaskDao4 dao) {
            this.dao = dao;
        }

        public void update(final VlogTask2... tasks) {
            SharedPreUtil.setTableDirty(MyApplication.instance, "VlogTask", true);
            new ItemRecordRepository.MarkItemsSyncedTask(dao).execute(tasks);
        }
    }

    public void showList() {
        progressView.stop();
        progressLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        statusView.setVisibility(taskList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        hintView.setVisibility(taskList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}

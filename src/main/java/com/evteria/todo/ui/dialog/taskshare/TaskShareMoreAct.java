package com.evteria.todo.ui.dialog.taskshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;
import toast.ToastUtils;

import app.taskshare.dialogs.ShareModeCheckedListener;
import app.taskshare.dialogs.ShareQrClickListener;
import app.taskshare.dialogs.ShareReminderClickListener;
import app.model2.TodoBrief;
import app.model2.TodoGroups;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.repo.HistoryViewModel;
import app.repo.ExportViewModel;
import app.repo.ProgressViewModel;
import app.repo.SettingsViewModel;
import app.repository.ShareStateRepository;
import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;
import app.userinfo.UserInfoDialog;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.LocalDate;

public class TaskShareMoreAct extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Callback for screens started through this launcher: it reloads only when the result is
     * RESULT_OK, data is present and the boolean extra "hasChange" is true; a cancelled or
     * unchanged result leaves the lists as they are.
     */
    public final androidx.activity.result.ActivityResultLauncher resultLauncher = (androidx.activity.result.ActivityResultLauncher) this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback() {
        @Override
        public final void onActivityResult(Object o) {
            androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) o;
            Intent data = activityResult.getData();
            if (data != null && activityResult.getResultCode() == Activity.RESULT_OK && data.getBooleanExtra("hasChange", false)) {
                TaskShareMoreAct.this.loadShareData();
            }
        }
    });
    public long lastRefreshTime = 0L;
    public long lastLoadTime = 0L;
    public long lastSubmitTime = 0L;
    /**
     * True from the moment a RefreshDataThread starts until refreshHandler has applied its result;
     * loadShareData does not start another thread while it is set.
     */
    public Boolean refreshing = false;
    public ImageView qrImage;
    public UserInfoDialog dataHolder;
    public TaskShareMoreAct self;
    public long taskId;
    public TodoItem2 task;
    public TodoProgress taskDetail;
    public ProgressViewModel taskViewModel;
    public HistoryViewModel recordViewModel;
    public ExportViewModel statsViewModel;
    public SettingsViewModel shareViewModel;
    public LocalDate loader;
    public RadioGroup tabGroup;
    public RadioButton submittedRadio;
    public RadioButton unsubmittedRadio;
    public RecyclerView submittedRecycler;
    public RecyclerView unsubmittedRecycler;
    public Button submitButton;
    public List<TodoBrief> submittedList;
    public List<TodoBrief> unsubmittedList;
    public ShareListAdapter submittedAdapter;
    public TaskShareUnsubmitAdapter unsubmittedAdapter;
    public ConfirmTextDialog shareState;
    public TwoButtonDialog shareStats;
    public final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                final TodoGroups groups = (TodoGroups) message.obj;
                // items become the submitted list and archivedItems the unsubmitted list; either
                // may be null, which the code below treats like an empty list.
                TaskShareMoreAct.this.submittedList = groups.items;
                TaskShareMoreAct.this.unsubmittedList = groups.archivedItems;
                LogUtil.log(1, "TaskShareMoreAct", "uiHandler ---> 刷新RecyclerView 开始");
                List<TodoBrief> submitted = TaskShareMoreAct.this.submittedList;
                List<TodoBrief> submittedData = TaskShareMoreAct.this.submittedAdapter.items;
                // The adapter's own item list is cleared and refilled rather than replaced, so the
                // adapter keeps the same list object while notifyDataSetChanged redraws.
                submittedData.clear();
                if (submitted != null && submitted.size() > 0) {
                    for (int i = 0; i < submitted.size(); i++) {
                        submittedData.add(submitted.get(i));
                    }
                }
                TaskShareMoreAct.this.submittedAdapter.notifyDataSetChanged();
                List<TodoBrief> unsubmitted = TaskShareMoreAct.this.unsubmittedList;
                List<TodoBrief> unsubmittedData = TaskShareMoreAct.this.unsubmittedAdapter.items;
                unsubmittedData.clear();
                if (unsubmitted != null && unsubmitted.size() > 0) {
                    for (int i = 0; i < unsubmitted.size(); i++) {
                        unsubmittedData.add(unsubmitted.get(i));
                    }
                }
                TaskShareMoreAct.this.unsubmittedAdapter.notifyDataSetChanged();
                if (TaskShareMoreAct.this.submittedList != null && TaskShareMoreAct.this.submittedList.size() != 0) {
                    TaskShareMoreAct.this.submittedRadio.setText("已提交(" + TaskShareMoreAct.this.submittedList.size() + ")");
                } else {
                    TaskShareMoreAct.this.submittedRadio.setText("已提交(0)");
                }
                // The submit button is enabled only when at least one unsubmitted entry exists;
                // with none, or with a null list, it is disabled and the tab shows 0.
                if (TaskShareMoreAct.this.unsubmittedList != null && TaskShareMoreAct.this.unsubmittedList.size() != 0) {
                    TaskShareMoreAct.this.submitButton.setEnabled(true);
                    TaskShareMoreAct.this.unsubmittedRadio.setText("未提交(" + TaskShareMoreAct.this.unsubmittedList.size() + ")");
                } else {
                    TaskShareMoreAct.this.submitButton.setEnabled(false);
                    TaskShareMoreAct.this.unsubmittedRadio.setText("未提交(0)");
                }
                // Cleared last, after both lists are applied, so loadShareData calls made before
                // this point are dropped rather than queued.
                TaskShareMoreAct.this.refreshing = false;
                LogUtil.log(1, "TaskShareMoreAct", "uiHandler ---> 刷新RecyclerView 结束");
            }
        }
    };
    public AlertDialog loadingDialog = null;

    public final void loadShareData() {
        // While a load is pending a call does nothing and is not queued; only refreshHandler
        // clears the flag, once the result has been applied.
        if (!this.refreshing) {
            new RefreshDataThread(this.taskId, this.refreshHandler).start();
            this.refreshing = true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_share_more);

        this.self = this;
        // A missing extra yields task id 0, which is looked up like any other id; a null task is
        // rejected just below.
        this.taskId = this.getIntent().getLongExtra("taskId", 0L);
        ViewModelProvider provider = new ViewModelProvider(this);
        this.taskViewModel = provider.get(ProgressViewModel.class);
        this.shareViewModel = provider.get(SettingsViewModel.class);
        this.recordViewModel = provider.get(HistoryViewModel.class);
        this.statsViewModel = provider.get(ExportViewModel.class);

        TodoItem2 task = this.taskViewModel.getProgress(MyApplication.userId, this.taskId);
        this.task = task;
        // Tasks with sortOrder above 3 are refused. sortOrder 3, the only value that passes both
        // this check and the next, also needs a task detail from the history repository.
        if (task == null || task.sortOrder > 3) {
            ToastUtils.show(this.self, "打开失败！");
            this.finish();
            return;
        }

        if (this.task.sortOrder >= 3) {
            this.taskDetail = this.recordViewModel.repository.getTask(MyApplication.userId, this.taskId);
            if (this.taskDetail == null) {
                ToastUtils.show(this.self, "打开失败！");
                this.finish();
                return;
            }
            if (this.task.isLocked && !this.taskDetail.archived) {
                ToastUtils.show(this.self, "打开失败！");
                this.finish();
            }
        }

        this.loader = new LocalDate();
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.act_task_share_more_toolbar));
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.submittedRecycler = this.findViewById(R.id.act_task_share_more_rv1);
        this.unsubmittedRecycler = this.findViewById(R.id.act_task_share_more_rv2);
        this.submitButton = this.findViewById(R.id.act_task_share_more_btn);
        TextOutlines.setLinearLayoutManager(1, this.submittedRecycler);
        TextOutlines.setLinearLayoutManager(1, this.unsubmittedRecycler);
        // In the initial state only the submitted list is shown; the unsubmitted list and the
        // submit button start hidden.
        this.submittedRecycler.setVisibility(View.VISIBLE);
        this.unsubmittedRecycler.setVisibility(View.GONE);
        this.submitButton.setVisibility(View.GONE);
        this.submitButton.setOnClickListener(new ShareReminderClickListener(this));

        this.tabGroup = this.findViewById(R.id.act_task_share_more_rg);
        this.submittedRadio = this.findViewById(R.id.act_task_share_more_rb1);
        this.unsubmittedRadio = this.findViewById(R.id.act_task_share_more_rb2);
        this.tabGroup.setOnCheckedChangeListener(new ShareModeCheckedListener(this));

        this.qrImage = this.findViewById(R.id.act_task_share_more_iv_qr);
        // The QR image appears and can be clicked only for locked tasks.
        if (this.task.isLocked) {
            this.qrImage.setVisibility(View.VISIBLE);
            this.qrImage.setOnClickListener(new ShareQrClickListener(this));
        } else {
            this.qrImage.setVisibility(View.GONE);
        }

        // Both lists are created empty when still null, so each adapter is built with a non-null
        // list before the first load fills it.
        if (this.submittedList == null) {
            this.submittedList = new ArrayList<TodoBrief>();
        }
        this.submittedAdapter = new ShareListAdapter(this.submittedList);
        this.submittedRecycler.setAdapter(this.submittedAdapter);
        this.submittedAdapter.listener = new TaskShareMoreActCallback(this);

        if (this.unsubmittedList == null) {
            this.unsubmittedList = new ArrayList<TodoBrief>();
        }
        this.unsubmittedAdapter = new TaskShareUnsubmitAdapter(this.unsubmittedList);
        this.unsubmittedRecycler.setAdapter(this.unsubmittedAdapter);
        this.unsubmittedAdapter.listener = new TaskShareUnsubmitActionListener(this);

        // Starts the first load only after both adapters exist, since refreshHandler writes into
        // their item lists.
        this.loadShareData();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A single-use background thread: it does one load, posts the result and quits its own looper,
     * so each loadShareData call starts a new instance.
     */
    public static final class RefreshDataThread extends HandlerThread {
        public final long taskId;
        public final Handler resultHandler;
        public ShareStateRepository repository;

        public RefreshDataThread(long taskId, Handler resultHandler) {
            super("RefreshRecyclerViewDataThread");
            this.taskId = taskId;
            this.resultHandler = resultHandler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // The work is posted to this thread's own looper, so the blocking fetch below runs off
            // the main thread.
            Handler handler = new Handler(this.getLooper());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Created on first run from the application instance rather than from an
                    // activity.
                    if (RefreshDataThread.this.repository == null) {
                        RefreshDataThread.this.repository = new ShareStateRepository(MyApplication.instance);
                    }
                    ShareStateRepository repository = RefreshDataThread.this.repository;
                    int userId = MyApplication.userId;
                    long taskId = RefreshDataThread.this.taskId;
                    TodoGroups result = new TodoGroups();
                    try {
                        // Passes the user id and task id as a Long array and waits on get(),
                        // blocking this background thread until the result is ready.
                        result = (TodoGroups) new ShareStateRepository.GetAllSubmitTask(repository.taskDao, repository.listDao,
                                repository.categoryDao, repository.settingDao, repository.stateDao, repository.historyDao)
                                .execute(new Long[]{Long.valueOf(userId), Long.valueOf(taskId)}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.appendAndLog(new StringBuilder("RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束"), MyApplication.pendingIndex, 1, "TaskShareMoreAct");

                    Message message = RefreshDataThread.this.resultHandler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    // The result is queued on the main looper before quit, which then ends this
                    // thread's loop after the current runnable.
                    RefreshDataThread.this.resultHandler.sendMessage(message);
                    RefreshDataThread.this.quit();
                }
            });
        }
    }
}

/*
 * Shows the tasks of one quadrant in three collapsible sections, each backed by its own list and
 * TaskCalendarAdapter; the quadrant comes from the "quadrant_type" intent extra. startRefresh
 * starts a RefreshThread. That thread loads the quadrant's tasks off the main thread, sorts them
 * by date into three groups and posts a RefreshResult to uiHandler. The handler refills the three
 * lists in place, sets each section's visibility and count, and notifies the adapters. The
 * refreshing flag allows only one load at a time and is cleared only when a result is handled.
 * Expanding a section, resuming after a pause and TaskDeleteCallback all reload through
 * startRefresh.
 */
package com.evteria.todo.ui.quadrant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.CountTextOutlines;
import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.quadrant.RefreshListener;
import app.model2.TodoView;
import app.repository.RepeatRepository;
import app.todo.ui.DeleteTaskDialogHelper;
import app.todo.ui.TaskDelayController;
import app.taskshare.dialogs.NoteListFragment;
import org.joda.time.LocalDate;
import app.util.LogUtil;
import app.repo.LabelViewModel;
import app.repo.ProgressViewModel;

public class QuadrantAct extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_OFFSET = 0;
    /**
     * Set to this in onCreate; TaskItemListener and TaskDeleteCallback use it as the Context for
     * dialogs, toasts, intents and WorkManager.
     */
    public QuadrantAct self;
    /**
     * Read once in onCreate, default 1. Values 1 to 4 pick the toolbar text and the repository
     * query. Any other value gets neither, so every load returns three empty groups.
     */
    public int quadrantType;
    public Toolbar toolbar;
    public TextView tipsText;
    public Layer noTaskLayer;
    public ConstraintLayout layer1;
    public ConstraintLayout layer2;
    public ConstraintLayout layer3;
    public TextView titleNum1;
    public TextView titleNum2;
    public TextView titleNum3;
    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow3;
    public RecyclerView recyclerView1;
    public RecyclerView recyclerView2;
    public RecyclerView recyclerView3;
    /**
     * Per-section expanded state, read by uiHandler when each result arrives. A toggle made while
     * a load is pending therefore still applies to that load's rows.
     */
    public Boolean expanded1 = true;
    public Boolean expanded2 = true;
    public Boolean expanded3 = true;
    /**
     * Set by startRefresh when it starts a thread and cleared only by uiHandler after a result.
     * Calls made in between start nothing.
     */
    public Boolean refreshing = false;
    /**
     * Becomes true on the first onPause and is never reset. The first onResume after onCreate does
     * not reload, and every resume after a pause does.
     */
    public boolean paused;
    /**
     * These three lists are cleared and refilled in place and never reassigned after onCreate, so
     * the objects given to the adapters are the ones being updated. TaskItemListener indexes into
     * them by taskType 1, 2 and 3.
     */
    public ArrayList<TodoView> currentTasks = new ArrayList<>();
    public ArrayList<TodoView> upcomingTasks = new ArrayList<>();
    public ArrayList<TodoView> overdueTasks = new ArrayList<>();
    public TaskCalendarAdapter adapter1;
    public TaskCalendarAdapter adapter2;
    public TaskCalendarAdapter adapter3;
    public LabelViewModel taskViewModel;
    public ProgressViewModel quadrantViewModel;
    public DeleteTaskDialogHelper deleteTaskDialog;
    public TaskDelayController taskActionDialog;
    public NoteListFragment taskCompleteDialog;
    public RefreshThread refreshThread;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views.
     * RefreshThread reaches it only through the reference passed to its constructor.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // RefreshThread is the only sender shown, and it always puts a RefreshResult in
                // obj for what 1.
                final RefreshResult r = (RefreshResult) msg.obj;
                final List<TodoView> viewTaskList = r.currentTasks;
                // Open swipe menus are closed and forgotten before the rows underneath are
                // replaced.
                if (TaskCalendarAdapter.slideItems != null) {
                    TaskCalendarAdapter.closeAllSlides();
                    TaskCalendarAdapter.slideItems.clear();
                }
                LogUtil.log(1, "QuadrantAct", "uiHandler ---> 刷新RecyclerView 开始");
                currentTasks.clear();
                upcomingTasks.clear();
                overdueTasks.clear();
                currentTasks.addAll(viewTaskList);
                // Section 2's list takes the result's overdue group and section 3's list takes its
                // future group. For example, a task that ended yesterday lands in layer2 and is
                // counted in titleNum2.
                upcomingTasks.addAll(r.overdueTasks);
                overdueTasks.addAll(r.upcomingTasks);
                // When all three groups are empty, only the no-task layer shows and the adapters
                // are not notified. This matches the state onCreate starts in.
                if ((currentTasks.size() == 0) && (upcomingTasks.size() == 0) && (overdueTasks.size() == 0)) {
                    noTaskLayer.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.GONE);
                    layer1.setVisibility(View.GONE);
                    layer2.setVisibility(View.GONE);
                    layer3.setVisibility(View.GONE);
                } else {
                    noTaskLayer.setVisibility(View.GONE);
                    tipsText.setVisibility(View.VISIBLE);
                    if ((currentTasks != null) && (currentTasks.size() > 0)) {
                        layer1.setVisibility(View.VISIBLE);
                        // The count view gets the full list, because collapsed sections are
                        // emptied only further down.
                        final StringBuilder b = new StringBuilder("");
                        CountTextOutlines.showSize(currentTasks, b, titleNum1);
                    } else {
                        layer1.setVisibility(View.GONE);
                    }
                    if ((upcomingTasks != null) && (upcomingTasks.size() > 0)) {
                        layer2.setVisibility(View.VISIBLE);
                        final StringBuilder b = new StringBuilder("");
                        CountTextOutlines.showSize(upcomingTasks, b, titleNum2);
                    } else {
                        layer2.setVisibility(View.GONE);
                    }
                    if ((overdueTasks != null) && (overdueTasks.size() > 0)) {
                        layer3.setVisibility(View.VISIBLE);
                        final StringBuilder b = new StringBuilder("");
                        CountTextOutlines.showSize(overdueTasks, b, titleNum3);
                    } else {
                        layer3.setVisibility(View.GONE);
                    }
                    // Collapsed sections keep their counts but show no rows
                    if (!expanded1) {
                        currentTasks.clear();
                    }
                    if (!expanded2) {
                        upcomingTasks.clear();
                    }
                    if (!expanded3) {
                        overdueTasks.clear();
                    }
                    // All three adapters are notified, including those whose layer was just
                    // hidden.
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                }
                // Cleared in both branches, so the next startRefresh can start a new thread
                // whatever the result held.
                refreshing = false;
                LogUtil.log(1, "QuadrantAct", "uiHandler ---> 刷新RecyclerView 结束");
            }
        }
    };
    public final TaskItemListener itemListener = new TaskItemListener(this);

    /**
     * Carries one load's three groups from RefreshThread to uiHandler as msg.obj. The constructor
     * takes them in the order current, overdue, future, which differs from the field order.
     */
    public static final class RefreshResult {
        public final List<TodoView> currentTasks;
        public final List<TodoView> upcomingTasks;
        public final List<TodoView> overdueTasks;

        public RefreshResult(ArrayList<TodoView> tempTaskList, ArrayList<TodoView> tempOverdueTaskList, ArrayList<TodoView> tempFutureTaskList) {
            this.currentTasks = tempTaskList;
            this.overdueTasks = tempOverdueTaskList;
            this.upcomingTasks = tempFutureTaskList;
        }
    }

    /**
     * A new thread is made for each refresh. Its single posted task loads and sorts the data once.
     * The thread then stays on its looper until startRefresh or onDestroy calls quitSafely.
     */
    public static final class RefreshThread extends HandlerThread {
        /**
         * Created lazily inside the worker task, so the repository is constructed off the main
         * thread.
         */
        public RepeatRepository dataSource;
        public final int quadrantType;
        public final Handler uiHandler;

        /**
         * Both arguments are fixed at construction, so a thread always loads the quadrant that was
         * current when startRefresh ran.
         */
        public RefreshThread(int quadrantType, Handler uiHandler) {
            super("RefreshRecyclerViewDataThread");
            this.quadrantType = quadrantType;
            this.uiHandler = uiHandler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // Posting to a Handler on this thread's own looper runs the load on the worker thread
            // once the looper is ready.
            final Handler childQuadrantHandler = new Handler(getLooper());
            childQuadrantHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1, "QuadrantAct", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    // The current time is read once and used for every comparison in this load.
                    final Calendar currentDate = Calendar.getInstance();
                    if (dataSource == null) {
                        dataSource = new RepeatRepository(MyApplication.instance);
                    }
                    final ArrayList<TodoView> tempTaskList = new ArrayList<TodoView>();
                    final ArrayList<TodoView> tempOverdueTaskList = new ArrayList<TodoView>();
                    final ArrayList<TodoView> tempFutureTaskList = new ArrayList<TodoView>();
                    List<TodoView> initTodoViews = new ArrayList<>();
                    // Types outside 1 to 4 keep the empty list, which gives three empty groups.
                    switch (quadrantType) {
                        case 1: {
                            initTodoViews = dataSource.getQuadrant1(MyApplication.userId);
                            break;
                        }
                        case 2: {
                            initTodoViews = dataSource.getQuadrant2(MyApplication.userId);
                            break;
                        }
                        case 3: {
                            initTodoViews = dataSource.getQuadrant3(MyApplication.userId);
                            break;
                        }
                        case 4: {
                            initTodoViews = dataSource.getQuadrant4(MyApplication.userId);
                            break;
                        }
                    }
                    // Sort the tasks into current, overdue and future by their start and end dates
                    if (initTodoViews.size() > 0) {
                        for (TodoView t : initTodoViews) {
                            if (!(t.startCalendar.equals(MyApplication.calendar) && t.endCalendar.equals(MyApplication.calendar))) {
                                if (t.endCalendar.before(currentDate)) {
                                    tempOverdueTaskList.add(t);
                                    continue;
                                } else if (t.startCalendar.before(currentDate)) {
                                    tempTaskList.add(t);
                                    continue;
                                }
                                tempFutureTaskList.add(t);
                            } else {
                                tempTaskList.add(t);
                            }
                        }
                    }
                    LogUtil.log(1, "QuadrantAct", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                    final RefreshResult result = new RefreshResult(tempTaskList, tempOverdueTaskList, tempFutureTaskList);
                    // obtainMessage returns a pooled message already targeted at uiHandler. what 1
                    // is the only code handleMessage acts on.
                    final Message msg = uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    uiHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Installs the toolbar as the action bar. The title and the up arrow are set only when
     * getSupportActionBar returns one; the up arrow leads to the android.R.id.home case in
     * onOptionsItemSelected.
     */
    public final void setupToolbar(final Toolbar toolbar, final String title) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Open slides are always closed, but a load starts only when none is pending. The old thread
     * is quit before its replacement starts, so at most one worker is kept. Example: two quick
     * calls start one thread, and the second call only closes slides.
     */
    public final void startRefresh() {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
        if (!refreshing) {
            if (refreshThread != null) {
                refreshThread.quitSafely();
            }
            refreshThread = new RefreshThread(quadrantType, uiHandler);
            refreshThread.start();
            refreshing = true;
        }
    }

    /**
     * Each title toggles its section. Collapsing sets the arrow to -90, empties that section's
     * list and notifies its adapter at once. Expanding sets the arrow to 0 and reloads through
     * startRefresh, since the collapsed list no longer holds the rows. Other view ids only close
     * the slides.
     */
    @Override
    public void onClick(View view) {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
        float rotationValue;
        ImageView targetArrow;
        switch (view.getId()) {
            case R.id.act_quadrant_layer1_title: {
                if (!expanded1) {
                    expanded1 = true;
                    rotationValue = 0;
                    targetArrow = arrow1;
                    startRefresh();
                } else {
                    expanded1 = false;
                    rotationValue = -90;
                    targetArrow = arrow1;
                    currentTasks.clear();
                    adapter1.notifyDataSetChanged();
                }
                targetArrow.setRotation(rotationValue);
                break;
            }
            case R.id.act_quadrant_layer2_title: {
                if (!expanded2) {
                    expanded2 = true;
                    rotationValue = 0;
                    targetArrow = arrow2;
                    startRefresh();
                } else {
                    expanded2 = false;
                    rotationValue = -90;
                    targetArrow = arrow2;
                    upcomingTasks.clear();
                    adapter2.notifyDataSetChanged();
                }
                targetArrow.setRotation(rotationValue);
                break;
            }
            case R.id.act_quadrant_layer3_title: {
                if (!expanded3) {
                    expanded3 = true;
                    rotationValue = 0;
                    targetArrow = arrow3;
                    startRefresh();
                } else {
                    expanded3 = false;
                    rotationValue = -90;
                    targetArrow = arrow3;
                    overdueTasks.clear();
                    adapter3.notifyDataSetChanged();
                }
                targetArrow.setRotation(rotationValue);
                break;
            }
        }
    }

    /**
     * Views must be bound and all three adapters built before startRefresh, because uiHandler uses
     * every one of them when the first result arrives.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1, "QuadrantAct", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quadrant);
        self = this;
        quadrantType = getIntent().getIntExtra("quadrant_type", 1);
        final ViewModelProvider vmp = new ViewModelProvider(this);
        taskViewModel = vmp.get(LabelViewModel.class);
        quadrantViewModel = vmp.get(ProgressViewModel.class);
        taskViewModel.getLabel(MyApplication.userId, "Task_Show_Count_Down");
        Calendar.getInstance();
        new LocalDate();
        paused = false;
        toolbar = findViewById(R.id.act_quadrant_toolbar);
        tipsText = findViewById(R.id.act_quadrant_tv_tips);
        // Types 1 to 4 each set their own title and tip text. For any other type, setupToolbar is
        // never called.
        switch (quadrantType) {
            case 1: {
                setupToolbar(toolbar, "重要且紧急");
                tipsText.setText("立马去做");
                break;
            }
            case 2: {
                setupToolbar(toolbar, "重要不紧急");
                tipsText.setText("关注重点\n计划安排");
                break;
            }
            case 3: {
                setupToolbar(toolbar, "不重要但紧急");
                tipsText.setText("低能量时做\n或委派他人做");
                break;
            }
            case 4: {
                setupToolbar(toolbar, "不重要不紧急");
                tipsText.setText("尽可能不要做");
                break;
            }
        }
        final SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.act_quadrant_swipeRefresh);
        // RefreshListener receives both this activity and the swipe layout itself.
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, mSwipeRefreshLayout));
        noTaskLayer = findViewById(R.id.act_quadrant_layer_no_task);
        layer1 = findViewById(R.id.act_quadrant_layer1);
        layer2 = findViewById(R.id.act_quadrant_layer2);
        layer3 = findViewById(R.id.act_quadrant_layer3);
        findViewById(R.id.act_quadrant_layer1_title).setOnClickListener(this);
        findViewById(R.id.act_quadrant_layer2_title).setOnClickListener(this);
        findViewById(R.id.act_quadrant_layer3_title).setOnClickListener(this);
        titleNum1 = findViewById(R.id.act_quadrant_rv1_title_num);
        titleNum2 = findViewById(R.id.act_quadrant_rv2_title_num);
        titleNum3 = findViewById(R.id.act_quadrant_rv3_title_num);
        arrow1 = findViewById(R.id.act_quadrant_rv1_arrow);
        arrow2 = findViewById(R.id.act_quadrant_rv2_arrow);
        arrow3 = findViewById(R.id.act_quadrant_rv3_arrow);
        recyclerView1 = findViewById(R.id.act_quadrant_rv1);
        recyclerView2 = findViewById(R.id.act_quadrant_rv2);
        recyclerView3 = findViewById(R.id.act_quadrant_rv3);
        TextOutlines.setLinearLayoutManager(1, recyclerView1);
        TextOutlines.setLinearLayoutManager(1, recyclerView2);
        TextOutlines.setLinearLayoutManager(1, recyclerView3);
        if (currentTasks == null) {
            currentTasks = new ArrayList<TodoView>();
        }
        if (upcomingTasks == null) {
            upcomingTasks = new ArrayList<TodoView>();
        }
        if (overdueTasks == null) {
            overdueTasks = new ArrayList<TodoView>();
        }
        // The section numbers 1 to 3 passed here match the taskType values that TaskItemListener
        // maps to currentTasks, upcomingTasks and overdueTasks.
        adapter1 = new TaskCalendarAdapter(1, currentTasks);
        recyclerView1.setAdapter(adapter1);
        adapter2 = new TaskCalendarAdapter(2, upcomingTasks);
        recyclerView2.setAdapter(adapter2);
        adapter3 = new TaskCalendarAdapter(3, overdueTasks);
        recyclerView3.setAdapter(adapter3);
        // One listener instance serves all three adapters.
        adapter1.listener = itemListener;
        adapter2.listener = itemListener;
        adapter3.listener = itemListener;
        // The no-task state is shown until the first result arrives.
        noTaskLayer.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.GONE);
        layer1.setVisibility(View.GONE);
        layer2.setVisibility(View.GONE);
        layer3.setVisibility(View.GONE);
        startRefresh();
        LogUtil.log(1, "QuadrantAct", "onCreate ---> end");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = new MenuInflater(this);
        mi.inflate(R.menu.option_menu_quadrant_act, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * quitSafely stops the current worker's looper after any load already queued on it has run.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (refreshThread != null) {
            refreshThread.quitSafely();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The edit item opens RuleAct. The show-finish item is consumed with no action. Home
        // finishes the activity and still falls through to super.
        switch (item.getItemId()) {
            case R.id.option_menu_quadrant_act_edit: {
                final Intent i = new Intent();
                i.setClass(this, RuleAct.class);
                startActivity(i);
                return true;
            }
            case R.id.option_menu_quadrant_act_show_finish: {
                return true;
            }
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "QuadrantAct", "onPause ---> start");
        super.onPause();
        paused = true;
        LogUtil.log(1, "QuadrantAct", "onPause ---> end");
    }

    @Override
    public final void onResume() {
        LogUtil.log(1, "QuadrantAct", "onResume ---> start");
        super.onResume();
        if (paused) {
            startRefresh();
        }
        LogUtil.log(1, "QuadrantAct", "onResume ---> end");
    }
}

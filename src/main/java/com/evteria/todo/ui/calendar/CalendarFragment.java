/*
 * Shows a month calendar and, below it, up to six collapsible task lists for the date held in
 * MyApplication.cachedMinDate. Loading runs off the main thread: refreshCalendarView posts a
 * CalendarPointsRunnable to workerHandler1, and refreshTaskList posts a CalendarRefreshRunnable to
 * workerHandler2. uiHandler applies results on the main looper: message 1 carries a List of
 * calendar points and message 2 a DayTaskGroups. The six ArrayLists are shared by reference with
 * the six adapters and drag callbacks, so they are refilled in place with clear and addAll rather
 * than replaced. Row buttons go through CalendarItemListener, and onResume reloads both parts
 * after a pause.
 */
package com.evteria.todo.ui.calendar;

import app.todo.ui.TaskDelayController;
import app.model2.TodoItem;
import app.model2.TodoView;
import app.model4.SelectionMode;
import app.repeat.DialogListener;
import app.repeat.TwoButtonDialog;
import app.repo.LabelViewModel;
import app.repo.ProgressViewModel;
import app.repo.RecordViewModel;
import app.repository.RepeatRepository;
import app.listener2.GuideCallback;
import app.taskshare.dialogs.NoteListFragment;
import app.util.DateUtil;
import app.util.LogUtil;
import app.yearmonth.YearMonthPicker;
import lanranex.CalendarDateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.CountTextOutlines;
import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.evteria.mcalendar.calendar.Miui10Calendar;
import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.search.SearchAct;
import com.evteria.todo.ui.setting.DateAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import painter.CalendarPainter;

/**
 * The host activity must implement GuideCallback and be an AppCompatActivity, because onAttach and
 * onCreateView cast it without checks. The fragment is its own click listener for the month title,
 * the today button and the six group headers.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener {

    //当前页面的语境
    public FragmentActivity activity;
    //宿主Activity的回调
    public GuideCallback hostListener;
    //Miui10日历
    public static Miui10Calendar calendarView;
    //日历点提供者
    public CalendarPainter calendarPainter;
    //星期栏
    public WeekBar weekBar;
    //获取日历点数据的工作线程
    public Handler workerHandler1;
    //获取RecyclerView的Adapter数据的工作线程
    public Handler workerHandler2;
    //获取日历点数据
    public CalendarPointsRunnable refreshRunnable;
    //获取RecyclerView的Adapter数据
    public CalendarRefreshRunnable recyclerRefreshRunnable;
    //任务列表的数据仓库，由CalendarRefreshRunnable首次刷新时创建
    public RepeatRepository reminderPanel;

    //日历标题
    public TextView monthTitleView;
    //标题的日期选择器
    public YearMonthPicker monthPicker;
    /**
     * Time in ms of the last accepted month-title click. onClick ignores another click within 500
     * ms, and the picker's onCancel resets this to 0 so the title can reopen at once.
     */
    public long lastDateClickTime;
    /**
     * The same 500 ms guard for the today button. It is kept apart from the title's guard so one
     * button never blocks the other.
     */
    public long lastTodayClickTime;

    // 今天的日期
    public LocalDate selectedDate = new LocalDate();
    // 整个fragment的控件跟布局
    public View rootView;

    //fragment是否已暂停
    public boolean paused;

    //无任务时显示
    public Layer noTaskLayer;
    //任务列表标题
    public TextView rv1Title, rv2Title, rv3Title, rv4Title, rv5Title, rv6Title;
    /**
     * Count labels beside each title. uiHandler passes each one to CountTextOutlines.showSize
     * together with the full list, before any collapsed list is emptied.
     */
    public TextView rv1TitleNum, rv2TitleNum, rv3TitleNum, rv4TitleNum, rv5TitleNum, rv6TitleNum;
    /**
     * Header arrows. onClick rotates one to -90 degrees when its group collapses and back to 0
     * when it expands.
     */
    public ImageView rv1Arrow, rv2Arrow, rv3Arrow, rv4Arrow, rv5Arrow, rv6Arrow;
    /**
     * Slot n pairs with taskGroupN, rvNTitle, adapterN and list type n. Which kind of task a slot
     * holds depends on the date branch in uiHandler.
     */
    public RecyclerView taskList1, taskList2, taskList3, taskList4, taskList5, taskList6;
    public ConstraintLayout taskGroup1, taskGroup2, taskGroup3, taskGroup4, taskGroup5, taskGroup6;

    //本地数据库的操作接口
    public RecordViewModel calendarViewModel;
    //倒数日的操作接口
    public LabelViewModel countDownViewModel;
    //任务的子进展操作接口
    public ProgressViewModel taskViewModel;

    //适配器
    public TaskCalendarAdapter adapter1, adapter2, adapter3, adapter4, adapter5, adapter6;
    //每个视图是否展开
    public Boolean todoExpanded = true;
    /**
     * Each expanded flag starts true. While a flag is false, uiHandler empties the matching list
     * after its size has gone to showSize, so the header keeps its title but the list shows no
     * rows. These are boxed Booleans, read by unboxing.
     */
    public Boolean planExpanded = true;
    public Boolean overdueExpanded = true;
    public Boolean reminderExpanded = true;
    public Boolean otherExpanded = true;
    public Boolean handledExpanded = true;
    /**
     * Created in the constructor, before any view exists, and given to all six adapters in
     * onCreateView. It reaches the lists, handlers and dialogs back through this fragment.
     */
    public final CalendarItemListener itemListener;
    //延期对话框
    public TaskDelayController actionMenu;
    //任务状态对话框
    public NoteListFragment statusDialog;
    //二次确认对话框
    public TwoButtonDialog confirmDialog;

    //任务列表数据源
    public ArrayList<TodoView> todoTasks = new ArrayList<>();
    /**
     * These six lists are the same objects held by adapter1 to adapter6 and by the matching
     * TaskDragCallbacks. Assigning a new list to a field would leave the adapters showing the old
     * one.
     */
    public ArrayList<TodoView> planTasks = new ArrayList<>();
    public ArrayList<TodoView> overdueTasks = new ArrayList<>();
    public ArrayList<TodoView> reminderTasks = new ArrayList<>();
    public ArrayList<TodoView> otherTasks = new ArrayList<>();
    public ArrayList<TodoView> handledTasks = new ArrayList<>();

    //更新视图的线程消息
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so views and adapters can be touched here. For what 1, msg.obj
        // is cast to a List and handed to calendarPainter. For what 2, it is cast to
        // DayTaskGroups, copied into the fragment's lists, and headers are chosen by comparing
        // cachedMinDate with selectedDate, which holds today. Any other what is ignored, and each
        // cast assumes obj has the matching type.
        @Override
        public void handleMessage(Message msg) {
            //更新日历数据
            if (msg.what == 1) {
                List tempPoints = (List) msg.obj;
                LogUtil.log(1, "CalendarFragment", "uiHandler ---> 刷新CalendarPoint 开始");
                calendarPainter.setPoints(tempPoints);
                LogUtil.log(1, "CalendarFragment", "uiHandler ---> 刷新CalendarPoint 结束");
            }
            //更新任务列表
            else if (msg.what == 2) {
                DayTaskGroups tempData = (DayTaskGroups) msg.obj;

                //检查数据变化并更新
                List<TodoView> todoTemp = tempData.todoTasks;
                // All six lists are cleared before any is refilled, so no slot keeps rows from the
                // date shown before.
                todoTasks.clear();
                planTasks.clear();
                overdueTasks.clear();
                reminderTasks.clear();
                otherTasks.clear();
                handledTasks.clear();
                todoTasks.addAll(todoTemp);
                planTasks.addAll(tempData.planTasks);
                overdueTasks.addAll(tempData.overdueTasks);
                reminderTasks.addAll(tempData.reminderTasks);
                otherTasks.addAll(tempData.otherTasks);
                handledTasks.addAll(tempData.handledTasks);

                //清除所有任务列表的滑动删除
                ArrayList<SlideItem_CalendarItem> slideItems = TaskCalendarAdapter.slideItems;
                // Open swipe menus belong to rows that are about to be rebound. They are closed
                // and the shared static list is emptied before any adapter is notified below.
                if (slideItems != null) {
                    TaskCalendarAdapter.closeAllSlides();
                    slideItems.clear();
                }

                LogUtil.log(1, "CalendarFragment", "uiHandler ---> 刷新RecyclerView 开始");

                //无任务提醒
                if (todoTasks.size() == 0 && planTasks.size() == 0 && overdueTasks.size() == 0 && reminderTasks.size() == 0 && otherTasks.size() == 0 && handledTasks.size() == 0) {
                    // Empty day: the placeholder shows and all six groups hide. No adapter is
                    // notified here, although every list is already empty.
                    noTaskLayer.setVisibility(View.VISIBLE);
                    taskGroup1.setVisibility(View.GONE);
                    taskGroup2.setVisibility(View.GONE);
                    taskGroup3.setVisibility(View.GONE);
                    taskGroup4.setVisibility(View.GONE);
                    taskGroup5.setVisibility(View.GONE);
                    taskGroup6.setVisibility(View.GONE);
                } else {
                    // Three cases follow, with selectedDate standing for today: cachedMinDate
                    // equals today, is after today, or is before today. Example: if cachedMinDate
                    // is tomorrow, isAfter holds and only slots 1 and 2 are used.
                    noTaskLayer.setVisibility(View.INVISIBLE);
                    // 判断是否为近期
                    if (MyApplication.cachedMinDate.isEqual(selectedDate)) {
                        //待办任务
                        if (todoTasks != null && todoTasks.size() > 0) {
                            // Branch taken when currentDate.isEqual(selectedDate) holds. All six slots
                            // are used with fixed titles. j is tested before g, so a date matching
                            // both ends up here.
                            taskGroup1.setVisibility(View.VISIBLE);
                            rv1Title.setText("待办任务");
                            CountTextOutlines.showSize(todoTasks, new StringBuilder(""), rv1TitleNum);
                        } else {
                            taskGroup1.setVisibility(View.GONE);
                        }
                        //计划任务
                        if (planTasks != null && planTasks.size() > 0) {
                            taskGroup2.setVisibility(View.VISIBLE);
                            rv2Title.setText("今日计划任务");
                            CountTextOutlines.showSize(planTasks, new StringBuilder(""), rv2TitleNum);
                        } else {
                            taskGroup2.setVisibility(View.GONE);
                        }
                        //过期任务
                        if (overdueTasks != null && overdueTasks.size() > 0) {
                            taskGroup3.setVisibility(View.VISIBLE);
                            rv3Title.setText("已过期任务");
                            CountTextOutlines.showSize(overdueTasks, new StringBuilder(""), rv3TitleNum);
                        } else {
                            taskGroup3.setVisibility(View.GONE);
                        }
                        //提醒任务
                        if (reminderTasks != null && reminderTasks.size() > 0) {
                            taskGroup4.setVisibility(View.VISIBLE);
                            rv4Title.setText("今日提醒任务");
                            CountTextOutlines.showSize(reminderTasks, new StringBuilder(""), rv4TitleNum);
                        } else {
                            taskGroup4.setVisibility(View.GONE);
                        }
                        //其他任务
                        if (otherTasks != null && otherTasks.size() > 0) {
                            taskGroup5.setVisibility(View.VISIBLE);
                            rv5Title.setText("今日其他任务");
                            CountTextOutlines.showSize(otherTasks, new StringBuilder(""), rv5TitleNum);
                        } else {
                            taskGroup5.setVisibility(View.GONE);
                        }
                        //已处理任务
                        if (handledTasks != null && handledTasks.size() > 0) {
                            taskGroup6.setVisibility(View.VISIBLE);
                            rv6Title.setText("已提前处理任务");
                            CountTextOutlines.showSize(handledTasks, new StringBuilder(""), rv6TitleNum);
                        } else {
                            taskGroup6.setVisibility(View.GONE);
                        }
                        //清空折叠的数据源
                        if (!todoExpanded) todoTasks.clear();
                        // These clears run after every showSize call and before the adapters are
                        // notified. A collapsed group's count therefore comes from the full list
                        // while its adapter sees zero rows. Expanding it again needs
                        // refreshTaskList, because the cleared rows are gone.
                        if (!planExpanded) planTasks.clear();
                        if (!overdueExpanded) overdueTasks.clear();
                        if (!reminderExpanded) reminderTasks.clear();
                        if (!otherExpanded) otherTasks.clear();
                        if (!handledExpanded) handledTasks.clear();
                        //更新视图
                        adapter1.notifyDataSetChanged();
                        // All six adapters are notified in this branch, including collapsed ones,
                        // so those redraw empty.
                        adapter2.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                        adapter4.notifyDataSetChanged();
                        adapter5.notifyDataSetChanged();
                        adapter6.notifyDataSetChanged();
                    }
                    // 未来日期
                    else if (MyApplication.cachedMinDate.isAfter(selectedDate)) {
                        // Branch for currentDate.isAfter(selectedDate): only slots 1 and 2 show, as
                        // plans for currentDate and tasks handled in advance. Lists 3 to 6 keep
                        // tempData's items, but their groups are hidden and their adapters are not
                        // called. Slot meaning follows the branch, not the field names.
                        taskGroup3.setVisibility(View.GONE);
                        taskGroup4.setVisibility(View.GONE);
                        taskGroup5.setVisibility(View.GONE);
                        taskGroup6.setVisibility(View.GONE);
                        //计划任务
                        if (todoTasks != null && todoTasks.size() > 0) {
                            taskGroup1.setVisibility(View.VISIBLE);
                            rv1Title.setText(DateUtil.SHORT_DATE_DOT.format(MyApplication.cachedMinDate.toDate()) + " 计划任务");
                            CountTextOutlines.showSize(todoTasks, new StringBuilder(""), rv1TitleNum);
                        } else {
                            taskGroup1.setVisibility(View.GONE);
                        }
                        //已提前处理任务
                        if (planTasks != null && planTasks.size() > 0) {
                            taskGroup2.setVisibility(View.VISIBLE);
                            rv2Title.setText("已提前处理任务");
                            CountTextOutlines.showSize(planTasks, new StringBuilder(""), rv2TitleNum);
                        } else {
                            taskGroup2.setVisibility(View.GONE);
                        }
                        //清空折叠的数据源
                        if (!todoExpanded) todoTasks.clear();
                        if (!planExpanded) planTasks.clear();
                        //更新视图
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    }
                    // 其他日期
                    else {
                        // Past date: slot 6 always hides, so handledTasks is neither shown nor
                        // notified here. Slots 1 to 4 get date-prefixed titles and slot 5 a fixed
                        // label.
                        taskGroup6.setVisibility(View.GONE);
                        // The prefix is built once from cachedMinDate plus a space and shared by
                        // the titles of slots 1 to 4.
                        String tempDate = DateUtil.SHORT_DATE_DOT.format(MyApplication.cachedMinDate.toDate()) + " ";
                        //计划任务
                        if (todoTasks != null && todoTasks.size() > 0) {
                            taskGroup1.setVisibility(View.VISIBLE);
                            rv1Title.setText(tempDate + "计划任务");
                            CountTextOutlines.showSize(todoTasks, new StringBuilder(""), rv1TitleNum);
                        } else {
                            taskGroup1.setVisibility(View.GONE);
                        }
                        //过期任务
                        if (planTasks != null && planTasks.size() > 0) {
                            taskGroup2.setVisibility(View.VISIBLE);
                            rv2Title.setText(tempDate + "过期任务");
                            CountTextOutlines.showSize(planTasks, new StringBuilder(""), rv2TitleNum);
                        } else {
                            taskGroup2.setVisibility(View.GONE);
                        }
                        //提醒任务
                        if (overdueTasks != null && overdueTasks.size() > 0) {
                            taskGroup3.setVisibility(View.VISIBLE);
                            rv3Title.setText(tempDate + "提醒任务");
                            CountTextOutlines.showSize(overdueTasks, new StringBuilder(""), rv3TitleNum);
                        } else {
                            taskGroup3.setVisibility(View.GONE);
                        }
                        //其他任务
                        if (reminderTasks != null && reminderTasks.size() > 0) {
                            taskGroup4.setVisibility(View.VISIBLE);
                            rv4Title.setText(tempDate + "其他任务");
                            CountTextOutlines.showSize(reminderTasks, new StringBuilder(""), rv4TitleNum);
                        } else {
                            taskGroup4.setVisibility(View.GONE);
                        }
                        //补充任务
                        if (otherTasks != null && otherTasks.size() > 0) {
                            taskGroup5.setVisibility(View.VISIBLE);
                            rv5Title.setText("补充任务");
                            CountTextOutlines.showSize(otherTasks, new StringBuilder(""), rv5TitleNum);
                        } else {
                            taskGroup5.setVisibility(View.GONE);
                        }
                        //清空折叠的数据源
                        if (!todoExpanded) todoTasks.clear();
                        if (!planExpanded) planTasks.clear();
                        if (!overdueExpanded) overdueTasks.clear();
                        if (!reminderExpanded) reminderTasks.clear();
                        if (!otherExpanded) otherTasks.clear();
                        //更新视图
                        adapter1.notifyDataSetChanged();
                        // adapter6 is not notified in this branch because its group is hidden.
                        adapter2.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                        adapter4.notifyDataSetChanged();
                        adapter5.notifyDataSetChanged();
                    }
                }
                LogUtil.log(1, "CalendarFragment", "uiHandler ---> 刷新RecyclerView 结束");
            }
        }
    };

    /**
     * 日历页面
     */
    public CalendarFragment() {
        // itemListener is final, so it is built here. Its constructor only stores this fragment,
        // so the fragment's views and lists need not exist yet.
        itemListener = new CalendarItemListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement GuideCallback, this cast throws
        // ClassCastException. The setting and scan menu actions call the host through it.
        hostListener = (GuideCallback) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1, "CalendarFragment", "onCreate ---> start");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Kept for building intents and dialogs in this fragment and in CalendarItemListener.
        activity = getActivity();
        //初始化数据操作接口
        ViewModelProvider provider = new ViewModelProvider(this);
        // ViewModelProvider(this) scopes these view models to the fragment, so they outlive view
        // re-creation while the fragment itself lives.
        calendarViewModel = provider.get(RecordViewModel.class);
        countDownViewModel = provider.get(LabelViewModel.class);
        taskViewModel = provider.get(ProgressViewModel.class);
        countDownViewModel.getLabel(MyApplication.userId, "Task_Show_Count_Down");
        // refreshCalendarView resets selectedDate to today again, so this value only matters until
        // the view is built.
        selectedDate = new LocalDate();
        LogUtil.log(1, "CalendarFragment", "onCreate ---> end");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.option_menu_calendar, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(1, "CalendarFragment", "onCreateView ---> start");
        //初始化视图
        View view = inflater.inflate(R.layout.fm_calendar, container, false);
        rootView = view;

        //装载ActionBar
        Toolbar calendarToolbar = rootView.findViewById(R.id.fm_calendar_toolbar);
        // Requires an AppCompatActivity host. The toolbar from fm_calendar becomes the activity's
        // action bar, with an empty title and no up button.
        androidx.appcompat.app.AppCompatActivity appCompatActivity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(calendarToolbar);
        androidx.appcompat.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        setHasOptionsMenu(true);

        // 创建后台线程
        if (workerHandler1 == null) {
            // Each worker thread is created once per fragment instance. A later onCreateView
            // reuses the existing handlers, and they are quit only in onDestroy.
            HandlerThread handlerThread = new HandlerThread("BackgroundThread1");
            handlerThread.start();
            workerHandler1 = new Handler(handlerThread.getLooper());
        }
        if (workerHandler2 == null) {
            HandlerThread handlerThread2 = new HandlerThread("BackgroundThread2");
            handlerThread2.start();
            workerHandler2 = new Handler(handlerThread2.getLooper());
        }

        //配置日历
        LogUtil.log(1, "CalendarFragment", "initView ---> start");
        //天数栏
        weekBar = rootView.findViewById(R.id.fm_calendar_weekBar);
        //日历及其绘制器
        calendarView = rootView.findViewById(R.id.fm_calendar_miui10);
        // The cast requires the calendar's painter to be a CalendarPainter, since
        // refreshCalendarView and uiHandler call it directly. calendarView is static, so the view
        // created last replaces the calendar of any other instance.
        calendarPainter = (CalendarPainter) calendarView.getCalendarPainter();
        //配置日历
        calendarView.setCheckMode(SelectionMode.SINGLE_DEFAULT_CHECKED);
        // monthTitleView, weekBar, calendarView, calendarPainter and workerHandler1 must all be
        // set before the refreshCalendarView call below, which writes to each of them.
        monthTitleView = rootView.findViewById(R.id.fm_calendar_month_tv);
        monthTitleView.setOnClickListener(this);
        // Date changes on the calendar are handled by CalendarDateListener, which receives this
        // fragment.
        calendarView.setOnCalendarChangedListener(new CalendarDateListener(this));
        //刷新布局
        refreshCalendarView(false);

        //回到今日按钮
        rootView.findViewById(R.id.fm_calendar_today_tv).setOnClickListener(this);

        //加载日历视图
        calendarView.setVisibility(View.VISIBLE);

        //配置视图
        LogUtil.log(1, "CalendarFragment", "initRecyclerView ---> start");
        //没有任务布局
        noTaskLayer = rootView.findViewById(R.id.fm_calendar_layer_no_task);
        //任务列表布局
        taskGroup1 = rootView.findViewById(R.id.fm_calendar_cl1);
        taskGroup2 = rootView.findViewById(R.id.fm_calendar_cl2);
        taskGroup3 = rootView.findViewById(R.id.fm_calendar_cl3);
        taskGroup4 = rootView.findViewById(R.id.fm_calendar_cl4);
        taskGroup5 = rootView.findViewById(R.id.fm_calendar_cl5);
        taskGroup6 = rootView.findViewById(R.id.fm_calendar_cl6);
        //折叠控制
        rootView.findViewById(R.id.fm_calendar_layer1_title).setOnClickListener(this);
        // A tap on any of the six header layers toggles that group in onClick.
        rootView.findViewById(R.id.fm_calendar_layer2_title).setOnClickListener(this);
        rootView.findViewById(R.id.fm_calendar_layer3_title).setOnClickListener(this);
        rootView.findViewById(R.id.fm_calendar_layer4_title).setOnClickListener(this);
        rootView.findViewById(R.id.fm_calendar_layer5_title).setOnClickListener(this);
        rootView.findViewById(R.id.fm_calendar_layer6_title).setOnClickListener(this);
        //初始化标题
        rv1Title = rootView.findViewById(R.id.fm_calendar_rv1_title);
        rv2Title = rootView.findViewById(R.id.fm_calendar_rv2_title);
        rv3Title = rootView.findViewById(R.id.fm_calendar_rv3_title);
        rv4Title = rootView.findViewById(R.id.fm_calendar_rv4_title);
        rv5Title = rootView.findViewById(R.id.fm_calendar_rv5_title);
        rv6Title = rootView.findViewById(R.id.fm_calendar_rv6_title);
        rv1TitleNum = rootView.findViewById(R.id.fm_calendar_rv1_title_num);
        rv2TitleNum = rootView.findViewById(R.id.fm_calendar_rv2_title_num);
        rv3TitleNum = rootView.findViewById(R.id.fm_calendar_rv3_title_num);
        rv4TitleNum = rootView.findViewById(R.id.fm_calendar_rv4_title_num);
        rv5TitleNum = rootView.findViewById(R.id.fm_calendar_rv5_title_num);
        rv6TitleNum = rootView.findViewById(R.id.fm_calendar_rv6_title_num);
        //设置展开折叠的ICON
        rv1Arrow = rootView.findViewById(R.id.fm_calendar_rv1_arrow);
        rv2Arrow = rootView.findViewById(R.id.fm_calendar_rv2_arrow);
        rv3Arrow = rootView.findViewById(R.id.fm_calendar_rv3_arrow);
        rv4Arrow = rootView.findViewById(R.id.fm_calendar_rv4_arrow);
        rv5Arrow = rootView.findViewById(R.id.fm_calendar_rv5_arrow);
        rv6Arrow = rootView.findViewById(R.id.fm_calendar_rv6_arrow);
        //RecyclerView
        taskList1 = rootView.findViewById(R.id.fm_calendar_rv1);
        taskList2 = rootView.findViewById(R.id.fm_calendar_rv2);
        taskList3 = rootView.findViewById(R.id.fm_calendar_rv3);
        taskList4 = rootView.findViewById(R.id.fm_calendar_rv4);
        taskList5 = rootView.findViewById(R.id.fm_calendar_rv5);
        taskList6 = rootView.findViewById(R.id.fm_calendar_rv6);
        //准备布局管理器
        TextOutlines.setLinearLayoutManager(1, taskList1);
        TextOutlines.setLinearLayoutManager(1, taskList2);
        TextOutlines.setLinearLayoutManager(1, taskList3);
        TextOutlines.setLinearLayoutManager(1, taskList4);
        TextOutlines.setLinearLayoutManager(1, taskList5);
        TextOutlines.setLinearLayoutManager(1, taskList6);
        // These checks only act if a list field was set to null elsewhere. The adapters must
        // receive the same objects that uiHandler refills.
        if (todoTasks == null) {
            todoTasks = new ArrayList<>();
        }
        if (planTasks == null) {
            planTasks = new ArrayList<>();
        }
        if (overdueTasks == null) {
            overdueTasks = new ArrayList<>();
        }
        if (reminderTasks == null) {
            reminderTasks = new ArrayList<>();
        }
        if (otherTasks == null) {
            otherTasks = new ArrayList<>();
        }
        if (handledTasks == null) {
            handledTasks = new ArrayList<>();
        }
        //准备适配器，列表类型为1到6
        adapter1 = new TaskCalendarAdapter(1, todoTasks);
        taskList1.setAdapter(adapter1);
        adapter2 = new TaskCalendarAdapter(2, planTasks);
        taskList2.setAdapter(adapter2);
        adapter3 = new TaskCalendarAdapter(3, overdueTasks);
        taskList3.setAdapter(adapter3);
        adapter4 = new TaskCalendarAdapter(4, reminderTasks);
        taskList4.setAdapter(adapter4);
        adapter5 = new TaskCalendarAdapter(5, otherTasks);
        taskList5.setAdapter(adapter5);
        adapter6 = new TaskCalendarAdapter(6, handledTasks);
        taskList6.setAdapter(adapter6);
        //绑定Item中各个功能按钮的监听
        adapter1.listener = itemListener;
        adapter2.listener = itemListener;
        adapter3.listener = itemListener;
        adapter4.listener = itemListener;
        adapter5.listener = itemListener;
        adapter6.listener = itemListener;
        //刷新RecyclerView数据
        refreshTaskList();
        // The refreshTaskList call just above has to come after the groups, titles and adapters
        // are set up, because the message 2 handled in uiHandler touches every one of them.
        LogUtil.log(1, "CalendarFragment", "initRecyclerView ---> end");
        //启用Item的拖拽
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TaskDragCallback(todoTasks));
        itemTouchHelper.attachToRecyclerView(taskList1);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(new TaskDragCallback(planTasks));
        itemTouchHelper2.attachToRecyclerView(taskList2);
        ItemTouchHelper itemTouchHelper3 = new ItemTouchHelper(new TaskDragCallback(overdueTasks));
        itemTouchHelper3.attachToRecyclerView(taskList3);
        ItemTouchHelper itemTouchHelper4 = new ItemTouchHelper(new TaskDragCallback(reminderTasks));
        itemTouchHelper4.attachToRecyclerView(taskList4);
        ItemTouchHelper itemTouchHelper5 = new ItemTouchHelper(new TaskDragCallback(otherTasks));
        itemTouchHelper5.attachToRecyclerView(taskList5);
        ItemTouchHelper itemTouchHelper6 = new ItemTouchHelper(new TaskDragCallback(handledTasks));
        itemTouchHelper6.attachToRecyclerView(taskList6);
        LogUtil.log(1, "CalendarFragment", "initView ---> end");

        // Cleared here so that the onResume following a fresh view does not repeat the load that
        // onCreateView has just requested.
        paused = false;
        LogUtil.log(1, "CalendarFragment", "onCreateView ---> end");
        return rootView;
    }

    /**
     * Pending runnables and messages are removed and both loopers quit, so nothing posted to these
     * handlers afterwards runs. A runnable that is already running is not interrupted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止获取日历点数据的线程
        if (workerHandler1 != null) {
            workerHandler1.removeCallbacksAndMessages(null);
            workerHandler1.getLooper().quit();
        }
        //停止获取列表数据的线程
        if (workerHandler2 != null) {
            workerHandler2.removeCallbacksAndMessages(null);
            workerHandler2.getLooper().quit();
        }
    }

    /**
     * Setting and scan hand control to the host through GuideCallback and then close any open
     * swipe menus. Date and search open activities. Only the date action returns true; every other
     * path returns false, including the ones that handled the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_menu_calendar_setting:
                if (hostListener != null) {
                    hostListener.onNext();
                    if (TaskCalendarAdapter.slideItems != null) {
                        TaskCalendarAdapter.closeAllSlides();
                        TaskCalendarAdapter.slideItems.clear();
                        return false;
                    }
                }
                break;
            case R.id.option_menu_calendar_date:
                Intent shareDate = new Intent(activity, DateAct.class);
                startActivity(shareDate);
                return true;
            case R.id.option_menu_calendar_search:
                Intent searchWord = new Intent(activity, SearchAct.class);
                startActivity(searchWord);
                break;
            case R.id.option_menu_calendar_scan:
                if (hostListener != null) {
                    hostListener.onSkip();
                    if (TaskCalendarAdapter.slideItems != null) {
                        TaskCalendarAdapter.closeAllSlides();
                        TaskCalendarAdapter.slideItems.clear();
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only the shared slide list is emptied here, without calling closeAllSlides. Setting paused
     * makes the next onResume reload both the calendar and the tasks.
     */
    @Override
    public void onPause() {
        LogUtil.log(1, "CalendarFragment", "onPause ---> start");
        super.onPause();
        //清除所有任务列表的滑动删除
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.slideItems.clear();
        }
        //fragment重启时刷新视图
        paused = true;
        LogUtil.log(1, "CalendarFragment", "onPause ---> end");
    }

    @Override
    public void onResume() {
        LogUtil.log(1, "CalendarFragment", "onResume ---> start");
        super.onResume();
        //fragment重启时刷新视图
        if (paused) {
            // Both reloads go to the worker threads, and the views change later through uiHandler.
            refreshCalendarView(false);
            refreshTaskList();
        }
        LogUtil.log(1, "CalendarFragment", "onResume ---> end");
    }

    /**
     * 刷新日历布局的内容
     *
     * @param refreshMonthMenu 是否刷新选项菜单
     */
    public void refreshCalendarView(Boolean refreshMonthMenu) {
        // selectedDate is reset to today on every call, so a call after midnight moves it to the
        // new day. The three-way branch in uiHandler and the delete check in CalendarItemListener
        // both compare cachedMinDate with it.
        selectedDate = new LocalDate();
        LogUtil.log(1, "CalendarFragment", "refreshCalendarView ---> start");
        // Calendar options are read from MyApplication.flags on each call, so a changed setting
        // takes effect at the next refresh, for example after onResume.
        weekBar.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
        calendarView.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
        calendarView.setShowChineseCalendar(MyApplication.flags.get("showCalendarChinese"));
        calendarView.setShowWeekCount(MyApplication.flags.get("showCalendarWeekNum"));
        calendarView.setShowHolidayWorkday(MyApplication.flags.get("showCalendarHoliday"));
        // Holiday data reaches the painter only while this flag is on, and nothing here clears
        // holidays set earlier.
        if (MyApplication.flags.get("showCalendarHoliday")) {
            calendarPainter.setHolidays(MyApplication.pendingList, MyApplication.otherList);
        }
        // The calendar opens on cachedMinDate, not on today.
        calendarView.setInitializeDate(MyApplication.cachedMinDate.toString());
        StringBuilder tempTitle = new StringBuilder();
        // The year is shown only for a date in another year. Month 3 of the current year gives 3月,
        // while month 3 of another year gives that year, 年, 3, 月.
        if (MyApplication.cachedMinDate.getYear() != selectedDate.getYear()) {
            tempTitle.append(MyApplication.cachedMinDate.getYear()).append("年");
        }
        tempTitle.append(MyApplication.cachedMinDate.getMonthOfYear()).append("月");
        monthTitleView.setText(tempTitle.toString());
        monthTitleView.setVisibility(View.VISIBLE);

        // removeCallbacks drops only a runnable that has not started yet. One that is already
        // running still finishes. A new CalendarPointsRunnable is built each time instead of
        // reposting the old one.
        workerHandler1.removeCallbacks(refreshRunnable);
        refreshRunnable = new CalendarPointsRunnable(this);
        workerHandler1.post(refreshRunnable);

        // Passing true also asks the activity to rebuild its options menu. The getActivity check
        // covers a fragment that is no longer attached.
        if (refreshMonthMenu) {
            Activity currentActivity = getActivity();
            if (currentActivity != null) {
                currentActivity.invalidateOptionsMenu();
            }
        }
        LogUtil.log(1, "CalendarFragment", "refreshCalendarView ---> end");
    }

    /**
     * 在后台刷新任务列表数据
     */
    public void refreshTaskList() {
        // Uses the same pattern on workerHandler2: open swipe menus close, any pending
        // CalendarRefreshRunnable is dropped and a fresh one is posted. A burst of calls, such as
        // three quick header taps, leaves only the last request pending.
        LogUtil.log(1, "CalendarFragment", "refreshRecyclerViewData ---> start");

        //清除滑动使用过的数据
        ArrayList<SlideItem_CalendarItem> slideItems = TaskCalendarAdapter.slideItems;
        if (slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            slideItems.clear();
        }

        //后台刷新RecyclerView
        workerHandler2.removeCallbacks(recyclerRefreshRunnable);
        recyclerRefreshRunnable = new CalendarRefreshRunnable(this);
        workerHandler2.post(recyclerRefreshRunnable);

        LogUtil.log(1, "CalendarFragment", "refreshRecyclerViewData ---> end");
    }

    /**
     * 切换按钮的点击事件
     *
     * @param view 被点击的按钮视图
     */
    @Override
    public void onClick(View view) {
        //避免链点
        long currentTimeMillis = System.currentTimeMillis();
        //回收滑动的Item
        ArrayList<SlideItem_CalendarItem> temp = TaskCalendarAdapter.slideItems;
        // Every click first closes open swipe menus. The month title and today button ignore a
        // click within 500 ms of the last accepted one. Example: after a click accepted at 1000
        // ms, a click at 1300 ms is dropped (300 is not over 500) and one at 1600 ms is accepted.
        if (temp != null) {
            TaskCalendarAdapter.closeAllSlides();
            temp.clear();
        }
        switch (view.getId()) {
            case R.id.fm_calendar_month_tv:
                //避免链点
                if (currentTimeMillis - lastDateClickTime > 500) {
                    lastDateClickTime = currentTimeMillis;
                    // The picker is reused across clicks, but each opening replaces its listener
                    // with a new one.
                    if (monthPicker == null) {
                        monthPicker = new YearMonthPicker();
                    }
                    monthPicker.listener = new YearMonthPicker.MonthPickerListener() {
                        @Override
                        public void onSelected(int year, int month) {
                            // The day of month comes from cachedMinDate, while year and month come
                            // from the picker.
                            LocalDate currentDate = MyApplication.cachedMinDate;
                            // The year is set first, then the month on that result. Only
                            // calendarView navigates; MyApplication.cachedMinDate is not changed
                            // here.
                            LocalDate targetDate = currentDate.withYear(year);
                            targetDate = targetDate.withMonthOfYear(month);
                            calendarView.setInitializeDate(targetDate.toString());
                        }

                        @Override
                        public void onCancel() {
                            // Resetting to 0 lets the next title click pass the 500 ms check at
                            // once.
                            lastDateClickTime = 0;
                        }
                    };
                    // The picker opens on the year and month of cachedMinDate.
                    monthPicker.show(activity, MyApplication.cachedMinDate.getYear(), MyApplication.cachedMinDate.getMonthOfYear());
                }
                break;
            case R.id.fm_calendar_today_tv:
                //避免链点
                if (currentTimeMillis - lastTodayClickTime > 500) {
                    lastTodayClickTime = currentTimeMillis;
                    // Jumps to selectedDate, which is today as of the last refreshCalendarView.
                    calendarView.setInitializeDate(selectedDate.toString());
                }
                break;

            case R.id.fm_calendar_layer1_title: {
                // This applies to all six headers. Collapsing clears only this list and notifies
                // its adapter. Expanding does not refill the list locally; it asks refreshTaskList
                // to reload all six lists, because the cleared rows are gone.
                if (todoExpanded) {
                    todoExpanded = false;
                    todoTasks.clear();
                    adapter1.notifyDataSetChanged();
                    rv1Arrow.setRotation(-90.0F);
                } else {
                    todoExpanded = true;
                    refreshTaskList();
                    rv1Arrow.setRotation(0.0F);
                }
                break;
            }

            case R.id.fm_calendar_layer2_title: {
                if (planExpanded) {
                    planExpanded = false;
                    planTasks.clear();
                    adapter2.notifyDataSetChanged();
                    rv2Arrow.setRotation(-90.0F);
                } else {
                    planExpanded = true;
                    refreshTaskList();
                    rv2Arrow.setRotation(0.0F);
                }
                break;
            }

            case R.id.fm_calendar_layer3_title: {
                if (overdueExpanded) {
                    overdueExpanded = false;
                    overdueTasks.clear();
                    adapter3.notifyDataSetChanged();
                    rv3Arrow.setRotation(-90.0F);
                } else {
                    overdueExpanded = true;
                    refreshTaskList();
                    rv3Arrow.setRotation(0.0F);
                }
                break;
            }

            case R.id.fm_calendar_layer4_title: {
                if (reminderExpanded) {
                    reminderExpanded = false;
                    reminderTasks.clear();
                    adapter4.notifyDataSetChanged();
                    rv4Arrow.setRotation(-90.0F);
                } else {
                    reminderExpanded = true;
                    refreshTaskList();
                    rv4Arrow.setRotation(0.0F);
                }
                break;
            }

            case R.id.fm_calendar_layer5_title: {
                if (otherExpanded) {
                    otherExpanded = false;
                    otherTasks.clear();
                    adapter5.notifyDataSetChanged();
                    rv5Arrow.setRotation(-90.0F);
                } else {
                    otherExpanded = true;
                    refreshTaskList();
                    rv5Arrow.setRotation(0.0F);
                }
                break;
            }

            case R.id.fm_calendar_layer6_title: {
                if (handledExpanded) {
                    handledExpanded = false;
                    handledTasks.clear();
                    adapter6.notifyDataSetChanged();
                    rv6Arrow.setRotation(-90.0F);
                } else {
                    handledExpanded = true;
                    refreshTaskList();
                    rv6Arrow.setRotation(0.0F);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * RecyclerView的拖拽控制器
     */
    public final class TaskDragCallback extends ItemTouchHelper.Callback {

        /**
         * Adapter position at which the current drag started, set in onSelectedChanged. clearView
         * compares it with the final position to decide whether to store the new order. Each list
         * has its own callback and so its own value.
         */
        public int dragStartPosition;
        /**
         * The same list object that the matching adapter displays, so onMove swaps items in it
         * directly.
         */
        public final List<TodoView> tasks;

        public TaskDragCallback(List<TodoView> tasks) {
            this.tasks = tasks;
        }

        // 只允许上下拖动，不允许滑动
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "CalendarFragment", "--------------getMovementFlags------------------");
            // Every holder gets the same flags, whatever its position or list.
            return 196611;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            LogUtil.log(1, "CalendarFragment", "--------------onMove------------------");
            // Each call swaps two items in the list and tells the adapter. A drag across several
            // rows arrives as several calls. Example: in [A,B,C], dragging A down gives swap(0,1)
            // to [B,A,C], then swap(1,2) to [B,C,A].
            int fromPosition = sourceViewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = targetViewHolder.getAdapterPosition();//得到目标ViewHolder的position
            Collections.swap(tasks, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            // The log runs after the swap, so fromPosition now holds the item that was at
            // toPosition, and the logged names are the items after the swap.
            TextOutlines.logAppended(new StringBuilder("--------------onMove------------------fromPosition=").append(fromPosition)
                            .append(" from_name=").append(tasks.get(fromPosition).title).append(" toPosition=").append(toPosition).append(" to_name="),
                    tasks.get(toPosition).title, 1, "CalendarFragment");
            return true;
        }

        /**
         * 当拖拽放手时触发
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "CalendarFragment", "--------------clearView------------------");
            //恢复初始状态
            viewHolder.itemView.setAlpha(1.0f);
            // getAdapterPosition returns NO_POSITION (-1) if the row was removed or rebound during
            // the drag. That value fails the range check below and leads to a full reload instead.
            int finalPosition = viewHolder.getAdapterPosition();
            if (finalPosition < tasks.size() && finalPosition >= 0) {
                //记录拖拽结束后的位置
                LogUtil.log(1, "CalendarFragment", "--------------clearView------------------在空白区域释放");
                // The order is stored only when the row ends somewhere other than where it
                // started.
                if (finalPosition != dragStartPosition) {
                    LogUtil.log(1, "CalendarFragment", "--------------clearView--------最后移动的item----------" + tasks.get(finalPosition).title);
                    TodoView lastDraggedItem = tasks.get(finalPosition);
                    ArrayList<TodoItem> tempItems = new ArrayList<>();
                    int order = 1;
                    for (TodoView dto : tasks) {
                        // Each row's record is fetched by its startTime and given dueTime 1, 2, 3
                        // and so on in list order, and then all records go to deleteRecords in one
                        // call. Example: [C,A,B] after moving C to the top gives C 1, A 2 and B 3.
                        TodoItem tempItem = calendarViewModel.getRecordById(MyApplication.userId, dto.startTime);
                        tempItem.dueTime = order++;
                        tempItems.add(tempItem);
                    }
                    TodoItem[] tempItemsArray = tempItems.toArray(new TodoItem[0]);
                    calendarViewModel.deleteRecords(tempItemsArray);
                } else {
                    LogUtil.log(1, "CalendarFragment", "--------------clearView--------没有移动item----------");
                }
            } else {
                LogUtil.log(1, "CalendarFragment", "--------------clearView--------IndexOutOfBoundsException----------" + finalPosition);
                // The reload refills all six lists through uiHandler, which replaces any order the
                // swaps left in memory.
                refreshTaskList();
            }
            //恢复侧滑菜单
            if (viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onPositive();
            }
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.log(1, "CalendarFragment", "--------------onSelectedChanged------------------");
            // 2为拖动状态
            if (actionState == 2 && viewHolder != null) {
                //拖动的时候背景透明度变化
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(0.5f);
                    // Recorded only when a drag starts, so other action states keep the previous
                    // value.
                    dragStartPosition = viewHolder.getAdapterPosition();
                }
            }
            //临时隐藏侧滑菜单
            if (actionState != 0 && viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onNegative();
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Nothing is removed on swipe; this only writes a log line.
            LogUtil.log(1, "CalendarFragment", "--------------onSwiped------------------");
        }
    }

    /**
     * 包含不同分类的日程列表集合
     */
    public static final class DayTaskGroups {
        /**
         * Carries one load result, which uiHandler reads as the obj of message 2. The final fields
         * keep the constructor's list references, and uiHandler copies their contents into the
         * fragment's own lists instead of adopting them.
         */
        public final List<TodoView> todoTasks;
        public final List<TodoView> planTasks;
        public final List<TodoView> overdueTasks;
        public final List<TodoView> reminderTasks;
        public final List<TodoView> otherTasks;
        public final List<TodoView> handledTasks;

        public DayTaskGroups(ArrayList<TodoView> todoTasks, ArrayList<TodoView> planTasks,
                             ArrayList<TodoView> overdueTasks, ArrayList<TodoView> reminderTasks,
                             ArrayList<TodoView> otherTasks, ArrayList<TodoView> handledTasks) {
            this.todoTasks = todoTasks;
            this.planTasks = planTasks;
            this.overdueTasks = overdueTasks;
            this.reminderTasks = reminderTasks;
            this.otherTasks = otherTasks;
            this.handledTasks = handledTasks;
        }
    }
}

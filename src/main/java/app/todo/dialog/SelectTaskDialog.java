/*
 * Shows a modal task picker with six collapsible task sections, a keyword search and a small date
 * calendar, and reports the chosen row or a cancel through SelectCallback. show5 builds every
 * view, starts two HandlerThreads and calls refreshLater, which queues a TaskListRefreshRunnable
 * on backgroundHandler4. uiHandler applies what-2 messages carrying TaskGroups: it refills the six
 * lists and picks section titles by comparing currentDate with today. Opening the calendar queues
 * a CalendarPointRefreshRunnable on backgroundHandler3, and uiHandler hands what-1 lists to the
 * painter. A row tap, the cancel button and a dialog cancel each quit both loopers and dismiss the
 * dialog.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.search.SearchResultAdapter;

import app.concentration.ui.TaskAdapter;
import app.model2.TodoDisplay;
import app.model2.TodoView;
import app.model4.SelectionMode;
import app.repository.RepeatRepository;
import app.repository.TaskRepository4;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.yearmonth.YearMonthPicker;
import toast.ToastUtils;
import org.joda.time.LocalDate;
import painter.CalendarPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * All state for one shown picker lives in public fields that only show5 fills, so show5 must run
 * before refreshLater or any listener here; refreshLater, for example, dereferences
 * backgroundHandler4.
 */
public final class SelectTaskDialog {

    /**
     * Backing lists for sections 1 to 6, in the same order as adapter1 to adapter6. They are final
     * and only changed in place by clear and addAll, so the objects handed to the adapters in
     * show5 are the ones later refilled.
     */
    public final ArrayList<TodoView> todoList = new ArrayList<>();
    public final ArrayList<TodoView> calendarList = new ArrayList<>();
    public final ArrayList<TodoView> overdueList = new ArrayList<>();
    public final ArrayList<TodoView> reminderList = new ArrayList<>();
    public final ArrayList<TodoView> otherList = new ArrayList<>();
    public final ArrayList<TodoView> doneList = new ArrayList<>();
    public TaskAdapter adapter1, adapter2, adapter3, adapter4, adapter5, adapter6;
    public RecyclerView rv1, rv2, rv3, rv4, rv5, rv6;
    public TextView rv1Title, rv2Title, rv3Title, rv4Title, rv5Title, rv6Title;
    public TextView rv1TitleNum, rv2TitleNum, rv3TitleNum, rv4TitleNum, rv5TitleNum, rv6TitleNum;
    public ImageView rv1Arrow, rv2Arrow, rv3Arrow, rv4Arrow, rv5Arrow, rv6Arrow;
    /**
     * Expanded state per section, all starting true. A collapsed section keeps its flag false
     * across reloads, and uiHandler empties its list after the header has been filled.
     */
    public Boolean expandedLayer1 = true, expandedLayer2 = true, expandedLayer3 = true, expandedLayer4 = true, expandedLayer5 = true, expandedLayer6 = true;
    public ConstraintLayout sectionLayout1, sectionLayout2, sectionLayout3, sectionLayout4, sectionLayout5, sectionLayout6;
    public Layer noTaskLayer;
    /**
     * Millisecond timestamps for the 500 ms repeat-tap guards. lastCancelClick is shared by the
     * cancel button and the dialog cancel listener, so within 500 ms only one of them runs the
     * teardown.
     */
    public long lastCancelClick = 0;
    public long lastCalendarClick = 0;
    public long lastClearClick = 0;
    public long lastPickerClickTime = 0;
    public AlertDialog dialog;
    /**
     * onSelect follows a row tap and onCancel follows the cancel button or a dialog cancel; the
     * field may stay null and every call site checks it first.
     */
    public interface SelectCallback {
        void onSelect(long taskId, String title);
        void onCancel();
    }
    public SelectCallback callback;
    //小日历
    public Handler backgroundHandler3;
    /**
     * Second dialog holding the date calendar; it is created again on each accepted tap of the
     * calendar button.
     */
    public AlertDialog calendarDialog;
    public RepeatRepository repeatStore;
    public CalendarPainter painter;
    /**
     * Last calendar-mark job posted to backgroundHandler3, kept so the next calendar open can
     * remove it from the queue before posting a new one.
     */
    public CalendarPointRefreshRunnable refreshTask;
    /**
     * currentDate is the day the sections are labelled against, set to today in show5; pendingDate
     * is reset to today in uiHandler only for that comparison; selectedDate starts equal to
     * currentDate each time the calendar opens.
     */
    public LocalDate currentDate, selectedDate, pendingDate;
    public YearMonthPicker helper;
    public Handler backgroundHandler4;
    /**
     * Last reload job posted to backgroundHandler4, kept so refreshLater can drop a queued one
     * before posting the next.
     */
    public TaskListRefreshRunnable pendingRefresh;
    public TextView calendarText;
    //搜索
    public TextView searchTitle;
    public RecyclerView searchResults;
    public SearchResultAdapter searchAdapter;
    /**
     * Final backing list for searchAdapter; searchTasks clears and refills it in place.
     */
    public final ArrayList<TodoDisplay> searchList = new ArrayList<>();
    public int spareInt1, spareInt2;

    public TaskRepository4 taskStore;

    /**
     * Builds and shows the picker. Order matters: both HandlerThreads are started and currentDate
     * is set before refreshLater posts to backgroundHandler4. Listeners registered earlier only
     * read backgroundHandler3 and currentDate when tapped, and by then show5 has set them. Each
     * call creates new repositories, threads, adapters and a new dialog.
     */
    public void show5(Context ctx) {
        repeatStore = new RepeatRepository(ctx);
        taskStore = new TaskRepository4(ctx);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.dialog_corner);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_select_task, null);
        //日历按钮
        view.findViewById(R.id.dialog_select_task_layer_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tap guard: with lastCalendarClick at 0, a tap at 1000 ms passes and records
                // 1000, and a second tap at 1300 ms is dropped because 300 is not above 500.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastCalendarClick > 500) {
                    lastCalendarClick = clickTime;
                    AlertDialog.Builder calendarBuilder = new AlertDialog.Builder(ctx, R.style.dialog_corner);
                    View calendarView = LayoutInflater.from(ctx).inflate(R.layout.dialog_select_date, null);
                    TextView dateText = calendarView.findViewById(R.id.dialog_select_date_tv_year_month);
                    WeekBar weekBar = calendarView.findViewById(R.id.dialog_select_date_week);
                    MonthCalendar calendar = calendarView.findViewById(R.id.dialog_select_date_month);
                    // The calendar starts with no day checked, and its initial page comes from
                    // currentDate's text form.
                    calendar.setCheckMode(SelectionMode.SINGLE_DEFAULT_UNCHECKED);
                    calendar.setInitializeDate(currentDate.toString());
                    selectedDate = LocalDate.parse(currentDate.toString());
                    dateText.setText(currentDate.getYear() + "年" + currentDate.getMonthOfYear() + "月");
                    // weekBar and calendar get the same value so the weekday header lines up with
                    // the grid: a true flag gives 2, a false flag gives 1.
                    weekBar.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
                    calendar.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
                    calendar.setShowChineseCalendar(MyApplication.flags.get("showCalendarChinese"));
                    calendar.setShowWeekCount(MyApplication.flags.get("showCalendarWeekNum"));
                    calendar.setShowHolidayWorkday(MyApplication.flags.get("showCalendarHoliday"));
                    //拿绘制器
                    painter = (CalendarPainter) calendar.getCalendarPainter();
                    // The painter comes from the calendar itself, so holidays and later marks from
                    // uiHandler reach the view that is drawn.
                    painter.setHolidays(MyApplication.pendingList, MyApplication.otherList);
                    //在后台线程刷新日历标记
                    backgroundHandler3.removeCallbacks(refreshTask);
                    refreshTask = new CalendarPointRefreshRunnable(SelectTaskDialog.this);
                    backgroundHandler3.post(refreshTask);
                    //设定日历日期被改变的回调
                    calendar.setOnCalendarChangedListener(new DatePickedListener(SelectTaskDialog.this, dateText));
                    //每个月上一月按钮
                    calendarView.findViewById(R.id.dialog_select_date_iv_last).setOnClickListener(new PrevMonthClickListener2(calendar));
                    //每月下一月按钮
                    calendarView.findViewById(R.id.dialog_select_date_iv_next).setOnClickListener(new NextMonthClickListener2(calendar));
                    //中间的年月按钮的监听
                    dateText.setOnClickListener(new PickYearMonthClickListener(SelectTaskDialog.this, calendar, ctx));
                    // The dialog is shown before setContentView and before the window is resized.
                    // The width is 90% of screen width, so a 1080 px screen gives 972 px; the
                    // height follows the content.
                    calendarDialog = calendarBuilder.create();
                    calendarDialog.show();
                    calendarDialog.getWindow().setContentView(calendarView);//这里view是在xml中编辑的布局
                    Window calendarWindow = calendarDialog.getWindow();//获取对话框的窗口
                    WindowManager.LayoutParams calendarParams = calendarWindow.getAttributes();//获取对话框当前的参数值
                    calendarParams.width = (int) (ScreenUtil.getScreenWidth(ctx) * 0.9f);//90%
                    calendarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
                    calendarParams.gravity = Gravity.CENTER;//居中
                    calendarWindow.setAttributes(calendarParams);//设置生效
                    // The text button and a dialog cancel each get their own listener object built
                    // around this picker.
                    calendarView.findViewById(R.id.dialog_select_date_tv_cancel).setOnClickListener(new DismissClickListener(SelectTaskDialog.this));
                    calendarDialog.setOnCancelListener(new FragmentCancelListener(SelectTaskDialog.this));
                }
            }
        });
        calendarText = view.findViewById(R.id.dialog_select_task_tv_calendar);
        //仅仅为了有个引用，方便控制显示隐藏，没有点击事件
        Layer clearLayer = view.findViewById(R.id.dialog_select_task_layer_result_date);
        //编辑栏
        EditText searchBar = view.findViewById(R.id.dialog_select_task_et_search);
        ImageView iv_clear = view.findViewById(R.id.dialog_select_task_iv_clear);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text comes from deleting everything or from the clear icon. It hides the
                // icon, drops the error and brings back the date layer, but it does not reload by
                // itself; the clear icon calls refreshLater for that.
                if (s.length() == 0) {
                    iv_clear.setVisibility(View.INVISIBLE);
                    searchBar.setError(null);
                    clearLayer.setVisibility(View.VISIBLE);
                } else {
                    // Over the limit, for example 21 characters, the error is shown and the date
                    // layer hidden, but no search runs, so the views from the last search stay as
                    // they are.
                    if (s.length() > 20) {
                        iv_clear.setVisibility(View.VISIBLE);
                        searchBar.setError("输入内容不能超过20个字符");
                        clearLayer.setVisibility(View.INVISIBLE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        searchBar.setError(null);
                        clearLayer.setVisibility(View.INVISIBLE);
                        String keyword = searchBar.getText().toString();
                        // searchTasks queries taskStore directly, so every keystroke of 1 to 20
                        // characters runs a query on the UI thread.
                        searchTasks(SelectTaskDialog.this, keyword);
                    }
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {

            }
        });
        //搜索栏
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchBar.getText().toString();
                    // The same 20-character limit as the watcher, checked first so an overlong
                    // keyword gives a toast and no query.
                    if (keyword.length() > 20) {
                        ToastUtils.show(ctx, "输入内容不能超过20个字符!");
                        return true;
                    }
                    if (keyword.length() > 0) {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before the query so the results are not covered.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                        searchTasks(SelectTaskDialog.this, keyword);
                    } else {
                        ToastUtils.show(ctx, "请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });
        //搜索栏清除按钮
        iv_clear.setVisibility(View.INVISIBLE);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClearClick > 500) {
                    lastClearClick = clickTime;
                    // Setting empty text fires onTextChanged with length 0, which restores the
                    // date layer; refreshLater then hides the search views and reloads the
                    // sections.
                    searchBar.setText("");
                    refreshLater();
                }
            }
        });
        //线程1的HandlerThread
        HandlerThread handlerThread3 = new HandlerThread("BackgroundThread3");
        handlerThread3.start();
        backgroundHandler3 = new Handler(handlerThread3.getLooper());
        //线程2的HandlerThread
        HandlerThread handlerThread4 = new HandlerThread("BackgroundThread4");
        handlerThread4.start();
        backgroundHandler4 = new Handler(handlerThread4.getLooper());
        //设置日历控件的当日日期
        currentDate = new LocalDate();
        pendingDate = new LocalDate();
        noTaskLayer = view.findViewById(R.id.dialog_select_task_layer_no_task);
        //clayout
        sectionLayout1 = view.findViewById(R.id.dialog_select_task_cl1);
        sectionLayout2 = view.findViewById(R.id.dialog_select_task_cl2);
        sectionLayout3 = view.findViewById(R.id.dialog_select_task_cl3);
        sectionLayout4 = view.findViewById(R.id.dialog_select_task_cl4);
        sectionLayout5 = view.findViewById(R.id.dialog_select_task_cl5);
        sectionLayout6 = view.findViewById(R.id.dialog_select_task_cl6);
        //多个可伸缩LayerList控件，它们共享一个OnClickListener实现，用switch区分
        view.findViewById(R.id.dialog_select_task_layer1_title).setOnClickListener(layerClickListener);
        view.findViewById(R.id.dialog_select_task_layer2_title).setOnClickListener(layerClickListener);
        view.findViewById(R.id.dialog_select_task_layer3_title).setOnClickListener(layerClickListener);
        view.findViewById(R.id.dialog_select_task_layer4_title).setOnClickListener(layerClickListener);
        view.findViewById(R.id.dialog_select_task_layer5_title).setOnClickListener(layerClickListener);
        view.findViewById(R.id.dialog_select_task_layer6_title).setOnClickListener(layerClickListener);
        rv1Title = view.findViewById(R.id.dialog_select_task_rv1_title);
        rv2Title = view.findViewById(R.id.dialog_select_task_rv2_title);
        rv3Title = view.findViewById(R.id.dialog_select_task_rv3_title);
        rv4Title = view.findViewById(R.id.dialog_select_task_rv4_title);
        rv5Title = view.findViewById(R.id.dialog_select_task_rv5_title);
        rv6Title = view.findViewById(R.id.dialog_select_task_rv6_title);
        rv1TitleNum = view.findViewById(R.id.dialog_select_task_rv1_title_num);
        rv2TitleNum = view.findViewById(R.id.dialog_select_task_rv2_title_num);
        rv3TitleNum = view.findViewById(R.id.dialog_select_task_rv3_title_num);
        rv4TitleNum = view.findViewById(R.id.dialog_select_task_rv4_title_num);
        rv5TitleNum = view.findViewById(R.id.dialog_select_task_rv5_title_num);
        rv6TitleNum = view.findViewById(R.id.dialog_select_task_rv6_title_num);
        rv1Arrow = view.findViewById(R.id.dialog_select_task_rv1_arrow);
        rv2Arrow = view.findViewById(R.id.dialog_select_task_rv2_arrow);
        rv3Arrow = view.findViewById(R.id.dialog_select_task_rv3_arrow);
        rv4Arrow = view.findViewById(R.id.dialog_select_task_rv4_arrow);
        rv5Arrow = view.findViewById(R.id.dialog_select_task_rv5_arrow);
        rv6Arrow = view.findViewById(R.id.dialog_select_task_rv6_arrow);
        rv1 = view.findViewById(R.id.dialog_select_task_rv1);
        rv2 = view.findViewById(R.id.dialog_select_task_rv2);
        rv3 = view.findViewById(R.id.dialog_select_task_rv3);
        rv4 = view.findViewById(R.id.dialog_select_task_rv4);
        rv5 = view.findViewById(R.id.dialog_select_task_rv5);
        rv6 = view.findViewById(R.id.dialog_select_task_rv6);
        androidx.activity.TextOutlines.setLinearLayoutManager(RecyclerView.VERTICAL, rv1);
        androidx.activity.TextOutlines.setLinearLayoutManager(RecyclerView.VERTICAL, rv2);
        androidx.activity.TextOutlines.setLinearLayoutManager(RecyclerView.VERTICAL, rv3);
        androidx.activity.TextOutlines.setLinearLayoutManager(RecyclerView.VERTICAL, rv4);
        androidx.activity.TextOutlines.setLinearLayoutManager(RecyclerView.VERTICAL, rv5);
        // rv6 gets a plain vertical, non-reversed LinearLayoutManager built from its own context.
        rv6.setLayoutManager(new LinearLayoutManager(rv6.getContext(), RecyclerView.VERTICAL, false));
        // The first argument numbers the section from 1 to 6, matching the list passed beside it.
        adapter1 = new TaskAdapter(1, todoList);
        rv1.setAdapter(adapter1);
        adapter2 = new TaskAdapter(2, calendarList);
        rv2.setAdapter(adapter2);
        adapter3 = new TaskAdapter(3, overdueList);
        rv3.setAdapter(adapter3);
        adapter4 = new TaskAdapter(4, reminderList);
        rv4.setAdapter(adapter4);
        adapter5 = new TaskAdapter(5, otherList);
        rv5.setAdapter(adapter5);
        adapter6 = new TaskAdapter(6, doneList);
        rv6.setAdapter(adapter6);
        // All six adapters share one handler, so a row tap in any section ends the dialog the same
        // way.
        adapter1.actionListener = selectionListener;
        adapter2.actionListener = selectionListener;
        adapter3.actionListener = selectionListener;
        adapter4.actionListener = selectionListener;
        adapter5.actionListener = selectionListener;
        adapter6.actionListener = selectionListener;
        //刷新数据
        refreshLater();
        //搜索结果
        searchTitle = view.findViewById(R.id.dialog_select_task_tv_search);
        searchResults = view.findViewById(R.id.dialog_select_task_rv_search);
        searchResults.setLayoutManager(new LinearLayoutManager(searchResults.getContext(), LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchResultAdapter(searchList);
        searchResults.setAdapter(searchAdapter);
        // 添加 SearchItemSelectListener 的实现类
        searchAdapter.listener = new SearchItemSelectListener(this);
        // Search views start hidden and appear only after searchTasks runs.
        searchResults.setVisibility(View.INVISIBLE);
        searchTitle.setVisibility(View.INVISIBLE);
        // 创建 EditText 控件
        EditText editText = new EditText(ctx);
        builder.setView(editText);
        dialog = builder.create();
        dialog.show();
        // The builder's view is replaced by the inflated layout once the dialog is showing.
        dialog.getWindow().setContentView(view);//这里view是在xml中编辑的布局
        Window dialogWindow = dialog.getWindow();//获取对话框的窗口
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        // Width is 80% of screen width and height is 85% of screen height in pixels, so a 1080 by
        // 2400 screen gives a window of 864 by 2040.
        lp.width = (int) (ScreenUtil.getScreenWidth(ctx) * 0.8f);//80%
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        lp.height = (int) (0.85f * screenHeight);//固定
        lp.gravity = Gravity.CENTER;//居中
        dialogWindow.setAttributes(lp);//设置生效
        // Reports the cancel, drops queued jobs, quits both loopers and dismisses the dialog.
        // Because dismiss does not fire the cancel listener, this path runs the teardown once.
        view.findViewById(R.id.dialog_select_task_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastCancelClick > 500) {
                    lastCancelClick = clickTime;
                    if (callback != null) {
                        callback.onCancel();
                    }
                    //释放资源
                    if (backgroundHandler3 != null) {
                        backgroundHandler3.removeCallbacksAndMessages(null);
                        backgroundHandler3.getLooper().quit();
                    }
                    if (backgroundHandler4 != null) {
                        backgroundHandler4.removeCallbacksAndMessages(null);
                        backgroundHandler4.getLooper().quit();
                    }
                    dialog.dismiss();
                }
            }
        });
        // Runs when the dialog is cancelled rather than dismissed. It repeats the button's
        // teardown and shares its 500 ms guard.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface di) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastCancelClick > 500) {
                    lastCancelClick = clickTime;
                    if (callback != null) {
                        callback.onCancel();
                    }
                    //释放资源
                    if (backgroundHandler3 != null) {
                        backgroundHandler3.removeCallbacksAndMessages(null);
                        backgroundHandler3.getLooper().quit();
                    }
                    if (backgroundHandler4 != null) {
                        backgroundHandler4.removeCallbacksAndMessages(null);
                        backgroundHandler4.getLooper().quit();
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Toggles one section. Collapsing empties that list and turns the arrow to -90 degrees.
     * Expanding sets the flag back and reloads through refreshLater, because the list was emptied
     * on collapse; the arrow goes back to 0.
     */
    public final View.OnClickListener layerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_select_task_layer1_title:
                    if (expandedLayer1 == true) {
                        expandedLayer1 = false;
                        todoList.clear();
                        adapter1.notifyDataSetChanged();
                        rv1Arrow.setRotation(-90f);
                    } else {
                        expandedLayer1 = true;
                        // The reload refills every section, and uiHandler then empties any other
                        // section that is still collapsed.
                        refreshLater();
                        rv1Arrow.setRotation(0f);
                    }
                    break;
                case R.id.dialog_select_task_layer2_title:
                    if (expandedLayer2 == true) {
                        expandedLayer2 = false;
                        calendarList.clear();
                        adapter2.notifyDataSetChanged();
                        rv2Arrow.setRotation(-90f);
                    } else {
                        expandedLayer2 = true;
                        refreshLater();
                        rv2Arrow.setRotation(0f);
                    }
                    break;
                case R.id.dialog_select_task_layer3_title:
                    if (expandedLayer3 == true) {
                        expandedLayer3 = false;
                        overdueList.clear();
                        adapter3.notifyDataSetChanged();
                        rv3Arrow.setRotation(-90f);
                    } else {
                        expandedLayer3 = true;
                        refreshLater();
                        rv3Arrow.setRotation(0f);
                    }
                    break;
                case R.id.dialog_select_task_layer4_title:
                    if (expandedLayer4 == true) {
                        expandedLayer4 = false;
                        reminderList.clear();
                        adapter4.notifyDataSetChanged();
                        rv4Arrow.setRotation(-90f);
                    } else {
                        expandedLayer4 = true;
                        refreshLater();
                        rv4Arrow.setRotation(0f);
                    }
                    break;
                case R.id.dialog_select_task_layer5_title:
                    if (expandedLayer5 == true) {
                        expandedLayer5 = false;
                        otherList.clear();
                        adapter5.notifyDataSetChanged();
                        rv5Arrow.setRotation(-90f);
                    } else {
                        expandedLayer5 = true;
                        refreshLater();
                        rv5Arrow.setRotation(0f);
                    }
                    break;
                case R.id.dialog_select_task_layer6_title:
                    if (expandedLayer6 == true) {
                        expandedLayer6 = false;
                        doneList.clear();
                        adapter6.notifyDataSetChanged();
                        rv6Arrow.setRotation(-90f);
                    } else {
                        expandedLayer6 = true;
                        refreshLater();
                        rv6Arrow.setRotation(0f);
                    }
                    break;
            }
        }
    };

    /**
     * Shared row-action listener given to all six adapters.
     */
    public final TaskAdapter.TaskActionListener selectionListener = new TaskActionHandler();

    /**
     * Only row taps do anything here; done, skip, delete, edit and undone taps are accepted and
     * ignored.
     */
    public final class TaskActionHandler implements TaskAdapter.TaskActionListener {
        public final SelectTaskDialog owner = SelectTaskDialog.this;

        public final void onDoneClick(TodoDisplay done) {

        }

        public final void onSkipClick(TodoDisplay skip) {

        }

        public final void onDeleteClick(TodoDisplay delete) {

        }

        public final void onEditClick(TodoDisplay setting) {

        }

        public final void onUndoneClick(TodoDisplay undone) {

        }

        /**
         * Whether or not the dialog is showing, it passes item.startTime and item.dueText to
         * onSelect, clears queued jobs, quits both loopers and dismisses the dialog. The dismiss
         * does not fire the cancel listener, so onCancel does not follow a selection.
         */
        public final void onRowClick(TodoDisplay item) {
            // 回调任务ID和任务名，然后关闭对话框
            if (dialog.isShowing()) {
                if (callback != null) {
                    callback.onSelect(item.startTime, item.dueText);
                }
                //释放资源
                if (backgroundHandler3 != null) {
                    backgroundHandler3.removeCallbacksAndMessages(null);
                    backgroundHandler3.getLooper().quit();
                }
                if (backgroundHandler4 != null) {
                    backgroundHandler4.removeCallbacksAndMessages(null);
                    backgroundHandler4.getLooper().quit();
                }
                dialog.dismiss();
            } else {
                if (callback != null) {
                    callback.onSelect(item.startTime, item.dueText);
                }
                //释放资源
                if (backgroundHandler3 != null) {
                    backgroundHandler3.removeCallbacksAndMessages(null);
                    backgroundHandler3.getLooper().quit();
                }
                if (backgroundHandler4 != null) {
                    backgroundHandler4.removeCallbacksAndMessages(null);
                    backgroundHandler4.getLooper().quit();
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Hides the sections and the no-task layer, then queries taskStore on the calling thread. A
     * non-empty result shows the list; an empty one hides the list and shows searchTitle instead.
     */
    public static void searchTasks(SelectTaskDialog dialog, String keyword) {
        //把所有内容先隐藏
        if (dialog.noTaskLayer != null) {
            dialog.noTaskLayer.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout1 != null) {
            dialog.sectionLayout1.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout2 != null) {
            dialog.sectionLayout2.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout3 != null) {
            dialog.sectionLayout3.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout4 != null) {
            dialog.sectionLayout4.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout5 != null) {
            dialog.sectionLayout5.setVisibility(View.GONE);
        }
        if (dialog.sectionLayout6 != null) {
            dialog.sectionLayout6.setVisibility(View.GONE);
        }
        // The query runs with MyApplication.userId and the keyword exactly as typed, already
        // checked to be 1 to 20 characters by both callers.
        List<TodoDisplay> foundTasks = dialog.taskStore.searchTasks(MyApplication.userId, keyword);
        // Refilled in place because searchList is final and is the list given to searchAdapter.
        dialog.searchList.clear();
        dialog.searchList.addAll(foundTasks);
        // searchList is never null. With zero matches the list view is hidden and searchTitle is
        // shown in its place.
        if (dialog.searchList != null && dialog.searchList.size() > 0) {
            dialog.searchResults.setVisibility(View.VISIBLE);
            dialog.searchTitle.setVisibility(View.GONE);
            dialog.searchAdapter.notifyDataSetChanged();
        } else {
            dialog.searchResults.setVisibility(View.GONE);
            dialog.searchTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for one reload result, read by uiHandler for what 2. The constructor stores the given
     * references without copying, so whoever builds it should not change those lists after
     * sending.
     */
    public static final class TaskGroups {
        public final List<TodoView> todoTasks;
        public final List<TodoView> calendarTasks;
        public final List<TodoView> overdueTasks;
        public final List<TodoView> reminderTasks;
        public final List<TodoView> otherTasks;
        public final List<TodoView> doneTasks;

        public TaskGroups(ArrayList<TodoView> todo, ArrayList<TodoView> calendar, ArrayList<TodoView> overdue, ArrayList<TodoView> reminder, ArrayList<TodoView> other, ArrayList<TodoView> done) {
            todoTasks = todo;
            calendarTasks = calendar;
            overdueTasks = overdue;
            reminderTasks = reminder;
            otherTasks = other;
            doneTasks = done;
        }
    }

    /**
     * Hides the search views and swaps any queued reload for a new TaskListRefreshRunnable, so
     * several quick calls leave one waiting job; a job already running is not stopped. This needs
     * backgroundHandler4, which show5 sets.
     */
    public final void refreshLater() {
        // 隐藏搜索结果
        if (searchResults != null) {
            searchResults.setVisibility(View.GONE);
        }
        if (searchTitle != null) {
            searchTitle.setVisibility(View.GONE);
        }
        backgroundHandler4.removeCallbacks(pendingRefresh);
        pendingRefresh = new TaskListRefreshRunnable(this);
        backgroundHandler4.post(pendingRefresh);
    }

    public long lastUpdate = 0;
    /**
     * Runs on the main looper so results from the background threads touch views only there.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 刷新CalendarPoint
                    List newPoints = (List) msg.obj;
                    LogUtil.log(1, "DialogUtilSelectTask", "uiHandler ---> 刷新CalendarPoint 开始");
                    painter.setPoints(newPoints);
                    LogUtil.log(1, "DialogUtilSelectTask", "uiHandler ---> 刷新CalendarPoint 结束");
                    break;
                }
                case 2: {
                    // 刷新RecyclerView
                    TaskGroups data = (TaskGroups) msg.obj;
                    List<TodoView> todo = data.todoTasks;
                    todoList.clear();
                    calendarList.clear();
                    overdueList.clear();
                    reminderList.clear();
                    otherList.clear();
                    doneList.clear();

                    todoList.addAll(todo);
                    calendarList.addAll(data.calendarTasks);
                    overdueList.addAll(data.overdueTasks);
                    reminderList.addAll(data.reminderTasks);
                    otherList.addAll(data.otherTasks);
                    doneList.addAll(data.doneTasks);
                    LogUtil.log(1, "DialogUtilSelectTask", "uiHandler ---> 刷新RecyclerView 开始");
                    // With all six lists empty, only the no-task layer is shown; the lists are
                    // already empty here.
                    if (todoList.size() == 0 && calendarList.size() == 0 && overdueList.size() == 0
                            && reminderList.size() == 0 && otherList.size() == 0 && doneList.size() == 0) {
                        noTaskLayer.setVisibility(View.VISIBLE);
                        sectionLayout1.setVisibility(View.GONE);
                        sectionLayout2.setVisibility(View.GONE);
                        sectionLayout3.setVisibility(View.GONE);
                        sectionLayout4.setVisibility(View.GONE);
                        sectionLayout5.setVisibility(View.GONE);
                        sectionLayout6.setVisibility(View.GONE);
                    } else {
                        // Today is recomputed at delivery time, so a dialog left open past
                        // midnight compares currentDate against the new day.
                        pendingDate = new LocalDate();
                        noTaskLayer.setVisibility(View.GONE);
                        // currentDate is today: each non-empty list shows its section under a
                        // fixed title, and an empty one hides its section.
                        if (currentDate.isEqual(pendingDate)) {
                            if (todoList != null && todoList.size() > 0) {
                                sectionLayout1.setVisibility(View.VISIBLE);
                                rv1Title.setText("待办任务");
                                // showSize gets the full list here, before the collapse step below
                                // can empty it.
                                androidx.activity.CountTextOutlines.showSize(todoList, new StringBuilder(""), rv1TitleNum);
                            } else sectionLayout1.setVisibility(View.GONE);
                            if (calendarList != null && calendarList.size() > 0) {
                                sectionLayout2.setVisibility(View.VISIBLE);
                                rv2Title.setText("今日计划任务");
                                androidx.activity.CountTextOutlines.showSize(calendarList, new StringBuilder(""), rv2TitleNum);
                            } else sectionLayout2.setVisibility(View.GONE);
                            if (overdueList != null && overdueList.size() > 0) {
                                sectionLayout3.setVisibility(View.VISIBLE);
                                rv3Title.setText("已过期任务");
                                androidx.activity.CountTextOutlines.showSize(overdueList, new StringBuilder(""), rv3TitleNum);
                            } else sectionLayout3.setVisibility(View.GONE);
                            if (reminderList != null && reminderList.size() > 0) {
                                sectionLayout4.setVisibility(View.VISIBLE);
                                rv4Title.setText("今日提醒任务");
                                androidx.activity.CountTextOutlines.showSize(reminderList, new StringBuilder(""), rv4TitleNum);
                            } else sectionLayout4.setVisibility(View.GONE);
                            if (otherList != null && otherList.size() > 0) {
                                sectionLayout5.setVisibility(View.VISIBLE);
                                rv5Title.setText("今日其他任务");
                                androidx.activity.CountTextOutlines.showSize(otherList, new StringBuilder(""), rv5TitleNum);
                            } else sectionLayout5.setVisibility(View.GONE);
                            if (doneList != null && doneList.size() > 0) {
                                sectionLayout6.setVisibility(View.VISIBLE);
                                rv6Title.setText("已提前处理任务");
                                androidx.activity.CountTextOutlines.showSize(doneList, new StringBuilder(""), rv6TitleNum);
                            } else sectionLayout6.setVisibility(View.GONE);

                            // Collapsed sections are emptied only after titles and counts are set,
                            // so a collapsed header still reflects the loaded list while its rows
                            // stay hidden.
                            if (expandedLayer1 == false) {
                                todoList.clear();
                            }
                            if (expandedLayer2 == false) {
                                calendarList.clear();
                            }
                            if (expandedLayer3 == false) {
                                overdueList.clear();
                            }
                            if (expandedLayer4 == false) {
                                reminderList.clear();
                            }
                            if (expandedLayer5 == false) {
                                otherList.clear();
                            }
                            if (expandedLayer6 == false) {
                                doneList.clear();
                            }

                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                            adapter4.notifyDataSetChanged();
                            adapter5.notifyDataSetChanged();
                            adapter6.notifyDataSetChanged();
                        } else if (currentDate.isAfter(pendingDate)) {
                            sectionLayout3.setVisibility(View.GONE);
                            sectionLayout4.setVisibility(View.GONE);
                            sectionLayout5.setVisibility(View.GONE);
                            sectionLayout6.setVisibility(View.GONE);
                            if (todoList != null && todoList.size() > 0) {
                                sectionLayout1.setVisibility(View.VISIBLE);
                                rv1Title.setText(DateUtil.SHORT_DATE_DOT.format(currentDate.toDate()) + " 计划任务");
                                androidx.activity.CountTextOutlines.showSize(todoList, new StringBuilder(""), rv1TitleNum);
                            } else sectionLayout1.setVisibility(View.GONE);
                            if (calendarList != null && calendarList.size() > 0) {
                                sectionLayout2.setVisibility(View.VISIBLE);
                                rv2Title.setText("已提前处理任务");
                                androidx.activity.CountTextOutlines.showSize(calendarList, new StringBuilder(""), rv2TitleNum);
                            } else sectionLayout2.setVisibility(View.GONE);

                            if (expandedLayer1 == false) {
                                todoList.clear();
                            }
                            if (expandedLayer2 == false) {
                                calendarList.clear();
                            }

                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                        } else {
                            sectionLayout6.setVisibility(View.GONE);
                            // The trailing space separates the formatted date from each suffix,
                            // giving the date, a space, then the section name.
                            String dateStr = DateUtil.SHORT_DATE_DOT.format(currentDate.toDate()) + " ";

                            if (todoList != null && todoList.size() > 0) {
                                sectionLayout1.setVisibility(View.VISIBLE);
                                rv1Title.setText(dateStr + "计划任务");
                                androidx.activity.CountTextOutlines.showSize(todoList, new StringBuilder(""), rv1TitleNum);
                            } else sectionLayout1.setVisibility(View.GONE);
                            if (calendarList != null && calendarList.size() > 0) {
                                sectionLayout2.setVisibility(View.VISIBLE);
                                rv2Title.setText(dateStr + "过期任务");
                                androidx.activity.CountTextOutlines.showSize(calendarList, new StringBuilder(""), rv2TitleNum);
                            } else sectionLayout2.setVisibility(View.GONE);
                            if (overdueList != null && overdueList.size() > 0) {
                                sectionLayout3.setVisibility(View.VISIBLE);
                                rv3Title.setText(dateStr + "提醒任务");
                                androidx.activity.CountTextOutlines.showSize(overdueList, new StringBuilder(""), rv3TitleNum);
                            } else sectionLayout3.setVisibility(View.GONE);
                            if (reminderList != null && reminderList.size() > 0) {
                                sectionLayout4.setVisibility(View.VISIBLE);
                                rv4Title.setText(dateStr + "其他任务");
                                androidx.activity.CountTextOutlines.showSize(reminderList, new StringBuilder(""), rv4TitleNum);
                            } else sectionLayout4.setVisibility(View.GONE);
                            if (otherList != null && otherList.size() > 0) {
                                sectionLayout5.setVisibility(View.VISIBLE);
                                rv5Title.setText("补充任务");
                                androidx.activity.CountTextOutlines.showSize(otherList, new StringBuilder(""), rv5TitleNum);
                            } else sectionLayout5.setVisibility(View.GONE);

                            // Only sections 1 to 5 are checked for collapse here, matching the
                            // sections this branch can show.
                            if (expandedLayer1 == false) {
                                todoList.clear();
                            }
                            if (expandedLayer2 == false) {
                                calendarList.clear();
                            }
                            if (expandedLayer3 == false) {
                                overdueList.clear();
                            }
                            if (expandedLayer4 == false) {
                                reminderList.clear();
                            }
                            if (expandedLayer5 == false) {
                                otherList.clear();
                            }

                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                            adapter4.notifyDataSetChanged();
                            adapter5.notifyDataSetChanged();
                        }
                    }
                    // End-of-refresh log, paired with the start log so the time taken by this
                    // main-thread update can be read from the logs.
                    LogUtil.log(1, "DialogUtilSelectTask", "uiHandler ---> 刷新RecyclerView 结束");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}

package com.evteria.todo.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.model2.TodoNote;

import app.repo.LabelViewModel;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import listener.FirstDayCancelListener;
import listener.MondayClickListener;
import listener.SundayClickListener;

import app.util.ScreenUtil;

/**
 * 设置-时间
 */
public class DateAct extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setting_date);
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_date_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("日期与时间");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 初始化标签
        settingsViewModel = new ViewModelProvider(this).get(LabelViewModel.class);
        // Each lookup may return null when the user has no such label yet; the branches below
        // handle that case.
        firstDaySetting = settingsViewModel.getLabel(MyApplication.userId, "Calendar_First_Day_Is_Monday");
        lunarSetting = settingsViewModel.getLabel(MyApplication.userId, "Calendar_Show_Lunar");
        weekCountSetting = settingsViewModel.getLabel(MyApplication.userId, "Calendar_Show_Week_Count");
        holidaySetting = settingsViewModel.getLabel(MyApplication.userId, "Calendar_Show_Holiday");
        countDownSetting = settingsViewModel.getLabel(MyApplication.userId, "Task_Show_Count_Down");
        // 如果不存在相关配置，新建设置项
        List<TodoNote> labelList = new ArrayList<>();
        // Bodies hold integer text, and any non-zero number means on, so "2" also reads as true. A
        // body that is not an integer makes Integer.parseInt throw NumberFormatException.
        if (firstDaySetting != null) {
            MyApplication.flags.put("showCalendarFirstIsMonday", Integer.parseInt(firstDaySetting.body) != 0);
        }
        else {
            // Missing labels get defaults: the week starts on Monday, lunar dates and holidays are
            // shown, and week numbers and countdowns are hidden. The flag is set to match, so it
            // agrees with the new note.
            firstDaySetting = new TodoNote(MyApplication.userId, "Calendar_First_Day_Is_Monday", "1");
            labelList.add(firstDaySetting);
            MyApplication.flags.put("showCalendarFirstIsMonday", true);
        }
        if (lunarSetting != null) {
            MyApplication.flags.put("showCalendarChinese", Integer.parseInt(lunarSetting.body) != 0);
        }
        else {
            lunarSetting = new TodoNote(MyApplication.userId, "Calendar_Show_Lunar", "1");
            labelList.add(lunarSetting);
            MyApplication.flags.put("showCalendarChinese", true);
        }
        if (weekCountSetting != null) {
            MyApplication.flags.put("showCalendarWeekNum", Integer.parseInt(weekCountSetting.body) != 0);
        }
        else {
            weekCountSetting = new TodoNote(MyApplication.userId, "Calendar_Show_Week_Count", "0");
            labelList.add(weekCountSetting);
            MyApplication.flags.put("showCalendarWeekNum", false);
        }
        if (holidaySetting != null) {
            MyApplication.flags.put("showCalendarHoliday", Integer.parseInt(holidaySetting.body) != 0);
        }
        else {
            holidaySetting = new TodoNote(MyApplication.userId, "Calendar_Show_Holiday", "1");
            labelList.add(holidaySetting);
            MyApplication.flags.put("showCalendarHoliday", true);
        }
        if (countDownSetting != null) {
            MyApplication.flags.put("showTaskDateCountDown", Integer.parseInt(countDownSetting.body) != 0);
        }
        else {
            countDownSetting = new TodoNote(MyApplication.userId, "Task_Show_Count_Down", "0");
            labelList.add(countDownSetting);
            MyApplication.flags.put("showTaskDateCountDown", false);
        }
        // New labels are inserted in one call, and only if at least one was missing, so a user who
        // already has all five causes no write.
        if (labelList.size() > 0) {
            TodoNote[] labelArray = labelList.toArray(new TodoNote[labelList.size()]);
            settingsViewModel.insertLabels(labelArray);
        }


        this.findViewById(R.id.act_setting_date_layer_first_day).setOnClickListener(this);
        this.findViewById(R.id.act_setting_date_layer_chinese).setOnClickListener(this);
        this.findViewById(R.id.act_setting_date_layer_week).setOnClickListener(this);
        this.findViewById(R.id.act_setting_date_layer_holiday).setOnClickListener(this);
        this.findViewById(R.id.act_setting_date_layer_count_down).setOnClickListener(this);
        firstDayText = (TextView)this.findViewById(R.id.act_setting_date_tv_first_day_selected);
        chineseSwitch = (Switch)this.findViewById(R.id.act_setting_date_sw_chinese);
        weekSwitch = (Switch)this.findViewById(R.id.act_setting_date_sw_week);
        holidaySwitch = (Switch)this.findViewById(R.id.act_setting_date_sw_holiday);
        countDownSwitch = (Switch) this.findViewById(R.id.act_setting_date_sw_count_down);
        // All five flags were put above, so these unboxing reads cannot meet a null.
        if (MyApplication.flags.get("showCalendarFirstIsMonday")) {
            firstDayText.setText("周一");
        }
        else {
            firstDayText.setText("周日");
        }
        if (MyApplication.flags.get("showCalendarChinese")) {
            chineseSwitch.setChecked(true);
        }
        else {
            chineseSwitch.setChecked(false);
        }
        if (MyApplication.flags.get("showCalendarWeekNum")) {
            weekSwitch.setChecked(true);
        }
        else {
            weekSwitch.setChecked(false);
        }
        if (MyApplication.flags.get("showCalendarHoliday")) {
            holidaySwitch.setChecked(true);
        }
        else {
            holidaySwitch.setChecked(false);
        }
        if (MyApplication.flags.get("showTaskDateCountDown")) {
            countDownSwitch.setChecked(true);
        } else {
            countDownSwitch.setChecked(false);
        }
    }

    @Override
    public final void onPause() {

        super.onPause();
        // Activity退到后台时更新数据库
        List<TodoNote> updateList = new ArrayList<>();
        // No switch holds the first-weekday choice, so its flag is compared with the stored note
        // instead. If the flag no longer matches the note's body, the body is rewritten from the
        // flag.
        if (MyApplication.flags.get("showCalendarFirstIsMonday") !=
            (Integer.parseInt(firstDaySetting.body) != 0)) {
            firstDaySetting.body = MyApplication.flags.get("showCalendarFirstIsMonday") ? "1" : "0";
            updateList.add(firstDaySetting);
        }
        // For each switch, the flag still holds the value from onCreate or the last pause, so a
        // difference means the user toggled it. For example, flag true with the lunar switch
        // unchecked sets the flag to false, sets the body to "0" and queues lunarSetting.
        if (MyApplication.flags.get("showCalendarChinese") != chineseSwitch.isChecked()) {
            MyApplication.flags.put("showCalendarChinese", chineseSwitch.isChecked());
            lunarSetting.body = chineseSwitch.isChecked() ? "1" : "0";
            updateList.add(lunarSetting);
        }
        if (MyApplication.flags.get("showCalendarWeekNum") != weekSwitch.isChecked()) {
            MyApplication.flags.put("showCalendarWeekNum", weekSwitch.isChecked());
            weekCountSetting.body = weekSwitch.isChecked() ? "1" : "0";
            updateList.add(weekCountSetting);
        }
        if (MyApplication.flags.get("showCalendarHoliday") != holidaySwitch.isChecked()) {
            MyApplication.flags.put("showCalendarHoliday", holidaySwitch.isChecked());
            holidaySetting.body = holidaySwitch.isChecked() ? "1" : "0";
            updateList.add(holidaySetting);
        }
        if (MyApplication.flags.get("showTaskDateCountDown") != countDownSwitch.isChecked()) {
            MyApplication.flags.put("showTaskDateCountDown", countDownSwitch.isChecked());
            countDownSetting.body = countDownSwitch.isChecked() ? "1" : "0";
            updateList.add(countDownSetting);
        }
        // Changed notes are sent in one updateLabels call; if nothing changed, nothing is written.
        if (updateList.size() > 0) {
            TodoNote[] updateArray = updateList.toArray(new TodoNote[updateList.size()]);
            settingsViewModel.updateLabels(updateArray);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; it finishes the activity, and the superclass
        // still supplies the return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        int viewId;
        long currentClickTime;

        viewId = v.getId();
        currentClickTime = System.currentTimeMillis();
        switch (viewId) {
            case R.id.act_setting_date_layer_first_day:
                // 点击日历第一天
                if (currentClickTime - lastFirstDayClickTime > 500) {
                    lastFirstDayClickTime = currentClickTime;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_corner);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View targetView = inflater.inflate(R.layout.dialog_select_1o2, null);
                    TextView titleText = (TextView)targetView.findViewById(R.id.dialog_select_1o2_tv_title);
                    titleText.setText("一周开始于");
                    RadioButton firstButton = (RadioButton)targetView.findViewById(R.id.dialog_select_1o2_rb1);
                    RadioButton secondButton = (RadioButton)targetView.findViewById(R.id.dialog_select_1o2_rb2);
                    // The first radio button stands for Sunday and the second for Monday, matching
                    // the false and true values of showCalendarFirstIsMonday.
                    firstButton.setText("周日");
                    secondButton.setText("周一");

                    // The current choice is checked and given the main background colour; the
                    // other button gets the minor one.
                    if (MyApplication.flags.get("showCalendarFirstIsMonday")) {
                        secondButton.setChecked(true);
                        secondButton.setBackground(this.getDrawable(R.color.user_back_main));
                        firstButton.setBackground(this.getDrawable(R.color.user_back_minor));
                    }
                    else {
                        firstButton.setChecked(true);
                        firstButton.setBackground(this.getDrawable(R.color.user_back_main));
                        secondButton.setBackground(this.getDrawable(R.color.user_back_minor));
                    }
                    firstButton.setOnClickListener(new SundayClickListener(DateAct.this));
                    secondButton.setOnClickListener(new MondayClickListener(DateAct.this));
                    firstDayDialog = builder.create();
                    firstDayDialog.show();
                    // The custom view is set on the window after show(), so it replaces the
                    // content the dialog builds when first shown. The window size is adjusted
                    // after that.
                    firstDayDialog.getWindow().setContentView(targetView);
                    Window dialogWindow = firstDayDialog.getWindow();
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    // Width is 80% of the screen width truncated to an int, so 1080 px gives 864
                    // px; the height wraps the content.
                    layoutParams.width = (int)(ScreenUtil.getScreenWidth(activity) * 0.8F);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    dialogWindow.setAttributes(layoutParams);
                    firstDayDialog.setOnCancelListener(new FirstDayCancelListener(this));
                }
                break;
            case R.id.act_setting_date_layer_chinese:
                // 显示阴历
                chineseSwitch.setChecked(!chineseSwitch.isChecked());
                break;
            case R.id.act_setting_date_layer_week:
                // 显示周数
                weekSwitch.setChecked(!weekSwitch.isChecked());
                break;
            case R.id.act_setting_date_layer_holiday:
                // 显示节假日信息
                holidaySwitch.setChecked(!holidaySwitch.isChecked());
                break;
            case R.id.act_setting_date_layer_count_down:
                // 显示任务倒计时
                countDownSwitch.setChecked(!countDownSwitch.isChecked());
                break;
        }
    }



    public LabelViewModel settingsViewModel;

    /**
     * These notes are loaded or created in onCreate, so they are not null afterwards. onPause
     * rewrites a note's body as "1" or "0" before updating it.
     */
    public TodoNote firstDaySetting;
    public TodoNote lunarSetting;
    public TodoNote weekCountSetting;
    public TodoNote holidaySetting;
    public TodoNote countDownSetting;

    /**
     * Debounce time for the first-day row only, in milliseconds since the epoch.
     */
    public long lastFirstDayClickTime = 0;
    public TextView firstDayText;
    public Switch chineseSwitch;
    public Switch weekSwitch;
    public Switch holidaySwitch;
    public Switch countDownSwitch;


    public DateAct activity;

    public AlertDialog firstDayDialog = null;

}

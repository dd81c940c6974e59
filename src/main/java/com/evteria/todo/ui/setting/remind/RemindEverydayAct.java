package com.evteria.todo.ui.setting.remind;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerRegular;
import com.evteria.todo.view.ScrollPickerView;

import app.model2.TodoNote;
import app.permission.dialog.PermissionRequests;
import app.repo.LabelViewModel;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v2.DateUtils;

/**
 * Keeps the widgets and the loaded notes as public fields so that initViews, the click handlers,
 * the dialog lambdas and onPause can all compare widget state with each note's body. Switch-like
 * notes count as on only when their trimmed body equals "1". Time notes hold a minute count that
 * is parsed with Integer.parseInt.
 */
public class RemindEverydayAct extends base.BaseActivity implements View.OnClickListener {

    /**
     * Set to this at the start of onCreate and used wherever a Context or Activity is needed,
     * including inside lambdas, the permission request and WorkManager.
     */
    public RemindEverydayAct activity;

    /**
     * Obtained from ViewModelProvider in onCreate. getLabel reads one note per key, insertLabels
     * stores newly created defaults, and updateLabels saves changed notes from onPause.
     */
    public LabelViewModel viewModel;

    /**
     * Expected to be 1, 2 or 3, read from the edit_type extra. It picks the title and the key
     * prefix (Phone, Alarm or the third family) for every read and write; any other value leaves
     * all the notes below null.
     */
    public int remindType = 1;

    /**
     * One stored note per setting of the current remindType. None is null after onCreate when
     * remindType is 1 to 3, and onPause changes their body strings in place before passing them to
     * updateLabels.
     */
    public TodoNote onSetting;
    public TodoNote time1Setting;
    public TodoNote time2Setting;
    public TodoNote time3Setting;
    public TodoNote type1Setting;
    public TodoNote type2Setting;
    /**
     * Week1 to Week7 follow Monday-first order whatever the calendar setting: Week1 is shown as 一
     * (Monday) and Week7 as 日 (Sunday). Only the check box each one is mapped to changes.
     */
    public TodoNote week1Setting;
    public TodoNote week2Setting;
    public TodoNote week3Setting;
    public TodoNote week4Setting;
    public TodoNote week5Setting;
    public TodoNote week6Setting;
    public TodoNote week7Setting;
    public TodoNote holidaySetting;

    /**
     * Hidden together with typeText, typeLayer, weekLayer and holidayLayer whenever the on switch
     * is off. The same five visibility calls repeat in initViews and in each branch of onClick
     * that changes the switch.
     */
    public Layer timeLayer;
    public Layer typeLayer;
    public Layer weekLayer;
    public Layer holidayLayer;

    /**
     * Switches are flipped through clicks on their surrounding rows in onClick, and their checked
     * state is what onPause saves.
     */
    public Switch onSwitch;
    public Switch type1Switch;
    public Switch type2Switch;
    public Switch holidaySwitch;
    /**
     * Which weekday a box stands for depends on the first-day flag. With Monday first, box N is
     * weekN. With Sunday first, box 1 holds week7 and box N+1 holds weekN.
     */
    public CheckBox week1CheckBox;
    public CheckBox week2CheckBox;
    public CheckBox week3CheckBox;
    public CheckBox week4CheckBox;
    public CheckBox week5CheckBox;
    public CheckBox week6CheckBox;
    public CheckBox week7CheckBox;

    /**
     * The three time slots, each showing HH:MM, a "+" for the first free slot, or nothing;
     * refreshTimeTexts sets them.
     */
    public TextView time1Text;
    public TextView time2Text;
    public TextView time3Text;
    public TextView typeText;

    /**
     * Created on the first switch-on while remindType is 1 and reused on later switch-ons.
     */
    public PermissionRequests permissionHelper;

    /**
     * Makes the toolbar the action bar with the given title and an up arrow, whose clicks reach
     * onOptionsItemSelected as android.R.id.home. The null check covers getSupportActionBar
     * returning no bar.
     */
    public final void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Binds the widgets, registers this activity as the click listener and copies the note values
     * into the widgets. It must run after onCreate has filled every note and the time*Minutes
     * fields, because it reads their bodies directly and calls refreshTimeTexts.
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.act_setting_remind_everyday_toolbar);
        // Stays null for a remindType outside 1 to 3, in which case neither the toolbar title nor
        // the switch label is set.
        String title = null;
        if(remindType == 1){
            title = "每日来电提醒";
        }else if(remindType == 2){
            title = "每日闹钟提醒";
        }else if(remindType == 3){
            title = "每日微信提醒";
        }
        // The same title text names the action bar and labels the on-switch row.
        if (title != null) {
            setupToolbar(toolbar, title);

            TextView switchText = findViewById(R.id.act_setting_remind_everyday_tv_switch);
            switchText.setText(title);
        }

        // Clicks go to the whole row rather than to the switch. onClick decides whether turning on
        // needs a permission request first.
        View switchLayer = findViewById(R.id.act_setting_remind_everyday_layer_switch);
        switchLayer.setOnClickListener(this);

        // Layer fields are kept because their visibility is toggled later by onClick, unlike the
        // type1 and type2 rows, which only need a listener.
        timeLayer = findViewById(R.id.act_setting_remind_everyday_layer_time);

        time1Text = findViewById(R.id.act_setting_remind_everyday_tv_time1);
        time2Text = findViewById(R.id.act_setting_remind_everyday_tv_time2);
        time3Text = findViewById(R.id.act_setting_remind_everyday_tv_time3);
        typeText = findViewById(R.id.act_setting_remind_everyday_tv_type);
        typeLayer = findViewById(R.id.act_setting_remind_everyday_layer_type);
        // Each type row is clickable as a whole, and onClick flips the matching switch.
        View type1Layer = findViewById(R.id.act_setting_remind_everyday_layer_type1);
        type1Layer.setOnClickListener(this);
        View type2Layer = findViewById(R.id.act_setting_remind_everyday_layer_type2);
        type2Layer.setOnClickListener(this);
        weekLayer = findViewById(R.id.act_setting_remind_everyday_layer_week);
        // The week check boxes get no listener here; they toggle themselves, and onPause reads
        // their state.
        week1CheckBox = findViewById(R.id.act_setting_remind_everyday_week1);
        week2CheckBox = findViewById(R.id.act_setting_remind_everyday_week2);
        week3CheckBox = findViewById(R.id.act_setting_remind_everyday_week3);
        week4CheckBox = findViewById(R.id.act_setting_remind_everyday_week4);
        week5CheckBox = findViewById(R.id.act_setting_remind_everyday_week5);
        week6CheckBox = findViewById(R.id.act_setting_remind_everyday_week6);
        week7CheckBox = findViewById(R.id.act_setting_remind_everyday_week7);
        holidayLayer = findViewById(R.id.act_setting_remind_everyday_layer_holiday);

        // These switches only display state; the rows registered above change them.
        onSwitch = findViewById(R.id.act_setting_remind_everyday_sw_switch);
        type1Switch = findViewById(R.id.act_setting_remind_everyday_sw_type1);
        type2Switch = findViewById(R.id.act_setting_remind_everyday_sw_type2);
        holidaySwitch = findViewById(R.id.act_setting_remind_everyday_sw_holiday);

        // Tapping a time slot opens the picker through onClick, which ignores taps within 500 ms
        // of the previous one.
        time1Text.setOnClickListener(this);
        time2Text.setOnClickListener(this);
        time3Text.setOnClickListener(this);

        holidayLayer.setOnClickListener(this);

        // The on note decides whether the detail controls are visible at all. With any body other
        // than "1", only the switch row stays visible.
        if(onSetting.body.trim().equals("1")){
            onSwitch.setChecked(true);

            timeLayer.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.VISIBLE);
            typeLayer.setVisibility(View.VISIBLE);
            weekLayer.setVisibility(View.VISIBLE);
            holidayLayer.setVisibility(View.VISIBLE);
        }else{
            onSwitch.setChecked(false);

            timeLayer.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            typeLayer.setVisibility(View.GONE);
            weekLayer.setVisibility(View.GONE);
            holidayLayer.setVisibility(View.GONE);
        }
        // Uses time1Minutes to time3Minutes, which onCreate parsed from the notes before calling
        // this method.
        refreshTimeTexts();
        // Type, week and holiday widgets are checked only when the trimmed body equals exactly
        // "1"; "0" or any other text leaves them unchecked.
        if(type1Setting.body.trim().equals("1")){
            type1Switch.setChecked(true);
        }else{
            type1Switch.setChecked(false);
        }
        if(type2Setting.body.trim().equals("1")){
            type2Switch.setChecked(true);
        }else{
            type2Switch.setChecked(false);
        }
        // Unboxes a Boolean from MyApplication.flags, so this key must already be in the map. True
        // keeps box N on weekN; false uses the shifted mapping in the else branch.
        if(MyApplication.flags.get("showCalendarFirstIsMonday")) {
            week1CheckBox.setText("一");
            week2CheckBox.setText("二");
            week3CheckBox.setText("三");
            week4CheckBox.setText("四");
            week5CheckBox.setText("五");
            week6CheckBox.setText("六");
            week7CheckBox.setText("日");
            // Monday-first mapping: week1Setting drives week1CheckBox, and so on up to week7.
            if (week1Setting.body.trim().equals("1")) {
                week1CheckBox.setChecked(true);
            } else {
                week1CheckBox.setChecked(false);
            }
            if (week2Setting.body.trim().equals("1")) {
                week2CheckBox.setChecked(true);
            } else {
                week2CheckBox.setChecked(false);
            }
            if (week3Setting.body.trim().equals("1")) {
                week3CheckBox.setChecked(true);
            } else {
                week3CheckBox.setChecked(false);
            }
            if (week4Setting.body.trim().equals("1")) {
                week4CheckBox.setChecked(true);
            } else {
                week4CheckBox.setChecked(false);
            }
            if (week5Setting.body.trim().equals("1")) {
                week5CheckBox.setChecked(true);
            } else {
                week5CheckBox.setChecked(false);
            }
            if (week6Setting.body.trim().equals("1")) {
                week6CheckBox.setChecked(true);
            } else {
                week6CheckBox.setChecked(false);
            }
            if (week7Setting.body.trim().equals("1")) {
                week7CheckBox.setChecked(true);
            } else {
                week7CheckBox.setChecked(false);
            }
        }else{
            // Sunday-first layout: the first check box shows day 7
            week1CheckBox.setText("日");
            week2CheckBox.setText("一");
            week3CheckBox.setText("二");
            week4CheckBox.setText("三");
            week5CheckBox.setText("四");
            week6CheckBox.setText("五");
            week7CheckBox.setText("六");
            // Each weekN drives box N+1. For example, week1 (Monday) drives week2CheckBox,
            // labelled 一.
            if (week1Setting.body.trim().equals("1")) {
                week2CheckBox.setChecked(true);
            } else {
                week2CheckBox.setChecked(false);
            }
            if (week2Setting.body.trim().equals("1")) {
                week3CheckBox.setChecked(true);
            } else {
                week3CheckBox.setChecked(false);
            }
            if (week3Setting.body.trim().equals("1")) {
                week4CheckBox.setChecked(true);
            } else {
                week4CheckBox.setChecked(false);
            }
            if (week4Setting.body.trim().equals("1")) {
                week5CheckBox.setChecked(true);
            } else {
                week5CheckBox.setChecked(false);
            }
            if (week5Setting.body.trim().equals("1")) {
                week6CheckBox.setChecked(true);
            } else {
                week6CheckBox.setChecked(false);
            }
            if (week6Setting.body.trim().equals("1")) {
                week7CheckBox.setChecked(true);
            } else {
                week7CheckBox.setChecked(false);
            }
            // Sunday (week7) wraps around to the first box.
            if (week7Setting.body.trim().equals("1")) {
                week1CheckBox.setChecked(true);
            } else {
                week1CheckBox.setChecked(false);
            }
        }
        // The holiday note drives holidaySwitch in the same way as the type notes.
        if(holidaySetting.body.trim().equals("1")){
            holidaySwitch.setChecked(true);
        }else{
            holidaySwitch.setChecked(false);
        }
    }

    /**
     * Minutes after midnight for each slot, or -1 when the slot is unset. They are loaded from the
     * time notes in onCreate, changed only by the picker dialog, and compared with the notes in
     * onPause.
     */
    public int time1Minutes;
    public int time2Minutes;
    public int time3Minutes;

    // Sorts the three times ascending, then moves unset (-1) times to the end
    public static void normalizeTimes(RemindEverydayAct t) {
        // Three compare-and-swap steps (slot 1 with 2, slot 1 with 3, slot 2 with 3) sort the
        // slots in place. Since -1 sorts first, the two shifts below carry it to the end. Example:
        // (600, -1, 480) becomes (-1, 480, 600) after the swaps and (480, 600, -1) after one
        // shift.
        int m1 = t.time1Minutes, m2 = t.time2Minutes;
        if (m1 > m2) { t.time1Minutes = m2; t.time2Minutes = m1; }
        m1 = t.time1Minutes;
        int m3 = t.time3Minutes;
        if (m1 > m3) { t.time1Minutes = m3; t.time3Minutes = m1; }
        m2 = t.time2Minutes;
        m3 = t.time3Minutes;
        if (m2 > m3) { t.time2Minutes = m3; t.time3Minutes = m2; }

        // Repeated because two slots can be -1: (-1, -1, 300) needs both shifts to become (300,
        // -1, -1). With all three unset, every shift copies -1 and the result stays (-1, -1, -1).
        if (t.time1Minutes < 0) { t.time1Minutes = t.time2Minutes; t.time2Minutes = t.time3Minutes; t.time3Minutes = -1; }
        if (t.time1Minutes < 0) { t.time1Minutes = t.time2Minutes; t.time2Minutes = t.time3Minutes; t.time3Minutes = -1; }
    }

    /**
     * Shows the set slots in order, then a single "+" in the next free slot. Slots after that are
     * made INVISIBLE rather than GONE, so the row keeps its layout. It expects set times to be
     * contiguous from slot 1, as normalizeTimes leaves them. Example: 540 minutes gives 540 / 60 =
     * 9 and 540 % 60 = 0, each formatted with DateUtils.twoDigits.
     */
    public final void refreshTimeTexts() {
        time1Text.setVisibility(View.VISIBLE);
        // A -1 in slot 1 hides slots 2 and 3 whatever they hold.
        if (time1Minutes >= 0) {
            time1Text.setText(DateUtils.twoDigits(time1Minutes / 60) + ":" + DateUtils.twoDigits(time1Minutes % 60));
            time2Text.setVisibility(View.VISIBLE);
            if (time2Minutes >= 0) {
                time2Text.setText(DateUtils.twoDigits(time2Minutes / 60) + ":" + DateUtils.twoDigits(time2Minutes % 60));
                time3Text.setVisibility(View.VISIBLE);
                if (time3Minutes >= 0) {
                    time3Text.setText(DateUtils.twoDigits(time3Minutes / 60) + ":" + DateUtils.twoDigits(time3Minutes % 60));
                } else {
                    // All earlier slots are set, so the third slot is the free one, offering a
                    // third time.
                    time3Text.setText("+");
                }
            } else {
                time2Text.setText("+");
                // Slot 2 is the free one, so slot 3 is not reachable yet.
                time3Text.setVisibility(View.INVISIBLE);
            }
        } else {
            time1Text.setText("+");
            // No time is set, so only the "+" in slot 1 is offered.
            time2Text.setVisibility(View.INVISIBLE);
            time3Text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The picker that is currently open. The reset, OK and cancel lambdas dismiss it through this
     * field, so a new showTimePicker call replaces what they act on.
     */
    public AlertDialog timeDialog = null;

    /**
     * Scratch values for the open picker. showTimePicker seeds them, the picker listeners update
     * them, and on OK they are combined as pickedHour * 60 + pickedMinute.
     */
    public int pickedHour;
    public int pickedMinute;
    /**
     * Twelve minute choices in 5-minute steps. An item's index times 5 equals its value, which
     * lets showTimePicker preselect index pickedMinute / 5.
     */
    public final List<String> minuteOptions = Arrays.asList(
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"
    );

    /**
     * Opens a picker for slot which (1 to 3) and writes the result into the matching time*Minutes
     * field. Reset sets the slot to -1; OK stores the picked time unless another slot already has
     * it. Both then call normalizeTimes and refreshTimeTexts, and clear lastTimeClickMillis so
     * that a slot can be tapped again at once.
     */
    public final void showTimePicker(final int which) {
        // Uses the activity as the Context and the dialog_corner style for the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.dialog_corner);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_time, null);
        ScrollPickerView hPick = dialogView.findViewById(R.id.dialog_time_sp_h);
        ScrollPickerView mPick = dialogView.findViewById(R.id.dialog_time_sp_m);
        TextView resetText = dialogView.findViewById(R.id.dialog_time_tv_cancel);
        if (which == 1) {
            int time = time1Minutes;
            // An unset slot starts at 08:30, 12:30 or 20:30 depending on the slot. A set slot
            // starts at its own time; for example, 915 gives hour 15 and minute 15.
            if (time < 0) {
                pickedHour = 8;
                pickedMinute = 30;
            } else {
                pickedHour = time / 60;
                pickedMinute = time % 60;
            }
        } else if (which == 2) {
            int time = time2Minutes;
            if (time < 0) {
                pickedHour = 12;
                pickedMinute = 30;
            } else {
                pickedHour = time / 60;
                pickedMinute = time % 60;
            }
        } else if (which == 3) {
            int time = time3Minutes;
            if (time < 0) {
                pickedHour = 20;
                pickedMinute = 30;
            } else {
                pickedHour = time / 60;
                pickedMinute = time % 60;
            }
        }
        // The hour picker is preselected with pickedHour itself, while the minute picker is
        // preselected by index.
        hPick.setSelected(pickedHour);
        // Integer division picks the 5-minute entry at or below the minute: 30 gives index 6,
        // which is "30". A stored 32 would also give index 6; pickedMinute itself is not changed
        // here.
        mPick.setItems(pickedMinute / 5, minuteOptions);
        // The dialog is shown first, and its window content and attributes are then replaced with
        // dialogView and the layout values below.
        timeDialog = dialogBuilder.create();
        timeDialog.show();
        timeDialog.getWindow().setContentView(dialogView);
        Window dialogWindow = timeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog is 75% of the screen width (a 1080 px screen gives 810), wraps its content in
        // height and is centred.
        int dialogWidth = (int) (ScreenUtil.getScreenWidth(activity) * 0.75f);
        layoutParams.width = dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        // The pickers report the text of the selected item, parsed to an int, so "05" becomes 5.
        hPick.setOnSelectListener(v -> pickedHour = Integer.parseInt(v));
        mPick.setOnSelectListener(v -> pickedMinute = Integer.parseInt(v));
        // Reset: cleared slots always end up behind the set ones after normalizeTimes.
        resetText.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            // lastDialogClickMillis is shared by reset, OK and cancel, so a second dialog action
            // within 500 ms of the first is ignored and cannot apply twice.
            if ((now - lastDialogClickMillis) <= 500) return;
            lastDialogClickMillis = now;
            // Any which other than 1 or 2 clears slot 3.
            if (which == 1) time1Minutes = -1;
            else if (which == 2) time2Minutes = -1;
            else time3Minutes = -1;
            // Clearing slot 1 of (540, 900, -1) gives (-1, 900, -1), which normalizes to (900, -1,
            // -1) and shows 15:00, then "+".
            normalizeTimes(this);
            refreshTimeTexts();
            timeDialog.dismiss();
            // Clearing the time-tap stamp lets the next tap on a slot open a picker without
            // waiting out the 500 ms guard in onClick.
            lastTimeClickMillis = 0L;
        });
        View okText = dialogView.findViewById(R.id.dialog_time_tv_ok);
        // OK: the same 500 ms guard as reset, then the picked time is stored into the edited slot.
        okText.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            if ((now - lastDialogClickMillis) <= 500) return;
            lastDialogClickMillis = now;
            if (which == 1) {
                // A time equal to another slot is dropped by marking this slot unset, so no two
                // set slots share a time after OK. Example: with slots (540, 900, -1), setting
                // slot 2 to 09:00 gives 540, which equals slot 1, so slot 2 becomes -1 and
                // normalizing leaves (540, -1, -1).
                time1Minutes = pickedHour * 60 + pickedMinute;
                if (time1Minutes == time2Minutes || time1Minutes == time3Minutes) {
                    time1Minutes = -1;
                }
            } else if (which == 2) {
                time2Minutes = pickedHour * 60 + pickedMinute;
                if (time2Minutes == time1Minutes || time2Minutes == time3Minutes) {
                    time2Minutes = -1;
                }
            } else {
                // Any which other than 1 or 2 edits slot 3, matching the reset branch.
                time3Minutes = pickedHour * 60 + pickedMinute;
                if (time3Minutes == time1Minutes || time3Minutes == time2Minutes) {
                    time3Minutes = -1;
                }
            }
            // A new time can land before the existing ones. Picking 08:30 (510) into slot 2 of
            // (540, -1, -1) gives (540, 510, -1), which normalizes to (510, 540, -1).
            normalizeTimes(this);
            refreshTimeTexts();
            timeDialog.dismiss();
            lastTimeClickMillis = 0L;
        });
        // Back press or a tap outside only closes the dialog, under the same 500 ms guard, and
        // leaves every slot unchanged.
        timeDialog.setOnCancelListener(dialog -> {
            long now = System.currentTimeMillis();
            if ((now - lastDialogClickMillis) <= 500) return;
            lastDialogClickMillis = now;
            timeDialog.dismiss();
            lastTimeClickMillis = 0L;
        });
    }

    /**
     * Timestamps for the 500 ms tap guards. lastTimeClickMillis limits opening pickers from
     * onClick, and lastDialogClickMillis limits the dialog handlers. Both start at 0, so the first
     * tap always passes.
     */
    public long lastTimeClickMillis = 0L;
    public long lastDialogClickMillis = 0L;

    @Override
    public void onClick(View view) {
        // Read once per click and used only by the time-slot cases.
        long now = System.currentTimeMillis();
        switch (view.getId()){
            case R.id.act_setting_remind_everyday_layer_switch:
                // Turning off needs no check: the switch goes off and the five detail views are
                // hidden.
                if(onSwitch.isChecked()){
                    onSwitch.setChecked(false);
                    timeLayer.setVisibility(View.GONE);
                    typeText.setVisibility(View.GONE);
                    typeLayer.setVisibility(View.GONE);
                    weekLayer.setVisibility(View.GONE);
                    holidayLayer.setVisibility(View.GONE);
                }else{
                    // For remindType 1, turning on goes through
                    // PermissionRequests.requestVirtualCallPermissions, and the switch is set in a
                    // callback. That callback is stored in the static PermissionRequests.callback
                    // field, so each request replaces the previous callback.
                    if(remindType == 1) {
                        if (permissionHelper == null) {
                            permissionHelper = new PermissionRequests();
                        }
                        // Both callback methods turn the switch on and show the five detail views,
                        // so the final state does not depend on which one runs.
                        PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                onSwitch.setChecked(true);
                                timeLayer.setVisibility(View.VISIBLE);
                                typeText.setVisibility(View.VISIBLE);
                                typeLayer.setVisibility(View.VISIBLE);
                                weekLayer.setVisibility(View.VISIBLE);
                                holidayLayer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                onSwitch.setChecked(true);
                                timeLayer.setVisibility(View.VISIBLE);
                                typeText.setVisibility(View.VISIBLE);
                                typeLayer.setVisibility(View.VISIBLE);
                                weekLayer.setVisibility(View.VISIBLE);
                                holidayLayer.setVisibility(View.VISIBLE);
                            }
                        };
                        permissionHelper.requestVirtualCallPermissions(activity);
                    }else {
                        // Reminder types 2 and 3 switch on directly, without a permission request.
                        onSwitch.setChecked(true);
                        timeLayer.setVisibility(View.VISIBLE);
                        typeText.setVisibility(View.VISIBLE);
                        typeLayer.setVisibility(View.VISIBLE);
                        weekLayer.setVisibility(View.VISIBLE);
                        holidayLayer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.act_setting_remind_everyday_layer_type1:
                // Row clicks flip the matching type switch. The new state is saved by onPause only
                // if it differs from the note.
                if(type1Switch.isChecked()){
                    type1Switch.setChecked(false);
                }else{
                    type1Switch.setChecked(true);
                }
                break;
            case R.id.act_setting_remind_everyday_layer_type2:
                if(type2Switch.isChecked()){
                    type2Switch.setChecked(false);
                }else{
                    type2Switch.setChecked(true);
                }
                break;
            case R.id.act_setting_remind_everyday_tv_time1:
                // A slot opens the picker only if more than 500 ms have passed since the last slot
                // tap. The dialog handlers reset this stamp to 0 when they close the dialog.
                if ((now - lastTimeClickMillis) > 500) {
                    lastTimeClickMillis = now;
                    showTimePicker(1);
                }
                break;
            case R.id.act_setting_remind_everyday_tv_time2:
                if ((now - lastTimeClickMillis) > 500) {
                    lastTimeClickMillis = now;
                    showTimePicker(2);
                }
                break;
            case R.id.act_setting_remind_everyday_tv_time3:
                if ((now - lastTimeClickMillis) > 500) {
                    lastTimeClickMillis = now;
                    showTimePicker(3);
                }
                break;
            // The holiday row flips holidaySwitch in the same way as the type rows.
            case R.id.act_setting_remind_everyday_layer_holiday:
                if(holidaySwitch.isChecked()){
                    holidaySwitch.setChecked(false);
                }else{
                    holidaySwitch.setChecked(true);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind_everyday);
        activity = this;
        Intent intent = getIntent();
        // A missing extra means remindType 1.
        remindType = intent.getIntExtra("edit_type", 1);
        // The view model is scoped to this activity through ViewModelProvider.
        viewModel = new ViewModelProvider(this).get(LabelViewModel.class);
        // Collects the notes created with defaults so they can be inserted in one call after the
        // branch.
        List<TodoNote> list = new ArrayList<>();
        if(remindType == 1){
            // A null from getLabel is treated as a missing note. It is created with its default,
            // queued for insertion and mirrored into the shared maps. Stored bodies go through
            // Integer.parseInt, which throws NumberFormatException for a body that is not an
            // integer.
            onSetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_On");
            time1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Time1");
            time2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Time2");
            time3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Time3");
            type1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Type1");
            type2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Type2");
            week1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week1");
            week2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week2");
            week3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week3");
            week4Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week4");
            week5Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week5");
            week6Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week6");
            week7Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Week7");
            holidaySetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Phone_Holiday");
            if (onSetting != null) {
                // MyApplication.flags gets a Boolean that is true for any nonzero body.
                MyApplication.flags.put("Remind_Everyday_Phone_On", Integer.parseInt(onSetting.body) != 0);
            } else {
                // The default for on is "0", so a new schedule starts switched off.
                onSetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_On", "0");
                list.add(onSetting);
                MyApplication.flags.put("Remind_Everyday_Phone_On", false);
            }
            if (time1Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time1", Integer.parseInt(time1Setting.body));
            } else {
                // The default times are 540, 900 and 1200 minutes, that is 09:00, 15:00 and 20:00.
                time1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time1", "540");
                list.add(time1Setting);
                MyApplication.intMap.put("Remind_Everyday_Phone_Time1", 540);
            }
            if (time2Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time2", Integer.parseInt(time2Setting.body));
            } else {
                time2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time2", "900");
                list.add(time2Setting);
                MyApplication.intMap.put("Remind_Everyday_Phone_Time2", 900);
            }
            if (time3Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time3", Integer.parseInt(time3Setting.body));
            } else {
                time3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time3", "1200");
                list.add(time3Setting);
                MyApplication.intMap.put("Remind_Everyday_Phone_Time3", 1200);
            }
            if (type1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Type1", Integer.parseInt(type1Setting.body) != 0);
            } else {
                // Defaults: type1 on, type2 off; Week1 to Week5 on; Week6 and Week7 (Saturday and
                // Sunday in the Monday-first numbering) off; holiday on.
                type1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Type1", "1");
                list.add(type1Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Type1", true);
            }
            if (type2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Type2", Integer.parseInt(type2Setting.body) != 0);
            } else {
                type2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Type2", "0");
                list.add(type2Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Type2", false);
            }
            if (week1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week1", Integer.parseInt(week1Setting.body) != 0);
            } else {
                week1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week1", "1");
                list.add(week1Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week1", true);
            }
            if (week2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week2", Integer.parseInt(week2Setting.body) != 0);
            } else {
                week2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week2", "1");
                list.add(week2Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week2", true);
            }
            if (week3Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week3", Integer.parseInt(week3Setting.body) != 0);
            } else {
                week3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week3", "1");
                list.add(week3Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week3", true);
            }
            if (week4Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week4", Integer.parseInt(week4Setting.body) != 0);
            } else {
                week4Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week4", "1");
                list.add(week4Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week4", true);
            }
            if (week5Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week5", Integer.parseInt(week5Setting.body) != 0);
            } else {
                week5Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week5", "1");
                list.add(week5Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week5", true);
            }
            if (week6Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week6", Integer.parseInt(week6Setting.body) != 0);
            } else {
                week6Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week6", "0");
                list.add(week6Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week6", false);
            }
            if (week7Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Week7", Integer.parseInt(week7Setting.body) != 0);
            } else {
                week7Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week7", "0");
                list.add(week7Setting);
                MyApplication.flags.put("Remind_Everyday_Phone_Week7", false);
            }
            if (holidaySetting != null) {
                MyApplication.flags.put("Remind_Everyday_Phone_Holiday", Integer.parseInt(holidaySetting.body) != 0);
            } else {
                holidaySetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Holiday", "1");
                list.add(holidaySetting);
                MyApplication.flags.put("Remind_Everyday_Phone_Holiday", true);
            }
        }else if(remindType == 2){
            onSetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_On");
            time1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Time1");
            time2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Time2");
            time3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Time3");
            type1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Type1");
            type2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Type2");
            week1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week1");
            week2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week2");
            week3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week3");
            week4Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week4");
            week5Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week5");
            week6Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week6");
            week7Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Week7");
            holidaySetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Alarm_Holiday");
            if (onSetting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_On", Integer.parseInt(onSetting.body) != 0);
            } else {
                onSetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_On", "0");
                list.add(onSetting);
                MyApplication.flags.put("Remind_Everyday_Alarm_On", false);
            }
            if (time1Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time1", Integer.parseInt(time1Setting.body));
            } else {
                time1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time1", "540");
                list.add(time1Setting);
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time1", 540);
            }
            if (time2Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time2", Integer.parseInt(time2Setting.body));
            } else {
                time2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time2", "900");
                list.add(time2Setting);
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time2", 900);
            }
            if (time3Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time3", Integer.parseInt(time3Setting.body));
            } else {
                time3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time3", "1200");
                list.add(time3Setting);
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time3", 1200);
            }
            if (type1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Type1", Integer.parseInt(type1Setting.body) != 0);
            } else {
                type1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Type1", "1");
                list.add(type1Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Type1", true);
            }
            if (type2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Type2", Integer.parseInt(type2Setting.body) != 0);
            } else {
                type2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Type2", "0");
                list.add(type2Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Type2", false);
            }
            if (week1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week1", Integer.parseInt(week1Setting.body) != 0);
            } else {
                week1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week1", "1");
                list.add(week1Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week1", true);
            }
            if (week2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week2", Integer.parseInt(week2Setting.body) != 0);
            } else {
                week2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week2", "1");
                list.add(week2Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week2", true);
            }
            if (week3Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week3", Integer.parseInt(week3Setting.body) != 0);
            } else {
                week3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week3", "1");
                list.add(week3Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week3", true);
            }
            if (week4Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week4", Integer.parseInt(week4Setting.body) != 0);
            } else {
                week4Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week4", "1");
                list.add(week4Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week4", true);
            }
            if (week5Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week5", Integer.parseInt(week5Setting.body) != 0);
            } else {
                week5Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week5", "1");
                list.add(week5Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week5", true);
            }
            if (week6Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week6", Integer.parseInt(week6Setting.body) != 0);
            } else {
                week6Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week6", "0");
                list.add(week6Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week6", false);
            }
            if (week7Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Week7", Integer.parseInt(week7Setting.body) != 0);
            } else {
                week7Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week7", "0");
                list.add(week7Setting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Week7", false);
            }
            if (holidaySetting != null) {
                MyApplication.flags.put("Remind_Everyday_Alarm_Holiday", Integer.parseInt(holidaySetting.body) != 0);
            } else {
                holidaySetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Holiday", "1");
                list.add(holidaySetting);
                MyApplication.flags.put("Remind_Everyday_Alarm_Holiday", true);
            }
        }else if(remindType == 3){
            onSetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_On");
            time1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Time1");
            time2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Time2");
            time3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Time3");
            type1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Type1");
            type2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Type2");
            week1Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week1");
            week2Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week2");
            week3Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week3");
            week4Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week4");
            week5Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week5");
            week6Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week6");
            week7Setting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Week7");
            holidaySetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_Holiday");
            if (onSetting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_On", Integer.parseInt(onSetting.body) != 0);
            } else {
                onSetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_On", "0");
                list.add(onSetting);
                MyApplication.flags.put("Remind_Everyday_Wechat_On", false);
            }
            if (time1Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time1", Integer.parseInt(time1Setting.body));
            } else {
                time1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Time1", "540");
                list.add(time1Setting);
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time1", 540);
            }
            if (time2Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time2", Integer.parseInt(time2Setting.body));
            } else {
                time2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Time2", "900");
                list.add(time2Setting);
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time2", 900);
            }
            if (time3Setting != null) {
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time3", Integer.parseInt(time3Setting.body));
            } else {
                time3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Time3", "1200");
                list.add(time3Setting);
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time3", 1200);
            }
            if (type1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Type1", Integer.parseInt(type1Setting.body) != 0);
            } else {
                type1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Type1", "1");
                list.add(type1Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Type1", true);
            }
            if (type2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Type2", Integer.parseInt(type2Setting.body) != 0);
            } else {
                type2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Type2", "0");
                list.add(type2Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Type2", false);
            }
            if (week1Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week1", Integer.parseInt(week1Setting.body) != 0);
            } else {
                week1Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week1", "1");
                list.add(week1Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week1", true);
            }
            if (week2Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week2", Integer.parseInt(week2Setting.body) != 0);
            } else {
                week2Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week2", "1");
                list.add(week2Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week2", true);
            }
            if (week3Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week3", Integer.parseInt(week3Setting.body) != 0);
            } else {
                week3Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week3", "1");
                list.add(week3Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week3", true);
            }
            if (week4Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week4", Integer.parseInt(week4Setting.body) != 0);
            } else {
                week4Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week4", "1");
                list.add(week4Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week4", true);
            }
            if (week5Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week5", Integer.parseInt(week5Setting.body) != 0);
            } else {
                week5Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week5", "1");
                list.add(week5Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week5", true);
            }
            if (week6Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week6", Integer.parseInt(week6Setting.body) != 0);
            } else {
                week6Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week6", "0");
                list.add(week6Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week6", false);
            }
            if (week7Setting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Week7", Integer.parseInt(week7Setting.body) != 0);
            } else {
                week7Setting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Week7", "0");
                list.add(week7Setting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Week7", false);
            }
            if (holidaySetting != null) {
                MyApplication.flags.put("Remind_Everyday_Wechat_Holiday", Integer.parseInt(holidaySetting.body) != 0);
            } else {
                holidaySetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_Holiday", "1");
                list.add(holidaySetting);
                MyApplication.flags.put("Remind_Everyday_Wechat_Holiday", true);
            }
        }
        // Inserts only the notes created above; notes that were already stored are not written
        // here.
        if (list.size() > 0) {
            TodoNote[] keys = new TodoNote[list.size()];
            list.toArray(keys);
            viewModel.insertLabels(keys);
        }
        // Read after the defaults are filled in, so each time body is set. A remindType outside 1
        // to 3 leaves time1Setting null at this point.
        time1Minutes = Integer.parseInt(time1Setting.body);
        time2Minutes = Integer.parseInt(time2Setting.body);
        time3Minutes = Integer.parseInt(time3Setting.body);
        // Called last because it reads every note and time field set above.
        initViews();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setupToolbar closes the screen. Saving happens in onPause, which
        // runs as the activity finishes.
        if (id == android.R.id.home) {
            finish();
        }
        // super is called for every item, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Holds only the notes whose body changes during this pause.
        List<TodoNote> list = new ArrayList<>();

        // Compared with the trimmed body against "1", the same test initViews used, so an
        // unchanged switch is not rewritten.
        if (onSwitch.isChecked() != onSetting.body.trim().equals("1")) {
            onSetting.body = onSwitch.isChecked() ? "1" : "0";
            list.add(onSetting);
            if(remindType == 1) {
                MyApplication.flags.put("Remind_Everyday_Phone_On", onSwitch.isChecked());
            }else if(remindType == 2){
                MyApplication.flags.put("Remind_Everyday_Alarm_On", onSwitch.isChecked());
            }else if(remindType == 3){
                MyApplication.flags.put("Remind_Everyday_Wechat_On", onSwitch.isChecked());
            }
        }
        // Times are compared as numbers, and an unset slot is saved as the string "-1".
        if (time1Minutes != Integer.parseInt(time1Setting.body)) {
            time1Setting.body = time1Minutes + "";
            list.add(time1Setting);
            if(remindType == 1) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time1", time1Minutes);
            }else if(remindType == 2){
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time1", time1Minutes);
            }else if(remindType == 3){
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time1", time1Minutes);
            }
        }
        if (time2Minutes != Integer.parseInt(time2Setting.body)) {
            time2Setting.body = time2Minutes + "";
            list.add(time2Setting);
            if(remindType == 1) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time2", time2Minutes);
            }else if(remindType == 2){
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time2", time2Minutes);
            }else if(remindType == 3){
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time2", time2Minutes);
            }
        }
        if (time3Minutes != Integer.parseInt(time3Setting.body)) {
            time3Setting.body = time3Minutes + "";
            list.add(time3Setting);
            if(remindType == 1) {
                MyApplication.intMap.put("Remind_Everyday_Phone_Time3", time3Minutes);
            }else if(remindType == 2){
                MyApplication.intMap.put("Remind_Everyday_Alarm_Time3", time3Minutes);
            }else if(remindType == 3){
                MyApplication.intMap.put("Remind_Everyday_Wechat_Time3", time3Minutes);
            }
        }
        // Type notes are stored as "1" or "0", matching the switch state.
        if (type1Switch.isChecked() != type1Setting.body.trim().equals("1")) {
            type1Setting.body = type1Switch.isChecked() ? "1" : "0";
            list.add(type1Setting);
            if(remindType == 1) {
                MyApplication.flags.put("Remind_Everyday_Phone_Type1", type1Switch.isChecked());
            }else if(remindType == 2){
                MyApplication.flags.put("Remind_Everyday_Alarm_Type1", type1Switch.isChecked());
            }else if(remindType == 3){
                MyApplication.flags.put("Remind_Everyday_Wechat_Type1", type1Switch.isChecked());
            }
        }
        if (type2Switch.isChecked() != type2Setting.body.trim().equals("1")) {
            type2Setting.body = type2Switch.isChecked() ? "1" : "0";
            list.add(type2Setting);
            if(remindType == 1) {
                MyApplication.flags.put("Remind_Everyday_Phone_Type2", type2Switch.isChecked());
            }else if(remindType == 2){
                MyApplication.flags.put("Remind_Everyday_Alarm_Type2", type2Switch.isChecked());
            }else if(remindType == 3){
                MyApplication.flags.put("Remind_Everyday_Wechat_Type2", type2Switch.isChecked());
            }
        }
        // Must use the same first-day branch as initViews. With the other branch, days would be
        // compared with and written to the wrong notes.
        if(MyApplication.flags.get("showCalendarFirstIsMonday")) {
            if (week1CheckBox.isChecked() != week1Setting.body.trim().equals("1")) {
                week1Setting.body = week1CheckBox.isChecked() ? "1" : "0";
                list.add(week1Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week1", week1CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week1", week1CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week1", week1CheckBox.isChecked());
                }
            }
            if (week2CheckBox.isChecked() != week2Setting.body.trim().equals("1")) {
                week2Setting.body = week2CheckBox.isChecked() ? "1" : "0";
                list.add(week2Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week2", week2CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week2", week2CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week2", week2CheckBox.isChecked());
                }
            }
            if (week3CheckBox.isChecked() != week3Setting.body.trim().equals("1")) {
                week3Setting.body = week3CheckBox.isChecked() ? "1" : "0";
                list.add(week3Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week3", week3CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week3", week3CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week3", week3CheckBox.isChecked());
                }
            }
            if (week4CheckBox.isChecked() != week4Setting.body.trim().equals("1")) {
                week4Setting.body = week4CheckBox.isChecked() ? "1" : "0";
                list.add(week4Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week4", week4CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week4", week4CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week4", week4CheckBox.isChecked());
                }
            }
            if (week5CheckBox.isChecked() != week5Setting.body.trim().equals("1")) {
                week5Setting.body = week5CheckBox.isChecked() ? "1" : "0";
                list.add(week5Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week5", week5CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week5", week5CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week5", week5CheckBox.isChecked());
                }
            }
            if (week6CheckBox.isChecked() != week6Setting.body.trim().equals("1")) {
                week6Setting.body = week6CheckBox.isChecked() ? "1" : "0";
                list.add(week6Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week6", week6CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week6", week6CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week6", week6CheckBox.isChecked());
                }
            }
            // Week7 is Sunday in this Monday-first branch.
            if (week7CheckBox.isChecked() != week7Setting.body.trim().equals("1")) {
                week7Setting.body = week7CheckBox.isChecked() ? "1" : "0";
                list.add(week7Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week7", week7CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week7", week7CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week7", week7CheckBox.isChecked());
                }
            }
        } else {
            // Sunday-first layout: the first check box holds day 7
            if (week1CheckBox.isChecked() != week7Setting.body.trim().equals("1")) {
                week7Setting.body = week1CheckBox.isChecked() ? "1" : "0";
                list.add(week7Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week7", week1CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week7", week1CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week7", week1CheckBox.isChecked());
                }
            }
            // Boxes 2 to 7 map back to week1 to week6, reversing the shift initViews applied.
            if (week2CheckBox.isChecked() != week1Setting.body.trim().equals("1")) {
                week1Setting.body = week2CheckBox.isChecked() ? "1" : "0";
                list.add(week1Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week1", week2CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week1", week2CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week1", week2CheckBox.isChecked());
                }
            }
            if (week3CheckBox.isChecked() != week2Setting.body.trim().equals("1")) {
                week2Setting.body = week3CheckBox.isChecked() ? "1" : "0";
                list.add(week2Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week2", week3CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week2", week3CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week2", week3CheckBox.isChecked());
                }
            }
            if (week4CheckBox.isChecked() != week3Setting.body.trim().equals("1")) {
                week3Setting.body = week4CheckBox.isChecked() ? "1" : "0";
                list.add(week3Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week3", week4CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week3", week4CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week3", week4CheckBox.isChecked());
                }
            }
            if (week5CheckBox.isChecked() != week4Setting.body.trim().equals("1")) {
                week4Setting.body = week5CheckBox.isChecked() ? "1" : "0";
                list.add(week4Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week4", week5CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week4", week5CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week4", week5CheckBox.isChecked());
                }
            }
            if (week6CheckBox.isChecked() != week5Setting.body.trim().equals("1")) {
                week5Setting.body = week6CheckBox.isChecked() ? "1" : "0";
                list.add(week5Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week5", week6CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week5", week6CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week5", week6CheckBox.isChecked());
                }
            }
            // The last box is Saturday, stored as week6.
            if (week7CheckBox.isChecked() != week6Setting.body.trim().equals("1")) {
                week6Setting.body = week7CheckBox.isChecked() ? "1" : "0";
                list.add(week6Setting);
                if(remindType == 1) {
                    MyApplication.flags.put("Remind_Everyday_Phone_Week6", week7CheckBox.isChecked());
                }else if(remindType == 2){
                    MyApplication.flags.put("Remind_Everyday_Alarm_Week6", week7CheckBox.isChecked());
                }else if(remindType == 3){
                    MyApplication.flags.put("Remind_Everyday_Wechat_Week6", week7CheckBox.isChecked());
                }
            }
        }
        // The holiday note follows the same "1"/"0" rule as the type notes.
        if (holidaySwitch.isChecked() != holidaySetting.body.trim().equals("1")) {
            holidaySetting.body = holidaySwitch.isChecked() ? "1" : "0";
            list.add(holidaySetting);
            if(remindType == 1) {
                MyApplication.flags.put("Remind_Everyday_Phone_Holiday", holidaySwitch.isChecked());
            }else if(remindType == 2){
                MyApplication.flags.put("Remind_Everyday_Alarm_Holiday", holidaySwitch.isChecked());
            }else if(remindType == 3){
                MyApplication.flags.put("Remind_Everyday_Wechat_Holiday", holidaySwitch.isChecked());
            }
        }

        // Changed notes go to updateLabels in a single call. When nothing changed, no call is
        // made.
        if (list.size() > 0) {
            TodoNote[] keys = new TodoNote[list.size()];
            list.toArray(keys);
            // Writes only the changed notes.
            viewModel.updateLabels(keys);
            // The next reminder pass reads the new schedule and sets (or cancels) its alarm.
            SharedPreUtil.setRemindAlarmDirty(activity, true);
            // Both dirty flags are set whichever remindType was edited.
            SharedPreUtil.setRemindCallDirty(activity, true);
            // Each pause that saved changes queues one more one-time WorkerRegular run through
            // WorkManager.
            WorkManager.getInstance(activity).enqueue(new OneTimeWorkRequest.Builder(WorkerRegular.class).build());
        }
    }

}

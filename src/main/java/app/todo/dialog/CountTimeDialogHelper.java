/*
 * Manages the countdown-length presets: up to ten minute values kept in shared preferences and
 * shown as ten buttons. refreshPresetViews loads the stored values of at least 5 minutes into
 * presetTimes in ascending order and labels the buttons. A short click turns the chosen preset
 * into seconds, reports it to selectListener, closes timeDialog and saves it; a long click or the
 * add button opens showCountTimeDialog instead. That dialog holds a 5 to 180 minute picker whose
 * ScrollSelectListener writes into a one-element array. PresetConfirmClickListener reads that
 * array to add or replace a preset, PresetRemoveClickListener clears one, and both save the list
 * and call refreshPresetViews again.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

import app.concentration.ui.ConcentrationOptionListener;
import toast.ToastUtils;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.Comparator;

public final class CountTimeDialogHelper {

    /**
     * Android context used for preference access, toasts, layout inflation and dialog building;
     * the constructor only accepts a FragmentActivity.
     */
    public final Context context;
    /**
     * Length in seconds of the preset last picked by a short click; callback reports it and then
     * saves it as the countdown length.
     */
    public int selectedSeconds;
    /**
     * Receiver of the picked length; callback skips the report when this is null.
     */
    public TimeSelectCallback selectListener;
    /**
     * Dialog holding the preset buttons; nothing in this class assigns it, so it must be set
     * before a short click on a preset reaches callback, which dismisses it.
     */
    public AlertDialog timeDialog = null;
    /**
     * Most recent picker dialog from showCountTimeDialog; each call replaces it, and the confirm
     * and remove listeners dismiss whatever it holds at click time.
     */
    public AlertDialog addDialog = null;
    /**
     * The ten preset buttons in ascending order of minutes, plus extraTimeView; they must be
     * assigned before refreshPresetViews runs, since it hides, shows and labels them.
     */
    public TextView firstTimeView, secondTimeView, thirdTimeView, fourthTimeView, fifthTimeView, sixthTimeView, seventhTimeView, eighthTimeView, ninthTimeView, tenthTimeView, extraTimeView;
    /**
     * Click timestamps in milliseconds used for debouncing: lastClickTime guards the preset
     * buttons, and lastPresetClickTime is shared by the picker dialog's confirm and remove
     * buttons.
     */
    public long lastPresetClickTime = 0, lastClickTime = 0;
    /**
     * Preset minutes sorted ascending, as loaded by refreshPresetViews; index i belongs to button
     * i+1, and the picker listeners change it in place before reloading it.
     */
    public ArrayList<Integer> presetTimes;

    public CountTimeDialogHelper(FragmentActivity context) {
        this.context = context;
    }

    /**
     * A long click on preset button N opens the picker to edit index N-1, matching the sorted
     * order used for the labels; returning true consumes the event, so no short click follows.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {

                case R.id.dialog_select_count_time_tv2:
                    showCountTimeDialog(1, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv3:
                    showCountTimeDialog(2, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv4:
                    showCountTimeDialog(3, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv5:
                    showCountTimeDialog(4, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv6:
                    showCountTimeDialog(5, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv7:
                    showCountTimeDialog(6, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv8:
                    showCountTimeDialog(7, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv9:
                    showCountTimeDialog(8, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv10:
                    showCountTimeDialog(9, CountTimeDialogHelper.this, false);
                    break; // long click

                case R.id.dialog_select_count_time_tv1:
                    showCountTimeDialog(0, CountTimeDialogHelper.this, false);
                    break; // long click

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * A short click on a preset picks it, and the add button opens the picker in add mode.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks within 500 ms of the last accepted one are ignored, so taps at 1000 ms and
            // 1400 ms fire only once.
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime <= 500) {
                return;
            }
            lastClickTime = currentClickTime;

            switch (v.getId()) {

                case R.id.dialog_select_count_time_tv1:
                    // Presets are stored in minutes, so a 25 minute preset gives 1500 seconds and
                    // the text 25 : 00.
                    selectedSeconds = presetTimes.get(0) * 60;
                    callback(presetTimes.get(0) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv2:
                    selectedSeconds = presetTimes.get(1) * 60;
                    callback(presetTimes.get(1) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv3:
                    selectedSeconds = presetTimes.get(2) * 60;
                    callback(presetTimes.get(2) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv4:
                    selectedSeconds = presetTimes.get(3) * 60;
                    callback(presetTimes.get(3) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv5:
                    selectedSeconds = presetTimes.get(4) * 60;
                    callback(presetTimes.get(4) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv6:
                    selectedSeconds = presetTimes.get(5) * 60;
                    callback(presetTimes.get(5) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv7:
                    selectedSeconds = presetTimes.get(6) * 60;
                    callback(presetTimes.get(6) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv8:
                    selectedSeconds = presetTimes.get(7) * 60;
                    callback(presetTimes.get(7) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv9:
                    selectedSeconds = presetTimes.get(8) * 60;
                    callback(presetTimes.get(8) + " : 00");
                    break;

                case R.id.dialog_select_count_time_tv10:
                    selectedSeconds = presetTimes.get(9) * 60;
                    callback(presetTimes.get(9) + " : 00");
                    break;

                case R.id.dialog_select_count_time_add:

                    // 最多只有10个，如果超过10个就不能添加了
                    if (presetTimes.size() < 10) {
                        // There are ten buttons, so adding is offered only while fewer than ten
                        // presets exist; at ten, a toast reports that the limit is reached.
                        showCountTimeDialog(0, CountTimeDialogHelper.this, true);
                    } else {
                        ToastUtils.show(context, "抱歉，常用时间个数已达上限");
                    }

                    break;

                default:
                    break;
            }
        }

        // Reports the pick first, then closes the preset dialog, then stores selectedSeconds as
        // the countdown length.
        private void callback(String msg) {

            // 回调选择的时长
            if (selectListener != null) {
                ((ConcentrationOptionListener) selectListener).onTimeSelected(selectedSeconds, msg);
            }

            timeDialog.dismiss();

            // 记录选择的值
            SharedPreUtil.setCountdownSecond(context, selectedSeconds);
        }
    };

    /**
     * 弹出时间选择框
     */
    public static void showCountTimeDialog(int i, CountTimeDialogHelper countTimeDialogHelper, Boolean isAdd) {


        // Builds the picker dialog. In add mode it starts at 25 minutes, otherwise at preset i. It
        // wires the picker, the cancel/remove button and the confirm button to listeners that
        // share one result array. The method is static and reaches all state through
        // countTimeDialogHelper.
        AlertDialog.Builder builder = new AlertDialog.Builder(countTimeDialogHelper.context, R.style.dialog_corner);
        View dialogInflater = LayoutInflater.from(countTimeDialogHelper.context).inflate(R.layout.dialog_add_count_time, null);

        ScrollPickerView scrollPickerView = dialogInflater.findViewById(R.id.dialog_add_count_time_sp);
        TextView tv_cc = dialogInflater.findViewById(R.id.dialog_add_count_time_tv_cancel);

        // 设置最小为5分钟，最大为3小时，点击后可快速定位到选择的时间
        ArrayList<String> items = new ArrayList<>();

        // The items are the strings 5 to 180, so an item's index equals its minutes minus 5.
        for (int k = 5; k < 181; ++k) {
            items.add("" + k);
        }

        // A one-element array lets ScrollSelectListener overwrite the value that
        // PresetConfirmClickListener later reads; it starts at the picker's initial minutes, so
        // confirming without scrolling keeps that value.
        int[] result = {0};

        // In add mode, index 20 is the item 25, which matches the initial result of 25.
        if (isAdd) {
            tv_cc.setText("取消");
            scrollPickerView.setItems(20, items);
            result[0] = 25;
        } else {
            // The left button reads remove only when more than one preset exists, matching
            // PresetRemoveClickListener, which clears a preset only in that case; with a single
            // preset the button just cancels.
            if (countTimeDialogHelper.presetTimes.size() > 1) {
                tv_cc.setText("移除");
            } else {
                tv_cc.setText("取消");
            }
            // A preset of 30 selects index 25, which is the item 30.
            scrollPickerView.setItems(countTimeDialogHelper.presetTimes.get(i) - 5, items);
            result[0] = countTimeDialogHelper.presetTimes.get(i);
        }

        countTimeDialogHelper.addDialog = builder.create();
        countTimeDialogHelper.addDialog.show();
        // The layout is placed on the dialog's window after show(); the window then gets 75% of
        // the screen width, e.g. 810 px on a 1080 px screen, with wrapped height and centred.
        countTimeDialogHelper.addDialog.getWindow().setContentView(dialogInflater);
        Window dialogWindow = countTimeDialogHelper.addDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtil.getScreenWidth(countTimeDialogHelper.context) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        scrollPickerView.setOnSelectListener(new ScrollSelectListener(result));

        tv_cc.setOnClickListener(new PresetRemoveClickListener(i, countTimeDialogHelper, isAdd));

        dialogInflater.findViewById(R.id.dialog_add_count_time_tv_ok).setOnClickListener(new PresetConfirmClickListener(countTimeDialogHelper, isAdd, result, i));
    }

    /**
     * Reloads the presets from the ten preference keys and updates the buttons; it runs after
     * every confirm or remove so the labels follow the stored list.
     */
    public void refreshPresetViews() {
        // 恢复已经设置的时间，只保留不少于5分钟的时间
        ArrayList<Integer> times = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Missing keys read as 0, and values under 5 are dropped, including the 0 that
            // PresetRemoveClickListener puts in a cleared slot.
            int minutes = context.getSharedPreferences("todo_CountDownCommentTime", Context.MODE_PRIVATE).getInt(SharedPreUtil.COUNT_TIME_KEYS.get(i), 0);
            if (minutes >= 5) {
                times.add(minutes);
            }
            // Sorting keeps the list ascending, so stored values 45, 15 and 30 become 15, 30 and
            // 45, and new or edited presets take their place in minute order.
            times.sort(Comparator.naturalOrder());
        }
        presetTimes = times;
        // 清除子View
        int size = presetTimes.size();
        // Buttons two to ten start hidden and are shown only up to the list size; the first button
        // is never hidden and always shows the smallest preset, so the list needs at least one
        // entry.
        secondTimeView.setVisibility(View.GONE);
        thirdTimeView.setVisibility(View.GONE);
        fourthTimeView.setVisibility(View.GONE);
        fifthTimeView.setVisibility(View.GONE);
        sixthTimeView.setVisibility(View.GONE);
        seventhTimeView.setVisibility(View.GONE);
        eighthTimeView.setVisibility(View.GONE);
        ninthTimeView.setVisibility(View.GONE);
        tenthTimeView.setVisibility(View.GONE);
        // 对设置好的时间按钮设置显示文字
        firstTimeView.setText(presetTimes.get(0).toString() + ":00");
        if (size > 1) {
            secondTimeView.setVisibility(View.VISIBLE);
            secondTimeView.setText(presetTimes.get(1).toString() + ":00");
        }
        if (size > 2) {
            thirdTimeView.setVisibility(View.VISIBLE);
            thirdTimeView.setText(presetTimes.get(2).toString() + ":00");
        }
        if (size > 3) {
            fourthTimeView.setVisibility(View.VISIBLE);
            fourthTimeView.setText(presetTimes.get(3).toString() + ":00");
        }
        if (size > 4) {
            fifthTimeView.setVisibility(View.VISIBLE);
            fifthTimeView.setText(presetTimes.get(4).toString() + ":00");
        }
        if (size > 5) {
            sixthTimeView.setVisibility(View.VISIBLE);
            sixthTimeView.setText(presetTimes.get(5).toString() + ":00");
        }
        if (size > 6) {
            seventhTimeView.setVisibility(View.VISIBLE);
            seventhTimeView.setText(presetTimes.get(6).toString() + ":00");
        }
        if (size > 7) {
            eighthTimeView.setVisibility(View.VISIBLE);
            eighthTimeView.setText(presetTimes.get(7).toString() + ":00");
        }
        if (size > 8) {
            ninthTimeView.setVisibility(View.VISIBLE);
            ninthTimeView.setText(presetTimes.get(8).toString() + ":00");
        }
        if (size > 9) {
            tenthTimeView.setVisibility(View.VISIBLE);
            tenthTimeView.setText(presetTimes.get(9).toString() + ":00");
        }
    }


    /**
     * Contract for receiving a picked length as total seconds together with its minutes : 00 text.
     */
    public interface TimeSelectCallback {
        void onTimeSelected(int totalSeconds, String countdownText);
    }
}

/*
 * Updates the repeat dialog's labels whenever a period is picked. It hides the layer for "周" and
 * switches the two skip-day labels between a postpone wording for "月" and a no-reminder wording
 * for other periods. It also rebuilds the summary line from the weekly choice and both pickers.
 */
package app.todo.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.todo.view.ScrollPickerView;

public final class RepeatDayPickerCallback implements ScrollPickerView.OnSelectListener {
    public final Layer layer;
    public final TextView skipHolidayText;
    public final TextView skipWeekendText;
    public final RadioButton weeklyButton;
    public final ScrollPickerView hourPicker;
    public final ScrollPickerView minutePicker;
    public final TextView summaryText;

    public RepeatDayPickerCallback(Layer layer, TextView skipHolidayText, TextView skipWeekendText, RadioButton weeklyButton,
                            ScrollPickerView hourPicker, ScrollPickerView minutePicker, TextView summaryText) {
        this.layer = layer;
        this.skipHolidayText = skipHolidayText;
        this.skipWeekendText = skipWeekendText;
        this.weeklyButton = weeklyButton;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.summaryText = summaryText;
    }

    @Override
    public final void onSelect(String selectedName) {
        if (selectedName.equals("周")) {
            // INVISIBLE keeps the layer's space in the layout, unlike GONE, so neighbouring views
            // do not shift when it hides.
            layer.setVisibility(View.INVISIBLE);
        } else {
            layer.setVisibility(View.VISIBLE);
        }

        String holidayText;
        String weekendText;
        // Only "月" gets the "推迟" (postpone) wording; "天", "周" and any other value get "不提醒" (no
        // reminder).
        if (selectedName.equals("月")) {
            holidayText = "跳过法定节假日（推迟）";
            weekendText = "跳过双休日（推迟）";
        } else {
            holidayText = "跳过法定节假日（不提醒）";
            weekendText = "跳过双休日（不提醒）";
        }

        this.skipHolidayText.setText(holidayText);
        this.skipWeekendText.setText(weekendText);

        // The summary ignores selectedName and joins the prefix with the two pickers' current
        // strings, using no separator. For example, with weeklyButton checked and pickers showing
        // "3" and "05", it reads "每305".
        String text;
        if (this.weeklyButton.isChecked()) {
            text = "每" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
        } else {
            text = "事项完成后" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
        }

        this.summaryText.setText(text);
    }
}

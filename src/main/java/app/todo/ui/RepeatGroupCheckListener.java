/*
 * Runs when the repeat radio group changes. It gives the two buttons opposite text colours and
 * rewrites the summary using the same prefix rule as RepeatPickerCallback.
 */
package app.todo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evteria.todo.view.ScrollPickerView;

public final class RepeatGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final TaskDateDialog host;
    public final RadioButton weeklyButton;
    public final ScrollPickerView hourPicker;
    public final ScrollPickerView minutePicker;
    public final RadioButton monthlyButton;
    public final TextView summaryText;

    public RepeatGroupCheckListener(TaskDateDialog host, RadioButton weeklyButton, ScrollPickerView hourPicker,
                             ScrollPickerView minutePicker, RadioButton monthlyButton, TextView summaryText) {
        this.host = host;
        this.weeklyButton = weeklyButton;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.monthlyButton = monthlyButton;
        this.summaryText = summaryText;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String text;
        int color;
        // The state is read from weeklyButton, not from checkedId, so the result is the same
        // whichever id fired. When weeklyButton is checked, it gets host.whiteColor and
        // monthlyButton gets host.textColor; otherwise the colours swap.
        if (weeklyButton.isChecked()) {
            text = "每" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
            this.weeklyButton.setTextColor(this.host.whiteColor);
            color = this.host.textColor;
        } else {
            text = "事项完成后" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
            this.weeklyButton.setTextColor(this.host.textColor);
            color = this.host.whiteColor;
        }

        this.monthlyButton.setTextColor(color);
        this.summaryText.setText(text);
    }
}

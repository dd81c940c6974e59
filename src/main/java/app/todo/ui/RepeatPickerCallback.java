/*
 * Rebuilds the repeat summary whenever a picker selection changes. The prefix is "每" (every) when
 * weeklyButton is checked and "事项完成后" (after the item is done) otherwise, followed directly by
 * both pickers' current strings. selectedName is not used, so the text always comes from what the
 * two pickers report.
 */
package app.todo.ui;

import android.widget.RadioButton;
import android.widget.TextView;

import com.evteria.todo.view.ScrollPickerView;

public final class RepeatPickerCallback implements ScrollPickerView.OnSelectListener {
    public final RadioButton weeklyButton;
    public final ScrollPickerView hourPicker;
    public final ScrollPickerView minutePicker;
    public final TextView summaryText;

    public RepeatPickerCallback(RadioButton weeklyButton, ScrollPickerView hourPicker, ScrollPickerView minutePicker, TextView summaryText) {
        this.weeklyButton = weeklyButton;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.summaryText = summaryText;
    }

    @Override
    public final void onSelect(String selectedName) {
        String text;
        if (this.weeklyButton.isChecked()) {
            text = "每" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
        } else {
            text = "事项完成后" + this.hourPicker.getSelectedString() + this.minutePicker.getSelectedString();
        }

        this.summaryText.setText(text);
    }
}

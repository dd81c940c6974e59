package app.todo.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.todo.view.ScrollPickerView;

/**
 * Switches which controls show, and the text colours, based on whether radioButton is checked.
 * When it is checked, layer is shown and the scroll picker and hint are hidden; otherwise the
 * reverse happens. The two radio buttons swap host.whiteColor and host.textColor, so the checked
 * one gets whiteColor and the other gets textColor.
 */
public final class RadioToggleListener implements RadioGroup.OnCheckedChangeListener {
    public final TaskDateDialog host;
    public final RadioButton radioButton;
    public final Layer layer;
    public final ScrollPickerView scrollPicker;
    public final TextView hintText;
    public final RadioButton otherRadio;

    public RadioToggleListener(TaskDateDialog host, RadioButton radioButton, Layer layer, ScrollPickerView scrollPicker, TextView hintText, RadioButton otherRadio) {
        this.host = host;
        this.radioButton = radioButton;
        this.layer = layer;
        this.scrollPicker = scrollPicker;
        this.hintText = hintText;
        this.otherRadio = otherRadio;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = this.radioButton;
        TextView otherRadio = this.otherRadio;
        View hintText = this.hintText;
        View scrollPicker = this.scrollPicker;
        Layer layer = this.layer;
        TaskDateDialog host = this.host;
        int color;
        if(radioButton.isChecked()) {
            layer.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden views' space in the layout, so switching
            // modes does not move the other views.
            scrollPicker.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            radioButton.setTextColor(host.whiteColor);
            color = host.textColor;
        } else {
            layer.setVisibility(View.INVISIBLE);
            scrollPicker.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            radioButton.setTextColor(host.textColor);
            color = host.whiteColor;
        }
        otherRadio.setTextColor(color);
    }
}

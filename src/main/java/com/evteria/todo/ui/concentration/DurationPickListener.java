/*
 * Writes each value picked in a ScrollPickerView, parsed as an int, into slot 0 of an array the
 * caller supplies and later reads.
 */
package com.evteria.todo.ui.concentration;

import com.evteria.todo.view.ScrollPickerView;

public final class DurationPickListener implements ScrollPickerView.OnSelectListener {
    public final int[] values;

    @Override
    public final void onSelect(String value) {
        int val = Integer.parseInt(value);
        values[0] = val;
    }

    public DurationPickListener(int[] values) {
        this.values = values;
    }
}

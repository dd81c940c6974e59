/*
 * Picker select listener that parses the chosen minute item and writes it into the one-element
 * array shared with the confirm button.
 */
package app.todo.dialog;

import com.evteria.todo.view.ScrollPickerView;

public final class ScrollSelectListener implements ScrollPickerView.OnSelectListener {

    public final int[] result;

    public ScrollSelectListener(int[] result) {
        this.result = result;
    }

    @Override
    public void onSelect(String s) {
        int newResult = Integer.parseInt(s);

        result[0] = newResult;
    }
}

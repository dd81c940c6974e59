/*
 * Records a chosen year and month on the host and shows them in view as year, 年, month, 月 joined
 * with no spaces.
 */
package app.todo.ui;

import android.widget.TextView;

import app.callback.OnPairSelectListener;

public final class YearMonthPickListener implements OnPairSelectListener {
    public final TaskDateDialog host;
    public final TextView view;

    public YearMonthPickListener(TaskDateDialog host, TextView view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public final void onSelected(int year, int month, org.joda.time.LocalDate date) {
        TaskDateDialog host = this.host;
        // PickerOpenClickListener later passes tempYear and tempMonth to the picker as its
        // starting position.
        host.tempYear = year;
        host.tempMonth = month;
        view.setText(year + "年" + month + "月");
        // A null date keeps the task's existing category.
        if (date != null)
            host.editTask.category = date;
    }
}

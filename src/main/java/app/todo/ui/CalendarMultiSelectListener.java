/*
 * Receives multi-date selection changes from a calendar and pushes them into the editor and two
 * labels. The shown year and month are stored in the editor's tempHour and tempMinute fields, and
 * the selected list replaces the edited task's tagList.
 */
package app.todo.ui;

import android.widget.TextView;

import app.callback.OnListSelectListener;

import java.util.ArrayList;

public final class CalendarMultiSelectListener implements OnListSelectListener {

    public final TaskDateDialog taskEditor;
    public final TextView yearMonthView;
    public final TextView selectedCountView;

    public CalendarMultiSelectListener(TaskDateDialog taskEditor, TextView yearMonthView, TextView selectedCountView) {
        this.taskEditor = taskEditor;
        this.yearMonthView = yearMonthView;
        this.selectedCountView = selectedCountView;
    }

    @Override
    public final void onSelected(int year, int month, ArrayList list) {
        taskEditor.tempHour = year;
        taskEditor.tempMinute = month;
        yearMonthView.setText(year + "年" + month + "月");
        // The count comes from the list size. For example, three checked dates display as 已选3天.
        selectedCountView.setText("已选" + list.size() + "天");
        taskEditor.editTask.tagList = list;
    }
}

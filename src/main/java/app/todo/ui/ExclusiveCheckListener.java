/*
 * Makes everyDayBox exclusive with the six day boxes, and empties the task's repeatDayList
 * whenever a change goes through.
 */
package app.todo.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TaskDateDialog host;
    public final CheckBox dayBox1;
    public final CheckBox dayBox2;
    public final CheckBox dayBox3;
    public final CheckBox dayBox4;
    public final CheckBox dayBox5;
    public final CheckBox dayBox6;
    public final CheckBox everyDayBox;

    public ExclusiveCheckListener(TaskDateDialog host, CheckBox dayBox1, CheckBox dayBox2, CheckBox dayBox3, CheckBox dayBox4, CheckBox dayBox5, CheckBox dayBox6, CheckBox everyDayBox) {
        this.host = host;
        this.dayBox1 = dayBox1;
        this.dayBox2 = dayBox2;
        this.dayBox3 = dayBox3;
        this.dayBox4 = dayBox4;
        this.dayBox5 = dayBox5;
        this.dayBox6 = dayBox6;
        this.everyDayBox = everyDayBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning everyDayBox off with no day box on is undone by checking it again; if any day
        // box is on, the method returns and the list is kept.
        if(!isChecked) {
            if(dayBox1.isChecked() || dayBox2.isChecked() || dayBox3.isChecked() || dayBox4.isChecked() || dayBox5.isChecked() || dayBox6.isChecked()) {
                return;
            }
            everyDayBox.setChecked(true);
        } else {
            // Turning everyDayBox on clears all six day boxes before the list is emptied below.
            dayBox1.setChecked(false);
            dayBox2.setChecked(false);
            dayBox3.setChecked(false);
            dayBox4.setChecked(false);
            dayBox5.setChecked(false);
            dayBox6.setChecked(false);
        }
        // Reached after re-checking everyDayBox and after clearing the day boxes; for example,
        // checking everyDayBox with days 1 and 7 stored leaves an empty list.
        host.editTask.repeatDayList.clear();
    }
}

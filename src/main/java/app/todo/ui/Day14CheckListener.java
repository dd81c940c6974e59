/*
 * Keeps the value 14 in the edited task's repeatDayList in step with this checkbox, and switches
 * dayBox1 back on when none of the other listed boxes is on.
 */
package app.todo.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class Day14CheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TaskDateDialog host;
    public final CheckBox dayBox1;
    public final CheckBox dayBox2;
    public final CheckBox dayBox3;
    public final CheckBox dayBox4;
    public final CheckBox dayBox5;
    public final CheckBox dayBox6;
    public final CheckBox everyDayBox;

    public Day14CheckListener(TaskDateDialog host, CheckBox dayBox1, CheckBox dayBox2, CheckBox dayBox3, CheckBox dayBox4, CheckBox dayBox5, CheckBox dayBox6, CheckBox everyDayBox) {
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
        // Checking turns dayBox1 off and adds 14; the contains test stops a second 14 from being
        // stored.
        if(isChecked) {
            if(dayBox1.isChecked()) {
                dayBox1.setChecked(false);
            }
            Integer integer1 = 14;
            if(!host.editTask.repeatDayList.contains(integer1)) {
                host.editTask.repeatDayList.add(integer1);
            }
        } else {
            // A boxed Integer makes List.remove drop the element 14 rather than the item at index
            // 14.
            Integer integer1 = new Integer(14);
            host.editTask.repeatDayList.remove(integer1);
            // If dayBox2 through dayBox6 and everyDayBox are all off, dayBox1 is switched on and
            // every stored day is removed, so repeatDayList ends up empty.
            if(!(dayBox2.isChecked() || dayBox3.isChecked() || dayBox4.isChecked() || dayBox5.isChecked() || dayBox6.isChecked() || everyDayBox.isChecked())) {
                dayBox1.setChecked(true);
                host.editTask.repeatDayList.clear();
            }
        }
    }
}

package app.remind.listeners;

import com.evteria.todo.core.remind.alarm.RemindAlarmAct;
import com.evteria.todo.view.AlarmSliderView;

/**
 * Holds the alarm activity passed in. This class adds no slider callbacks of its own.
 */
public final class RemindAlarmSliderListener implements AlarmSliderView.SliderListener {
    public final RemindAlarmAct activity;

    public RemindAlarmSliderListener(RemindAlarmAct activity) {
        this.activity = activity;
    }
}

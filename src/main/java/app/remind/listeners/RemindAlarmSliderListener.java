package app.remind.listeners;

import com.evteria.todo.core.remind.alarm.RemindAlarmAct;
import com.evteria.todo.view.AlarmSliderView;

/**
 * Closes the alarm when the slider on the alarm screen reaches its end.
 */
public final class RemindAlarmSliderListener implements AlarmSliderView.SliderListener {
    public final RemindAlarmAct activity;

    public RemindAlarmSliderListener(RemindAlarmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSliderEnd() {
        RemindAlarmAct.sendCloseBroadcast(activity);
    }
}

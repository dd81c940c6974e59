package app.quadrant;

import com.evteria.todo.ui.calendar.TaskCalendarAdapter;
import com.evteria.todo.ui.quadrant.QuadrantAct;

import app.todo.ui.TaskDelayController;

/**
 * After the delete dialog of a quadrant row: close the slides; a confirmed delete reloads the lists.
 */
public final class QuadrantConfirmListener implements TaskDelayController.DelayCallback {
    public final QuadrantAct activity;

    public QuadrantConfirmListener(QuadrantAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDelayed() {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
        activity.startRefresh();
    }

    @Override
    public void onCancel() {
        if (TaskCalendarAdapter.slideItems != null) {
            TaskCalendarAdapter.closeAllSlides();
            TaskCalendarAdapter.slideItems.clear();
        }
    }
}

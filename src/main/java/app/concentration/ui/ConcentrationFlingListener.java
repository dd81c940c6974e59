/*
 * Closes the alarm activity on an upward swipe. A fling counts only if it travels more than 100
 * pixels vertically at more than 100 pixels per second, and horizontal motion is ignored.
 */
package app.concentration.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evteria.todo.ui.concentration.ConcentrationAlarmAct;

public final class ConcentrationFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final ConcentrationAlarmAct activity;

    public ConcentrationFlingListener(ConcentrationAlarmAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(e1.getY() - e2.getY()) > 100 && Math.abs(velocityY) > 100) {
            // Screen y grows downward, so a positive start-minus-end means the finger moved up.
            // For example, a start at 800 and an end at 600 give 200 and close the activity, while
            // a downward swipe falls through to false.
            if (e1.getY() - e2.getY() > 0) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

}

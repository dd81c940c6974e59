/*
 * Touch listener for the alarm screen that notifies the activity on every touch event, then lets
 * the given gesture detector decide whether the event is consumed.
 */
package app.concentration.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.ui.concentration.ConcentrationAlarmAct;

public final class ConcentrationTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;
    private final ConcentrationAlarmAct activity;

    public ConcentrationTouchListener(ConcentrationAlarmAct activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // This runs for each event (down, move and up alike), before gesture recognition.
        activity.sendConcentrationAction();
        return detector.onTouchEvent(event);
    }

}

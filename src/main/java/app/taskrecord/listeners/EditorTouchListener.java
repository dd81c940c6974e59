/*
 * Turns presses on the content editor into focus and edit mode. A press within 300 ms of the
 * previous one focuses the editor and makes it editable at once. A slower press first takes focus,
 * and a later press on the focused editor makes it editable.
 */
package app.taskrecord.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.ui.list.record.TaskRecordAct;

public final class EditorTouchListener implements View.OnTouchListener {
    public final TaskRecordAct activity;

    public EditorTouchListener(TaskRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.activity.lastClickTime <= 300) {
                this.activity.contentEditor.requestFocus();
                this.activity.contentEditor.setEditable(true);
            } else {
                if (!this.activity.contentEditor.hasFocus()) {
                    this.activity.contentEditor.requestFocus();
                } else {
                    this.activity.contentEditor.setEditable(true);
                }
            }
            this.activity.lastClickTime = currentTime;
        }

        // Returning false leaves the touch to the editor's own handling.
        return false;
    }
}

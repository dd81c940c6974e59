package app.example.handlers;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class EditorReadyListener implements RichTextEditor.OnRtLongOrDoubleClickListener {
    public final ExampleTaskAct activity;
    public EditorReadyListener(ExampleTaskAct activity) {
        this.activity = activity;
    }
    /**
     * A double tap or long press on the detail shows it full screen.
     */
    @Override
    public void onLongOrDoubleClick() {
        activity.setFullScreen(true);
    }
}

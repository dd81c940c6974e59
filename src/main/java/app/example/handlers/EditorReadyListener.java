package app.example.handlers;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class EditorReadyListener implements RichTextEditor.OnRtLongOrDoubleClickListener {
    public final ExampleTaskAct activity;
    public EditorReadyListener(ExampleTaskAct activity) {
        this.activity = activity;
    }
    /**
     * Any rich-text edit marks the activity as having unsaved changes.
     */
    @Override
    public void onLongOrDoubleClick() {
        activity.setChanged(true);
    }
}

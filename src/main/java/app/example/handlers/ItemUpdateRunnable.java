/*
 * Runnable that loads a record's content into the activity's record picture editor through the
 * static loadEditor, reading the content only when run rather than at construction.
 */
package app.example.handlers;

import app.model2.ExampleRecordEntity;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class ItemUpdateRunnable implements Runnable {
    public final ExampleTaskAct activity;
    public final ExampleRecordEntity task;
    public ItemUpdateRunnable(ExampleTaskAct activity, ExampleRecordEntity task){
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        final ExampleTaskAct act = activity;
        ExampleTaskAct.loadEditor(act,act.recordPicEditor,task.content);
    }
}

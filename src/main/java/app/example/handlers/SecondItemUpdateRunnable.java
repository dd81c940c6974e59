/*
 * Runnable that, when run, passes a record's content to the static loadEditor for the activity's
 * record picture editor; the record is fixed at construction, but its content is read at run time.
 */
package app.example.handlers;

import app.model2.ExampleRecordEntity;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class SecondItemUpdateRunnable implements Runnable {
    public final ExampleTaskAct activity;
    public final ExampleRecordEntity task;
    public SecondItemUpdateRunnable(ExampleTaskAct activity, ExampleRecordEntity task){
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        final ExampleTaskAct act = activity;
        ExampleTaskAct.loadEditor(act,act.recordPicEditor,task.content);
    }
}

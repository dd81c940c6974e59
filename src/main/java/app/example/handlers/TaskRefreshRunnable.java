/*
 * Runnable that loads the activity's own task content into its detail editor through the static
 * loadEditor, reading the task when run.
 */
package app.example.handlers;

import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class TaskRefreshRunnable implements Runnable {
    public final ExampleTaskAct activity;

    public TaskRefreshRunnable(ExampleTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ExampleTaskAct act = activity;
        ExampleTaskAct.loadEditor(act,act.detailEditor,act.task.content);
    }
}

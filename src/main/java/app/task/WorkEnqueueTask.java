/*
 * Runs one of several actions chosen by an integer kind and up to four stored arguments. Kind 0
 * logs a use case as ACTIVE. The default kind gives each scheduler the task runner's executor and
 * then calls Schedulers.scheduleAll with the configuration, the work database and the same
 * scheduler list.
 */
package app.task;

import androidx.work.impl.WorkDatabase;

import java.util.List;

import scheduling.Scheduler;
import scheduling.Schedulers;
import session.CameraHandler;
import workutils.TaskRunner;

public final class WorkEnqueueTask implements Runnable {
    public final int kind;
    public final Object fourth;
    public final Object third;
    public final Object second;
    public final Object first;
    public WorkEnqueueTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraStateController cameraStateController = (CameraStateController) first;
                String str = (String) second;
                cameraStateController.getClass();
                cameraStateController.logError("Use case " + str + " ACTIVE", null);
                cameraStateController.getClass();
                throw null;
            case 1:
                ((CameraHandler) first).getClass();
                throw null;
            default:
                List<Scheduler> list = (List<Scheduler>) first;
                TaskRunner taskRunner = (TaskRunner) second;
                androidx.work.a_2 configuration = (androidx.work.a_2) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                String tag = Schedulers.TAG;
                // Every scheduler is called before scheduleAll runs. An empty list skips this
                // loop, but scheduleAll is still called.
                for (Scheduler scheduler : list) {
                    scheduler.schedule(taskRunner.executor);
                }
                Schedulers.scheduleAll(configuration, workDatabase, list);
                break;
        }
    }
}

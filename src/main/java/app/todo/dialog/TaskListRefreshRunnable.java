package app.todo.dialog;

import android.os.Handler;
import android.os.Message;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.Collections;

import app.model2.TodoView;
import app.repository.RepeatRepository;
import app.sort.ItemOrderComparator;
import app.util.LogUtil;

/**
 * Builds the six task sections of the selected day on the background thread and hands them to
 * uiHandler (what = 2).
 */
public final class TaskListRefreshRunnable implements Runnable {
    public final SelectTaskDialog dialog;

    public TaskListRefreshRunnable(SelectTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The log marks this as work done on a HandlerThread. It only builds lists, and
        // the UI sees the result through uiHandler.
        SelectTaskDialog selectTaskDialog = this.dialog;
        LogUtil.log(1, "DialogUtilSelectTask", "performRefreshRecyclerViewData ---> 在HandlerThread中执行耗时操作 开始");
        org.joda.time.LocalDate today = new org.joda.time.LocalDate();
        // The repository is created on the first refresh and reused after that.
        if (selectTaskDialog.repeatStore == null) {
            selectTaskDialog.repeatStore = new RepeatRepository(MyApplication.instance);
        }
        ArrayList tasks = new ArrayList();
        ArrayList eventTask = new ArrayList();
        ArrayList delayTasks = new ArrayList();
        ArrayList planTasks = new ArrayList();
        ArrayList addTasks = new ArrayList();
        ArrayList copyTasks = new ArrayList();
        ArrayList<TodoView> tasksByDate = selectTaskDialog.repeatStore.getByDate(MyApplication.userId, selectTaskDialog.currentDate);
        // An empty day skips sorting into groups but still sends six empty lists, so the
        // receiver always gets a full TaskGroups.
        if (tasksByDate.size() > 0) {
            // The same tag code lands in different groups depending on whether
            // currentDate passes j or g against today. For example, 4 goes to eventTask
            // here but to tasks in the last branch.
            if (selectTaskDialog.currentDate.isEqual(today)) {
                LogUtil.log(1, "DialogUtilSelectTask", "2222-1");
                for (TodoView taskData : tasksByDate) {
                    int i = taskData.priority;
                    // On this branch, codes 1, 2 and anything above 7 are dropped.
                    if (i == 0) {
                        tasks.add(taskData);
                    } else if (i != 3) {
                        if (i == 4) {
                            eventTask.add(taskData);
                        } else if (i == 5) {
                            delayTasks.add(taskData);
                        } else if (i == 6) {
                            addTasks.add(taskData);
                        } else if (i == 7) {
                            copyTasks.add(taskData);
                        }
                    } else {
                        planTasks.add(taskData);
                    }
                }
            } else if (selectTaskDialog.currentDate.isAfter(today)) {
                LogUtil.log(1, "DialogUtilSelectTask", "2222-2");
                for (TodoView taskData2 : tasksByDate) {
                    // Only codes 2 and 7 are kept here, so delayTasks, planTasks, addTasks
                    // and copyTasks stay empty.
                    int i2 = taskData2.priority;
                    if (i2 == 2) {
                        tasks.add(taskData2);
                    } else if (i2 == 7) {
                        eventTask.add(taskData2);
                    }
                }
            } else {
                LogUtil.log(1, "DialogUtilSelectTask", "2222-3");
                for (TodoView taskData3 : tasksByDate) {
                    // Codes 2 and 7 both go to addTasks. Codes 0, 1 and anything above 7
                    // are dropped, and copyTasks stays empty.
                    int i3 = taskData3.priority;
                    if (i3 == 2 || i3 == 7) {
                        addTasks.add(taskData3);
                    } else if (i3 == 3) {
                        delayTasks.add(taskData3);
                    } else if (i3 == 4) {
                        tasks.add(taskData3);
                    } else if (i3 == 5) {
                        eventTask.add(taskData3);
                    } else if (i3 == 6) {
                        planTasks.add(taskData3);
                    }
                }
            }
        }
        // Each group is sorted on its own, so order holds within a group, not across
        // groups.
        Collections.sort(tasks, new ItemOrderComparator());
        Collections.sort(eventTask, new ItemOrderComparator());
        Collections.sort(delayTasks, new ItemOrderComparator());
        Collections.sort(planTasks, new ItemOrderComparator());
        Collections.sort(addTasks, new ItemOrderComparator());
        Collections.sort(copyTasks, new ItemOrderComparator());
        LogUtil.log(1, "DialogUtilSelectTask", "performRefreshRecyclerViewData ---> 在HandlerThread中执行耗时操作 结束");
        // The argument order must match the list order the constructor expects.
        SelectTaskDialog.TaskGroups taskGroups = new SelectTaskDialog.TaskGroups(tasks, eventTask, delayTasks, planTasks, addTasks, copyTasks);
        Handler uiHandler = selectTaskDialog.uiHandler;
        // what = 2 is the code the handler must match, and the groups travel in obj.
        Message obtainMessage = uiHandler.obtainMessage();
        obtainMessage.what = 2;
        obtainMessage.obj = taskGroups;
        uiHandler.sendMessage(obtainMessage);
    }
}

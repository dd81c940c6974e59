/*
 * Runnable that picks one of many jobs from an integer tag and one target object. The jobs include
 * guarded work on an activity, removing an entry from a static collection, showing the soft
 * keyboard, handing on a fragment's saved state, and starting a task on a one-thread executor.
 * Others record a camera video snapshot to a timestamped file and load tasks for a selection
 * dialog. The dialog job sorts tasks into six groups by date and by the endTime field, sorts each
 * group, and posts them to the dialog's UI handler. That heavy work runs on whatever thread calls
 * run, and only the result crosses to the handler's thread.
 */
package androidx.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.p1_2;
import androidx.fragment.app.s0_2;

import camera.RecordListener;

import com.otaliastudios.cameraview.CameraView;
import com.evteria.flowcamera.CustomCameraView;
import com.evteria.todo.MyApplication;

import app.todo.dialog.SelectTaskDialog;

import fe.z0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.model2.TodoView;

import app.task.g0_2;

import app.repository.RepeatRepository;

import app.sort.ItemOrderComparator;

import app.util.LogUtil;

public final class o implements Runnable {
    public final int a;
    public final Object b;

    public o(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) this.b;
                xd.h_2.e(componentActivity, "this$0");
                try {
                    ComponentActivity.A(componentActivity);
                    return;
                } catch (IllegalStateException e2) {
                    if (xd.h_2.a(e2.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e2;
                } catch (NullPointerException e3) {
                    if (xd.h_2.a(e3.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e3;
                }
            case 1:
                w.p_2 entry = (w.p_2) this.b;
                // c is a static field of g0_2, so the removal is visible to every user of that
                // collection.
                g0_2.c.remove(entry);
                return;
            case 2:
                ((q.o.a_2) (w.j_2) this.b).getClass();
                throw null;
            case 3:
                View view = (View) this.b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 4:
                androidx.fragment.app.k_2 fragment = (androidx.fragment.app.k_2) this.b;
                s0_2 lifecycleOwner = fragment.P;
                Bundle bundle = fragment.d;
                lifecycleOwner.f.b(bundle);
                // The saved Bundle is passed on and then cleared, so a second run would pass null
                // rather than the same state again.
                fragment.d = null;
                return;
            case 5:
                Context context = (Context) this.b;
                // Core size 0, at most one thread, zero keep-alive and an unbounded queue. Tasks
                // run one at a time in order, and the worker thread ends as soon as the queue is
                // empty.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new p1_2(7, context));
                return;
            case 6:
                xd.h_2.e((e2.i_2) this.b, "this$0");
                throw null;
            case 7:
                z0_2 job = (z0_2) this.b;
                xd.h_2.e(job, "$job");
                job.c(null);
                return;
            case 8:
                EditText editText = (EditText) this.b;
                xd.h_2.e(editText, "$editText");
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                // getSystemService may return null, in which case the keyboard request is skipped.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 0);
                    return;
                }
                return;
            case 9:
                RecordListener recordListener = (RecordListener) this.b;
                CustomCameraView customCameraView = recordListener.cameraView;
                CameraView cameraView = customCameraView.cameraView;
                // The file name is the current time in milliseconds plus ".mp4", for example
                // 123456789.mp4, under the first external media directory.
                File file = new File(customCameraView.context.getExternalMediaDirs()[0], System.currentTimeMillis() + ".mp4");
                com.otaliastudios.cameraview.j_2.a_2 result = new com.otaliastudios.cameraview.j_2.a_2();
                z7.s_2 engine = cameraView.n;
                h8.f_2 state = h8.f_2.BIND;
                // The task is built from the engine, a fresh result holder and the target file. It
                // is handed to the engine's d together with a label and the BIND state rather than
                // run here.
                z7.p_2 task = new z7.p_2(engine, result, file);
                engine.d.e("take video snapshot", state, task);
                cameraView.i.post(new x7.g_2(cameraView));
                return;
            default:
                SelectTaskDialog selectTaskDialog = (SelectTaskDialog) this.b;
                LogUtil.log(1, "DialogUtilSelectTask", "performRefreshRecyclerViewData ---> 在HandlerThread中执行耗时操作 开始");
                tf.n_2 today = new tf.n_2();
                // The repository is created on first use and kept on the dialog, so later
                // refreshes reuse it.
                if (selectTaskDialog.taskStore == null) {
                    selectTaskDialog.taskStore = new RepeatRepository(MyApplication.instance);
                }
                ArrayList tasks = new ArrayList();
                ArrayList eventTask = new ArrayList();
                ArrayList delayTasks = new ArrayList();
                ArrayList planTasks = new ArrayList();
                ArrayList addTasks = new ArrayList();
                ArrayList copyTasks = new ArrayList();
                // When the list for the user and date is empty, the grouping is skipped, but six
                // empty groups are still sorted and posted.
                ArrayList<TodoView> tasksByDate = selectTaskDialog.taskStore.getByDate(MyApplication.userId, selectTaskDialog.currentDate);
                if (tasksByDate.size() > 0) {
                    // One of three routings is chosen by the j and g comparisons of currentDate
                    // with today. The same endTime value can land in different groups: 4 goes to
                    // eventTask here, is dropped in the second branch and goes to tasks in the
                    // third. Values a branch does not list are dropped.
                    if (selectTaskDialog.currentDate.j(today)) {
                        LogUtil.log(1, "DialogUtilSelectTask", "2222-1");
                        for (TodoView taskData : tasksByDate) {
                            int i = taskData.endTime;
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
                    } else if (selectTaskDialog.currentDate.g(today)) {
                        LogUtil.log(1, "DialogUtilSelectTask", "2222-2");
                        // Only values 2 and 7 are kept here, and copyTasks is filled only by the
                        // first branch.
                        for (TodoView taskData2 : tasksByDate) {
                            int i2 = taskData2.endTime;
                            if (i2 == 2) {
                                tasks.add(taskData2);
                            } else if (i2 == 7) {
                                eventTask.add(taskData2);
                            }
                        }
                    } else {
                        LogUtil.log(1, "DialogUtilSelectTask", "2222-3");
                        for (TodoView taskData3 : tasksByDate) {
                            int i3 = taskData3.endTime;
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
                // Each group is sorted on its own with a new comparator, so order holds within a
                // group and the groups stay separate.
                Collections.sort(tasks, new ItemOrderComparator());
                Collections.sort(eventTask, new ItemOrderComparator());
                Collections.sort(delayTasks, new ItemOrderComparator());
                Collections.sort(planTasks, new ItemOrderComparator());
                Collections.sort(addTasks, new ItemOrderComparator());
                Collections.sort(copyTasks, new ItemOrderComparator());
                LogUtil.log(1, "DialogUtilSelectTask", "performRefreshRecyclerViewData ---> 在HandlerThread中执行耗时操作 结束");
                // The constructor takes the groups in this fixed order, so swapping arguments
                // would put tasks under the wrong group.
                SelectTaskDialog.TaskGroups taskGroups = new SelectTaskDialog.TaskGroups(tasks, eventTask, delayTasks, planTasks, addTasks, copyTasks);
                Handler uiHandler = selectTaskDialog.uiHandler;
                Message obtainMessage = uiHandler.obtainMessage();
                // what = 2 is the code the handler receives with the grouped tasks in obj.
                obtainMessage.what = 2;
                obtainMessage.obj = taskGroups;
                uiHandler.sendMessage(obtainMessage);
                return;
        }
    }
}

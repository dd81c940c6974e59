/*
 * Runs one of several unrelated actions on a single target object, chosen by an integer kind fixed
 * at construction, so one Runnable class can be posted to executors or handlers for many jobs.
 * Most kinds cast target and make one call on it. Kind 8 does the heavy work: it loads one day's
 * tasks for a calendar screen, sorts them into six groups and hands the result to the screen's UI
 * handler as a message.
 */
package app.task;

import android.os.Handler;
import android.os.Message;

import androidx.work.CoroutineWorker;

import app.model2.TodoView;
import app.repository.RepeatRepository;
import app.sort.ItemOrderComparator;
import app.taskrecord.listeners.RecordPagerAdapter;
import app.util.LogUtil;

import com.evteria.mcalendar.calendar.Miui10Calendar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.calendar.CalendarFragment;

import java.util.ArrayList;
import java.util.Collections;

public final class CommandRunnable implements Runnable {
    /**
     * Chooses the branch in run; 7 and any value above 8 have no case of their own and reach
     * default.
     */
    public final int kind;
    /**
     * Must have the class that the chosen kind casts to, or run throws ClassCastException.
     */
    public final Object target;

    public CommandRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Advances the session update id and ignores the returned value.
            case 0:
                ((CaptureResultUtil) target).nextSessionUpdateId();
                return;
            case 1:
                // The same object is passed as both receiver and argument of onClosed.
                DefaultSessionState defaultSessionState = (DefaultSessionState) target;
                defaultSessionState.onClosed(defaultSessionState);
                return;
            case 2:
                v.a0_2 useCase = (v.a0_2) target;
                int i2 = v.a0_2.a;
                useCase.d();
                return;
            case 3:
                ((c0.a_2) target).b();
                return;
            // Only the cast and its null check run for this kind.
            case 4:
                ((g0.f_2) target).getClass();
                return;
            case 5:
                CoroutineWorker coroutineWorker = (CoroutineWorker) target;
                xd.h_2.e(coroutineWorker, "this$0");
                // Calls c(null) on field e only while field f's a_6 is an f3.a_2.b_2; any other
                // value leaves the worker untouched.
                if (coroutineWorker.f.a_6 instanceof f3.a_2.b_2) {
                    coroutineWorker.e.c(null);
                    return;
                }
                return;
            case 6:
                androidx.work.impl.background.systemalarm.c_2.d((androidx.work.impl.background.systemalarm.c_2) target);
                return;
            case 8:
                // Builds the task groups for calendarFragment.selectedDate off the UI thread; log
                // lines mark the start and end of the work.
                CalendarFragment calendarFragment = (CalendarFragment) target;
                Miui10Calendar miui10Calendar = CalendarFragment.miui10Calendar;
                calendarFragment.getClass();
                LogUtil.log(1, "CalendarFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                // The repository is created on first use and kept on the fragment for later runs.
                if (calendarFragment.reminderPanel == null) {
                    calendarFragment.reminderPanel = new RepeatRepository(MyApplication.instance);
                }
                ArrayList arrayList = new ArrayList<>();
                ArrayList arrayList2 = new ArrayList<>();
                ArrayList arrayList3 = new ArrayList<>();
                ArrayList arrayList4 = new ArrayList<>();
                ArrayList arrayList5 = new ArrayList<>();
                ArrayList arrayList6 = new ArrayList<>();
                ArrayList<TodoView> byDate = calendarFragment.reminderPanel.getByDate(MyApplication.userId, MyApplication.cachedMinDate);
                if (byDate.size() > 0) {
                    // First branch mapping by endTime: 0 to list 1, 4 to list 2, 5 to list 3, 3 to
                    // list 4, 6 to list 5, 7 to list 6. For example, endTime 7 lands in list 6
                    // here.
                    if (MyApplication.cachedMinDate.j(calendarFragment.selectedDate)) {
                        for (TodoView todoView : byDate) {
                            int i3 = todoView.endTime;
                            if (i3 != 0) {
                                if (i3 != 3) {
                                    if (i3 != 4) {
                                        if (i3 != 5) {
                                            if (i3 != 6) {
                                                if (i3 == 7) {
                                                    arrayList6.add(todoView);
                                                }
                                            } else {
                                                arrayList5.add(todoView);
                                            }
                                        } else {
                                            arrayList3.add(todoView);
                                        }
                                    } else {
                                        arrayList2.add(todoView);
                                    }
                                } else {
                                    arrayList4.add(todoView);
                                }
                            } else {
                                arrayList.add(todoView);
                            }
                        }
                    } else {
                        // Second branch keeps only endTime 2 (list 1) and 7 (list 2); lists 3 to 6
                        // stay empty.
                        if (MyApplication.cachedMinDate.g(calendarFragment.selectedDate)) {
                            for (TodoView todoView2 : byDate) {
                                int i4 = todoView2.endTime;
                                if (i4 != 2) {
                                    if (i4 == 7) {
                                        arrayList2.add(todoView2);
                                    }
                                } else {
                                    arrayList.add(todoView2);
                                }
                            }
                        } else {
                            // Third branch: 2 and 7 both go to list 5, 3 to list 3, 4 to list 1, 5
                            // to list 2, 6 to list 4; list 6 always stays empty, so an endTime of
                            // 7 ends up in list 5 here.
                            for (TodoView todoView3 : byDate) {
                                switch (todoView3.endTime) {
                                    case 2:
                                    case 7:
                                        arrayList5.add(todoView3);
                                        break;
                                    case 3:
                                        arrayList3.add(todoView3);
                                        break;
                                    case 4:
                                        arrayList.add(todoView3);
                                        break;
                                    case 5:
                                        arrayList2.add(todoView3);
                                        break;
                                    case 6:
                                        arrayList4.add(todoView3);
                                        break;
                                }
                            }
                        }
                    }
                }
                // Each bucket is sorted on its own with ItemOrderComparator, so order holds within
                // a group but not across groups.
                Collections.sort(arrayList, new ItemOrderComparator());
                Collections.sort(arrayList2, new ItemOrderComparator());
                Collections.sort(arrayList3, new ItemOrderComparator());
                Collections.sort(arrayList4, new ItemOrderComparator());
                Collections.sort(arrayList5, new ItemOrderComparator());
                Collections.sort(arrayList6, new ItemOrderComparator());
                LogUtil.log(1, "CalendarFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                CalendarFragment.DayTaskGroups dayTaskGroups = new CalendarFragment.DayTaskGroups(arrayList, arrayList2, arrayList3, arrayList4, arrayList5, arrayList6);
                Handler handler = calendarFragment.uiHandler;
                // obtainMessage reuses a pooled Message bound to uiHandler; what = 2 and obj
                // carries the groups.
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = dayTaskGroups;
                // Hands the result back to the UI handler's thread, where the groups are consumed.
                handler.sendMessage(obtainMessage);
                return;
            // Reached by kind 7 and any kind above 8.
            default:
                ((RecordPagerAdapter) target).f();
                return;
        }
    }
}

/*
 * Watches touches on the task detail's scroll view to detect a long press or a double tap, both of
 * which run the same edit-or-warn logic. ACTION_DOWN records the point, resets longPressed and
 * schedules LongPressRunnable after 500 ms; enough movement, lifting or cancelling removes it.
 * Every path returns false, so the scroll view still scrolls.
 */
package com.evteria.todo.ui.list;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.model2.TodoItem2;
import toast.ToastUtils;
import app.util.LogUtil;

public final class TaskTouchListener implements View.OnTouchListener {
    public final TaskAct taskAct;
    /**
     * Set by LongPressRunnable when the delay fires; while true, movement cancels nothing.
     */
    public boolean longPressed = false;
    public float downX = 0;
    public float downY = 0;
    private final long longPressTime = 500;
    /**
     * Bound to the main looper so the runnable runs on the UI thread, where it changes views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance is posted and removed each time, so removeCallbacks cancels exactly
     * the pending press.
     */
    public final LongPressRunnable longPressRunnable = new LongPressRunnable(this);

    public TaskTouchListener(TaskAct target) {
        this.taskAct = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.log(1, "TaskAct", "scrollview ---> onTouch");
        TodoItem2 task = taskAct.task;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录起始时间
                long touchTime = System.currentTimeMillis();
                // 记录按下时的触摸点
                downX = event.getX();
                downY = event.getY();
                // 重置长按标志
                longPressed = false;
                // 延迟触发长按事件
                handler.postDelayed(longPressRunnable, longPressTime);

                // 检查双击操作
                long nowTime = System.currentTimeMillis();
                // A press within 300 ms of the previous press is a double tap: presses at 1000 and
                // 1250 ms qualify, 1000 and 1350 do not. The time is stored on every press, so a
                // third quick press also pairs with the second.
                if (nowTime - taskAct.lastRecordTouchTime <= 300) {
                    // 双击事件处理
                    int sortOrder = task.sortOrder;
                    if (sortOrder == 3) {
                        ToastUtils.show(taskAct.activityRef, "请联系任务创建人修改！");
                    } else if (sortOrder == 4) {
                        ToastUtils.show(taskAct.activityRef, "当前任务协同关系已被解除，只能查看处理记录！");
                    } else {
                        if (task.isSynced) {
                            taskAct.showRestoreDialog();
                        } else {
                            if (taskAct.detailEditMode) {
                                // 如果编辑模式为真，则允许编辑
                                taskAct.detailEditor.setEditable(true);
                            } else {
                                // 切换编辑模式
                                taskAct.setDetailEditMode(true);
                            }
                        }
                    }
                }
                // 更新上次按下的时间
                taskAct.lastRecordTouchTime = nowTime;
                // 不继续处理其他事件，比如ScrollView的滚动
                return false;
            case MotionEvent.ACTION_MOVE:
                // 在移动时，检查移动距离，超过一定阈值取消长按事件
                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = Math.abs(event.getY() - downY);
                // The check is skipped once longPressed is set, so moving after the runnable has
                // fired changes nothing.
                if (!longPressed && (deltaX > 10 || deltaY > 10)) {
                    // 如果移动距离大于10个像素点，取消长按事件
                    handler.removeCallbacks(longPressRunnable);
                    return false; // 让ScrollView处理事件
                }
                return false; // 没有达到长按事件时间，忽略事件
            // Lifting or cancelling before 500 ms removes the pending runnable, so a short tap
            // never starts editing on its own.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 如果手指抬起或者取消，取消长按事件
                handler.removeCallbacks(longPressRunnable);
                return false; // 允许事件传递
            }
        }
        return false; // 默认不抢占事件
    }
}

/*
 * Runs when the touch listener's 500 ms long-press delay expires: it marks the press as long, then
 * shows a toast, offers the restore dialog, or turns on editing of the task detail, chosen by the
 * task's sortOrder and isSynced flag.
 */
package com.evteria.todo.ui.list;

import android.util.Log;

import app.model2.TodoItem2;
import toast.ToastUtils;

public final class LongPressRunnable implements Runnable {
    public final TaskTouchListener owner;
    public LongPressRunnable(TaskTouchListener target) {
        this.owner = target;
    }
    @Override
    public void run() {
        // Once this is true, later finger movement no longer cancels the press in
        // TaskTouchListener.
        owner.longPressed = true;
        // 达到长按时间，开启编辑模式
        Log.d("TouchEvent", "检测到长按！");
        TaskAct outer = owner.taskAct;
        TodoItem2 task = outer.task;
        // sortOrder 3 and 4 only show a toast; any other value falls through to the isSynced
        // check.
        int sortOrder = task.sortOrder;
        if (sortOrder == 3) {
            ToastUtils.show(outer.activityRef, "请联系任务创建人修改！");
        } else if (sortOrder == 4) {
            ToastUtils.show(outer.activityRef, "当前任务协同关系已被解除，只能查看处理记录！");
        } else {
            if (task.isSynced) {
                outer.showRestoreDialog();
            } else {
                if (outer.detailEditMode) {
                    // 如果编辑模式为真，则允许编辑
                    outer.detailEditor.setEditable(true);
                } else {
                    // 切换编辑模式
                    outer.setDetailEditMode(true);
                }
            }
        }
    }
}

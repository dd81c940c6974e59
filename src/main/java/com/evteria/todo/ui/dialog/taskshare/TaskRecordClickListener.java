/*
 * Opens TaskRecordAct for the id stored in the "view" button's tag, launched through the
 * activity's result launcher so the caller gets its result. Clicks are debounced by 500 ms through
 * ShareListAdapter's lastDetailClickTime and are ignored while the adapter has no listener.
 */
package com.evteria.todo.ui.dialog.taskshare;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.record.TaskRecordAct;

// 提交记录
public final class TaskRecordClickListener implements View.OnClickListener {

    public final ShareListAdapter adapter;

    public TaskRecordClickListener(ShareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long thisClickTime = System.currentTimeMillis();
        if (thisClickTime - adapter.lastDetailClickTime > 500) {
            adapter.lastDetailClickTime = thisClickTime;
            if (adapter.listener != null) {
                // The tag is the boxed Long set by ShareListAdapter; it is passed on under the
                // "id_task_record" extra.
                long taskId = (long) view.getTag();
                TaskShareMoreActCallback callback = (TaskShareMoreActCallback) adapter.listener;
                TaskShareMoreAct curAct = callback.activity;
                Intent intent = new Intent(curAct.self, TaskRecordAct.class);
                intent.putExtra("id_task_record", taskId);
                curAct.resultLauncher.launch(intent);
            }
        }
    }

}

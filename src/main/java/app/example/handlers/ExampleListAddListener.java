/*
 * Copies every checked example task from an ExampleListAct into the group picked in
 * ParentGroupDialog, then returns to MainActivity. The listener only holds the activity; it reads
 * that activity's task list and finishes it when done.
 */
package app.example.handlers;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.list.group.ParentGroupDialog;
import com.evteria.todo.ui.setting.example.ExampleListAct;

import app.model2.ExampleTask;
import app.model2.TodoItem2;
import app.todo.group.GroupTaskUtil;
import toast.ToastUtils;

public final class ExampleListAddListener implements ParentGroupDialog.ParentSelectListener {
    public final ExampleListAct activity;

    public ExampleListAddListener(ExampleListAct exampleListAct) {
        activity = exampleListAct;
    }

    @Override
    public final void onSelect(long l, String str) {
        ExampleListAct exampleListAct = activity;
        for (ExampleTask o : exampleListAct.tasks) {
            if (o.checked) {
                GroupTaskUtil.addTask(exampleListAct.activity, new TodoItem2(o), l);
            }
        }
        ToastUtils.show(exampleListAct.activity, "已完成添加！");
        MyApplication.flags.put("mainActMenuIsOpen", Boolean.FALSE);
        Intent intent = new Intent();
        intent.setClass(exampleListAct.activity, MainActivity.class);
        intent.putExtra("index_fragment", 1);
        exampleListAct.startActivity(intent);
        exampleListAct.finish();
        exampleListAct.lastAddClickTime = 0L;
    }
}

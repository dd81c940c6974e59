/*
 * Once a parent group is picked in the dialog, adds the activity's task under that group, shows a
 * confirmation toast, and leaves for the main activity.
 */
package app.example.handlers;

import android.content.Intent;

import toast.ToastUtils;
import app.todo.group.GroupTaskUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.list.group.ParentGroupDialog;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class TaskAddedListener implements ParentGroupDialog.ParentSelectListener {
    public final ExampleTaskAct activity;

    public TaskAddedListener(ExampleTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(long itemId, String selectPath) {
        final ExampleTaskAct act = activity;
        GroupTaskUtil.addTask(act.activity,act.todoItem, itemId);
        ToastUtils.showToast(act.activity,"已完成添加！");
        // Clears the shared menu-open flag before switching screens.
        MyApplication.flags.put("mainActMenuIsOpen", false);
        Intent intent = new Intent();
        intent.setClass(act.activity, MainActivity.class);
        // Index 1 tells the main activity which fragment to show.
        intent.putExtra("index_fragment", 1);
        act.startActivity(intent);
        // Finishing after starting the main activity takes this screen off the back stack.
        act.finish();
    }
}

package com.evteria.todo.ui.dialog.taskshare;

import static com.evteria.todo.Online.andSync;
import static com.evteria.todo.Online.logIn;
import static com.evteria.todo.Online.onDbThread;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.setting.friend.FriendActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.init.InitUserDataUtil;
import app.model2.TodoProgress;

/**
 * A shares a task with B; B submits a record on its copy of the task; A's members screen lists B
 * as submitted. Two users on the server stand-in, driven through FriendActTest's helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskShareMoreActTest {

    @Test
    public void membersRecordShowsAsSubmittedOnOwnersMembersScreen() throws Exception {
        Online.start();
        // the app's start reads the settings into MyApplication.flags (FirstLaunchInitTask)
        onDbThread(() -> {
            InitUserDataUtil.readUserData(MyApplication.instance);
            return null;
        });
        String phoneB = "13900002101", phoneA = "13900002102";
        int b = logIn(phoneB);
        int a = logIn(phoneA);
        FriendActTest.addByPhone(phoneB);
        assertEquals(b, logIn(phoneB));
        FriendActTest.answer(FriendActTest.requestsToMe(), b, 3);
        assertEquals(a, logIn(phoneA));
        FriendActTest.waitForMyRowState("已通过");

        // A: a task of A's, its screen, the share icon, "add", B's row; leaving queues the sync.
        Context ctx = RuntimeEnvironment.getApplication();
        long taskId = FriendActTest.newTask(a, "月报");
        Intent openA = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        ActivityController<TaskAct> screenA = Robolectric.buildActivity(TaskAct.class, openA).setup();
        FriendActTest.addMember(screenA.get());
        andSync(() -> screenA.pause().stop());
        waitUntil(() -> share(taskId, a, b) != null && share(taskId, a, b).updatedTime > 0);

        // B logs in (a full sync): B's copy of the task, named by the share, arrives.
        assertEquals(b, logIn(phoneB));
        waitUntil(() -> share(taskId, a, b).dayCount > 0);
        long copyId = share(taskId, a, b).dayCount;
        waitUntil(() -> count("select count(*) from Task where userId=? and rowId=? and shareState=3", b, copyId) == 1);

        // B opens the shared task as its list does, writes a record and submits it as done.
        ActivityController<TaskAct> screenB = Robolectric.buildActivity(TaskAct.class, new Intent(ctx, TaskAct.class)
                .putExtra("taskId_edit", copyId).putExtra("selfGroup", false).putExtra("userId_goal", 0)).setup();
        TaskAct taskB = screenB.get();
        waitUntil(() -> taskB.recordEditor.container.getChildAt(taskB.recordEditor.getLastIndex() - 1) instanceof EditText);
        ((EditText) taskB.recordEditor.container.getChildAt(taskB.recordEditor.getLastIndex() - 1)).setText("本月完成");
        taskB.findViewById(R.id.act_task_btn_record_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_submit_tv_finish).performClick();
        andSync(() -> screenB.pause().stop());
        waitUntil(() -> count("select count(*) from TaskRecord where userId=? and taskId=? and state=4 and serverModified>0", b, copyId) == 1);

        // A logs in (a full sync): B's record arrives on A's task.
        assertEquals(a, logIn(phoneA));
        waitUntil(() -> count("select count(*) from TaskRecord where userId=? and submitUserId=? and taskId=?", a, b, taskId) == 1);

        // A: the task's screen, the share icon, "more": the members screen lists B as submitted.
        TaskAct taskA = Robolectric.buildActivity(TaskAct.class, openA).setup().get();
        andSync(() -> taskA.findViewById(R.id.act_task_toolbar_layer_share).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_share_members_tv_more).performClick();
        TaskShareMoreAct members = Robolectric.buildActivity(TaskShareMoreAct.class, shadowOf(taskA).getNextStartedActivity()).setup().get();
        waitUntil(() -> "已提交(1)".equals(members.submittedRadio.getText().toString()));
        assertEquals("未提交(0)", members.unsubmittedRadio.getText().toString());
        RecyclerView submitted = members.findViewById(R.id.act_task_share_more_rv1);
        submitted.measure(0, 0);
        submitted.layout(0, 0, 1080, 1920);
        assertEquals("user" + b, ((TextView) submitted.getChildAt(0).findViewById(R.id.item_task_share_tv_nickname)).getText().toString());
    }

    static TodoProgress share(long taskId, int a, int b) {
        return onDbThread(() -> MainDatabase.getInstance(MyApplication.instance).getTaskShareDao().getTaskAt(taskId, a, b));
    }

    static long count(String sql, Object... args) {
        return onDbThread(() -> {
            android.database.Cursor c = MainDatabase.getInstance(MyApplication.instance).getOpenHelper().getReadableDatabase().query(sql, args);
            try {
                c.moveToFirst();
                return c.getLong(0);
            } finally {
                c.close();
            }
        });
    }
}

package com.evteria.todo.ui.setting.friend;

import static com.evteria.todo.Online.andSync;
import static com.evteria.todo.Online.logIn;
import static com.evteria.todo.Online.onDbThread;
import static com.evteria.todo.Online.tap;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.ui.list.TaskAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.init.SyncState;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSchedule;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.TaskTreeLoader;
import app.todo.dao.AlarmRecordDao;
import app.util.SharedPreUtil;

/**
 * Two users on the server stand-in: A adds B by phone on the friends screen, B answers on the
 * "requests to me" tab, A's list shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActTest {

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    @Test
    public void addByPhoneThenAccepted() {
        String phoneB = "13900001001";
        int b = logIn(phoneB);
        int a = logIn("13900001002");

        addByPhone(phoneB);

        // B: the request arrives on the second tab; B accepts it.
        assertEquals(b, logIn(phoneB));
        answer(requestsToMe(), b, 3);

        // A: after the friend sync the row reads accepted.
        assertEquals(a, logIn("13900001002"));
        waitForMyRowState("已通过");
    }

    @Test
    public void refusedRequestLeavesNoFriend() {
        String phoneB = "13900001031", phoneA = "13900001032";
        int b = logIn(phoneB);
        int a = logIn(phoneA);
        addByPhone(phoneB);

        // B switches the request on and, once that answer has gone up and come back down, off
        // again: refused.
        assertEquals(b, logIn(phoneB));
        FriendAct friendsB = requestsToMe();
        answer(friendsB, b, 3);
        answer(friendsB, b, 2);

        // B: no accepted friend, and the reopened tab shows the switch off; A: the row reads refused.
        assertTrue(onDbThread(() -> MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getFriendDao().getByUserId(b)).isEmpty());
        assertFalse(((CompoundButton) ((RecyclerView) requestsToMe().findViewById(R.id.fm_friend_other_rv)).getChildAt(0)
                .findViewById(R.id.item_friend_other_sw_state)).isChecked());
        assertEquals(a, logIn(phoneA));
        waitForMyRowState("已拒绝");
    }

    /**
     * B taps the switch of the one request row once the friend chains have come to rest (a tap
     * can't be overwritten by a download still under way), and waits until the answer has gone up
     * under B and come back down: the row has the level and is no longer dirty.
     */
    public static void answer(FriendAct friends, int user, int level) {
        waitUntil(() -> syncedLevel(user, false) > 0);
        tap(((RecyclerView) friends.findViewById(R.id.fm_friend_other_rv)).getChildAt(0).findViewById(R.id.item_friend_other_sw_state));
        waitUntil(() -> syncedLevel(user, false) == level);
    }

    /**
     * The level of the user's one row (its own request if mine, else the request to it) as the
     * server has it, or 0 while the row is dirty or a friend chain still runs.
     */
    static int syncedLevel(int user, boolean mine) {
        AlarmRecordDao dao = MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getFriendDao();
        TodoRecurrence row = onDbThread(() -> (TodoRecurrence) (mine ? dao.getAllActive(user) : dao.getAllByUserId(user)).get(0));
        return !row.hidden && !SharedPreUtil.isTableDirty(MyApplication.instance, "Friend") && SyncState.syncStates[2] == 1 ? row.level : 0;
    }

    @Test
    public void taskSharedWithAFriendIsInTheSharedList() {
        String phoneB = "13900001005", phoneA = "13900001006";
        int b = logIn(phoneB);
        int a = logIn(phoneA);
        addByPhone(phoneB);
        assertEquals(b, logIn(phoneB));
        answer(requestsToMe(), b, 3);
        assertEquals(a, logIn(phoneA));
        waitForMyRowState("已通过");

        // A: a task of A's, its screen, the share icon, "add", B's row.
        Context ctx = RuntimeEnvironment.getApplication();
        long taskId = newTask(a, "周报");
        ActivityController<TaskAct> taskScreen = Robolectric.buildActivity(TaskAct.class, new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId)).setup();
        TaskAct task = taskScreen.get();
        addMember(task);
        assertTrue("B is a member", task.syncHelper.memberList.stream().anyMatch(m -> m.sortOrder == b));
        waitUntil(() -> sharedList(a, b));

        // A leaves the task screen, which queues the task-related sync: the share row goes up and
        // comes back down with the server's stamp.
        andSync(() -> taskScreen.pause().stop());
        waitUntil(() -> {
            TodoProgress share = onDbThread(() -> MainDatabase.getInstance(ctx).getTaskShareDao().getTaskAt(taskId, a, b));
            return share != null && share.updatedTime > 0 && !share.hidden;
        });

        // B's install holds no share row of A's; B logs in (the login starts a full sync) and the
        // share naming B arrives from the server: the task is in the list shared between A and B.
        onDbThread(() -> {
            MainDatabase.getInstance(ctx).getOpenHelper().getWritableDatabase().execSQL("delete from TaskShare where taskOwnerRowId=?", new Object[]{taskId});
            return null;
        });
        assertFalse(sharedList(a, b));
        assertEquals(b, logIn(phoneB));
        waitUntil(() -> sharedList(a, b));
    }

    /** A task of the user's in a group of its own, as the add flow stores it; returns its id. */
    public static long newTask(int user, String title) {
        Context ctx = RuntimeEnvironment.getApplication();
        TodoTemplate group = new TodoTemplate();
        group.priority = user;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        return new TaskRepository4(ctx).insertTasks(new TodoItem2(user, groupId, 1, title, "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString())).get(0);
    }

    /** On the task's screen: the share icon (it queues the task-related sync), "add", the first friend's row. */
    public static void addMember(TaskAct task) {
        andSync(() -> task.findViewById(R.id.act_task_toolbar_layer_share).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_share_members_tv_add).performClick();
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sort_rv);
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        friends.getChildAt(0).findViewById(R.id.item_task_share_layer_state).performClick();
    }

    /** Whether the list of what a shares with b holds A's task, read off the main thread as the list's own loader thread does. */
    static boolean sharedList(int a, int b) {
        return onDbThread(() -> {
            for (TodoSchedule row : new TaskTreeLoader(MyApplication.instance).getAllShareAsyncTask(a, b)) {
                if ("周报".equals(row.title)) return true;
            }
            return false;
        });
    }

    /**
     * The current user's friends screen, once its own friend sync has ended (its end clears the
     * table's dirty flag): add icon, the phone number, OK; until the request is stored on the server.
     */
    public static void addByPhone(String phone) {
        FriendAct friends = Robolectric.buildActivity(FriendAct.class).setup().get();
        waitUntil(() -> SyncState.syncStates[2] != 0);
        friends.findViewById(R.id.act_setting_friend_iv_add).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit_et_title)).setText(phone);
        input.findViewById(R.id.dialog_edit_tv_ok).performClick();
        waitUntil(() -> rowCount(friends, R.id.fm_friend_mine_rv) == 1);
        waitUntil(() -> syncedLevel(MyApplication.userId, true) == 1);
    }

    /** The friends screen on its second tab, once the one request has arrived. */
    public static FriendAct requestsToMe() {
        FriendAct friends = Robolectric.buildActivity(FriendAct.class).setup().get();
        friends.findViewById(R.id.act_setting_friend_rb2).performClick();
        waitUntil(() -> rowCount(friends, R.id.fm_friend_other_rv) == 1);
        return friends;
    }

    public static void waitForMyRowState(String state) {
        FriendAct friends = Robolectric.buildActivity(FriendAct.class).setup().get();
        waitUntil(() -> rowCount(friends, R.id.fm_friend_mine_rv) == 1
                && state.equals(((TextView) ((RecyclerView) friends.findViewById(R.id.fm_friend_mine_rv))
                .getChildAt(0).findViewById(R.id.item_friend_main_tv_state)).getText().toString()));
    }

    static int rowCount(FriendAct act, int rvId) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = act.findViewById(rvId);
        if (rv == null || rv.getAdapter() == null) return -1;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getAdapter().getItemCount();
    }
}

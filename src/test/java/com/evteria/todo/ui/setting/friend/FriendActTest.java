package com.evteria.todo.ui.setting.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.login.LoginAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.init.SyncState;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSchedule;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.TaskTreeLoader;
import app.util.SharedPreUtil;
import server.TodoServer;

/**
 * Two users on the server stand-in: A adds B by phone on the friends screen, B answers on the
 * "requests to me" tab, A's list shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActTest {
    public static TodoServer server;
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TodoServer.shared();
        PrintStream out = System.out;
        // The server prints the login codes it would have sent by SMS.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    public void setUpApp() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putString("serverUrl", server.getBaseUrl()).commit();
        // as a phone does at process start: the startup provider initialises WorkManager
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    @Test
    public void addByPhoneThenAccepted() {
        setUpApp();
        String phoneB = "13900001001";
        int b = logIn(phoneB);
        int a = logIn("13900001002");

        addByPhone(phoneB);

        // B: the request arrives on the second tab; B accepts it.
        assertEquals(b, logIn(phoneB));
        FriendAct friendsB = requestsToMe();
        tapSwitch(friendsB);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        // A: after the friend sync the row reads accepted.
        assertEquals(a, logIn("13900001002"));
        waitForMyRowState("已通过");
    }

    @Test
    public void refusedRequestLeavesNoFriend() {
        setUpApp();
        String phoneB = "13900001031", phoneA = "13900001032";
        int b = logIn(phoneB);
        int a = logIn(phoneA);
        addByPhone(phoneB);

        // B switches the request on and, once that answer has gone up and come back down, off
        // again: refused.
        assertEquals(b, logIn(phoneB));
        FriendAct friendsB = requestsToMe();
        waitUntil(() -> requestSynced(friendsB, b, 1));
        tapSwitch(friendsB);
        waitUntil(() -> requestSynced(friendsB, b, 3));
        tapSwitch(friendsB);
        waitUntil(() -> requestSynced(friendsB, b, 2));

        // B: no accepted friend, and the reopened tab shows the switch off; A: the row reads refused.
        assertTrue(onDbThread(() -> MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getFriendDao().getByUserId(b)).isEmpty());
        assertFalse(((CompoundButton) ((RecyclerView) requestsToMe().findViewById(R.id.fm_friend_other_rv)).getChildAt(0)
                .findViewById(R.id.item_friend_other_sw_state)).isChecked());
        assertEquals(a, logIn(phoneA));
        waitForMyRowState("已拒绝");
    }

    /**
     * B's request row has the level and came back from the server (not dirty), the friend sync
     * that brought it has finished (table not dirty, the friend table reported since the screen
     * opened), and the switch's 500 ms guard has passed: a tap now can't be overwritten by a
     * download still under way nor lose its dirty flag to it.
     */
    static boolean requestSynced(FriendAct friends, int user, int level) {
        TodoRecurrence row = onDbThread(() -> (TodoRecurrence) MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getFriendDao().getAllByUserId(user).get(0));
        OtherFriendAdapter adapter = (OtherFriendAdapter) ((RecyclerView) friends.findViewById(R.id.fm_friend_other_rv)).getAdapter();
        return row.level == level && !row.hidden && !SharedPreUtil.isTableDirty(MyApplication.instance, "Friend") && SyncState.syncStates[2] == 1
                && System.currentTimeMillis() - adapter.lastSwitchTime > 500;
    }

    @Test
    public void taskSharedWithAFriendIsInTheSharedList() {
        setUpApp();
        String phoneB = "13900001005", phoneA = "13900001006";
        int b = logIn(phoneB);
        int a = logIn(phoneA);
        addByPhone(phoneB);
        assertEquals(b, logIn(phoneB));
        tapSwitch(requestsToMe());
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(a, logIn(phoneA));
        waitForMyRowState("已通过");

        // A: a task of A's, its screen, the share icon, "add", B's row.
        Context ctx = RuntimeEnvironment.getApplication();
        TodoTemplate group = new TodoTemplate();
        group.priority = a;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        long taskId = new TaskRepository4(ctx).insertTasks(new TodoItem2(a, groupId, 1, "周报", "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString())).get(0);
        ActivityController<TaskAct> taskScreen = Robolectric.buildActivity(TaskAct.class, new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId)).setup();
        TaskAct task = taskScreen.get();
        task.findViewById(R.id.act_task_toolbar_layer_share).performClick();
        Dialog members = ShadowDialog.getLatestDialog();
        members.findViewById(R.id.dialog_task_share_members_tv_add).performClick();
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sort_rv);
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        friends.getChildAt(0).findViewById(R.id.item_task_share_layer_state).performClick();
        assertTrue("B is a member", task.syncHelper.memberList.stream().anyMatch(m -> m.sortOrder == b));
        waitUntil(() -> sharedList(a, b));

        // A leaves the task screen, which queues the task-related sync: the share row goes up and
        // comes back down with the server's stamp.
        taskScreen.pause().stop();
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

    /** Whether the list of what a shares with b holds A's task, read off the main thread as the list's own loader thread does. */
    static boolean sharedList(int a, int b) {
        return onDbThread(() -> {
            for (TodoSchedule row : new TaskTreeLoader(MyApplication.instance).getAllShareAsyncTask(a, b)) {
                if ("周报".equals(row.title)) return true;
            }
            return false;
        });
    }

    public static <T> T onDbThread(java.util.concurrent.Callable<T> query) {
        java.util.concurrent.FutureTask<T> result = new java.util.concurrent.FutureTask<>(query);
        new Thread(result).start();
        try {
            return result.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The current user's friends screen: add icon, the phone number, OK. */
    public static void addByPhone(String phone) {
        FriendAct friends = Robolectric.buildActivity(FriendAct.class).setup().get();
        friends.findViewById(R.id.act_setting_friend_iv_add).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit_et_title)).setText(phone);
        input.findViewById(R.id.dialog_edit_tv_ok).performClick();
        waitUntil(() -> rowCount(friends, R.id.fm_friend_mine_rv) == 1);
    }

    /** The friends screen on its second tab, once the one request has arrived. */
    public static FriendAct requestsToMe() {
        FriendAct friends = Robolectric.buildActivity(FriendAct.class).setup().get();
        friends.findViewById(R.id.act_setting_friend_rb2).performClick();
        waitUntil(() -> rowCount(friends, R.id.fm_friend_other_rv) == 1);
        return friends;
    }

    public static void tapSwitch(FriendAct friends) {
        RecyclerView other = friends.findViewById(R.id.fm_friend_other_rv);
        other.getChildAt(0).findViewById(R.id.item_friend_other_sw_state).performClick();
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

    /** Logs in through the login screen; returns the user id. */
    public int logIn(String phone) {
        ActivityController<LoginAct> c = Robolectric.buildActivity(LoginAct.class).setup();
        LoginAct login = c.get();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(phone);
        login.findViewById(R.id.act_login_tv_code).performClick();
        Pattern p = Pattern.compile("\\(" + Pattern.quote("login|" + phone) + "\\): (\\d+)");
        String[] code = new String[1];
        waitUntil(() -> {
            synchronized (printed) {
                Matcher m = p.matcher(printed.toString());
                while (m.find()) code[0] = m.group(1);
            }
            return code[0] != null;
        });
        synchronized (printed) {
            printed.reset();
        }
        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(code[0]);
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        waitUntil(() -> MyApplication.userId > 0 && ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        return MyApplication.userId;
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // the main looper's clock runs along with the real one, as on a phone
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

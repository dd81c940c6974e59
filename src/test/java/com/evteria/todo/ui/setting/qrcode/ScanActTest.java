package com.evteria.todo.ui.setting.qrcode;

import static com.evteria.todo.Online.logIn;
import static com.evteria.todo.Online.onDbThread;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;
import com.evteria.todo.ui.dialog.taskshare.TaskShareQRAct;
import com.evteria.todo.ui.list.TaskAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import device.camera.CameraStandIn;

/**
 * My QR code (UserQRCodeAct) as user A, then the scanner (ScanAct) as user B reading that code from
 * the camera: the scan path decrypts it back to user A's add-friend request. A task's code (TaskShareQRAct)
 * scanned by another user on the server stand-in joins that user to the task.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActTest {
    static final int USER_A = 7101;
    static final int USER_B = 7102;

    @Test
    public void codeDrawnByTheAppIsReadBackToTheSameUser() throws Exception {
        MyApplication.userId = USER_A;
        File qrFile = new File((String) MyApplication.userInfo.get("externalQRDir"), "user_" + USER_A + ".png");
        qrFile.delete();
        ActivityController<UserQRCodeAct> my = Robolectric.buildActivity(UserQRCodeAct.class).setup();
        showToCamera(qrFile);
        my.pause().stop().destroy();

        MyApplication.userId = USER_B;
        ScanAct scan = Robolectric.buildActivity(ScanAct.class).setup().get();
        waitUntil(() -> scan.qrMessage != null);
        assertEquals(USER_A, scan.qrMessage.count);
        assertEquals("addFriend", scan.qrMessage.label);
    }

    /** Once the code drawn on a worker thread is wholly in its file, the camera sees it on a white screen. */
    static void showToCamera(File qrFile) {
        Bitmap[] drawn = new Bitmap[1];
        waitUntil(() -> {
            try {
                drawn[0] = qrFile.length() > 0 ? BitmapFactory.decodeFile(qrFile.getPath()) : null;
            } catch (RuntimeException partlyWritten) {
                drawn[0] = null;
            }
            return drawn[0] != null;
        });
        Bitmap code = drawn[0];
        // its luminance plane, transparent pixels white
        int w = code.getWidth(), h = code.getHeight();
        int[] argb = new int[w * h];
        code.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int p = argb[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            frame[i] = (byte) ((a * y + (255 - a) * 255) / 255);
        }
        CameraStandIn.clear();
        CameraStandIn.offerFrame(new CameraStandIn.Frame(frame, w, h));
    }

    @Test
    public void joiningByTheTaskCodeGivesTheJoinerACopyAndKeepsTheRemark() throws Exception {
        Online.start();
        int d = logIn("13900005001");
        int a = logIn("13900005002");
        // A: a task open to joining by its code (isolate: no control of the app sets it), in a group.
        Context ctx = RuntimeEnvironment.getApplication();
        TodoTemplate group = new TodoTemplate();
        group.priority = a;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = "工作";
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        TodoItem2 task = new TodoItem2(a, groupId, 1, "读书会", "", Boolean.FALSE, none, none, none, none, none, MyApplication.minDate.toString());
        task.isLocked = true;
        long taskId = new TaskRepository4(ctx).insertTasks(task).get(0);

        // A: the task's screen, the share icon, "more", the QR icon; A's next login uploads the task.
        ActivityController<TaskAct> screenA = Robolectric.buildActivity(TaskAct.class, new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId)).setup();
        screenA.get().findViewById(R.id.act_task_toolbar_layer_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_share_members_tv_more).performClick();
        TaskShareMoreAct members = Robolectric.buildActivity(TaskShareMoreAct.class, shadowOf(screenA.get()).getNextStartedActivity()).setup().get();
        members.findViewById(R.id.act_task_share_more_iv_qr).performClick();
        Robolectric.buildActivity(TaskShareQRAct.class, shadowOf(members).getNextStartedActivity()).setup();
        showToCamera(new File((String) MyApplication.userInfo.get("externalQRDir"), "task_" + taskId + ".png"));
        screenA.pause().stop();
        assertEquals(a, logIn("13900005002"));
        waitUntil(() -> count("select count(*) from Task where userId=? and rowId=? and serverModified>0", a, taskId) == 1);

        // D scans the code, confirms, types a remark for A and joins; D's sync brings its copy and the remark.
        assertEquals(d, logIn("13900005001"));
        ScanAct scan = Robolectric.buildActivity(ScanAct.class).setup().get();
        waitUntil(() -> scan.twoButtonDialog != null && scan.twoButtonDialog.dialog.isShowing());
        scan.twoButtonDialog.dialog.findViewById(R.id.dialog_confirm_text_tv_ok).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialog_friend_request_et_nickname)).setText("老王");
        remark.findViewById(R.id.dialog_friend_request_tv_ok).performClick();
        waitUntil(() -> count("select count(*) from Task where userId=? and title=? and shareState=3", d, "读书会") == 1);
        waitUntil(() -> count("select count(*) from Friend where userId=? and otherUserId=? and notes=?", d, a, "老王") == 1);
    }

    static long count(String sql, Object... args) {
        return onDbThread(() -> {
            try (android.database.Cursor c = MainDatabase.getInstance(MyApplication.instance).getOpenHelper().getReadableDatabase().query(sql, args)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }
}

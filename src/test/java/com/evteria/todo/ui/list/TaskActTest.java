package com.evteria.todo.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evteria.imagepicker.activity.ImagePickerActivity;
import com.evteria.mrichtext.RichTextEditor;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.record.TaskRecordAct;
import com.evteria.todo.ui.setting.more.MoreAct;
import com.evteria.todo.view.StarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.joda.time.LocalDate;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.todo.ui.TaskDelayControllerTest;
import app.util.DateFormatter;
import model.MediaItem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskActTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // A guest (id 0) on a fresh install: saving a task queues its reminder work but no server sync.
        Online.start();
        MyApplication.userId = 0;
    }

    /** A task in a group of its own; returns its id. */
    private static long seedTask(Context ctx, String groupTitle, String title) {
        TodoTemplate group = new TodoTemplate();
        group.priority = MyApplication.userId;
        group.endTime = 0L;
        group.repeatCount = 1;
        group.title = groupTitle;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        TodoItem2 task = new TodoItem2(MyApplication.userId, groupId, 1, title, "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString());
        return new TaskRepository4(ctx).insertTasks(task).get(0);
    }

    @Test
    public void editedTitleIsStoredOnBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        long taskId = seedTask(ctx, "生活", "买菜");

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        ((EditText) act.findViewById(R.id.act_task_et_title)).setText("买菜和水果");
        act.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals("买菜和水果", new TaskRepository4(ctx).getTask(MyApplication.userId, taskId).title);
    }

    @Test
    public void aTaskNoLongerStoredClosesTheScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", 987654L);
        // A phone neither starts nor resumes an activity that finished in onCreate.
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).create().get();

        assertTrue(act.isFinishing());
    }

    @Test
    public void descriptionWithPickedImageIsStoredAndReloaded() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        long taskId = seedTask(ctx, "学习", "读书笔记");
        File photo = folder.newFile("page.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        // The description is parsed off the main thread and shown after it.
        Online.waitUntil(() -> act.detailEditor.getLastIndex() > 0);
        Online.tap(act.findViewById(R.id.act_task_tv_detail_edit));
        EditText field = (EditText) act.detailEditor.container.getChildAt(act.detailEditor.getLastIndex() - 1);
        field.requestFocus();
        field.setText("第三章");
        field.setSelection(3);
        act.findViewById(R.id.act_task_iv_detail_pic).performClick();
        ShadowLooper.idleMainLooper();

        // The picker opens for its result; it answers with the picked item (see ImagePickerActivityTest).
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        MediaItem item = new MediaItem();
        item.path = photo.getAbsolutePath();
        item.mimeType = "image/png";
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        Online.waitUntil(() -> act.detailEditor.buildEditData().size() >= 2);
        Online.tap(act.findViewById(R.id.act_task_tv_detail_edit)); // save shares the 500 ms debounce of the edit button
        act.onBackPressed();
        ShadowLooper.idleMainLooper();

        String stored = new TaskRepository4(ctx).getTask(MyApplication.userId, taskId).content;
        assertTrue(stored, stored.startsWith("第三章") && stored.contains("name=\"page.png\""));
        TaskAct again = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        ArrayList<RichTextEditor.RichTextEditorItem> shown = again.detailEditor.buildEditData();
        assertEquals("第三章", shown.get(0).text.trim());
        assertEquals(1, shown.get(1).type);
        assertEquals("page.png", shown.get(1).name);
    }

    @Test
    public void closeFromMenuEndsTheTaskToday() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalDate today = new LocalDate();
        // Close refuses a task without day rows; the repeat engine's thread writes them and seedTask polls for them.
        long taskId = TaskDelayControllerTest.seedTask(ctx, "装修", today, today.plusDays(3), 0);

        // One tap each on a fresh screen: the menu's 500 ms guards compare wall-clock times, so a repeated tap is dropped.
        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().get();
        act.findViewById(R.id.act_task_toolbar_iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_menu_layer_close).performClick();

        // The task is written by an AsyncTask: wait for the stored end to move to today.
        Online.waitUntil(() -> today.equals(LocalDate.fromDateFields(
                new TaskRepository4(ctx).getTask(MyApplication.userId, taskId).remindEndCalendar.getTime())));
        TodoItem2 stored = new TaskRepository4(ctx).getTask(MyApplication.userId, taskId);
        assertEquals(DateFormatter.formatRange(stored.colorIndex, stored.remindStartCalendar, stored.remindEndCalendar),
                act.dateText.getText().toString());
    }

    @Test
    // StarView decodes its star images as bitmaps, as a phone does.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedStarIsTheRecordsGradeOnSubmitAndOnEdit() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 记录中显示星级 on, as in the more-settings screen; it is saved when the screen pauses.
        MoreAct more = Robolectric.buildActivity(MoreAct.class).setup().get();
        more.findViewById(R.id.act_setting_more_layer_star).performClick();
        more.onPause();
        long taskId = seedTask(ctx, "运动", "跑步");

        Intent intent = new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId);
        TaskAct act = Robolectric.buildActivity(TaskAct.class, intent).setup().visible().get();
        Online.tap(act.findViewById(R.id.act_task_btn_record_new));
        Online.waitUntil(() -> act.recordEditor.getLastIndex() > 0);
        ((EditText) act.recordEditor.container.getChildAt(act.recordEditor.getLastIndex() - 1)).setText("跑了五公里");
        Online.tap(act.findViewById(R.id.act_task_btn_record_submit));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StarView stars = dialog.findViewById(R.id.dialog_task_submit_star);
        Online.waitUntil(() -> stars.getWidth() > 0);

        tapStar(stars, 4);
        Online.tap(dialog.findViewById(R.id.dialog_task_submit_tv_finish));

        List<TodoEditDraft> records = Online.onDbThread(() -> new TaskRecordRepository(ctx).recordDao.getCyclesByTaskId(MyApplication.userId, taskId));
        assertEquals(1, records.size());
        assertEquals(4, records.get(0).colorIndex);
        assertEquals(4, records.get(0).repeatCount);

        // The record's edit screen shows the grade, and a tap on the 2nd star makes it 2.
        Intent edit = new Intent(ctx, TaskRecordAct.class).putExtra("id_task_record", records.get(0).startTime);
        TaskRecordAct record = Robolectric.buildActivity(TaskRecordAct.class, edit).setup().visible().get();
        Online.waitUntil(() -> record.starView != null && record.starView.getWidth() > 0 && record.starView.getCurrentGrade() == 4);
        tapStar(record.starView, 2);
        Online.tap(record.findViewById(R.id.act_task_record_btn_submit));
        Online.waitUntil(() -> Online.onDbThread(() -> new TaskRecordRepository(ctx).recordDao.getCyclesByTaskId(MyApplication.userId, taskId)).get(0).repeatCount == 2);
    }

    /** A tap on the centre of the nth star as drawn: the row shows starCount stars side by side. */
    static void tapStar(StarView stars, int n) {
        float x = stars.getWidth() * (n - 0.5F) / stars.starCount, y = stars.getHeight() / 2F;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

package com.evteria.todo.core.worker;

import static com.evteria.todo.Online.andSync;
import static com.evteria.todo.Online.logInByApi;
import static com.evteria.todo.Online.onDbThread;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.model2.NoteRecord;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.net.ApiClient;
import app.repository.TaskRecordRepository;
import app.sync.FileUtils;
import app.sync.SendRemindSyncUtil;
import app.sync.TaskSyncUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.network.domain.TaskResult;
import com.evteria.todo.network.model.SendRemind;
import com.evteria.todo.network.model.Task;
import com.evteria.todo.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The full sync (WorkerSyncAllData, as the start and pull-to-refresh enqueue it) of a logged-in user
 * against the server stand-in, and the token refresh it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerSyncAllDataTest {
    Context app;

    @Before
    public void setUp() throws Exception {
        app = Online.start();
    }

    static void syncAll() throws Exception {
        Data input = new Data.Builder().putBoolean("force", true).putBoolean("downAllData", false).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerSyncAllData.class).setInputData(input).build();
        WorkManager.getInstance(MyApplication.instance).enqueue(request).getResult().get();
    }

    /** A task with the fields the app's add flow (CreateTaskClickListener) always fills. */
    static TodoItem2 newTask(int userId, long rowId, String title) {
        TodoItem2 task = new TodoItem2();
        task.localId = userId;
        task.updateTime = rowId;
        task.title = title;
        task.content = "";
        task.setStartDate("2026-12-15");
        task.setEndDate("2026-12-15 23:59:59");
        task.setRemindStart(MyApplication.defaultDateTime);
        task.setRemindEnd(MyApplication.defaultDateTime);
        task.setRemindDate(MyApplication.defaultDateTime);
        task.setRepeatDays("");
        task.setTagIds("");
        task.setCategoryId(MyApplication.minDate.toString());
        return task;
    }

    static TaskResult.DataBean serverTask(long rowId) throws Exception {
        for (TaskResult.DataBean row : ApiClient.api.getTaskPage(MyApplication.headers, 0L, 1000, 1).execute().body().getData()) {
            if (row.getId_row() == rowId) {
                return row;
            }
        }
        return null;
    }

    static TodoItem2 localTask(int userId, long rowId) {
        return call(() -> onDbThread(() -> TaskSyncUtil.taskDao.taskDao.findByRowId(userId, rowId)));
    }

    @Test
    public void rowsGoUpAndComeDownForTheSameUser() throws Exception {
        int userId = logInByApi("13900000001");

        // A task created on this install: a dirty row of the Task table.
        TodoItem2 item = newTask(userId, 501L, "from this phone");
        item.isFinished = true;
        item.lastModified = System.currentTimeMillis();
        onDbThread(() -> {
            TaskSyncUtil.taskDao.taskDao.insertAll(new TodoItem2[]{item});
            return null;
        });
        SharedPreUtil.setTableDirty(MyApplication.instance, "Task", true);

        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> call(() -> serverTask(501L)) != null);
        assertEquals("from this phone", serverTask(501L).getTitle());

        // Another install of the same user uploads a task; this install receives it.
        TodoItem2 other = newTask(userId, 502L, "from the tablet");
        ApiClient.api.uploadDirtyTask(MyApplication.headers, Collections.singletonList(new Task(other))).execute();

        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> localTask(userId, 502L) != null);
        assertEquals("from the tablet", localTask(userId, 502L).title);
        assertFalse(localTask(userId, 501L).isFinished);
        long stamp = SharedPreUtil.getTableModified(MyApplication.instance, "Task");

        // A later change goes up again and comes back with a newer server stamp.
        TodoItem2 changed = localTask(userId, 501L);
        changed.title = "changed later";
        changed.isFinished = true;
        onDbThread(() -> {
            TaskSyncUtil.taskDao.taskDao.updateAll(new TodoItem2[]{changed});
            return null;
        });
        SharedPreUtil.setTableDirty(MyApplication.instance, "Task", true);

        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> "changed later".equals(call(() -> serverTask(501L).getTitle())));
        waitUntil(() -> SharedPreUtil.getTableModified(MyApplication.instance, "Task") > stamp);
        assertFalse(localTask(userId, 501L).isFinished);
    }

    @Test
    public void aRemindFromAnotherInstallComesDownAndItsChangeFollows() throws Exception {
        int userId = logInByApi("13900000005");
        NoteRecord remind = new NoteRecord();
        remind.taskOwnerUserId = userId;
        remind.taskOwnerTaskId = 701L;
        remind.taskGoalUserId = userId;
        remind.taskGoalTaskId = 702L;
        remind.targetDay = "2026-12-15";
        remind.incomeMinute = 5;
        ApiClient.api.uploadDirtySendRemind(MyApplication.headers, Collections.singletonList(new SendRemind(remind))).execute();

        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> localRemind(userId) != null);

        // The other install changes the remind; the next sync updates the row here.
        remind.state = 1;
        ApiClient.api.uploadDirtySendRemind(MyApplication.headers, Collections.singletonList(new SendRemind(remind))).execute();
        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> localRemind(userId).state == 1);
    }

    static NoteRecord localRemind(int userId) {
        return onDbThread(() -> SendRemindSyncUtil.sendRemindDao.noteDao.getByUsersAndDay("2026-12-15", userId, userId));
    }

    @Test
    public void aRecordsImageGoesUpAndComesBackOnAnotherInstall() throws Exception {
        int userId = logInByApi("13900000004");
        // as LoginTokenCallback sets it
        File dir = new File(app.getExternalFilesDirs("upload")[0], String.valueOf(userId));
        MyApplication.userInfo.put("externalFilesDir", dir.toString());
        dir.mkdirs();
        // A picture inserted in a task record's rich text: its copy in the user's files, named in the content.
        File photo = new File(dir, userId + "_1765800000000.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = Files.readAllBytes(photo.toPath());
        TodoEditDraft record = new TodoEditDraft();
        record.priority = userId;
        record.endTime = 601L;
        record.setStartDateText(MyApplication.defaultDateTime);
        record.setEndDateText(MyApplication.defaultDateTime);
        record.setDueDateText(MyApplication.defaultDateTime);
        record.setRuleText(MyApplication.minDate.toString());
        record.sortOrder = userId;
        record.note = "<p>done</p><img src=\"" + photo.getName() + "\"/>";
        new TaskRecordRepository(app).insertRecords(record);

        andSync(WorkerSyncAllDataTest::syncAll);
        waitUntil(() -> Arrays.equals(bytes, call(() -> ApiClient.api.downloadFile(MyApplication.headers, photo.getName()).execute().body().bytes())));

        // Another install of the same user lacks the file; the app's download helper fetches it.
        assertTrue(photo.delete());
        FileUtils.checkAndDownloadUserFilesByUser(MyApplication.instance);
        waitUntil(() -> Arrays.equals(bytes, call(() -> Files.readAllBytes(photo.toPath()))));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheCallRetried() throws Exception {
        logInByApi("13900000002");
        String refresh = MyApplication.getRefreshToken();
        String stale = "0123456789abcdef0123456789abcdef"; // not issued by the server: 401
        MyApplication.setAccessToken(stale);
        MyApplication.headers.put("Authorization", "Bearer " + stale);
        Thread.sleep(2100); // past the authenticator's 2 s window of an earlier refresh

        andSync(WorkerSyncAllDataTest::syncAll);
        assertNotEquals(stale, MyApplication.getAccessToken());
        assertNotEquals(refresh, MyApplication.getRefreshToken());
        assertEquals("Bearer " + MyApplication.getAccessToken(), MyApplication.headers.get("Authorization"));
        assertEquals(200, ApiClient.api.getAccountUserInfo(MyApplication.headers).execute().code());
    }

    @Test
    public void aBadRefreshTokenLogsOut() throws Exception {
        logInByApi("13900000003");
        String stale = "0123456789abcdef0123456789abcdef";
        MyApplication.setAccessToken(stale);
        MyApplication.setRefreshToken("fedcba9876543210fedcba9876543210");
        MyApplication.headers.put("Authorization", "Bearer " + stale);
        Thread.sleep(2100);

        syncAll();
        // logout() ends by starting the main screen
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(0, MyApplication.userId);
        assertTrue(MyApplication.getAccessToken().isEmpty());
        assertTrue(MyApplication.getRefreshToken().isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    interface Get<T> {
        T get() throws Exception;
    }

    static <T> T call(Get<T> get) {
        try {
            return get.get();
        } catch (Exception e) {
            return null;
        }
    }
}

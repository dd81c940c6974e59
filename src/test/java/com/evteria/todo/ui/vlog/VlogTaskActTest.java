package com.evteria.todo.ui.vlog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.network.model.VlogRecord;
import com.evteria.todo.ui.WelcomeStartAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.model2.VlogRecord2;
import app.model2.VlogTask2;
import app.net.ApiClient;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class VlogTaskActTest {

    @Before
    public void setUpApp() throws Exception {
        Online.start();
    }

    @Test
    public void reanalysingTheLogShowsTheTasksRecognisedInIt() throws Exception {
        VlogTaskAct act = openReanalysedLog("13900002001");
        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        EditText title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_vlog_et_title);
        assertEquals("Buy milk on the way home", title.getText().toString());
    }

    @Test
    public void addingARecognisedTaskPutsItInTheTaskListAndOnTheServer() throws Exception {
        VlogTaskAct act = openReanalysedLog("13900002002");
        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未添加到任务列表", ((TextView) row.findViewById(R.id.item_task_vlog_tv_state)).getText().toString());
        Online.tap(row.findViewById(R.id.item_task_vlog_target_layer_new));
        Online.tap(act.taskAddDialog.dialog.findViewById(R.id.dialog_task_add_tv_add));

        List<TodoTemplate> roots = new TaskRepository2(RuntimeEnvironment.getApplication()).getChildren(MyApplication.userId, 0L);
        List<TodoItem2> stored = new TaskRepository4(RuntimeEnvironment.getApplication()).getTasksByParentId(MyApplication.userId, roots.get(0).startTime);
        assertEquals("Buy milk on the way home", stored.get(0).title);
        ShadowLooper.idleMainLooper();
        TextView state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_vlog_tv_state);
        assertEquals("已添加到任务列表", state.getText().toString());

        // The app opened again (consent given, first run done): its start syncs every table, and the
        // row goes up as added to the task list (0).
        RuntimeEnvironment.getApplication().getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit()
                .putString("uminit", "1").putBoolean("FirstInit", false).commit();
        Robolectric.buildActivity(WelcomeStartAct.class).setup();
        Online.waitUntil(() -> Online.onDbThread(() -> ApiClient.api.getVlogTaskPage(MyApplication.headers, 0L, 1000, 1).execute().body())
                .getData().stream().anyMatch(task -> task.getDeleted() == 0 && task.getId_record_match() == 0));
    }

    /** Logs in, uploads a log of two sentences and has it re-analysed on its VlogTaskAct. */
    private VlogTaskAct openReanalysedLog(String phone) throws Exception {
        Online.logInByApi(phone);
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.title = "Monday";
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = "a.aac";
        record.contentProto = "Buy milk on the way home. Call the plumber";
        long recordId = new VlogRecordRepository(RuntimeEnvironment.getApplication()).stampRecords(record).get(0);
        // The log as its install uploads it (a minute after recording).
        ApiClient.api.uploadDirtyVlogRecord(MyApplication.headers, Collections.singletonList(new VlogRecord(record))).execute();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogTaskAct.class).putExtra("recordId", recordId);
        VlogTaskAct act = Robolectric.buildActivity(VlogTaskAct.class, open).setup().get();
        assertEquals("Monday", act.recordTitle);
        act.findViewById(R.id.act_vlog_task_tv_reanalyze).performClick();
        act.reanalyzeDialog.dialog.findViewById(R.id.dialog_confirm_text_tv_ok).performClick();

        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        Online.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        return act;
    }

    /** A recognised task not yet added, matched to an existing task (taskId_ai) with no goal chosen. */
    @Test
    public void aRecognisedTaskMatchedToAnExistingOneOffersTheMatchAndShowsIt() throws Exception {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
        TodoItem2 todo = new TodoItem2();
        todo.localId = MyApplication.userId;
        todo.title = "Call the plumber";
        todo.content = "";
        todo.setStartDate("2030-03-04 00:00:00");
        todo.setEndDate("2030-03-04 23:59:00");
        todo.setRemindStart("2030-03-04 00:00:00");
        todo.setRemindEnd("2030-03-04 23:59:00");
        todo.setRepeatDays("");
        todo.setTagIds("");
        todo.setCategoryId("2030-03-04");
        long todoId = new TaskRepository4(RuntimeEnvironment.getApplication()).insertTasks(todo).get(0);
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.title = "Monday";
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = "a.aac";
        record.contentProto = "Call the plumber";
        long recordId = new VlogRecordRepository(RuntimeEnvironment.getApplication()).stampRecords(record).get(0);
        VlogTask2 found = new VlogTask2();
        found.userId = MyApplication.userId;
        found.rowId = 1;
        found.vlogId = recordId;
        found.taskIdAi = todoId;
        found.recordIdMatch = -1;
        found.sort = 1;
        found.title = "Call plumber";
        found.content = "";
        found.startDate = "2030-03-04 00:00:00";
        found.endDate = "2030-03-04 23:59:59";
        found.aheadDays = "";
        found.repeatDays = "";
        found.repeatEndDay = "";
        Online.onDbThread(() -> {
            MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getVlogTaskDao().insert(found);
            return null;
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogTaskAct.class).putExtra("recordId", recordId);
        VlogTaskAct act = Robolectric.buildActivity(VlogTaskAct.class, open).setup().get();
        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_task_vlog_target_layer_confirm).getVisibility());
        assertEquals("Call the plumber", ((TextView) row.findViewById(R.id.item_task_vlog_target_tv_title)).getText().toString());
    }
}

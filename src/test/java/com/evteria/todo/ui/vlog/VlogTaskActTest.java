package com.evteria.todo.ui.vlog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.model2.VlogRecord2;
import app.model2.VlogTask2;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class VlogTaskActTest {

    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
    }

    @Test
    public void showsTheTasksRecognisedInTheLog() throws Exception {
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.title = "Monday";
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = "a.aac";
        long recordId = new VlogRecordRepository(RuntimeEnvironment.getApplication()).stampRecords(record).get(0);
        VlogTask2 task = new VlogTask2();
        task.userId = MyApplication.userId;
        task.rowId = System.currentTimeMillis();
        task.vlogId = recordId;
        task.title = "Buy milk";
        task.content = "on the way home";
        task.recordIdMatch = -1;
        // Room refuses queries on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> MainDatabase.getInstance(RuntimeEnvironment.getApplication()).getVlogTaskDao().insert(task)).get();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogTaskAct.class).putExtra("recordId", recordId);
        VlogTaskAct act = Robolectric.buildActivity(VlogTaskAct.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Monday", act.recordTitle);
        EditText title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_vlog_et_title);
        assertEquals("Buy milk", title.getText().toString());
    }
}

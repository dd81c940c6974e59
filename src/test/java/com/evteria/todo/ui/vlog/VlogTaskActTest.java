package com.evteria.todo.ui.vlog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.network.model.VlogRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.model2.VlogRecord2;
import app.net.ApiClient;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class VlogTaskActTest {

    @Before
    public void setUpApp() throws Exception {
        Online.start();
    }

    @Test
    public void reanalysingTheLogShowsTheTasksRecognisedInIt() throws Exception {
        Online.logInByApi("13900002001");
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
        assertEquals(2, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        EditText title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_vlog_et_title);
        assertEquals("Buy milk on the way home", title.getText().toString());
    }
}

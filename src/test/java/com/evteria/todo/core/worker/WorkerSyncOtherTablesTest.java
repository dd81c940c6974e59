package com.evteria.todo.core.worker;

import static com.evteria.todo.Online.andSync;
import static com.evteria.todo.Online.logInByApi;
import static com.evteria.todo.Online.onDbThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.network.domain.HolidayResult;
import com.evteria.todo.network.domain.TaskLabelResult;
import com.evteria.todo.network.model.TaskLabelRelate;
import com.evteria.todo.ui.list.label.LabelEditAct;
import com.evteria.todo.ui.list.label.LabelManageAct;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import app.model2.TimeStats;
import app.net.ApiClient;
import app.sync.TaskLabelRelateSync;
import app.util.SharedPreUtil;

/**
 * The full sync of the tables outside the task tables (labels) and of the download-only holidays,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerSyncOtherTablesTest {

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    /** A full sync as the start and pull-to-refresh enqueue it. */
    static void syncAll() throws Exception {
        Data input = new Data.Builder().putBoolean("force", true).putBoolean("downAllData", false).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerSyncAllData.class).setInputData(input).build();
        WorkManager.getInstance(MyApplication.instance).enqueue(request).getResult().get();
    }

    static boolean serverHasLabel(String name) {
        try {
            for (TaskLabelResult.DataBean row : ApiClient.api.getTaskLabelPage(MyApplication.headers, 0L, 1000, 1).execute().body().getData()) {
                if (row.getName().equals(name) && row.getDeleted() == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Test
    public void aLabelMadeHereGoesUpThoughTheServerHasNothingNewer() throws Exception {
        logInByApi("13900018001");
        LabelManageAct manage = Robolectric.buildActivity(LabelManageAct.class).setup().get();
        manage.findViewById(R.id.act_label_manage_layer_add_click).performClick();
        Intent add = Shadows.shadowOf(manage).getNextStartedActivity();
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.act_label_edit_et_name)).setText("健身");
        edit.findViewById(R.id.act_label_edit_iv_color3).performClick();
        edit.findViewById(R.id.act_label_edit_iv_save).performClick();

        andSync(WorkerSyncOtherTablesTest::syncAll);
        assertTrue(serverHasLabel("健身"));
    }

    @Test
    public void holidaysComeDownAndTheirStampIsKept() throws Exception {
        JsonObject day = new JsonObject();
        day.addProperty("target_day", "2031-10-01");
        day.addProperty("work", 0);
        day.addProperty("deleted", 0);
        Online.server.publishRow("holiday", day);
        logInByApi("13900018002");
        long newest = 0;
        for (HolidayResult.DataBean row : ApiClient.api.getHolidayPage(MyApplication.headers, 0L, 1000, 1).execute().body().getData()) {
            newest = Math.max(newest, row.getModified_server());
        }

        andSync(WorkerSyncOtherTablesTest::syncAll);
        assertEquals(newest, SharedPreUtil.getTableModified(MyApplication.instance, "Holiday"));
    }

    @Test
    public void aLabelLinkFromAnotherInstallComesDown() throws Exception {
        int userId = logInByApi("13900018003");
        TimeStats link = new TimeStats();
        link.typeCode = userId;
        link.startMillis = 801L;
        link.count = 1;
        link.durationMillis = 802L;
        link.remainMillis = 803L;
        link.elapsedMillis = 1765800000000L;
        ApiClient.api.uploadDirtyTaskLabelRelate(MyApplication.headers, Collections.singletonList(new TaskLabelRelate(link))).execute();

        andSync(WorkerSyncOtherTablesTest::syncAll);
        assertNotNull(onDbThread(() -> TaskLabelRelateSync.dao.timeDao.findByRowId(userId, 801L)));
    }
}

package com.evteria.todo.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The missed-reminder check the start enqueues: when the heartbeat timer is allowed but stopped
 * beating, the main screen asks the user to grant the background permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerMissReminderTest {
    Context app;

    @Before
    public void setUp() throws Exception {
        app = Online.start();
    }

    void heartBeat(boolean allowed, long lastBeatAgoMillis) {
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putBoolean("heart_beat", allowed).commit();
        app.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE).edit()
                .putLong("heart_beat_time", System.currentTimeMillis() - lastBeatAgoMillis).commit();
    }

    @Test
    public void aStoppedHeartbeatShowsTheDialogOnTheMainScreen() throws Exception {
        heartBeat(true, 20 * 60000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(WorkerMissReminder.class).build()).getResult().get();

        Online.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提醒没有生效？", ((TextView) dialog.getWindow().findViewById(R.id.dialog_confirm_text_tv_title)).getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onlyAnAllowedTimerThatStoppedCountsAsMissed() {
        heartBeat(true, 60000L);
        assertFalse(WorkerMissReminder.needsMissReminder(app));
        heartBeat(false, 60 * 60000L);
        assertFalse(WorkerMissReminder.needsMissReminder(app));
        heartBeat(true, 60 * 60000L);
        assertTrue(WorkerMissReminder.needsMissReminder(app));
    }
}

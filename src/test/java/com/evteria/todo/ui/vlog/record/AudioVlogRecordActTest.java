package com.evteria.todo.ui.vlog.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class AudioVlogRecordActTest {

    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
    }

    /** Start, record a few seconds, stop: the service saves an audio VlogRecord (type 0). */
    @Test
    public void recordingAnAudioLogSavesItsRecord() throws Exception {
        AudioVlogRecordAct act = Robolectric.buildActivity(AudioVlogRecordAct.class).setup().get();

        act.findViewById(R.id.act_audio_vlog_record_iv_start).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ServiceAudioVlog.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceAudioVlog.class, started).create().startCommand(0, 1);
        assertTrue(ServiceAudioVlog.isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        act.findViewById(R.id.act_audio_vlog_record_iv_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VlogRecordRepository vlogs = new VlogRecordRepository(RuntimeEnvironment.getApplication());
        List<VlogRecord2> all = new VlogRecordRepository.LoadRecordByKeyTask(vlogs.itemDao).execute(MyApplication.userId).get();
        assertEquals(1, all.size());
        VlogRecord2 saved = all.get(0);
        assertEquals(0, saved.type);
        assertTrue(saved.filenameProto.endsWith(".aac"));
        assertTrue(saved.duration >= 2);
        assertTrue(!ServiceAudioVlog.isRecording);
    }
}

package com.evteria.todo.common.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class PlayVlogActTest {

    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
    }

    private long storeAudio(String fileName) throws Exception {
        File dir = new File((String) MyApplication.userInfo.get("externalVlogDir"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The device's decoder: Robolectric's media player plays this file as a minute of audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, fileName).getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.type = 0;
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = fileName;
        record.duration = 3;
        return new VlogRecordRepository(RuntimeEnvironment.getApplication()).stampRecords(record).get(0);
    }

    @Test
    public void playsTheOriginalFileOfTheLog() throws Exception {
        long id = storeAudio(MyApplication.userId + "_1.aac");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayVlogAct.class).putExtra("recordId", id);

        PlayVlogAct act = Robolectric.buildActivity(PlayVlogAct.class, open).setup().get();

        assertFalse(act.isFinishing());
        assertEquals("原始", ((TextView) act.findViewById(R.id.act_play_vlog_tv_state)).getText().toString());
        assertTrue(act.filePath.endsWith(MyApplication.userId + "_1.aac"));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.videoView.player.isPlaying());
    }

    @Test
    public void missingLogClosesThePlayer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayVlogAct.class).putExtra("recordId", 12345L);

        PlayVlogAct act = Robolectric.buildActivity(PlayVlogAct.class, open).setup().get();

        assertTrue(act.isFinishing());
    }
}

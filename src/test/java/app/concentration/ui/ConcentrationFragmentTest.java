package app.concentration.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.concentration.ServiceConcentration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.model2.DateRangeDraft;
import app.repo.ConcentrationRecordViewModel;

/**
 * Focus timer tab: "start" runs the timer service; when the service reports that the countdown
 * reached 0, one focus record with the round's minutes is written, and only one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcentrationFragmentTest {

    private static void tick(Application app, float secondsLeft) {
        Intent tick = new Intent("com.evteria.todo.action_countdown_second");
        tick.putExtra("extra_countdown_second", secondsLeft);
        LocalBroadcastManager.getInstance(app).sendBroadcast(tick);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void endedCountdownWritesOneRecord() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MainActivity.class).putExtra("index_fragment", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();

        main.findViewById(R.id.fm_concentration_btn_start).performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ServiceConcentration.class.getName(), started.getComponent().getClassName());

        // The default round is 25 minutes; the service counts down and reports 0 at the end.
        tick(app, 600f);
        tick(app, 0f);
        tick(app, 0f);

        List<DateRangeDraft> records = new ConcentrationRecordViewModel(app).getRecordsByType(MyApplication.userId);
        assertEquals(1, records.size());
        assertEquals(25, records.get(0).repeatCount);
    }
}

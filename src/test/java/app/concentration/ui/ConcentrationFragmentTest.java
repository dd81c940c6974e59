package app.concentration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.concentration.ConcentrationAlarmAct;
import com.evteria.todo.ui.concentration.ServiceConcentration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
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

    /** After a round, "start rest" on the alarm page runs the rest; when it reaches 0 the page offers the next round. */
    @Test
    public void endedRestOffersTheNextRound() {
        Application app = RuntimeEnvironment.getApplication();
        // The database outlives each test's application: this round is stored for a user of its own.
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
        Intent open = new Intent(app, MainActivity.class).putExtra("index_fragment", 4);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, open).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.fm_concentration_btn_start).performClick();
        tick(app, 0f);

        ShadowActivity.IntentForResult alarmPage = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConcentrationAlarmAct.class.getName(), alarmPage.intent.getComponent().getClassName());
        ConcentrationAlarmAct alarm = Robolectric.buildActivity(ConcentrationAlarmAct.class, alarmPage.intent).setup().get();
        alarm.findViewById(R.id.act_concentration_alarm_layer_start).performClick();
        ShadowActivity finished = Shadows.shadowOf(alarm);
        assertEquals(Activity.RESULT_OK, finished.getResultCode());
        Shadows.shadowOf(main).receiveResult(alarmPage.intent, finished.getResultCode(), finished.getResultIntent());
        ShadowLooper.idleMainLooper();
        TextView prompt = main.findViewById(R.id.fm_concentration_tv_continue);
        assertEquals("扭扭脖子，走动一下", prompt.getText().toString());

        // The five-minute rest counts down to 0.
        tick(app, 120f);
        tick(app, 0f);

        assertEquals("继续下一个番茄吧", prompt.getText().toString());
        assertFalse(MyApplication.loggedOutFlag);
        // Its tick receiver would otherwise also hear the ticks of later tests.
        screen.pause().stop().destroy();
    }
}

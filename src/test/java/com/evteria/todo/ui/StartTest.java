package com.evteria.todo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.os.Looper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startProviders() {
        // as a phone does at process start: the startup provider initialises WorkManager
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    private static Intent routeFromLauncher() {
        WelcomeStartAct start = Robolectric.buildActivity(WelcomeStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsConsentThenGuide() {
        Intent next = routeFromLauncher();
        assertEquals(MustAgreeAct.class.getName(), next.getComponent().getClassName());

        MustAgreeAct consent = Robolectric.buildActivity(MustAgreeAct.class, next).setup().get();
        consent.findViewById(R.id.act_must_agree_btn_agree).performClick();
        Intent guideIntent = shadowOf(consent).getNextStartedActivity();
        assertEquals(WelcomeGuideAct.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals("1", consent.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getString("uminit", ""));

        WelcomeGuideAct guide = Robolectric.buildActivity(WelcomeGuideAct.class, guideIntent).setup().get();
        assertEquals("用日历视图安排日程", ((TextView) guide.findViewById(R.id.act_welcome_guide_tv_point)).getText().toString());
    }

    /** The Back key as a phone hands it to the window: down, then up. */
    private static void pressBack(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceOnTheRefusalDialogLeaves() {
        MustAgreeAct consent = Robolectric.buildActivity(MustAgreeAct.class, routeFromLauncher()).setup().get();
        consent.findViewById(R.id.act_must_agree_btn_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        pressBack(dialog);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(consent.isFinishing());
        pressBack(dialog);
        assertTrue(consent.isFinishing());
    }

    @Test
    public void backTwiceOnTheForcedUpdateDialogLeaves() {
        RuntimeEnvironment.getApplication().getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit()
                .putString("minVersion", "999").commit();
        WelcomeStartAct start = Robolectric.buildActivity(WelcomeStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog dialog = ShadowDialog.getLatestDialog();

        pressBack(dialog);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        pressBack(dialog);
        assertTrue(start.isFinishing());
    }

    @Test
    public void startWithConsentGoesToMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit()
                .putString("uminit", "1").putBoolean("FirstInit", false).commit();
        assertEquals(MainActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}

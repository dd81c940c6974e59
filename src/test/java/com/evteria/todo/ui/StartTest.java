package com.evteria.todo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        assertEquals(WelcomeGuideAct.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", consent.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getString("uminit", ""));
    }

    @Test
    public void startWithConsentGoesToMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit()
                .putString("uminit", "1").putBoolean("FirstInit", false).commit();
        assertEquals(MainActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}

package com.evteria.todo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.WelcomeGuideAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.TodoServer;

/**
 * Login by phone and SMS code, driven as a user: the guide's login button, phone, "get code", the code the
 * server stand-in sent (it prints its codes, as no SMS can be sent), "login".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    static final String PHONE = "13800138000";
    static TodoServer server;

    static PrintStream out;
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /** The run's server stand-in on its loopback port, WorkManager, and the "SMS inbox": everything the server prints. */
    static void startServer() throws Exception {
        if (server == null) {
            server = TodoServer.shared();
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putString("serverUrl", server.getBaseUrl()).commit();
        // Login queues the sync of the new user: WorkManager starts as the manifest's provider starts it.
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create("com.evteria.todo.androidx-startup");
        out = System.out;
        synchronized (printed) {
            printed.reset();
        }
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    @After
    public void tearDown() {
        stopCapture();
    }

    static void stopCapture() {
        System.setOut(out);
    }

    @Test
    public void logInWithTheIssuedCode() {
        LoginAct login = openLoginFromGuide();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(PHONE);
        login.findViewById(R.id.act_login_tv_code).performClick();
        String code = waitForCode("login|" + PHONE);

        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(code);
        login.findViewById(R.id.act_login_btn_login).performClick();

        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.userId > 0);
        assertFalse(MyApplication.getAccessToken().isEmpty());
        assertEquals("Bearer " + MyApplication.getAccessToken(), MyApplication.headers.get("Authorization"));

        // The profile of the new user arrives from the server and shows on the account screen.
        waitUntil(() -> ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        UserAccountAct account = Robolectric.buildActivity(UserAccountAct.class).setup().get();
        assertEquals("user" + MyApplication.userId,
                ((TextView) account.findViewById(R.id.act_setting_user_account_tv_nickname_show)).getText().toString());
    }

    /** Logs in through the login screen as a user would; returns the new user's id. */
    static int logIn(String phone) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(phone);
        login.findViewById(R.id.act_login_tv_code).performClick();
        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(waitForCode("login|" + phone));
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitForStarted(login);
        waitUntil(() -> MyApplication.userInfo.get("nickname") != null && MyApplication.userId > 0
                && ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        return MyApplication.userId;
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginAct login = openLoginFromGuide();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(PHONE);
        login.findViewById(R.id.act_login_tv_code).performClick();
        String code = waitForCode("login|" + PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(wrong);
        login.findViewById(R.id.act_login_btn_login).performClick();

        waitUntil(() -> ShadowToast.showedToast("验证码错误！"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, MyApplication.userId);
        assertEquals("", login.getSharedPreferences("todo_Options", 0).getString("accessToken", ""));
    }

    static LoginAct openLoginFromGuide() {
        WelcomeGuideAct guide = Robolectric.buildActivity(WelcomeGuideAct.class).setup().get();
        guide.findViewById(R.id.act_welcome_guide_btn_login).performClick();
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAct.class, intent).setup().get();
    }

    /** The last code the server printed for a purpose, e.g. "login|13800138000" or "delete|10001". */
    static String waitForCode(String purpose) {
        Pattern p = Pattern.compile("\\(" + Pattern.quote(purpose) + "\\): (\\d+)");
        String[] found = new String[1];
        waitUntil(() -> {
            String text;
            synchronized (printed) {
                text = printed.toString();
            }
            Matcher m = p.matcher(text);
            while (m.find()) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        });
        // Read once: a later request waits for its own code.
        synchronized (printed) {
            printed.reset();
        }
        return found[0];
    }

    static Intent waitForStarted(LoginAct login) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the replies of the server (posted to the main looper by retrofit) arrive. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

package com.evteria.todo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.WelcomeGuideAct;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.sync.WechatBindingLoader;
import server.TodoServer;

/**
 * Login by phone and SMS code, driven as a user: the guide's login button, phone, "get code", the code the
 * server stand-in sent (it prints its codes, as no SMS can be sent), "login".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    static final String PHONE = "13800138000";
    static TodoServer server;
    static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    static PrintStream out;
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /** The run's server stand-in on its loopback port, WorkManager, and the "SMS inbox": everything the server prints. */
    public static void startServer() throws Exception {
        if (server == null) {
            server = TodoServer.shared();
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putString("serverUrl", server.getBaseUrl()).commit();
        // Login queues the sync of the new user: a WorkManager of this app's own, as at process start
        // (the one an earlier test's app left behind is stopped).
        WorkManagerImpl old = WorkManagerImpl.getInstance();
        if (old != null) {
            old.cancelAllWork().getResult().get();
        }
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(workers).build(), new WorkManagerTaskExecutor(workers), true));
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
        // the app keeps the last need-bitmap answer for the next number typed
        WechatBindingLoader.isBinding = false;
    }

    public static void stopCapture() {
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

    /** Logs in through the login screen as a user would; returns the new user's id once the sync the login starts has ended. */
    public static int logIn(String phone) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(phone);
        login.findViewById(R.id.act_login_tv_code).performClick();
        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(waitForCode("login|" + phone));
        boolean[] synced = {false};
        BroadcastReceiver end = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced[0] = true;
            }
        };
        LocalBroadcastManager.getInstance(login).registerReceiver(end, new IntentFilter("com.evteria.todo.action_refresh_task_data"));
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitForStarted(login);
        waitUntil(() -> synced[0] && MyApplication.userInfo.get("nickname") != null && MyApplication.userId > 0
                && ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        LocalBroadcastManager.getInstance(login).unregisterReceiver(end);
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

    @Test
    public void pictureCodeAfterSeveralCodeRequests() {
        String phone = "13800138111";
        LoginAct login = openLoginFromGuide();
        login.phoneEdit.setText(phone);
        // Three codes asked for, each once the resend countdown is over.
        for (int i = 1; i <= 3; i++) {
            tapCode(login);
            waitForCode("login|" + phone);
            int sent = i;
            waitUntil(() -> ShadowToast.shownToastCount() == sent);
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, login.captchaLayout.getVisibility());

        // The number typed again asks the server; its answer shows the picture code from the next edit on.
        login.phoneEdit.setText(phone);
        waitUntil(() -> WechatBindingLoader.isBinding);
        login.phoneEdit.setText(phone);
        assertEquals(View.VISIBLE, login.captchaLayout.getVisibility());

        login.captchaEdit.setText("wrong");
        tapCode(login);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        login.captchaEdit.setText(login.captchaGenerator.code);
        tapCode(login);
        waitForCode("login|" + phone);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps "get code" once the 500 ms guard since the last tap has passed. */
    static void tapCode(LoginAct login) {
        waitUntil(() -> System.currentTimeMillis() - login.lastCodeClickTime > 500);
        login.findViewById(R.id.act_login_tv_code).performClick();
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
    public static String waitForCode(String purpose) {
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
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

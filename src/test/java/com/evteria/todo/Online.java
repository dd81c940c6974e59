package com.evteria.todo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evteria.todo.database.MainDatabase;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.ui.login.LoginAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.init.SyncState;
import app.net.ApiClient;
import app.sync.WechatBindingLoader;
import app.util.SharedPreUtil;
import server.TodoServer;

/**
 * What the tests against the server stand-in share: each test starts from a state of its own, logs
 * in, waits for events (never for a time) and taps past the app's 500 ms guard against double taps.
 */
public final class Online {
    /** The run's server stand-in on a free loopback port. */
    public static TodoServer server;
    /** What was printed since the last code was asked for: the server prints the codes it would send by SMS. */
    public static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static PrintStream capture;
    /** System.out before the first capture: a test of another sandbox may have wrapped it since, and wrapping that again would copy each byte twice. */
    static PrintStream original;
    /** Syncs ended: SyncState's broadcast at the end of a full (1) or task-related (2) sync. */
    public static int syncsEnded;
    static BroadcastReceiver counter;
    static long lastTap;
    static final ExecutorService background = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    /**
     * This test's app on the server, as a freshly started install: a WorkManager of its own (work
     * queued by earlier tests is dropped), an empty database, no tokens, no sync reported yet and
     * no answer about a picture code kept.
     */
    public static Context start() throws Exception {
        server = TodoServer.shared();
        if (System.out != capture) {
            if (original == null) {
                original = System.out;
            }
            PrintStream out = original;
            capture = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (printed) {
                        printed.write(b);
                    }
                }
            }, true);
            System.setOut(capture);
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putString("serverUrl", server.getBaseUrl()).commit();
        // A phone's network is connected and validated, as WorkManager's network constraint asks.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        WorkManagerImpl old = WorkManagerImpl.getInstance();
        if (old != null) {
            old.cancelAllWork().getResult().get();
        }
        Configuration config = new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(background), true));
        onDbThread(() -> {
            MainDatabase.getInstance(app).clearAllTables();
            return null;
        });
        Arrays.fill(SyncState.syncStates, 0);
        Arrays.fill(SyncState.syncFlags, 0);
        WechatBindingLoader.isBinding = false;
        MyApplication.accessToken = MyApplication.refreshToken = "";
        MyApplication.headers.put("Authorization", "Bearer");
        if (counter == null) {
            counter = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    syncsEnded++;
                }
            };
            LocalBroadcastManager.getInstance(app).registerReceiver(counter, new IntentFilter("com.evteria.todo.action_refresh_task_data"));
        }
        return app;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs a step that starts a full or task-related sync and waits until that sync has ended. */
    public static void andSync(Step step) {
        int before = syncsEnded;
        try {
            step.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        waitUntil(() -> syncsEnded > before);
    }

    /** Logs in through the login screen; returns the user id once the user's profile is in and the full sync the login starts has ended. */
    public static int logIn(String phone) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(phone);
        synchronized (printed) {
            printed.reset();
        }
        login.findViewById(R.id.act_login_tv_code).performClick();
        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(code("login|" + phone));
        andSync(() -> {
            login.findViewById(R.id.act_login_btn_login).performClick();
            waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        });
        waitUntil(() -> ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        return MyApplication.userId;
    }

    /** Logs in by phone code through the API and keeps the tokens as LoginTokenCallback does (no sync). */
    public static int logInByApi(String phone) throws Exception {
        synchronized (printed) {
            printed.reset();
        }
        ApiClient.api.requestLoginCode(MyApplication.headers, phone).execute();
        TokenResult tokens = ApiClient.api.loginByToken(MyApplication.headers, 1, phone, code("login|" + phone)).execute().body();
        MyApplication.userId = tokens.getData().getId_user();
        SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
        MyApplication.setAccessToken(tokens.getData().getAccess_token());
        MyApplication.setRefreshToken(tokens.getData().getRefresh_token());
        MyApplication.headers.put("Authorization", ("Bearer " + tokens.getData().getAccess_token()).trim());
        return MyApplication.userId;
    }

    /** The code the server printed for a purpose, e.g. "login|13800138000", since the request; read once, so a later request waits for its own. */
    public static String code(String purpose) {
        Pattern p = Pattern.compile("\\(" + Pattern.quote(purpose) + "\\): (\\d+)");
        String[] code = new String[1];
        waitUntil(() -> {
            synchronized (printed) {
                Matcher m = p.matcher(printed.toString());
                while (m.find()) {
                    code[0] = m.group(1);
                }
                if (code[0] != null) {
                    printed.reset();
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Runs the main looper along with the real clock, as on a phone, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long start = System.currentTimeMillis(), last = start;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now - start > 60000) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            sleep(20);
        }
    }

    /** Taps a view once more than 500 ms of real time have passed since the last tap. */
    public static void tap(View view) {
        sleep(lastTap + 501 - System.currentTimeMillis());
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(Math.max(millis, 0));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Room refuses queries on the main thread. */
    public static <T> T onDbThread(Callable<T> query) {
        FutureTask<T> result = new FutureTask<>(query);
        new Thread(result).start();
        try {
            return result.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package com.evteria.todo.ui.vlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.network.domain.TokenResult;
import com.evteria.todo.network.model.VlogRecord;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model2.VlogRecord2;
import app.net.ApiClient;
import app.repository.VlogRecordRepository;
import app.util.SharedPreUtil;
import server.TodoServer;

@RunWith(RobolectricTestRunner.class)
public class VlogTaskActTest {
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static TodoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TodoServer.shared();
        PrintStream out = System.out;
        // The server prints the login codes it would have sent by SMS.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    @Before
    public void setUpApp() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit().putString("serverUrl", server.getBaseUrl()).commit();
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    /** Logs in by phone code and keeps the tokens as LoginTokenCallback does. */
    static void logIn(String phone) throws Exception {
        ApiClient.api.requestLoginCode(MyApplication.headers, phone).execute();
        String code = null;
        synchronized (printed) {
            Matcher m = Pattern.compile("\\(login\\|" + phone + "\\): (\\d{6})").matcher(printed.toString());
            while (m.find()) {
                code = m.group(1);
            }
        }
        TokenResult tokens = ApiClient.api.loginByToken(MyApplication.headers, 1, phone, code).execute().body();
        MyApplication.userId = tokens.getData().getId_user();
        SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
        MyApplication.setAccessToken(tokens.getData().getAccess_token());
        MyApplication.setRefreshToken(tokens.getData().getRefresh_token());
        MyApplication.headers.put("Authorization", ("Bearer " + tokens.getData().getAccess_token()).trim());
    }

    @Test
    public void reanalysingTheLogShowsTheTasksRecognisedInIt() throws Exception {
        logIn("13900002001");
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.title = "Monday";
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = "a.aac";
        record.contentProto = "Buy milk on the way home. Call the plumber";
        long recordId = new VlogRecordRepository(RuntimeEnvironment.getApplication()).stampRecords(record).get(0);
        // The log as its install uploads it (a minute after recording).
        ApiClient.api.uploadDirtyVlogRecord(MyApplication.headers, Collections.singletonList(new VlogRecord(record))).execute();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogTaskAct.class).putExtra("recordId", recordId);
        VlogTaskAct act = Robolectric.buildActivity(VlogTaskAct.class, open).setup().get();
        assertEquals("Monday", act.recordTitle);
        act.findViewById(R.id.act_vlog_task_tv_reanalyze).performClick();
        act.reanalyzeDialog.dialog.findViewById(R.id.dialog_confirm_text_tv_ok).performClick();

        RecyclerView list = act.findViewById(R.id.act_vlog_task_rv);
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getItemCount() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        EditText title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_vlog_et_title);
        assertEquals("Buy milk on the way home", title.getText().toString());
    }
}

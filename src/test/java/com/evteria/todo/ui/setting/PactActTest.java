package com.evteria.todo.ui.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;

/**
 * Terms / privacy page: the stored pact file of the version in the options is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PactActTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void privacyPageShowsStoredFile() throws Exception {
        File dir = folder.newFolder("res");
        MyApplication.userInfo.put("externalResDir", dir.getAbsolutePath());
        FileWriter writer = new FileWriter(new File(dir, "pact_privacy.20240101.html"));
        writer.write("<p>privacy text</p>");
        writer.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PactAct.class).putExtra("type_pact", 1);
        PactAct act = Robolectric.buildActivity(PactAct.class, intent).setup().get();

        WebView webView = act.findViewById(R.id.act_pact_web_view);
        assertTrue(Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("privacy text"));
    }
}

package upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.setting.more.ExportDataAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.model2.TodoItem2;
import app.repository.TaskRepository4;

/**
 * Export of my records from the export screen: the count shown, then the export button writes one
 * CSV line per record after the header (quotes kept) into the download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRecordUploadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportedRecordsReadBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A user of its own: the database outlives each test.
        MyApplication.userId = 9301;
        File dir = folder.newFolder("Download");
        MyApplication.userInfo.put("downloadDir", dir.getAbsolutePath());
        String none = MyApplication.defaultDateTime;
        new TaskRepository4(ctx).insertTasks(new TodoItem2(9301, 1L, 1, "买菜", "say \"hi\"", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        ExportDataAct act = Robolectric.buildActivity(ExportDataAct.class).setup().get();
        assertEquals("1", ((TextView) act.findViewById(R.id.act_export_data_tv_num)).getText().toString());
        act.findViewById(R.id.act_export_data_btn_export).performClick();
        ShadowLooper.idleMainLooper();

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("\"买菜\",\"say \"\"hi\"\"\","));
    }
}

package upload;

import static org.junit.Assert.assertEquals;

import com.evteria.todo.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.model2.TodoItem2;

/**
 * Export of my records: one CSV line per record after the header, quotes kept, read back from the
 * download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRecordUploadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportedRecordsReadBack() throws Exception {
        File dir = folder.newFolder("Download");
        MyApplication.userInfo.put("downloadDir", dir.getAbsolutePath());
        TodoItem2 first = new TodoItem2();
        first.title = "买菜";
        first.content = "say \"hi\"";
        TodoItem2 second = new TodoItem2();
        second.title = "跑步";

        File file = new AlarmRecordUploadUtil().sendRequest(RuntimeEnvironment.getApplication(), 0, Arrays.asList(first, second));

        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertEquals(dir, file.getParentFile());
        assertEquals("\"买菜\",\"say \"\"hi\"\"\",,,0,0", lines.get(1));
        assertEquals("\"跑步\",,,,0,0", lines.get(2));
    }
}

package upload;

import android.content.Context;
import android.os.Environment;

import com.evteria.todo.MyApplication;

import toast.ToastUtils;

import app.model2.TodoItem2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 数据导出: 把记录写成一个CSV文件, 放在下载目录.
 */
public final class AlarmRecordUploadUtil {

    /**
     * Writes records from index offset on, one line each after a header line, and tells the user
     * where the file is. Returns the file written.
     */
    public File sendRequest(Context context, int offset, List<TodoItem2> records) throws IOException {
        String dirPath = (String) MyApplication.userInfo.get("downloadDir");
        File dir = dirPath != null ? new File(dirPath) : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            throw new IOException("no download directory");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        File file = new File(dir, "todo_export_" + stamp + ".csv");
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            writer.write("标题,内容,开始日期,结束日期,状态,优先级\n");
            for (int i = Math.max(offset, 0); i < records.size(); i++) {
                TodoItem2 record = records.get(i);
                writer.write(csv(record.title) + "," + csv(record.content) + "," + csv(record.startDate) + ","
                        + csv(record.endDate) + "," + record.status + "," + record.priority + "\n");
            }
        } finally {
            writer.close();
        }
        ToastUtils.show(context, "数据已导出至" + file.getAbsolutePath());
        return file;
    }

    /**
     * Quotes a field, doubling quotes inside it; null becomes an empty field.
     */
    public static String csv(String value) {
        if (value == null) {
            return "";
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}

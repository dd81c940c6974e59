/*
 * Starts paged, incremental downloads of several server tables. Each request asks for 1000 rows of
 * one page and hands the response to a per-table callback that carries the page index, sync id and
 * filter value. The filter is 0 when downloadAll is set; otherwise it is that table's stored
 * modification time.
 */
package app.sync;

import com.evteria.todo.MyApplication;
import app.repository.CacheRepository;
import app.repository.NoteRepository;
import app.repository.ReminderRepository;
import app.repository.TaskRepository;
import app.net.ApiClient;
import app.util.SharedPreUtil;

public final class DownloadOnlyTableUtil {
    /**
     * These repositories are built when the class is first initialised, so MyApplication.instance
     * must already be set by then.
     */
    public static CacheRepository groupDao = new CacheRepository(MyApplication.instance);
    public static NoteRepository recordDao = new NoteRepository(MyApplication.instance);
    public static TaskRepository exampleTaskDao = new TaskRepository(MyApplication.instance);
    public static ReminderRepository shareDao = new ReminderRepository(MyApplication.instance);

    /**
     * Starts at page 1 with the chosen filter, through the same page method used for any page
     * number.
     */
    public static void downloadExampleGroup(int syncId, boolean downloadAll) {
        downloadExampleGroupPage(1, syncId, !downloadAll ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "ExampleGroup")) : 0L);
    }

    public static void downloadExampleGroupPage(int pageIndex, int syncId, Long lastRowId) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______TbOnlyDownloadTableUtil");
        ApiClient.api.getExampleGroupPage(MyApplication.headers, lastRowId, 1000, pageIndex).enqueue(new ExampleGroupPageCallback(pageIndex, syncId, lastRowId));
    }

    public static void downloadExampleRecord(int syncId, boolean downloadAll) {
        downloadExampleRecordPage(1, syncId, !downloadAll ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "ExampleRecord")) : 0L);
    }

    public static void downloadExampleRecordPage(int pageIndex, int syncId, Long lastRowId) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______TbOnlyDownloadTableUtil");
        ApiClient.api.getExampleRecordPage(MyApplication.headers, lastRowId, 1000, pageIndex).enqueue(new ExampleRecordPageCallback(pageIndex, syncId, lastRowId));
    }

    public static void downloadExampleTask(int syncId, boolean downloadAll) {
        // Unlike the other two entry points, this one enqueues page 1 itself, so no page log entry
        // is written for it.
        Long lastModified = !downloadAll ? Long.valueOf(SharedPreUtil.getTableModified(MyApplication.instance, "ExampleTask")) : 0L;
        ApiClient.api.getExampleTaskPage(MyApplication.headers, lastModified, 1000, 1).enqueue(new ExampleTaskPageCallback(1, syncId, lastModified));
    }

    public static void downloadExampleTaskPage(int pageIndex, int syncId, Long lastRowId) {
        androidx.activity.TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______TbOnlyDownloadTableUtil");
        // Further pages go through getHolidayPage with HolidayPageCallback, keeping the page size
        // of 1000 and the given filter.
        ApiClient.api.getHolidayPage(MyApplication.headers, lastRowId, 1000, pageIndex).enqueue(new HolidayPageCallback(pageIndex, syncId, lastRowId));
    }
}

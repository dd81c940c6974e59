package app.init;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiClient;
import app.sync.FeedbackSyncUtil;
import app.sync.FileUtils;
import app.sync.OnlyDownloadTableCallback;
import app.sync.TaskSyncUtil;
import app.sync.ToDoLogUploader;
import app.sync.UploadOtherTableCallback;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;

/**
 * Coordinates a sync of the 26 tables. Each table has a code (0 Option, 1 Feedback, 2 Friend,
 * 3 ExampleGroup, 4 ExampleTask, 5 ExampleRecord, 6 Holiday, 7 ConcentrationRecord,
 * 8 TraceLocation, 9 AppLog, 10 GroupTask, 11 GroupShare, 12 VirtualCallRecord, 13 AlarmRecord,
 * 14 SendRemind, 15 Task, 16 TaskShare, 17 TaskRecord, 18 TaskLog, 19 TaskLocation, 20 Repeat,
 * 21 RepeatCycle, 22 VlogRecord, 23 VlogTask, 24 TaskLabel, 25 TaskLabelRelate). Every table chain
 * ends in markDone or markFailed with the sync id it was started with: 1 full sync, 2 task-related
 * sync, 3 friend screen, 4 feedback screen, 5 example screen, 6 vlog screen, 0 nobody waits. When
 * the last table of a sync has reported, the screens that wait for it are told.
 */
public final class SyncState {
    private static final String TAG = "______SyncState";

    /** Per table code: 0 not reported yet, 1 finished, 2 failed. */
    public static final int[] syncStates = new int[26];
    /** Per table code: 1 when its chain reported with the flag set (for the Task chain: its first pass). */
    public static final int[] syncFlags = new int[26];

    private static final int[] FULL = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
    private static final int[] TASK_RELATED = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
    private static final int[] VISITOR = {1, 3, 4, 5, 6};
    /** Task and the tables its upload chain goes through (TaskRecord, TaskLog, TaskLocation, Repeat, RepeatCycle). */
    private static final int[] TASK_CHAIN = {15, 17, 18, 19, 20, 21};

    /** The tables the running sync of each id waits for. */
    private static final int[][] waiting = new int[7][];
    private static final boolean[] downloadAll = new boolean[7];

    public static Context context;

    /**
     * Full sync of a signed-in user: AppLog upload, the task-related tables, the other tables and
     * the download-only tables. downAllData asks every table from stamp 0.
     */
    public static void startSync(Context ctx, Boolean downAllData, boolean force, int syncId) {
        boolean downloadAll = downAllData != null && downAllData;
        synchronized (SyncState.class) {
            if (!force && isRunning(syncId)) {
                LogUtil.log(3, TAG, "startSync ---> 同步进行中 跳过");
                return;
            }
            context = ctx;
            begin(syncId, FULL, downloadAll);
        }
        LogUtil.log(3, TAG, "startSync ---> syncId=" + syncId + " downAllData=" + downloadAll);
        ToDoLogUploader.uploadPage(syncId, 1, true);
        TaskSyncUtil.uploadTaskRelatedDirty(syncId, downloadAll);
        ApiClient.api.checkOther(MyApplication.headers, downloadAll ? 0L : maxModified("Feedback", "Friend", "Option", "ConcentrationRecord", "TraceLocation", "VlogRecord", "VlogTask", "TaskLabel", "TaskLabelRelate")).enqueue(new UploadOtherTableCallback(syncId, downloadAll));
        ApiClient.api.checkOnlyDownload(MyApplication.headers, downloadAll ? 0L : maxModified("Holiday", "ExampleGroup", "ExampleTask", "ExampleRecord")).enqueue(new OnlyDownloadTableCallback(syncId, downloadAll));
    }

    /**
     * Sync of a visitor (no account): feedback goes up as visitor feedback, the download-only
     * tables come down.
     */
    public static void syncOnlineVisitor(Context ctx, Boolean downAllData, boolean force, int syncId) {
        boolean downloadAll = downAllData != null && downAllData;
        synchronized (SyncState.class) {
            if (!force && isRunning(syncId)) {
                return;
            }
            context = ctx;
            begin(syncId, VISITOR, downloadAll);
        }
        LogUtil.log(3, TAG, "syncOnlineVisitor ---> syncId=" + syncId + " downAllData=" + downloadAll);
        FeedbackSyncUtil.uploadDirty(syncId, true, downloadAll);
        ApiClient.api.checkOnlyDownload(MyApplication.headers, downloadAll ? 0L : maxModified("Holiday", "ExampleGroup", "ExampleTask", "ExampleRecord")).enqueue(new OnlyDownloadTableCallback(syncId, downloadAll));
    }

    /** Task-related sync after a local edit (WorkerSyncRelatedData). */
    public static void startRelatedSync(Context ctx, int syncId) {
        synchronized (SyncState.class) {
            context = ctx;
            begin(syncId, TASK_RELATED, false);
        }
        TaskSyncUtil.uploadTaskRelatedDirty(syncId, false);
    }

    /** A table's chain finished; flag is what the chain was started with (the Task chain: first pass). */
    public static void markDone(int syncId, int code, boolean flag) {
        LogUtil.log(3, TAG, "markDone ---> syncId=" + syncId + " code=" + code + " flag=" + flag);
        synchronized (SyncState.class) {
            syncStates[code] = 1;
            if (flag) {
                syncFlags[code] = 1;
            }
        }
        checkFinished(syncId, code);
    }

    /** A table's chain failed (no answer from the server). */
    public static void markFailed(int syncId, int code) {
        LogUtil.log(3, TAG, "markFailed ---> syncId=" + syncId + " code=" + code);
        synchronized (SyncState.class) {
            syncStates[code] = 2;
        }
        checkFinished(syncId, code);
    }

    private static void begin(int syncId, int[] codes, boolean all) {
        for (int code : codes) {
            syncStates[code] = 0;
            syncFlags[code] = 0;
        }
        if (syncId > 0 && syncId < waiting.length) {
            waiting[syncId] = codes;
            downloadAll[syncId] = all;
        }
    }

    private static boolean isRunning(int syncId) {
        int[] codes = syncId > 0 && syncId < waiting.length ? waiting[syncId] : null;
        if (codes == null) {
            return false;
        }
        for (int code : codes) {
            if (syncStates[code] == 0) {
                return true;
            }
        }
        return false;
    }

    private static long maxModified(String... tables) {
        long max = 0;
        for (String table : tables) {
            max = Math.max(max, SharedPreUtil.getTableModified(MyApplication.instance, table));
        }
        return max;
    }

    /**
     * A sync that a screen started (3 friend, 4 feedback, 5 example, 6 vlog) waits only for its own
     * tables; 1 and 2 wait for all tables begin() named.
     */
    private static void checkFinished(final int syncId, int code) {
        int[] codes;
        boolean second = false;
        synchronized (SyncState.class) {
            if (syncId <= 0 || syncId >= waiting.length) {
                return;
            }
            codes = waiting[syncId];
            if (codes == null) {
                codes = screenTables(syncId);
            }
            for (int c : codes) {
                if (syncStates[c] == 0) {
                    return;
                }
            }
            if (secondPass(codes)) {
                // The Task chain ran its first pass (flag set): it runs once more with
                // firstAttempt false, which stores the tables' stamps and clears their dirty flags.
                for (int c : TASK_CHAIN) {
                    syncStates[c] = 0;
                    syncFlags[c] = 0;
                }
                second = true;
            } else {
                waiting[syncId] = null;
            }
        }
        if (second) {
            LogUtil.log(3, TAG, "Task相关表 第二次同步 ---> syncId=" + syncId);
            final boolean all = downloadAll[syncId];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskSyncUtil.uploadDirty(syncId, false, all);
                }
            }).start();
            return;
        }
        LogUtil.log(3, TAG, "同步完成 ---> syncId=" + syncId);
        final Context ctx = context != null ? context : MyApplication.instance;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ctx);
        switch (syncId) {
            case 1:
                manager.sendBroadcast(new Intent("com.evteria.todo.action_refresh_task_data"));
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_friend"));
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_feedback"));
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_example"));
                if (MyApplication.userId > 0) {
                    // Attachments of the synced rows that are missing here; the queries block.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.checkAndDownloadUserFiles(ctx);
                        }
                    }).start();
                }
                break;
            case 2:
            case 6:
                manager.sendBroadcast(new Intent("com.evteria.todo.action_refresh_task_data"));
                break;
            case 3:
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_friend"));
                break;
            case 4:
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_feedback"));
                break;
            case 5:
                manager.sendBroadcast(new Intent("com.evteria.todo.action_update_ui_example"));
                break;
            default:
                break;
        }
    }

    private static boolean secondPass(int[] codes) {
        boolean hasTask = false;
        for (int c : codes) {
            hasTask |= c == 15;
        }
        return hasTask && syncStates[15] == 1 && syncFlags[15] == 1;
    }

    private static int[] screenTables(int syncId) {
        switch (syncId) {
            case 2:
                return TASK_RELATED;
            case 3:
                return new int[]{2};
            case 4:
                return new int[]{1};
            case 5:
                return new int[]{3, 4, 5};
            case 6:
                return new int[]{22, 23};
            default:
                return FULL;
        }
    }
}

/*
 * Persists and reads small app settings and sync bookkeeping through Android SharedPreferences.
 * Each method opens a named preference file and then either writes one key through an Editor
 * committed with apply() or reads one key with a fixed default. A reader and its writer must
 * therefore agree on the file name, the key and the default. Per-item fold flags are stored under
 * "<userId>-<id>" and use the static MyApplication.instance and MyApplication.userId, so that
 * application state must be set first. Countdown presets go into the fixed COUNT_TIME_KEYS slots,
 * and app logs are stored as JSON keyed by creation time and drained in a single read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.model2.AlarmSettings;
import app.model2.GoalMetrics;
import app.sort.CreatedAtComparator;
import base.BaseActivity;
import json.JsonConverter;

public final class SharedPreUtil
{
    /**
     * Ten slot keys for countdown presets. Value i of a preset list is stored under
     * COUNT_TIME_KEYS.get(i), so at most ten values fit.
     */
    public static final ArrayList<String> COUNT_TIME_KEYS = new ArrayList<String>(Arrays.asList(
            "countTime1", "countTime2", "countTime3", "countTime4", "countTime5",//
            "countTime6", "countTime7", "countTime8", "countTime9", "countTime10"));

    public static void setRemindSendDirty(Context context, boolean dirty) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remind_send_dirty", dirty);
        editor.apply();
    }

    /**
     * The key includes the current MyApplication.userId, so the same group id folds independently
     * for each signed-in user. isSelectGroupFold reads the key back with a default of true.
     */
    public static void setSelectGroupFold(long groupId, boolean fold) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_SelectGroupFold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MyApplication.userId + "-" + groupId, fold);
        editor.apply();
    }

    public static void setRemindSendNextMinute(Context context, int nextSendMinute) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("remind_send_next_minute", nextSendMinute);
        editor.apply();
    }

    /**
     * Stored as a raw long. getServerTimestampLast returns 0 when nothing has been saved.
     */
    public static void setServerTimestampLast(MyApplication ctx, long timestamp) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("server_timestamp_last", timestamp);
        editor.apply();
    }

    public static void setSyncAllDataFinishTimestamp(android.content.ContextWrapper ctx, long syncAllDataFinishTimestamp) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("sync_all_data_finish_timestamp", syncAllDataFinishTimestamp);
        editor.apply();
    }

    /**
     * The key is tableName + "_Dirty"; for example, table "task" becomes "task_Dirty".
     * isTableDirty reads the same key and reports true when it was never set, so a table not yet
     * recorded counts as dirty.
     */
    public static void setTableDirty(MyApplication ctx, String tableName, boolean dirty) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_TableDirtyModified", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(tableName.concat("_Dirty"), dirty);
        editor.apply();
    }

    /**
     * Paired with getTableModified under the key tableName + "_Modified", which reads 0 when
     * unset.
     */
    public static void setTableModified(MyApplication ctx, String tableName, long modified) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_TableDirtyModified", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(tableName.concat("_Modified"), modified);
        editor.apply();
    }

    /**
     * The label and list fold flags follow the same per-user key scheme as group folds, each in
     * its own preference file.
     */
    public static void setTaskLabelFold(long labelId, boolean fold) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_TaskLabelFold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MyApplication.userId + "-" + labelId, fold);
        editor.apply();
    }

    public static void setTaskListFold(long listId, boolean fold) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_TaskListFold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MyApplication.userId + "-" + listId, fold);
        editor.apply();
    }

    public static void setUserAvatar(android.content.ContextWrapper context, String avatar) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userAvatar", avatar);
        editor.apply();
    }

    public static void setUserId(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("userId", userId);
        editor.apply();
    }

    public static void setUserNickname(Context context, String nickname) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userNickname", nickname);
        editor.apply();
    }

    public static void setUserTagline(Context context, String tagline) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userTagline", tagline);
        editor.apply();
    }

    public static void setUserWechatHeadImg(MyApplication context, String userWechatHeadImg) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userWechatHeadImg", userWechatHeadImg);
        editor.apply();
    }

    public static void setUserWechatNickname(MyApplication context, String userWechatNickname) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userWechatNickname", userWechatNickname);
        editor.apply();
    }

    /**
     * state must not be null, because it is unboxed for putBoolean and a null would throw
     * NullPointerException.
     */
    public static void setUserWechatState(MyApplication context, Boolean state) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("userWechatState", state);
        editor.apply();
    }
    public static void setUserWeworkState(MyApplication context, Boolean state) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("userWeworkState", state);
        editor.apply();
    }

    /**
     * Adds a comma after every entry, so ["a", "b"] is stored as "a,b," and an empty list as an
     * empty string.
     */
    public static void setSearchHistory(Context context, List<String> history) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        for (String h : history)
            sb.append(h).append(",");
        editor.putString("search_history", sb.toString());
        editor.apply();
    }

    /**
     * Uses the same comma-terminated encoding as setSearchHistory, under a separate key for each
     * category (category1 through category4).
     */
    public static void setSearchHistoryCategory1(Context context, ArrayList<String> history) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        for (String h : history)
            sb.append(h).append(",");
        editor.putString("search_history_category1", sb.toString());
        editor.apply();
    }

    public static void setSearchHistoryCategory2(Context context, ArrayList<String> history) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        for (String h : history)
            sb.append(h).append(",");
        editor.putString("search_history_category2", sb.toString());
        editor.apply();
    }

    public static void setSearchHistoryCategory3(Context context, ArrayList<String> history) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        for (String h : history)
            sb.append(h).append(",");
        editor.putString("search_history_category3", sb.toString());
        editor.apply();
    }

    public static void setSearchHistoryCategory4(Context context, ArrayList<String> history) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        for (String h : history)
            sb.append(h).append(",");
        editor.putString("search_history_category4", sb.toString());
        editor.apply();
    }

    /**
     * Does nothing when the list has 11 or more values, because only ten slots exist. Otherwise it
     * drops duplicates while keeping first occurrences, pads the result with 0 up to ten values,
     * and overwrites all ten slots. For example, [25, 25, 40] stores 25, 40 and then eight zeros.
     */
    public static void setCountDownCommentTimes(Context context, ArrayList<Integer> countDownCommentTimes) {
        if (countDownCommentTimes.size() < 11) {
            List<Integer> newList = new ArrayList<Integer>(countDownCommentTimes.size());
            for (int i = 0; i < countDownCommentTimes.size(); i ++) {
                // contains compares Integer values with equals, so duplicates are found by value
                // and not by reference.
                if (newList.contains(countDownCommentTimes.get(i)) == true) continue;
                else newList.add(countDownCommentTimes.get(i));
            }
            // Padding writes every slot, so values left over from an earlier, longer list are
            // reset to 0.
            for (int i = newList.size(); i < 10; i ++) newList.add(i, 0);
            SharedPreferences sp = context.getSharedPreferences("todo_CountDownCommentTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < newList.size(); i++) editor.putInt(COUNT_TIME_KEYS.get(i), newList.get(i));
            editor.apply();
        }
    }

    public static ArrayList<AlarmSettings> getAllAppLogs(Context context) {
        LogUtil.log(Log.VERBOSE, "SharedPreUtil", "getAllAppLog ---> 获取所有键值对 ---> 清除所有键值对 ---> 提交更改");
        ArrayList<AlarmSettings> appLogs = new ArrayList<AlarmSettings>();
        SharedPreferences sp = context.getSharedPreferences("todo_AppLog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> allEntries = sp.getAll();
        // An empty file skips both the clear and the parsing, and the method returns an empty
        // list.
        if (allEntries.isEmpty() == true) LogUtil.log(Log.VERBOSE, "SharedPreUtil", "getAllTraceLocation ---> 空的");
        else {
            editor.clear();
            editor.apply();
            JsonConverter converter = new JsonConverter();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                // lastKey is bookkeeping written by saveAppLog and not a log, so it is skipped.
                // Every other value is parsed as AlarmSettings JSON.
                if (entry.getKey().equals("lastKey") == false)
                    appLogs.add(converter.fromJson(AlarmSettings.class, entry.getValue().toString()));
            }
            // Sorting with CreatedAtComparator fixes the order, because the Map iteration order is
            // not defined.
            Collections.sort(appLogs, new CreatedAtComparator());
        }
        return appLogs;
    }

    /**
     * Defaults to 25 * 60 = 1500 seconds when setCountdownSecond has never stored a value.
     */
    public static int getCountdownSecond(FragmentActivity fragment) {
        SharedPreferences sp = fragment.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getInt("countdown_second", 25 * 60);
    }

    /**
     * The group share, group task, select group, label and list fold flags all default to true, so
     * an item that was never toggled counts as folded.
     */
    public static boolean isGroupShareFold(long groupId) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_GroupShareFold", Context.MODE_PRIVATE);
        return sp.getBoolean(MyApplication.userId + "-" + groupId, true);
    }

    public static boolean isGroupTaskFold(long groupId) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_GroupTaskFold", Context.MODE_PRIVATE);
        return sp.getBoolean(MyApplication.userId + "-" + groupId, true);
    }

    public static Boolean isHeartBeat(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getBoolean("heart_beat", false);
    }

    /**
     * Does a two-step lookup in a per-user file: lastKey names the entry to read, and that entry's
     * JSON is parsed into GoalMetrics. Returns null when lastKey is missing or blank, or when the
     * entry it names is missing or blank.
     */
    public static GoalMetrics getTraceLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_TraceLocation" + MyApplication.userId, Context.MODE_PRIVATE);
        String splast = sp.getString("lastKey", null);
        if (splast != null && splast.trim().length() > 0) {
            splast = sp.getString(splast, null);
            if (splast != null && splast.trim().length() > 0) {
                JsonConverter converter = new JsonConverter();
                return converter.fromJson(GoalMetrics.class, splast);
            }
            else return null;
        }
        else return null;
    }

    /**
     * Reads true when the key was never written.
     */
    public static Boolean isSearchDefault(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getBoolean("search_default_2", true);
    }

    public static boolean isSelectGroupFold(long groupId) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_SelectGroupFold", Context.MODE_PRIVATE);
        return sp.getBoolean(MyApplication.userId + "-" + groupId, true);
    }

    public static long getServerTimestampLast(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getLong("server_timestamp_last", 0);
    }

    public static boolean isTableDirty(MyApplication ctx, String tableName) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_TableDirtyModified", Context.MODE_PRIVATE);
        return sp.getBoolean(tableName.concat("_Dirty"), true);
    }

    public static long getTableModified(MyApplication ctx, String tableName) {
        SharedPreferences sp = ctx.getSharedPreferences("todo_TableDirtyModified", Context.MODE_PRIVATE);
        return sp.getLong(tableName.concat("_Modified"), 0);
    }

    public static boolean isTaskLabelFold(long labelId) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_TaskLabelFold", Context.MODE_PRIVATE);
        return sp.getBoolean(MyApplication.userId + "-" + labelId, true);
    }

    public static boolean isTaskListFold(long listId) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_TaskListFold", Context.MODE_PRIVATE);
        return sp.getBoolean(MyApplication.userId + "-" + listId, true);
    }

    /**
     * Returns the string "0" instead of null when unset.
     */
    public static String getUminit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getString("uminit", "0");
    }

    /**
     * The email and phone getters return an empty string, not null, when unset.
     */
    public static String getUserEmail(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getString("userEmail", "");
    }

    public static String getUserPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getString("userPhone", "");
    }

    public static Boolean getUserWeworkState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        return sp.getBoolean("userWeworkState", false);
    }

    /**
     * Writes the presets 15, 25, 40 and 60 into the first four slots only; slots five to ten keep
     * whatever they held before.
     */
    public static void initCountDownCommentTimes(BaseActivity context) {
        List<Integer> newList = Arrays.asList(15, 25, 40, 60);
        ArrayList<Integer> arrayList = new ArrayList<Integer>(newList);
        SharedPreferences sp = context.getSharedPreferences("todo_CountDownCommentTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < arrayList.size(); i++) editor.putInt(COUNT_TIME_KEYS.get(i), arrayList.get(i));
        editor.apply();
    }

    /**
     * Stores the JSON under createdAt as a decimal string (createdAt 42 gives key "42") and points
     * lastKey at it. Saving again with the same createdAt replaces the earlier log.
     */
    public static void saveAppLog(Context context, long createdAt, AlarmSettings alarmSettings) {
        JsonConverter converter = new JsonConverter();
        String appLogJson = converter.toJson(alarmSettings);
        SharedPreferences sp = context.getSharedPreferences("todo_AppLog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(createdAt + "", appLogJson);
        editor.putString("lastKey", createdAt + "");
        editor.apply();
    }

    public static void setCountdownSecond(Context context, int second) {
        SharedPreferences sp = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("countdown_second", second);
        editor.apply();
    }

    public static void setGroupShareFold(long groupId, boolean fold) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_GroupShareFold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MyApplication.userId + "-" + groupId, fold);
        editor.apply();
    }

    public static void setGroupTaskFold(long groupId, boolean fold) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("todo_GroupTaskFold", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MyApplication.userId + "-" + groupId, fold);
        editor.apply();
    }

    public static void setRemindAlarmDirty(Context context, boolean alarmDirty) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remind_alarm_dirty", alarmDirty);
        editor.apply();
    }

    public static void setRemindCallDirty(Context context, boolean callDirty) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remind_call_dirty", callDirty);
        editor.apply();
    }

    public static void setRemindLocationDirty(Context context, boolean locDirty) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remind_location_dirty", locDirty);
        editor.apply();
    }

    public static void setRemindLocationState(Context context, boolean locState) {
        SharedPreferences sp = context.getSharedPreferences("todo_Regular_Remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remind_location_state", locState);
        editor.apply();
    }
}

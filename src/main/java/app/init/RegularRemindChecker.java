package app.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.alive.HeartBeatReceiver;
import com.evteria.todo.core.remind.alarm.ServiceRemindAlarm;
import com.evteria.todo.core.remind.virtualcall.ServiceVirtualCall;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.model2.AlarmSettings;
import app.model2.GoalMetrics;
import app.model2.LocationRecord;
import app.model2.NoteRecord;
import app.model2.TodoHeader;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoSettings;

import app.repository.CategoryStore;
import app.repository.EventRepository;
import app.repository.ItemRepository;
import app.repository.NoteStore;
import app.repository.ScheduleRepository;
import app.repository.TaskRepository4;
import app.repository.TaskRepository5;
import app.repository.TodoTaskRunner;

import app.net.ApiClient;

import app.sync.AudioCopier;
import app.sync.VoiceTextUploadCallback;

import org.joda.time.LocalDate;

import app.util.AudioReady;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import v2.DateUtils;

public final class RegularRemindChecker {
    /**
     * Each repository field is created on first use by whichever check method finds it null, from
     * that method's Context, and is then reused by every later call of any method in this class.
     */
    public static TaskRepository5 completionStore;
    public static EventRepository dataStore;
    public static CategoryStore taskListQuery;
    public static TaskRepository4 taskStore;
    public static ItemRepository nameLookup;
    public static NoteStore todayQuery;

    public static ScheduleRepository conflictChecker;
    public static TodoTaskRunner planDao;

    /**
     * Ids (plan entry createdTime values) of today's tasks picked by checkVirtualCalls. Each full
     * check replaces this list with a new one, and startVirtualCall reads it, possibly a minute
     * later on the scheduler thread.
     */
    public static ArrayList todayCallIds = new ArrayList<>();
    /**
     * Overdue counterpart of todayCallIds, filled by the same rules from the tag 5 entries.
     */
    public static ArrayList overdueCallIds = new ArrayList<>();
    /**
     * Overdue ids followed by today's ids. Each part is deduplicated on its own, so an id present
     * in both parts appears twice. The whole list is passed to ServiceVirtualCall.startCall.
     */
    public static ArrayList allCallIds = new ArrayList<>();

    /**
     * Largest target minute of day among the picked ids, 0 when none was picked; ids due at 540
     * and 600 leave 600.
     */
    public static int latestCallMinute = 0;

    /**
     * Task ids named by today's notes from other users, deduplicated in first-seen order before
     * the reminder is built.
     */
    public static ArrayList otherUserCallIds = new ArrayList<>();

    /**
     * Clip key for a single other-user reminder: the sending user's id plus 3000.
     */
    public static long nextCheckTime;

    /**
     * Rings an alarm for stored location tasks whose saved place contains the latest trace
     * location. An empty stored list, a failed or interrupted query, an absent trace location or
     * no match ends the method with nothing changed. If an alarm is already ringing, startAlarm
     * refuses and the stored list is left whole for the next check.
     */
    public static void checkLocationTasks(Context context) {
        // Mode 0 is MODE_PRIVATE. The text is comma-joined ids as written by updateLocationTasks,
        // such as "101,103". An absent key gives "" and no ids, while an empty piece such as the
        // middle of "101,,103" makes Long.parseLong throw NumberFormatException.
        String taskIdsText = context.getSharedPreferences("todo_Regular_Remind", 0).getString("remind_location_tasks", "");
        // Holds the parsed Long ids; the matched ids are later removed from it and the remainder
        // written back.
        LinkedList arrayList = new LinkedList();
        if (!TextUtils.isEmpty(taskIdsText)) {
            for (String idText : taskIdsText.split(",")) {
                arrayList.add(Long.parseLong(idText));
            }
        }
        if (arrayList.size() == 0) {
            return;
        }
        // Created lazily and shared with updateLocationTasks, which uses the same query.
        if (taskListQuery == null) {
            taskListQuery = new CategoryStore(context);
        }
        CategoryStore taskListQueryDetail1 = taskListQuery;
        int user_id_now = MyApplication.userId;
        List<LocationRecord> findByPath;
        try {
            // Query argument layout: element 0 is the user id and the task ids follow, so user 7
            // with ids 101 and 102 gives [7, 101, 102]. updateLocationTasks builds the same
            // layout.
            Long[] idArr = new Long[arrayList.size() + 1];
            idArr[0] = (long) user_id_now;
            for (int i = 0; i < arrayList.size(); i++) {
                idArr[i + 1] = (Long) arrayList.get(i);
            }
            // execute(...).get() blocks this thread until the background query finishes. A failure
            // or an interrupt is caught and turned into null, which skips all matching.
            findByPath = (List<LocationRecord>) new CategoryStore.CollectChildrenTask(taskListQueryDetail1.categoryDao).execute(idArr).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            findByPath = null;
        }
        // A null or empty result means none of the stored tasks has a place row, and the method
        // ends here.
        if (findByPath != null && findByPath.size() != 0) {
            // A task matches when the latest trace location lies within its saved place's radius.
            ArrayList arrayList2 = new ArrayList();
            // Latest trace position kept in shared preferences. When it is null nothing can match,
            // and the method returns at the empty check below.
            GoalMetrics here = SharedPreUtil.getTraceLocation(context);
            if (here != null) {
                for (LocationRecord place : findByPath) {
                    float[] distance = new float[1];
                    // The TaskLocation row keeps the longitude column in latitude and the latitude
                    // column in longitude; the trace keeps latitude in score, longitude in weight.
                    Location.distanceBetween(here.score, here.weight, place.longitude, place.latitude, distance);
                    // distanceBetween writes metres into distance[0], so accuracy acts as a radius
                    // in metres: 80 m against an accuracy of 100 matches, 120 m does not, and
                    // exactly 100 m counts as inside.
                    if (distance[0] <= place.accuracy) {
                        // endTime of a place row holds the id of the task it belongs to; a task
                        // with several matching places is added once per place at this step.
                        arrayList2.add(place.endTime);
                    }
                }
            }
            // Removes those repeats while keeping first-seen order, so [101, 101, 103] becomes
            // {101, 103}.
            LinkedHashSet hashSet = new LinkedHashSet(arrayList2);
            arrayList2.clear();
            if (new ArrayList(hashSet).size() == 0) {
                return;
            }
            // Five banner lines written at log level 2 before the alarm starts; they differ only
            // in their trailing digit.
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u542f\u52a8\u4f4d\u7f6e\u63d0\u91921\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u542f\u52a8\u4f4d\u7f6e\u63d0\u91922\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u542f\u52a8\u4f4d\u7f6e\u63d0\u91923\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u542f\u52a8\u4f4d\u7f6e\u63d0\u91924\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u542f\u52a8\u4f4d\u7f6e\u63d0\u91925\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            // The matched tasks ring as an alarm once; they leave the location list until the
            // tasks change again.
            ArrayList<Long> matched = new ArrayList(hashSet);
            // Minute of day passed to the alarm, e.g. 14:05 gives 14*60+5 = 845.
            Calendar now = Calendar.getInstance();
            // The stored list is shortened only when startAlarm accepts the ids, which it does
            // only while no alarm is ringing. Otherwise the list stays whole and the same tasks
            // can match again on the next check.
            if (startAlarm(context, matched, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))) {
                // removeAll compares Long values, so a stored "101,102,103" with 102 matched is
                // rewritten as "101,103". The length test puts a comma only between ids, never
                // before the first.
                arrayList.removeAll(matched);
                StringBuilder rest = new StringBuilder();
                for (Object id : arrayList) {
                    rest.append(rest.length() > 0 ? "," : "").append(id);
                }
                // apply() writes to disk asynchronously, but the in-memory preferences change at
                // once, so a following read in this process already sees the shorter list.
                SharedPreferences.Editor editor = context.getSharedPreferences("todo_Regular_Remind", 0).edit();
                editor.putString("remind_location_tasks", rest.toString());
                editor.apply();
            }
        }
    }

    /**
     * Builds the lists of today's and overdue tasks due for a simulated call, then starts or
     * defers the call. Per-task targets come from each task's own times, and the daily call
     * setting adds slot-based targets for the qualifying tasks. A passed target fires only within
     * 30 minutes after it and when its ScheduleRepository counts are within their limits. Returns
     * true whenever ids were found, even if the call is later refused; returns false when the gate
     * skips the run or nothing is due.
     */
    public static boolean checkVirtualCalls(Context context) {
        // Start time for the elapsed milliseconds written to the debug log and the app log at the
        // end.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE, so 09:40 gives 9*60+40 = 580.
        int timeInMinutes = (instance.get(11) * 60) + instance.get(12);
        // Skip gate. When the dirty key is absent the flag reads true, so a first run computes.
        // Once it is cleared, checks before the stored minute return false without touching the
        // lists; the default 1440 lies past every minute of day.
        if (!context.getSharedPreferences("todo_Regular_Remind", 0).getBoolean("remind_call_dirty", true)
                && timeInMinutes < context.getSharedPreferences("todo_Regular_Remind", 0).getInt("remind_virtual_next_minute", 1440)) {
            LogUtil.log(2, "$$$RegularCheck",
                    "\u6570\u636e\u672a\u53d1\u751f\u53d8\u5316 \u4e14 \u672a\u5230\u8fbe\u4e0b\u6b21\u8ba1\u7b97\u7684\u65f6\u95f4\u70b9 \u4e0d\u9700\u8981\u542f\u52a8\u6765\u7535\u63d0\u9192\u5e76\u8df3\u8fc7\u8ba1\u7b97====================================================================================");
            return false;
        }
        // Fresh list objects rather than clear(): a deferred run that is already scheduled reads
        // the static fields when it fires, so it will see these new lists.
        todayCallIds = new ArrayList();
        overdueCallIds = new ArrayList();
        allCallIds = new ArrayList();
        latestCallMinute = 0;
        // Loads user settings when the map or the first slot key is absent. The unboxing below
        // throws NullPointerException if a slot key is still missing after the reload.
        if (MyApplication.intMap == null || MyApplication.intMap.get("Remind_Everyday_Phone_Time1") == null) {
            InitUserDataUtil.readUserData(MyApplication.instance);
        }
        // Minutes of day of the three daily call slots, e.g. 480 for 08:00.
        int everyday_time1 = MyApplication.intMap.get("Remind_Everyday_Phone_Time1");
        int everyday_time2 = MyApplication.intMap.get("Remind_Everyday_Phone_Time2");
        int everyday_time3 = MyApplication.intMap.get("Remind_Everyday_Phone_Time3");
        // Joda LocalDate in the device default zone; its toString() text in yyyy-MM-dd form is the
        // day key passed to the count queries and looked up in the holiday list.
        LocalDate today = new LocalDate();
        if (planDao == null) {
            planDao = new TodoTaskRunner(context);
        }
        if (taskStore == null) {
            taskStore = new TaskRepository4(context);
        }
        if (completionStore == null) {
            completionStore = new TaskRepository5(context);
        }
        if (conflictChecker == null) {
            conflictChecker = new ScheduleRepository(context);
        }
        // Tag 4 entries are today's plan items. Each entry's createdTime is the task id used for
        // every lookup and count below.
        List<TodoItem> todayItems = planDao.fetchAll(MyApplication.userId, 4, today);

        // Earliest minute still ahead at which something is due; 1440 means nothing more today. It
        // becomes the stored gate minute when no call is picked.
        int remindNextMinute = 1440;
        if (todayItems != null && todayItems.size() > 0) {
            for (TodoItem calendarBookEntity : todayItems) {
                TodoItem2 todoItem2 = taskStore.getTask(MyApplication.userId, calendarBookEntity.createdTime);
                // A task counts only if it exists, isSynced is false and both isArchived and
                // isFavorite are true. A sortOrder above 3 is skipped, and sortOrder 3 also needs
                // a progress record that is present and not pinned.
                if (todoItem2 != null && !todoItem2.isSynced && todoItem2.isArchived && todoItem2.isFavorite) {
                    if (todoItem2.sortOrder <= 3) {
                        if (todoItem2.sortOrder == 3) {
                            TodoProgress itemRecordStatusEntity = completionStore.getTask(MyApplication.userId, calendarBookEntity.createdTime);
                            if (itemRecordStatusEntity == null || itemRecordStatusEntity.pinned) {
                                continue;
                            }
                        }
                        // Target minute of day: the start minute for colorIndex 1, a window edge
                        // for colorIndex 2, and the first daily call slot for any other value.
                        int nextCheckTimeFinal;
                        int rc_id_now = todoItem2.colorIndex;
                        if (rc_id_now == 1) {
                            nextCheckTimeFinal = (todoItem2.startCalendar.get(11) * 60) + todoItem2.startCalendar.get(12);
                        } else if (rc_id_now == 2) {
                            nextCheckTimeFinal = (todoItem2.startCalendar.get(11) * 60) + todoItem2.startCalendar.get(12);
                            // Window example: a start of 600 and an end of 690 swap to 690 and
                            // 600. At 620 the later edge 690 becomes a next-check candidate and
                            // 600 the target, 20 minutes late, so it may fire; at 700 the target
                            // stays 690. Equal edges swap to the same values.
                            int end_mm1 = (todoItem2.endCalendar.get(11) * 60) + todoItem2.endCalendar.get(12);
                            // keep the later minute first and the earlier one as fallback
                            if (nextCheckTimeFinal <= end_mm1) {
                                int swap = nextCheckTimeFinal;
                                nextCheckTimeFinal = end_mm1;
                                end_mm1 = swap;
                            }
                            if (timeInMinutes < nextCheckTimeFinal) {
                                if (remindNextMinute > nextCheckTimeFinal) {
                                    remindNextMinute = nextCheckTimeFinal;
                                }
                                nextCheckTimeFinal = end_mm1;
                            }
                        } else {
                            nextCheckTimeFinal = everyday_time1;
                        }
                        // A target still ahead only lowers remindNextMinute. A passed one may fire
                        // while at most 30 minutes late; at 31 minutes it is neither fired nor
                        // rescheduled, and later checks only find it later still.
                        if (timeInMinutes < nextCheckTimeFinal) {
                            if (remindNextMinute > nextCheckTimeFinal) {
                                remindNextMinute = nextCheckTimeFinal;
                            }
                        } else if (timeInMinutes - nextCheckTimeFinal <= 30
                                && (conflictChecker.dao.countByTaskAndDay("%" + calendarBookEntity.createdTime + "%", MyApplication.userId, nextCheckTimeFinal, today.toString()) <= 0
                                && conflictChecker.countByItemRange(MyApplication.userId, nextCheckTimeFinal, calendarBookEntity.createdTime, today) <= 0
                                && conflictChecker.countByDayRange(MyApplication.userId, nextCheckTimeFinal, calendarBookEntity.createdTime, today) <= 1)) {
                            // Duplicates are allowed here; the list is deduplicated after all
                            // passes.
                            todayCallIds.add(calendarBookEntity.createdTime);
                            // Keeps the greatest fired target: targets fired at 540 and then 600
                            // leave 600.
                            if (nextCheckTimeFinal > latestCallMinute) {
                                latestCallMinute = nextCheckTimeFinal;
                                LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> \u904d\u5386\u4eca\u65e5\u6240\u6709\u8ba1\u5212\u4efb\u52a1tag=4\uff0c\u67e5\u627e\u672a\u5b8c\u6210\u4e14\u5f00\u542f\u6765\u7535\u63d0\u9192\u7684\u4efb\u52a1 ---> \u76ee\u6807\u65f6\u95f4\u8bbe\u7f6e\u4e3a\uff1a" + latestCallMinute);
                            }
                        }
                    }
                }
            }
        }
        // Overdue (tag 5) entries go through the same filter, target and firing rules but land in
        // overdueCallIds. remindNextMinute and latestCallMinute are shared with the pass above, so
        // the earlier and greater values win across both.
        List<TodoItem> overdueItems = planDao.fetchAll(MyApplication.userId, 5, today);
        if (overdueItems != null && overdueItems.size() > 0) {
            for (TodoItem calendarBookEntity1 : overdueItems) {
                TodoItem2 calendarEntity1 = taskStore.getTask(MyApplication.userId, calendarBookEntity1.createdTime);
                if (calendarEntity1 != null && !calendarEntity1.isSynced && calendarEntity1.isArchived && calendarEntity1.isFavorite) {
                    if (calendarEntity1.sortOrder <= 3) {
                        if (calendarEntity1.sortOrder == 3) {
                            TodoProgress itemRecordStatusEntity1 = completionStore.getTask(MyApplication.userId, calendarBookEntity1.createdTime);
                            if (itemRecordStatusEntity1 == null || itemRecordStatusEntity1.pinned) {
                                continue;
                            }
                        }
                        int nextCheckTimeFinal;
                        int rc_id_now1 = calendarEntity1.colorIndex;
                        if (rc_id_now1 == 1) {
                            nextCheckTimeFinal = (calendarEntity1.startCalendar.get(11) * 60) + calendarEntity1.startCalendar.get(12);
                        } else if (rc_id_now1 == 2) {
                            nextCheckTimeFinal = (calendarEntity1.startCalendar.get(11) * 60) + calendarEntity1.startCalendar.get(12);
                            int end_mm2 = (calendarEntity1.endCalendar.get(11) * 60) + calendarEntity1.endCalendar.get(12);
                            if (nextCheckTimeFinal <= end_mm2) {
                                int swap = nextCheckTimeFinal;
                                nextCheckTimeFinal = end_mm2;
                                end_mm2 = swap;
                            }
                            if (timeInMinutes < nextCheckTimeFinal) {
                                if (remindNextMinute > nextCheckTimeFinal) {
                                    remindNextMinute = nextCheckTimeFinal;
                                }
                                nextCheckTimeFinal = end_mm2;
                            }
                        } else {
                            nextCheckTimeFinal = everyday_time1;
                        }
                        if (timeInMinutes < nextCheckTimeFinal) {
                            if (remindNextMinute > nextCheckTimeFinal) {
                                remindNextMinute = nextCheckTimeFinal;
                            }
                        } else if (timeInMinutes - nextCheckTimeFinal <= 30
                                && (conflictChecker.dao.countByTaskAndDay("%" + calendarBookEntity1.createdTime + "%", MyApplication.userId, nextCheckTimeFinal, today.toString()) <= 0
                                && conflictChecker.countByItemRange(MyApplication.userId, nextCheckTimeFinal, calendarBookEntity1.createdTime, today) <= 0
                                && conflictChecker.countByDayRange(MyApplication.userId, nextCheckTimeFinal, calendarBookEntity1.createdTime, today) <= 1)) {
                            overdueCallIds.add(calendarBookEntity1.createdTime);
                            if (nextCheckTimeFinal > latestCallMinute) {
                                latestCallMinute = nextCheckTimeFinal;
                                LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> \u904d\u5386\u4eca\u65e5\u6240\u6709\u8d85\u671f\u4efb\u52a1tag=5\uff0c\u67e5\u627e\u672a\u5b8c\u6210\u4e14\u5f00\u542f\u6765\u7535\u63d0\u9192\u7684\u4efb\u52a1 ---> \u76ee\u6807\u65f6\u95f4\u8bbe\u7f6e\u4e3a\uff1a" + latestCallMinute);
                            }
                        }
                    }
                }
            }
        }
        // Daily call setting. flags.get(...).booleanValue() throws NullPointerException when a key
        // is absent from the map.
        if (MyApplication.flags.get("Remind_Everyday_Phone_On").booleanValue()) {
            // Becomes TRUE only when a slot fired, today's items are present and the Type2 flag is
            // on; it then tightens the skip test for today's items.
            Boolean bool = Boolean.FALSE;
            Boolean weekDayOn;
            // Field 7 is DAY_OF_WEEK: 1 (Sunday) reads Week7, 2 (Monday) Week1, and so on up to 7
            // (Saturday) Week6.
            switch (instance.get(7)) {
                case 1:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week7").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 2:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week1").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 3:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week2").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 4:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week3").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 5:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week4").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 6:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week5").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                case 7:
                    if (MyApplication.flags.get("Remind_Everyday_Phone_Week6").booleanValue()) {
                        weekDayOn = true;
                        break;
                    }
                    weekDayOn = false;
                    break;
                default:
                    weekDayOn = false;
                    break;
            }
            if (weekDayOn.booleanValue()) {
                // pendingList is searched for today's yyyy-MM-dd text. The test below lets the
                // slot logic run unless today is listed and the Holiday flag is on.
                Boolean isHoliday = MyApplication.pendingList.contains(today.toString());
                if (!isHoliday || (isHoliday && !MyApplication.flags.get("Remind_Everyday_Phone_Holiday").booleanValue())) {
                    Boolean slotFired;
                    int start_mm;
                    // Picks the latest daily slot already reached: time3 if now ≥ time3, else
                    // time2 if now ≥ time2, else time1 if now ≥ time1, else none. The branches
                    // assume time1 ≤ time2 ≤ time3. A slot fires (slotFired true, start_mm set to the
                    // slot minute) only within 30 minutes after it, with countByItem 0, countByDay
                    // below 2, and no day header whose repeatCount exceeds the slot minute. When
                    // no slot fires, start_mm is 0.
                    if (timeInMinutes >= everyday_time3) {
                        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> today_minute_now >= everyday_time3");
                        if (timeInMinutes - everyday_time3 <= 30 && conflictChecker.countByItem(MyApplication.userId, everyday_time3, today) == 0
                                && conflictChecker.countByDay(MyApplication.userId, everyday_time3, today) < 2) {
                            TodoHeader calendarEntityLocal = conflictChecker.findByDay(MyApplication.userId, today);
                            if (calendarEntityLocal == null || calendarEntityLocal.repeatCount <= everyday_time3) {
                                slotFired = true;
                                start_mm = everyday_time3;
                            } else {
                                start_mm = 0;
                                slotFired = false;
                            }
                        } else {
                            start_mm = 0;
                            slotFired = false;
                        }
                    } else if (timeInMinutes < everyday_time2) {
                        if (timeInMinutes >= everyday_time1) {
                            LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> today_minute_now >= everyday_time1");
                            if (timeInMinutes - everyday_time1 <= 30 && conflictChecker.countByItem(MyApplication.userId, everyday_time1, today) == 0
                                    && conflictChecker.countByDay(MyApplication.userId, everyday_time1, today) < 2) {
                                TodoHeader calendarEntityLocal1 = conflictChecker.findByDay(MyApplication.userId, today);
                                if (calendarEntityLocal1 == null || calendarEntityLocal1.repeatCount <= everyday_time1) {
                                    slotFired = true;
                                    start_mm = everyday_time1;
                                } else {
                                    start_mm = 0;
                                    slotFired = false;
                                }
                            } else {
                                start_mm = 0;
                                slotFired = false;
                            }
                        } else {
                            start_mm = 0;
                            slotFired = false;
                        }
                    } else {
                        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> today_minute_now >= everyday_time2");
                        if (timeInMinutes - everyday_time2 <= 30 && conflictChecker.countByItem(MyApplication.userId, everyday_time2, today) == 0
                                && conflictChecker.countByDay(MyApplication.userId, everyday_time2, today) < 2) {
                            TodoHeader calendarEntityLocal2 = conflictChecker.findByDay(MyApplication.userId, today);
                            if (calendarEntityLocal2 == null || calendarEntityLocal2.repeatCount <= everyday_time2) {
                                slotFired = true;
                                start_mm = everyday_time2;
                            } else {
                                start_mm = 0;
                                slotFired = false;
                            }
                        } else {
                            start_mm = 0;
                            slotFired = false;
                        }
                    }

                    // end_mm is the next gate minute once the daily slots are counted, usually the
                    // earlier of remindNextMinute and the next relevant slot. With slots 480, 720
                    // and 1080 and nothing else pending, a check at 500 where slot 480 did not
                    // fire gives 720, and one at 800 with nothing fired gives 1080.
                    int end_mm;
                    if (timeInMinutes < everyday_time3) {
                        if (timeInMinutes >= everyday_time2) {
                            if (!slotFired) {
                                if (remindNextMinute > everyday_time3) {
                                    end_mm = everyday_time3;
                                } else {
                                    end_mm = remindNextMinute;
                                }
                            } else if (remindNextMinute <= everyday_time2) {
                                end_mm = remindNextMinute;
                            } else {
                                end_mm = everyday_time2;
                            }
                        } else if (timeInMinutes < everyday_time1) {
                            if (remindNextMinute <= everyday_time1) {
                                end_mm = remindNextMinute;
                            } else {
                                end_mm = everyday_time1;
                            }
                        } else if (slotFired) {
                            if (remindNextMinute <= everyday_time1) {
                                end_mm = remindNextMinute;
                            } else {
                                end_mm = everyday_time1;
                            }
                        } else if (remindNextMinute <= everyday_time2) {
                            end_mm = remindNextMinute;
                        } else {
                            end_mm = everyday_time2;
                        }
                    } else if (!slotFired || remindNextMinute <= everyday_time3) {
                        end_mm = remindNextMinute;
                    } else {
                        end_mm = everyday_time3;
                    }
                    // A fired slot adds qualifying today's items, and with Type1 also overdue
                    // ones, at start_mm. The filter is looser than in the per-task passes because
                    // isArchived is not required.
                    if (slotFired) {
                        if (todayItems != null && todayItems.size() > 0) {
                            if (MyApplication.flags.get("Remind_Everyday_Phone_Type2").booleanValue()) {
                                bool = Boolean.TRUE;
                            }
                            for (TodoItem calendarBookEntity2 : todayItems) {
                                TodoItem2 calendarEntity2 = taskStore.getTask(MyApplication.userId, calendarBookEntity2.createdTime);
                                if (calendarEntity2 != null && !calendarEntity2.isSynced && calendarEntity2.isFavorite) {
                                    if (calendarEntity2.sortOrder > 3) {
                                        continue;
                                    }
                                    if (calendarEntity2.sortOrder == 3) {
                                        TodoProgress itemRecordStatusEntity2 = completionStore.getTask(MyApplication.userId, calendarBookEntity2.createdTime);
                                        if (itemRecordStatusEntity2 == null || itemRecordStatusEntity2.pinned) {
                                            continue;
                                        }
                                    }
                                    // && binds tighter than ||. An item is skipped when
                                    // startCalendar equals MyApplication.calendar and, with bool
                                    // TRUE, remindDateCalendar equals it as well (with bool FALSE
                                    // the start match alone is enough). It is also skipped when
                                    // countByItemRange at start_mm is above 0 or countByDayRange
                                    // is above 1.
                                    if (calendarEntity2.startCalendar.equals(MyApplication.calendar) && (!bool || calendarEntity2.remindDateCalendar.equals(MyApplication.calendar))
                                            || conflictChecker.countByItemRange(MyApplication.userId, start_mm, calendarBookEntity2.createdTime, today) > 0
                                            || conflictChecker.countByDayRange(MyApplication.userId, start_mm, calendarBookEntity2.createdTime, today) > 1) {
                                        continue;
                                    }
                                    // Items added here may already be in the list from the
                                    // per-task pass; the duplicates disappear in the dedup step
                                    // below.
                                    todayCallIds.add(calendarBookEntity2.createdTime);
                                    if (start_mm > latestCallMinute) {
                                        latestCallMinute = start_mm;
                                        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> \u6bcf\u65e5\u6765\u7535\u63d0\u9192\uff0c\u64ad\u62a5\u8ba1\u5212\u4efb\u52a1 ---> \u76ee\u6807\u65f6\u95f4\u8bbe\u7f6e\u4e3a\uff1a" + latestCallMinute);
                                    }
                                }
                            }
                        }
                        // Type1 adds overdue items under the same filter, with no calendar test
                        // and only the two range counts.
                        if (MyApplication.flags.get("Remind_Everyday_Phone_Type1").booleanValue() && overdueItems != null && overdueItems.size() > 0) {
                            for (TodoItem calendarBookEntity3 : overdueItems) {
                                TodoItem2 calendarEntity3 = taskStore.getTask(MyApplication.userId, calendarBookEntity3.createdTime);
                                if (calendarEntity3 != null && !calendarEntity3.isSynced && calendarEntity3.isFavorite) {
                                    if (calendarEntity3.sortOrder > 3) {
                                        continue;
                                    }
                                    if (calendarEntity3.sortOrder == 3) {
                                        TodoProgress itemRecordStatusEntity3 = completionStore.getTask(MyApplication.userId, calendarBookEntity3.createdTime);
                                        if (itemRecordStatusEntity3 == null || itemRecordStatusEntity3.pinned) {
                                            continue;
                                        }
                                    }
                                    if (conflictChecker.countByItemRange(MyApplication.userId, start_mm, calendarBookEntity3.createdTime, today) > 0
                                            || conflictChecker.countByDayRange(MyApplication.userId, start_mm, calendarBookEntity3.createdTime, today) > 1) {
                                        continue;
                                    }
                                    overdueCallIds.add(calendarBookEntity3.createdTime);
                                    if (start_mm > latestCallMinute) {
                                        latestCallMinute = start_mm;
                                        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> \u6bcf\u65e5\u6765\u7535\u63d0\u9192\uff0c\u5141\u8bb8\u64ad\u62a5\u8d85\u671f\u4efb\u52a1 ---> \u76ee\u6807\u65f6\u95f4\u8bbe\u7f6e\u4e3a\uff1a" + latestCallMinute);
                                    }
                                }
                            }
                        }
                    }
                    // Only this branch replaces remindNextMinute with the slot-aware value: the
                    // setting is on, the weekday is enabled and no blocked holiday applies.
                    remindNextMinute = end_mm;
                }
            }
        }
        // LinkedHashSet drops repeats but keeps first-seen order, so [31, 32, 31] becomes [31,
        // 32]. Overdue ids go into allCallIds before today's.
        if (overdueCallIds != null && overdueCallIds.size() > 0) {
            LinkedHashSet uniqueIds = new LinkedHashSet(overdueCallIds);
            overdueCallIds.clear();
            overdueCallIds = new ArrayList(uniqueIds);
            allCallIds.addAll(overdueCallIds);
        }
        if (todayCallIds != null && todayCallIds.size() > 0) {
            LinkedHashSet uniqueIds = new LinkedHashSet(todayCallIds);
            todayCallIds.clear();
            todayCallIds = new ArrayList(uniqueIds);
            allCallIds.addAll(todayCallIds);
        }
        String resultText;
        boolean started;
        if (allCallIds != null && allCallIds.size() > 0) {
            LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall ---> \u51c6\u5907\u542f\u52a8\u6765\u7535\u63d0\u9192 " + allCallIds.size());
            // Storing the current minute as the gate threshold means any later check, even within
            // this minute, passes the gate and recomputes.
            SharedPreUtil.setRemindCallDirty(context, false);
            SharedPreferences.Editor remind_Regular_Editor2 = context.getSharedPreferences("todo_Regular_Remind", 0).edit();
            remind_Regular_Editor2.putInt("remind_virtual_next_minute", timeInMinutes);
            remind_Regular_Editor2.apply();
            // When audio is ready, the prompt clips 1001-1005 and 2001-2005 are copied into
            // externalAudioDir with AudioCopier.copyAsset unless already there. startVirtualCall
            // aborts when a prompt clip it needs is absent.
            Boolean isAudioReady = AudioReady.check(context);
            if (isAudioReady) {
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1001.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1001.mp3", "1001.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1002.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1002.mp3", "1002.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1003.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1003.mp3", "1003.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1004.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1004.mp3", "1004.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1005.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1005.mp3", "1005.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2001.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2001.mp3", "2001.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2002.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2002.mp3", "2002.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2003.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2003.mp3", "2003.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2004.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2004.mp3", "2004.mp3");
                }
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2005.mp3")) {
                    AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2005.mp3", "2005.mp3");
                }
            }
            // Parallel lists: missingTitles holds task titles, missingIds the matching ids, index by
            // index. They are filled only for ids whose clip file is missing, from at most the
            // first five ids of each list. For example, seven overdue ids yield at most five
            // entries.
            ArrayList<String> missingTitles = new ArrayList<>();
            ArrayList missingIds = new ArrayList();
            // examined counts ids looked at, with or without a clip, and stops the loop after the
            // fifth. With seven overdue ids whose clips are missing only for ids 2 and 6, only id
            // 2's title is queued.
            if (overdueCallIds != null && overdueCallIds.size() > 0) {
                int examined = 1;
                for (Long occurrenceTime : (ArrayList<Long>) overdueCallIds) {
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/" + occurrenceTime + ".mp3")) {
                        missingTitles.add(taskStore.getTask(MyApplication.userId, occurrenceTime.longValue()).title);
                        missingIds.add(occurrenceTime);
                    }
                    examined++;
                    if (examined > 5) {
                        break;
                    }
                }
            }
            // Today's ids have their own limit of five, so up to ten titles can go into one
            // request.
            if (todayCallIds != null && todayCallIds.size() > 0) {
                int examined = 1;
                for (Long occurrenceTime2 : (ArrayList<Long>) todayCallIds) {
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/" + occurrenceTime2 + ".mp3")) {
                        missingTitles.add(taskStore.getTask(MyApplication.userId, occurrenceTime2.longValue()).title);
                        missingIds.add(occurrenceTime2);
                    }
                    examined++;
                    if (examined > 5) {
                        break;
                    }
                }
            }

            boolean startup = false;
            // Titles and ids are added in pairs, so their sizes match whenever anything was
            // queued. The call is then deferred one minute even when audio is not ready and
            // nothing is uploaded.
            if (missingTitles.size() == missingIds.size() && missingTitles.size() > 0) {
                if (isAudioReady && missingTitles.size() > 0) {
                    // VoiceTextUploadCallback receives the ids in the same order as the titles
                    // sent to parseVoiceText.
                    ApiClient.api.parseVoiceText(MyApplication.headers, missingTitles).enqueue(new VoiceTextUploadCallback(missingIds));
                }
                startup = true;
            }
            // Log text such as "(31,32,)" for ids 31 and 32; the trailing comma is kept.
            String ids = "(";
            for (Long occurrenceTime3 : (ArrayList<Long>) allCallIds) {
                ids = ids + occurrenceTime3.toString() + ",";
            }
            String prefix = "RegularCheck--->\u662f\u5426\u6765\u7535\u63d0\u9192--->true--->\u4efb\u52a1" + ids + ")--->";
            if (startup) {
                // A new single-thread scheduler for each deferral. Calling shutdown() right after
                // scheduling still lets the delayed task run, which is the default for
                // ScheduledThreadPoolExecutor; the thread ends afterwards.
                ScheduledExecutorService threadPool = Executors.newSingleThreadScheduledExecutor();
                threadPool.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        // Reads the static lists and minute when it runs, a minute later. If a
                        // full check replaces them in between, the newer values are used.
                        RegularRemindChecker.startVirtualCall(context, todayCallIds, overdueCallIds, allCallIds, latestCallMinute);
                    }
                }, 1L, TimeUnit.MINUTES);
                threadPool.shutdown();
                resultText = prefix + "\u7f3a\u5c11\u97f3\u9891\u6587\u4ef6 \u7a0d\u540e\u542f\u52a8";
            } else {
                // Every needed clip was present, so the call starts at once on this thread.
                startVirtualCall(context, todayCallIds, overdueCallIds, allCallIds, latestCallMinute);
                resultText = prefix + "\u4e0d\u7f3a\u5c11\u97f3\u9891\u6587\u4ef6 \u7acb\u5373\u542f\u52a8";
            }
            // Stays true even if startVirtualCall later declines to ring.
            started = true;
        } else {
            // Nothing is due. The gate now stays shut until remindNextMinute, so a next target at
            // 720 skips every check before 12:00 unless data changes.
            SharedPreUtil.setRemindCallDirty(context, false);
            SharedPreferences.Editor remind_Regular_Editor = context.getSharedPreferences("todo_Regular_Remind", 0).edit();
            remind_Regular_Editor.putInt("remind_virtual_next_minute", remindNextMinute);
            remind_Regular_Editor.apply();
            resultText = "RegularCheck--->\u662f\u5426\u6765\u7535\u63d0\u9192--->false--->\u6ca1\u6709\u4efb\u52a1";
            started = false;
        }

        // Elapsed milliseconds since entry go to the debug log and into the app log label.
        long currentTimeMillis2 = System.currentTimeMillis();
        LogUtil.log(2, "$$$RegularCheck",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        long elapsed = currentTimeMillis2 - currentTimeMillis;
        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall \u7684\u8017\u65f6=" + elapsed);
        LogUtil.log(2, "$$$RegularCheck",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        // App log record: level holds the user id, endTime the save time (also passed separately
        // to saveAppLog), and label the result text with the elapsed time appended.
        AlarmSettings appLogEntity = new AlarmSettings();
        appLogEntity.endTime = System.currentTimeMillis();
        appLogEntity.level = MyApplication.userId;
        appLogEntity.colorIndex = 1;
        appLogEntity.label = resultText + "--->\u8017\u65f6:" + elapsed;
        appLogEntity.archived = false;
        SharedPreUtil.saveAppLog(context, appLogEntity.endTime, appLogEntity);
        return started;
    }

    /**
     * Alarm reminders, by the same rules as checkVirtualCalls: a task (swAlarm and swRemind on, not
     * deleted) of today (tag 4) or overdue (tag 5) rings at its start minute (timeType 1), at the
     * reached edge of its start/end window (timeType 2) or at the first daily alarm slot; the daily
     * alarm setting (Remind_Everyday_Alarm_*) rings at its slots for the day's tasks. A target rings
     * within 30 minutes after it unless the alarm for it was closed (AlarmRecord state 3) or a later
     * one already rang; a snoozed or unanswered alarm rings again five minutes after its record.
     * The earliest target still ahead is set as the next remind alarm.
     */
    public static boolean checkAlarms(Context context) {
        Calendar instance = Calendar.getInstance();
        // Minute of day, e.g. 18:30 gives 1110.
        int timeInMinutes = (instance.get(Calendar.HOUR_OF_DAY) * 60) + instance.get(Calendar.MINUTE);
        SharedPreferences remindPrefs = context.getSharedPreferences("todo_Regular_Remind", 0);
        // Same gate as the call check but with the alarm keys. The run is skipped only when the
        // flag is not dirty and the time is before the stored minute, and then it returns false
        // without scheduling anything.
        if (!remindPrefs.getBoolean("remind_alarm_dirty", true)
                && timeInMinutes < remindPrefs.getInt("remind_alarm_next_minute", 1440)) {
            return false;
        }
        // Reloads user settings if the map or the first alarm slot is missing. The unboxing below
        // throws NullPointerException if a slot key is still absent.
        if (MyApplication.intMap == null || MyApplication.intMap.get("Remind_Everyday_Alarm_Time1") == null) {
            InitUserDataUtil.readUserData(MyApplication.instance);
        }
        int slot1 = MyApplication.intMap.get("Remind_Everyday_Alarm_Time1");
        int slot2 = MyApplication.intMap.get("Remind_Everyday_Alarm_Time2");
        int slot3 = MyApplication.intMap.get("Remind_Everyday_Alarm_Time3");
        LocalDate today = new LocalDate();
        if (planDao == null) {
            planDao = new TodoTaskRunner(context);
        }
        if (taskStore == null) {
            taskStore = new TaskRepository4(context);
        }
        if (dataStore == null) {
            dataStore = new EventRepository(context);
        }
        ArrayList<Long> alarmIdList = new ArrayList<>();
        int alarmMinute = 0;
        int remindNextMinute = 1440;
        // Today's latest alarm record, or null. Below, its level is compared with target minutes,
        // its repeatCount with 3 and its remindTime with the clock.
        TodoSettings latest = dataStore.findEntry(MyApplication.userId, today);
        // An alarm that was snoozed or not answered holds the same target back for five minutes.
        boolean snoozing = latest != null && latest.repeatCount != 3
                && System.currentTimeMillis() - latest.remindTime < 5 * 60000L;

        // Today's entries come first, then overdue ones. The everyday pass below tells them apart
        // by index, so this order matters.
        ArrayList<TodoItem> pending = new ArrayList<>();
        List<TodoItem> todayList = planDao.fetchAll(MyApplication.userId, 4, today);
        List<TodoItem> overdueList = planDao.fetchAll(MyApplication.userId, 5, today);
        if (todayList != null) {
            pending.addAll(todayList);
        }
        if (overdueList != null) {
            pending.addAll(overdueList);
        }
        for (TodoItem entry : pending) {
            TodoItem2 task = taskStore.getTask(MyApplication.userId, entry.createdTime);
            // Per-task alarms need the task to exist with isSynced false and both isPinned and
            // isFavorite true. Unlike the call check, there is no sortOrder or progress test.
            if (task == null || task.isSynced || !task.isPinned || !task.isFavorite) {
                continue;
            }
            int target;
            if (task.colorIndex == 1) {
                target = (task.startCalendar.get(Calendar.HOUR_OF_DAY) * 60) + task.startCalendar.get(Calendar.MINUTE);
            } else if (task.colorIndex == 2) {
                int start = (task.startCalendar.get(Calendar.HOUR_OF_DAY) * 60) + task.startCalendar.get(Calendar.MINUTE);
                int end = (task.endCalendar.get(Calendar.HOUR_OF_DAY) * 60) + task.endCalendar.get(Calendar.MINUTE);
                // Window example with a start of 600 and an end of 690: at 620 the target is the
                // earlier edge 600 and 690 becomes a next-check candidate; at 700 the target is
                // 690. Swapping start and end gives the same result.
                int later = Math.max(start, end);
                target = timeInMinutes < later ? Math.min(start, end) : later;
                // The later edge is still ahead while the earlier one is the target.
                if (timeInMinutes < later && later < remindNextMinute) {
                    remindNextMinute = later;
                }
            } else {
                // Any other colorIndex uses the first daily alarm slot.
                target = slot1;
            }
            // A target still ahead only lowers remindNextMinute. A passed one fires within 30
            // minutes when both EventRepository counts are 0 and it is not the snoozed target. For
            // example, a record with remindTime 12:00:00 checked at 12:03 leaves 180000 ms, under
            // 300000, so a target equal to its level waits until 12:05.
            if (timeInMinutes < target) {
                if (target < remindNextMinute) {
                    remindNextMinute = target;
                }
            } else if (timeInMinutes - target <= 30
                    && dataStore.countEntriesSince(MyApplication.userId, target, entry.createdTime, today) <= 0
                    && dataStore.countEntriesBefore(MyApplication.userId, target, entry.createdTime, today) <= 0
                    && !(snoozing && latest.level == target)) {
                alarmIdList.add(entry.createdTime);
                // alarmMinute keeps the greatest fired target.
                if (target > alarmMinute) {
                    alarmMinute = target;
                }
            }
        }

        // Flag reads here are null-safe, so an absent key counts as off.
        Boolean everydayOn = MyApplication.flags.get("Remind_Everyday_Alarm_On");
        if (everydayOn != null && everydayOn) {
            // Sunday is Week7, Monday Week1 ... Saturday Week6.
            int weekDay = instance.get(Calendar.DAY_OF_WEEK);
            // Wednesday, DAY_OF_WEEK 4, reads Remind_Everyday_Alarm_Week3.
            Boolean weekDayOn = MyApplication.flags.get("Remind_Everyday_Alarm_Week" + (weekDay == 1 ? 7 : weekDay - 1));
            boolean isHoliday = MyApplication.pendingList.contains(today.toString());
            Boolean holidayOff = MyApplication.flags.get("Remind_Everyday_Alarm_Holiday");
            // Runs unless the weekday is off or today is in pendingList with the Holiday flag on.
            if (weekDayOn != null && weekDayOn && !(isHoliday && holidayOff != null && holidayOff)) {
                // slot ends as the latest slot already reached, or 0 if none has been; slots still
                // ahead lower remindNextMinute. With slots 480, 720 and 1080 at 730, slot is 720
                // and remindNextMinute is at most 1080. A slot set to minute 0 is never picked.
                int slot = 0;
                for (int s : new int[]{slot1, slot2, slot3}) {
                    if (timeInMinutes < s) {
                        if (s < remindNextMinute) {
                            remindNextMinute = s;
                        }
                    } else if (s > slot) {
                        slot = s;
                    }
                }
                // The slot rings within 30 minutes when it has no entry today, today's latest
                // record is not for a later minute, and it is not the snoozed slot.
                if (slot > 0 && timeInMinutes - slot <= 30
                        && dataStore.countEntries(MyApplication.userId, slot, today) == 0
                        && (latest == null || latest.level <= slot)
                        && !(snoozing && latest.level == slot)) {
                    // Type2 adds today's tasks, Type1 the overdue ones.
                    Boolean type2 = MyApplication.flags.get("Remind_Everyday_Alarm_Type2");
                    Boolean type1 = MyApplication.flags.get("Remind_Everyday_Alarm_Type1");
                    // Index split example: three today entries and two overdue ones give indices
                    // 0-2 for today, which need Type2, and 3-4 for overdue, which need Type1.
                    for (int i = 0; i < pending.size(); i++) {
                        boolean overdue = i >= (todayList == null ? 0 : todayList.size());
                        if (overdue ? (type1 == null || !type1) : (type2 == null || !type2)) {
                            continue;
                        }
                        TodoItem2 task = taskStore.getTask(MyApplication.userId, pending.get(i).createdTime);
                        // Slot alarms take any task with isSynced false and isFavorite true;
                        // isPinned is not required here.
                        if (task != null && !task.isSynced && task.isFavorite) {
                            alarmIdList.add(pending.get(i).createdTime);
                        }
                    }
                    if (slot > alarmMinute) {
                        alarmMinute = slot;
                    }
                }
            }
        }

        boolean started = false;
        // Duplicates from the per-task and slot passes are removed in first-seen order before the
        // alarm starts.
        if (alarmIdList.size() > 0) {
            LinkedHashSet hashSet = new LinkedHashSet(alarmIdList);
            alarmIdList = new ArrayList(hashSet);
            // started is false when an alarm is already ringing. The ids are kept nowhere else and
            // are recomputed on the next check.
            started = startAlarm(context, alarmIdList, alarmMinute);
            // Checked again in five minutes, when a snoozed alarm may ring again.
            remindNextMinute = Math.min(remindNextMinute, timeInMinutes + 5);
        }
        // On every computed run, ringing or not, the dirty flag is cleared and the next minute
        // stored; 1440 means nothing is left today. The same minute goes to
        // HeartBeatReceiver.sendRemindAlarm. At 600 with a ring and a next target of 720, 605 is
        // stored.
        SharedPreUtil.setRemindAlarmDirty(context, false);
        SharedPreferences.Editor editor = remindPrefs.edit();
        editor.putInt("remind_alarm_next_minute", remindNextMinute);
        editor.apply();
        HeartBeatReceiver.sendRemindAlarm(context, remindNextMinute);
        LogUtil.log(2, "$$$RegularCheck", "checkAlarms ---> 闹钟任务数=" + alarmIdList.size() + " 下次计算=" + remindNextMinute);
        return started;
    }

    /**
     * Hands the ids and the minute to ServiceRemindAlarm and starts it, unless an alarm is
     * already ringing.
     */
    public static boolean startAlarm(Context context, List<Long> ids, int minuteOfDay) {
        // While an alarm is ringing, returns false and leaves the service fields unchanged.
        if (ServiceRemindAlarm.running) {
            return false;
        }
        // Copies the ids, so later changes to the caller's list do not reach the service. The
        // fields are set before the start so they are in place when the service runs.
        ServiceRemindAlarm.alarmIds = new ArrayList<>(ids);
        ServiceRemindAlarm.alarmMinuteOfDay = minuteOfDay;
        // On Android 8 and later, a service started this way must call startForeground soon after
        // it starts.
        ContextCompat.startForegroundService(context, new Intent(context, ServiceRemindAlarm.class));
        return true;
    }

    /**
     * Keeps the ids of today's and overdue tasks with the reminder on and a saved place under
     * remind_location_tasks, for checkLocationTasks. Runs when tasks changed (remind_location_dirty).
     */
    public static void updateLocationTasks(Context context) {
        // Only the dirty flag gates this method. When the key is absent it reads true, so the
        // first run builds the list.
        if (!context.getSharedPreferences("todo_Regular_Remind", 0).getBoolean("remind_location_dirty", true)) {
            return;
        }
        if (planDao == null) {
            planDao = new TodoTaskRunner(context);
        }
        if (taskStore == null) {
            taskStore = new TaskRepository4(context);
        }
        if (taskListQuery == null) {
            taskListQuery = new CategoryStore(context);
        }
        LocalDate today = new LocalDate();
        ArrayList<Long> candidates = new ArrayList<>();
        // Element 0 is the user id and the task ids follow, the same argument layout
        // checkLocationTasks uses.
        candidates.add((long) MyApplication.userId);
        // Tags 4 and 5 in turn: today's entries, then overdue ones.
        for (int tag = 4; tag <= 5; tag++) {
            List<TodoItem> list = planDao.fetchAll(MyApplication.userId, tag, today);
            if (list == null) {
                continue;
            }
            for (TodoItem entry : list) {
                TodoItem2 task = taskStore.getTask(MyApplication.userId, entry.createdTime);
                // A location candidate needs its task to exist with isSynced false and isFavorite
                // true; there is no time or sortOrder test.
                if (task != null && !task.isSynced && task.isFavorite) {
                    candidates.add(entry.createdTime);
                }
            }
        }
        // Only tasks with a saved place (TaskLocation row, whose endTime holds the task id).
        LinkedHashSet<Long> located = new LinkedHashSet<>();
        // A size of 1 means only the user id is present, so the query is skipped and an empty
        // string is stored, clearing the list.
        if (candidates.size() > 1) {
            try {
                // Blocks until the background query ends. On failure the catch leaves located
                // empty, so an empty list is stored and the dirty flag is still cleared; the list
                // stays empty until the flag is set again.
                List<LocationRecord> places = new CategoryStore.CollectChildrenTask(taskListQuery.categoryDao)
                        .execute(candidates.toArray(new Long[candidates.size()])).get();
                if (places != null) {
                    for (LocationRecord place : places) {
                        // A task with several places appears once, in the order of the query
                        // result.
                        located.add(place.endTime);
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Joined as "101,103" with no trailing comma, the format checkLocationTasks splits.
        StringBuilder ids = new StringBuilder();
        for (Long id : located) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("todo_Regular_Remind", 0).edit();
        editor.putString("remind_location_tasks", ids.toString());
        editor.apply();
        // Cleared after the write, so later calls return at once until task data is marked changed
        // again.
        SharedPreUtil.setRemindLocationDirty(context, false);
    }

    /**
     * Turns today's notes from other users into a clip reminder on weekdays between 8:00 and
     * 16:59. For each note's task it makes sure a plan entry exists for today under tag 4, 5 or 6,
     * chosen from the task's reminder dates. It then queues missing clips and runs
     * startSpecialReminder, at once or after a one-minute deferral. Outside those days and hours
     * it only stores the next gate minute.
     */
    public static void checkOtherUserCalls(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        int today_hour_now = instance.get(Calendar.HOUR_OF_DAY);
        int today_minute_now = (today_hour_now * 60) + instance.get(Calendar.MINUTE);
        // Same gate pattern with the send keys: the run is skipped while the flag is not dirty and
        // the time is before the stored minute.
        if (!context.getSharedPreferences("todo_Regular_Remind", 0).getBoolean("remind_send_dirty", true)
                && today_minute_now < context.getSharedPreferences("todo_Regular_Remind", 0).getInt("remind_send_next_minute", 1440)) {
            LogUtil.log(2, "$$$RegularCheck",
                    "\u6570\u636e\u672a\u53d1\u751f\u53d8\u5316 \u4e14 \u672a\u5230\u8fbe\u4e0b\u6b21\u8ba1\u7b97\u7684\u65f6\u95f4\u70b9 \u4e0d\u9700\u8981\u542f\u52a8\u6765\u81ea\u5176\u4ed6\u7528\u6237\u7684\u63d0\u9192\u5e76\u8df3\u8fc7\u8ba1\u7b97====================================================================================");
            return;
        }
        // Field 7 is DAY_OF_WEEK, where 7 is Saturday and 1 Sunday. No minute of day reaches the
        // 1440 stored there, so later checks skip until the dirty flag is set again.
        int weekDay = instance.get(7);

        if (weekDay == 7 || weekDay == 1) {
            SharedPreUtil.setRemindSendDirty(context, false);
            SharedPreUtil.setRemindSendNextMinute(context, 1440);
            long currentTimeMillis2 = System.currentTimeMillis();
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u975e\u5468\u4e00\u81f3\u5468\u4e94");
            LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall_FromOther \u7684\u8017\u65f6=" + (currentTimeMillis2 - currentTimeMillis));
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            return;
        } else if (today_hour_now < 8 || today_hour_now > 16) {
            SharedPreUtil.setRemindSendDirty(context, false);
            SharedPreUtil.setRemindSendNextMinute(context, today_hour_now < 8 ? 480 : 1440);
            long currentTimeMillis3 = System.currentTimeMillis();
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u975e8:00-17:00");
            LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall_FromOther \u7684\u8017\u65f6=" + (currentTimeMillis3 - currentTimeMillis));
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            return;
        }

        // A new list each run; a reminder still waiting on its deferral reads whatever list the
        // static field holds when it fires.
        otherUserCallIds = new ArrayList();
        LocalDate today = new LocalDate();
        LocalDate localDate2 = today;
        if (todayQuery == null) {
            todayQuery = new NoteStore(context);
        }
        NoteStore todayQueryDetail1 = todayQuery;
        int user_id_now = MyApplication.userId;
        String todayText = today.toString();
        List<NoteRecord> findByDate = new ArrayList<>();
        try {
            // Blocks until the note lookup for the user id (as text) and today's date finishes. On
            // failure the list stays empty and the method takes the no-record path.
            findByDate = (List<NoteRecord>) new NoteStore.FindByNameTask(todayQueryDetail1.noteDao).execute(new String[]{"" + user_id_now, todayText}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // Notes exist, so the gate minute becomes now and later checks keep recomputing while
        // today's notes remain.
        if (findByDate != null && findByDate.size() != 0) {
            SharedPreUtil.setRemindSendDirty(context, false);
            SharedPreUtil.setRemindSendNextMinute(context, today_minute_now);
            if (taskStore == null) {
                taskStore = new TaskRepository4(context);
            }
            if (planDao == null) {
                planDao = new TodoTaskRunner(context);
            }
            // 0 means no single-id key; it is set only in the single-id branch below.
            nextCheckTime = 0L;
            for (NoteRecord nonTaskCallNoteEntity1 : findByDate) {
                // Every note's task id is queued for the reminder, even when the task lookup below
                // returns null.
                otherUserCallIds.add(nonTaskCallNoteEntity1.taskGoalTaskId);
                TodoItem2 calendarEntityLocal1 = taskStore.getTask(MyApplication.userId, nonTaskCallNoteEntity1.taskGoalTaskId);
                if (calendarEntityLocal1 != null) {
                    // Joda dates of the reminder start and end, used with today to find existing
                    // entries.
                    LocalDate remindStartCustomLocalDate1 = LocalDate.fromCalendarFields(calendarEntityLocal1.remindStartCalendar);
                    LocalDate remindEndCustomLocalDate1 = LocalDate.fromCalendarFields(calendarEntityLocal1.remindEndCalendar);
                    // Tag choice. A task whose startDate and endDate both equal defaultDateTime
                    // gets tag 6. Otherwise, for repeatCount 0 or an unset remindDate, compareDays
                    // of at least 0 against remindStartCalendar and at most 0 against
                    // remindEndCalendar gives tag 4, at least 0 against the end gives tag 5, and
                    // anything else tag 6. Other tasks get tag 5 only if compareDays against
                    // remindDateCalendar is also at most 0.
                    if (calendarEntityLocal1.startDate.equals(MyApplication.defaultDateTime) && calendarEntityLocal1.endDate.equals(MyApplication.defaultDateTime)) {
                        // fetchByType looks for an entry of that tag for the task, today and the
                        // reminder range. A new entry is made only when none exists, so repeated
                        // checks add no duplicates.
                        List<TodoItem> calendarBookEntityLocalList1 = planDao.fetchByType(MyApplication.userId, 6, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                        if (calendarBookEntityLocalList1 == null || calendarBookEntityLocalList1.size() == 0) {
                            // New entry: level is the user id, createdTime the task id, priority
                            // the tag (6 here) and colorIndex 1. The rule text is today's date,
                            // the start and end texts are the reminder calendars to the second,
                            // repeatCount is copied from the task's colorIndex and dueTime is 0.
                            // moveManyToPermanent stores it.
                            TodoItem calendarBookEntityLocal1 = new TodoItem();
                            calendarBookEntityLocal1.level = MyApplication.userId;
                            calendarBookEntityLocal1.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                            calendarBookEntityLocal1.priority = 6;
                            calendarBookEntityLocal1.colorIndex = 1;
                            calendarBookEntityLocal1.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                            calendarBookEntityLocal1.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                            calendarBookEntityLocal1.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                            calendarBookEntityLocal1.repeatCount = calendarEntityLocal1.colorIndex;
                            calendarBookEntityLocal1.dueTime = 0;
                            calendarBookEntityLocal1.archived = false;
                            planDao.moveManyToPermanent(calendarBookEntityLocal1);
                        }
                    } else if (calendarEntityLocal1.repeatCount == 0) {
                        if (DateUtils.compareDays(instance, calendarEntityLocal1.remindStartCalendar) >= 0 && DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) <= 0) {
                            // Same creation pattern with tag 4, used when today passes the range
                            // test.
                            List<TodoItem> calendarBookEntityLocalList2 = planDao.fetchByType(MyApplication.userId, 4, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList2 == null || calendarBookEntityLocalList2.size() == 0) {
                                TodoItem calendarBookEntityLocalP2 = new TodoItem();
                                calendarBookEntityLocalP2.level = MyApplication.userId;
                                calendarBookEntityLocalP2.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP2.priority = 4;
                                calendarBookEntityLocalP2.colorIndex = 1;
                                calendarBookEntityLocalP2.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP2.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP2.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP2.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP2.dueTime = 0;
                                calendarBookEntityLocalP2.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP2);
                            }
                        } else if (DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) >= 0) {
                            // Tag 5 when compareDays against the reminder end is at least 0 but
                            // today failed the range test above.
                            List<TodoItem> calendarBookEntityLocalList3 = planDao.fetchByType(MyApplication.userId, 5, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList3 == null || calendarBookEntityLocalList3.size() == 0) {
                                TodoItem calendarBookEntityLocalP3 = new TodoItem();
                                calendarBookEntityLocalP3.level = MyApplication.userId;
                                calendarBookEntityLocalP3.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP3.priority = 5;
                                calendarBookEntityLocalP3.colorIndex = 1;
                                calendarBookEntityLocalP3.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP3.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP3.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP3.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP3.dueTime = 0;
                                calendarBookEntityLocalP3.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP3);
                            }
                        } else {
                            // Tag 6 for the remaining days of a repeatCount 0 task.
                            List<TodoItem> calendarBookEntityLocalList4 = planDao.fetchByType(MyApplication.userId, 6, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList4 == null || calendarBookEntityLocalList4.size() == 0) {
                                TodoItem calendarBookEntityLocalP4 = new TodoItem();
                                calendarBookEntityLocalP4.level = MyApplication.userId;
                                calendarBookEntityLocalP4.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP4.priority = 6;
                                calendarBookEntityLocalP4.colorIndex = 1;
                                calendarBookEntityLocalP4.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP4.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP4.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP4.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP4.dueTime = 0;
                                calendarBookEntityLocalP4.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP4);
                            }
                        }
                    } else if (calendarEntityLocal1.remindDate.equals(MyApplication.defaultDateTime)) {
                        // Same three-way choice as for repeatCount 0, applied when remindDate
                        // equals defaultDateTime.
                        if (DateUtils.compareDays(instance, calendarEntityLocal1.remindStartCalendar) >= 0 && DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) <= 0) {
                            List<TodoItem> calendarBookEntityLocalList5 = planDao.fetchByType(MyApplication.userId, 4, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList5 == null || calendarBookEntityLocalList5.size() == 0) {
                                TodoItem calendarBookEntityLocalP5 = new TodoItem();
                                calendarBookEntityLocalP5.level = MyApplication.userId;
                                calendarBookEntityLocalP5.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP5.priority = 4;
                                calendarBookEntityLocalP5.colorIndex = 1;
                                calendarBookEntityLocalP5.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP5.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP5.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP5.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP5.dueTime = 0;
                                calendarBookEntityLocalP5.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP5);
                            }
                        } else if (DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) >= 0) {
                            List<TodoItem> calendarBookEntityLocalList6 = planDao.fetchByType(MyApplication.userId, 5, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList6 == null || calendarBookEntityLocalList6.size() == 0) {
                                TodoItem calendarBookEntityLocalP6 = new TodoItem();
                                calendarBookEntityLocalP6.level = MyApplication.userId;
                                calendarBookEntityLocalP6.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP6.priority = 5;
                                calendarBookEntityLocalP6.colorIndex = 1;
                                calendarBookEntityLocalP6.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP6.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP6.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP6.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP6.dueTime = 0;
                                calendarBookEntityLocalP6.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP6);
                            }
                        } else {
                            List<TodoItem> calendarBookEntityLocalList7 = planDao.fetchByType(MyApplication.userId, 6, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                            if (calendarBookEntityLocalList7 == null || calendarBookEntityLocalList7.size() == 0) {
                                TodoItem calendarBookEntityLocalP7 = new TodoItem();
                                calendarBookEntityLocalP7.level = MyApplication.userId;
                                calendarBookEntityLocalP7.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                                calendarBookEntityLocalP7.priority = 6;
                                calendarBookEntityLocalP7.colorIndex = 1;
                                calendarBookEntityLocalP7.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                                calendarBookEntityLocalP7.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                                calendarBookEntityLocalP7.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                                calendarBookEntityLocalP7.repeatCount = calendarEntityLocal1.colorIndex;
                                calendarBookEntityLocalP7.dueTime = 0;
                                calendarBookEntityLocalP7.archived = false;
                                planDao.moveManyToPermanent(calendarBookEntityLocalP7);
                            }
                        }
                    } else if (DateUtils.compareDays(instance, calendarEntityLocal1.remindStartCalendar) >= 0 && DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) <= 0) {
                        // For the remaining tasks, tag 4 inside the reminder range.
                        List<TodoItem> calendarBookEntityLocalList8 = planDao.fetchByType(MyApplication.userId, 4, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                        if (calendarBookEntityLocalList8 == null || calendarBookEntityLocalList8.size() == 0) {
                            TodoItem calendarBookEntityLocalP8 = new TodoItem();
                            calendarBookEntityLocalP8.level = MyApplication.userId;
                            calendarBookEntityLocalP8.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                            calendarBookEntityLocalP8.priority = 4;
                            calendarBookEntityLocalP8.colorIndex = 1;
                            calendarBookEntityLocalP8.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                            calendarBookEntityLocalP8.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                            calendarBookEntityLocalP8.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                            calendarBookEntityLocalP8.repeatCount = calendarEntityLocal1.colorIndex;
                            calendarBookEntityLocalP8.dueTime = 0;
                            calendarBookEntityLocalP8.archived = false;
                            planDao.moveManyToPermanent(calendarBookEntityLocalP8);
                        }
                    } else if (DateUtils.compareDays(instance, calendarEntityLocal1.remindEndCalendar) >= 0 && DateUtils.compareDays(instance, calendarEntityLocal1.remindDateCalendar) <= 0) {
                        // Tag 5 only up to remindDateCalendar: compareDays must be at least 0
                        // against the end and at most 0 against remindDateCalendar.
                        List<TodoItem> calendarBookEntityLocalList9 = planDao.fetchByType(MyApplication.userId, 5, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                        if (calendarBookEntityLocalList9 == null || calendarBookEntityLocalList9.size() == 0) {
                            TodoItem calendarBookEntityLocalP9 = new TodoItem();
                            calendarBookEntityLocalP9.level = MyApplication.userId;
                            calendarBookEntityLocalP9.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                            calendarBookEntityLocalP9.priority = 5;
                            calendarBookEntityLocalP9.colorIndex = 1;
                            calendarBookEntityLocalP9.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                            calendarBookEntityLocalP9.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                            calendarBookEntityLocalP9.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                            calendarBookEntityLocalP9.repeatCount = calendarEntityLocal1.colorIndex;
                            calendarBookEntityLocalP9.dueTime = 0;
                            calendarBookEntityLocalP9.archived = false;
                            planDao.moveManyToPermanent(calendarBookEntityLocalP9);
                        }
                    } else {
                        // Tag 6 for everything else, including days after remindDateCalendar.
                        List<TodoItem> calendarBookEntityLocalList10 = planDao.fetchByType(MyApplication.userId, 6, nonTaskCallNoteEntity1.taskGoalTaskId, localDate2, remindStartCustomLocalDate1, remindEndCustomLocalDate1);
                        if (calendarBookEntityLocalList10 == null || calendarBookEntityLocalList10.size() == 0) {
                            TodoItem calendarBookEntityLocalP10 = new TodoItem();
                            calendarBookEntityLocalP10.level = MyApplication.userId;
                            calendarBookEntityLocalP10.createdTime = nonTaskCallNoteEntity1.taskGoalTaskId;
                            calendarBookEntityLocalP10.priority = 6;
                            calendarBookEntityLocalP10.colorIndex = 1;
                            calendarBookEntityLocalP10.setRuleText(DateUtil.DATE.format(localDate2.toDate()));
                            calendarBookEntityLocalP10.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindStartCalendar.getTime()));
                            calendarBookEntityLocalP10.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendarEntityLocal1.remindEndCalendar.getTime()));
                            calendarBookEntityLocalP10.repeatCount = calendarEntityLocal1.colorIndex;
                            calendarBookEntityLocalP10.dueTime = 0;
                            calendarBookEntityLocalP10.archived = false;
                            planDao.moveManyToPermanent(calendarBookEntityLocalP10);
                        }
                    }
                }
            }
            // Deduplicated in first-seen order before clips are checked; the prompt clips are then
            // copied as in the call check.
            if (otherUserCallIds != null && otherUserCallIds.size() > 0) {
                LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall_FromOther ---> \u51c6\u5907\u542f\u52a8\u6765\u7535\u63d0\u9192 " + otherUserCallIds.size());
                LinkedHashSet uniqueIds = new LinkedHashSet(otherUserCallIds);
                otherUserCallIds.clear();
                otherUserCallIds = new ArrayList(uniqueIds);
                Boolean isAudioReady1 = AudioReady.check(context);
                if (isAudioReady1) {
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1001.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1001.mp3", "1001.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1002.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1002.mp3", "1002.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1003.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1003.mp3", "1003.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1004.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1004.mp3", "1004.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1005.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "1005.mp3", "1005.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2001.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2001.mp3", "2001.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2002.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2002.mp3", "2002.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2003.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2003.mp3", "2003.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2004.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2004.mp3", "2004.mp3");
                    }
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/2005.mp3")) {
                        AudioCopier.copyAsset((String) MyApplication.userInfo.get("externalAudioDir"), "2005.mp3", "2005.mp3");
                    }
                }
                ArrayList<String> missingTitles = new ArrayList<>();
                ArrayList missingIds = new ArrayList();
                if (otherUserCallIds != null && otherUserCallIds.size() > 0) {
                    // With several ids, up to five are examined. Those with no clip but an
                    // existing task are queued, while ids whose task no longer exists are not.
                    if (otherUserCallIds.size() != 1) {
                        int examined = 1;
                        for (Long callId : (ArrayList<Long>) otherUserCallIds) {
                            if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/" + callId + ".mp3")) {
                                // A missing task leaves its clip unrequested, and
                                // startSpecialReminder then skips that id because no file exists.
                                TodoItem2 callTask = taskStore.getTask(MyApplication.userId, callId.longValue());
                                if (callTask != null) {
                                    missingTitles.add(callTask.title);
                                    missingIds.add(callId);
                                }
                            }
                            examined++;
                            if (examined > 5) {
                                break;
                            }
                        }
                    } else {
                        // Created lazily and used only for the single-id case.
                        if (nameLookup == null) {
                            nameLookup = new ItemRepository(context);
                        }
                        // Single-id case: the intro clip's key is the first note's sender id plus
                        // 3000, e.g. 1000 becomes 4000. After deduplication the first id comes
                        // from the first note, so index 0 of findByDate and otherUserCallIds refer
                        // to the same note. The intro text is always queued for upload here, so
                        // this case always takes the one-minute deferral.
                        nextCheckTime = findByDate.get(0).taskOwnerUserId + 3000;
                        missingTitles.add(nameLookup.findItem(MyApplication.userId, findByDate.get(0).taskOwnerUserId).title + "\u63d0\u9192\u60a8\u5c3d\u5feb\u5b8c\u6210");
                        // The key goes into the id list at the same index as its text, so the
                        // upload pairs them.
                        missingIds.add(Long.valueOf(nextCheckTime));
                        Long firstCallId = (Long) otherUserCallIds.get(0);
                        // The task's own clip is queued too when it is missing and the task
                        // exists.
                        if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/" + firstCallId + ".mp3")) {
                            TodoItem2 calendarEntityLocal3 = taskStore.getTask(MyApplication.userId, firstCallId);
                            if (calendarEntityLocal3 != null) {
                                missingTitles.add(calendarEntityLocal3.title);
                                missingIds.add(firstCallId);
                            }
                        }
                    }
                }
                boolean audioMissing = false;
                // audioMissing is true whenever anything was queued, even without ready audio, and
                // it defers the start by one minute.
                if (missingTitles.size() == missingIds.size() && missingTitles.size() > 0) {
                    if (isAudioReady1 && missingTitles.size() > 0) {
                        ApiClient.api.parseVoiceText(MyApplication.headers, missingTitles).enqueue(new VoiceTextUploadCallback(missingIds));
                    }
                    audioMissing = true;
                }
                if (audioMissing) {
                    // Same per-deferral scheduler as in the call check; shutdown() still lets the
                    // delayed task run.
                    ScheduledExecutorService threadPool1 = Executors.newSingleThreadScheduledExecutor();
                    threadPool1.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            // Reads otherUserCallIds and nextCheckTime at run time, so a newer run
                            // within that minute supplies its values.
                            startSpecialReminder(context, otherUserCallIds, nextCheckTime);
                        }
                    }, 1L, TimeUnit.MINUTES);
                    threadPool1.shutdown();
                } else {
                    startSpecialReminder(context, otherUserCallIds, nextCheckTime);
                }
            }
            long currentTimeMillis4 = System.currentTimeMillis();
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall_FromOther \u7684\u8017\u65f6=" + (currentTimeMillis4 - currentTimeMillis));
            LogUtil.log(2, "$$$RegularCheck",
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            return;
        }

        // No notes today: the gate is set to 1440, so later checks skip until the dirty flag is
        // set again.
        SharedPreUtil.setRemindSendDirty(context, false);
        SharedPreUtil.setRemindSendNextMinute(context, 1440);
        long currentTimeMillis5 = System.currentTimeMillis();
        LogUtil.log(2, "$$$RegularCheck",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u6ca1\u6709\u8bb0\u5f55");
        LogUtil.log(2, "$$$RegularCheck", "executeVirtualCall_FromOther \u7684\u8017\u65f6=" + (currentTimeMillis5 - currentTimeMillis));
        LogUtil.log(2, "$$$RegularCheck",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
    }

    /**
     * Builds the clip playlist (base names of mp3 files in externalAudioDir) and starts
     * ServiceVirtualCall with it. Overdue ids follow 1001 and today's follow 1002, each id
     * preceded by its ordinal clip, and 1005 ends the list. A missing prompt clip aborts with no
     * log entry; otherwise the outcome goes to the app log. Overdue [11, 12] and today [21] with
     * all clips present give 1001, 2001, 11, 2002, 12, 1002, 2001, 21, 1005.
     */
    public static void startVirtualCall(Context context, List<Long> todayCallIds1, List<Long> overdueCallIds1, List<Long> allCallIds1, int latestCallMinute1) {
        ArrayList playlist = new ArrayList();
        // the closing "1003" prompt is only appended once five entries have been walked
        overdue: {
            if (overdueCallIds1 != null && overdueCallIds1.size() > 0) {
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1001.mp3")) {
                    return;
                }
                playlist.add("1001");
                Iterator<Long> it = overdueCallIds1.iterator();
                int ordinal = 1;
                // count tracks the ids looked at, clip or not, while ordinal tracks only clips
                // found. Ids [11, 12, 13] with 12's clip missing give 2001, 11, 2002, 13.
                int count = 1;
                HashMap userInfo;
                do {
                    if (!it.hasNext()) {
                        break overdue;
                    }
                    Long next = it.next();
                    userInfo = MyApplication.userInfo;
                    if (FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/" + next + ".mp3")) {
                        // At most five ids are looked at, so the ordinal clip names stay within
                        // 2001-2005, the range the check methods copy.
                        playlist.add("200" + ordinal);
                        playlist.add("" + next);
                        ordinal++;
                    }
                } while (++count <= 5);
                if (!FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/1003.mp3")) {
                    return;
                }
                playlist.add("1003");
            }
        }
        today: {
            if (todayCallIds1 != null && todayCallIds1.size() > 0) {
                if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1002.mp3")) {
                    return;
                }
                // Today's ids restart the ordinal at 2001, under the same five-id limit.
                playlist.add("1002");
                Iterator<Long> it = todayCallIds1.iterator();
                int ordinal = 1;
                int count = 1;
                HashMap userInfo;
                do {
                    if (!it.hasNext()) {
                        break today;
                    }
                    Long callId = it.next();
                    userInfo = MyApplication.userInfo;
                    if (FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/" + callId + ".mp3")) {
                        playlist.add("200" + ordinal);
                        playlist.add("" + callId);
                        ordinal++;
                    }
                } while (++count <= 5);
                if (!FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/1003.mp3")) {
                    return;
                }
                playlist.add("1003");
            }
        }
        // 1005 must exist even when both lists are empty; the playlist is then only [1005], and no
        // call starts.
        if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1005.mp3")) {
            return;
        }
        playlist.add("1005");
        String audioList = "(";
        for (String audio : (ArrayList<String>) playlist) {
            audioList = audioList + audio + ",";
        }
        String prefix = "RegularCheck--->\u542f\u52a8\u6765\u7535\u63d0\u9192--->\u97f3\u9891" + audioList + ")--->";
        // Without READ_PHONE_STATE the call state is not read and the device counts as idle.
        boolean inCall = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
        String logText;
        // More than two clips are needed: overdue ids with no clips give only 1001 and 1005, and
        // no call starts. An ongoing phone call or a running call or alarm service also blocks the
        // start, and the log text says so.
        if (!inCall && !ServiceVirtualCall.isServiceRunning && !ServiceRemindAlarm.running && playlist.size() > 2) {
            // Passes every id and the latest minute, not only the ids whose clips were found.
            ServiceVirtualCall.startCall(context, playlist, allCallIds1, latestCallMinute1);
            logText = prefix + "\u7acb\u5373\u542f\u52a8";
        } else {
            logText = prefix + "\u4e0b\u4e00\u4e2a\u65f6\u95f4\u70b9\u518d\u542f\u52a8";
        }
        // Same app log record shape as checkVirtualCalls writes.
        AlarmSettings appLogEntity = new AlarmSettings();
        appLogEntity.level = MyApplication.userId;
        appLogEntity.endTime = System.currentTimeMillis();
        appLogEntity.colorIndex = 1;
        appLogEntity.label = logText;
        appLogEntity.archived = false;
        SharedPreUtil.saveAppLog(context, appLogEntity.endTime, appLogEntity);
    }

    /**
     * Builds the playlist for other users' reminders and starts ServiceVirtualCall with the minute
     * argument 0. For several ids: 1004, then up to five ordinal and id pairs for ids whose clips
     * exist, 1003 once five were examined, then 1005. For one id, the list starts with the
     * nextCheckTime clip, and the task's clip must also exist. A missing clip aborts with no log
     * entry.
     */
    public static void startSpecialReminder(Context context, List<Long> otherUserCallIds1, long nextCheckTime3) {
        ArrayList playlist = new ArrayList();
        // Null or empty ids leave the playlist empty; no call starts, but the log entry is still
        // written.
        if (otherUserCallIds1 != null && otherUserCallIds1.size() > 0) {
            calls: {
                if (otherUserCallIds1.size() != 1) {
                    if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1004.mp3")) {
                        return;
                    }
                    // 1004 starts the list only when several ids are present.
                    playlist.add("1004");
                    Iterator<Long> it = otherUserCallIds1.iterator();
                    int ordinal = 1;
                    int count = 1;
                    HashMap userInfo;
                    do {
                        if (!it.hasNext()) {
                            break calls;
                        }
                        Long callId = it.next();
                        userInfo = MyApplication.userInfo;
                        if (FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/" + callId + ".mp3")) {
                            playlist.add("200" + ordinal);
                            playlist.add("" + callId);
                            ordinal++;
                        }
                    } while (++count <= 5);
                    if (!FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/1003.mp3")) {
                        return;
                    }
                    playlist.add("1003");
                } else {
                    HashMap userInfo = MyApplication.userInfo;
                    // nextCheckTime3 is the key set by checkOtherUserCalls, so 4000 looks for
                    // 4000.mp3.
                    if (!FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/" + nextCheckTime3 + ".mp3")) {
                        return;
                    }
                    playlist.add("" + nextCheckTime3);
                    Long firstCallId = otherUserCallIds1.get(0);
                    if (!FileUtil.fileExists((String) userInfo.get("externalAudioDir") + "/" + firstCallId + ".mp3")) {
                        return;
                    }
                }
            }
            if (!FileUtil.fileExists((String) MyApplication.userInfo.get("externalAudioDir") + "/1005.mp3")) {
                return;
            }
            playlist.add("1005");
        }
        String audioList = "(";
        for (String audio : (ArrayList<String>) playlist) {
            audioList = audioList + audio + ",";
        }
        String prefix = "RegularCheck--->\u542f\u52a8\u7279\u6b8a\u63d0\u9192--->\u97f3\u9891" + audioList + ")--->";
        boolean inCall = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
        String logText;
        // Needs more than one clip, where the call check needs more than two, and the same
        // idle-phone and no-running-service tests.
        if (!inCall && !ServiceVirtualCall.isServiceRunning && !ServiceRemindAlarm.running && playlist.size() > 1) {
            ServiceVirtualCall.startCall(context, playlist, otherUserCallIds1, 0);
            logText = prefix + "\u7acb\u5373\u542f\u52a8";
        } else {
            logText = prefix + "\u4e0b\u4e00\u4e2a\u65f6\u95f4\u70b9\u518d\u542f\u52a8";
        }
        // Same app log record shape as the call path writes.
        AlarmSettings appLogEntity = new AlarmSettings();
        appLogEntity.level = MyApplication.userId;
        appLogEntity.endTime = System.currentTimeMillis();
        appLogEntity.colorIndex = 1;
        appLogEntity.label = logText;
        appLogEntity.archived = false;
        SharedPreUtil.saveAppLog(context, appLogEntity.endTime, appLogEntity);
    }
}

package app.init;

import android.content.Context;
import android.content.ContextWrapper;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoItem2;
import app.model2.TodoNote;
import app.model2.TodoTemplate;

import app.repository.CacheRepository;
import app.repository.OptionRepository;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;

import org.joda.time.LocalDate;

import app.util.LogUtil;

import base.BaseActivity;

/**
 * 用户设置的初始化与读取，以及新手引导任务
 */
public final class InitUserDataUtil {
    /**
     * Shared option store used by every method here except loadLists. It is built from
     * MyApplication.instance when the class loads, and the null checks below rebuild it from a
     * caller's context only if the field has been set to null.
     */
    public static OptionRepository settings = new OptionRepository(MyApplication.instance);
    /**
     * Shared cache repository whose holidayDao feeds both lists read by loadLists. It is also
     * created eagerly from MyApplication.instance.
     */
    public static CacheRepository lists = new CacheRepository(MyApplication.instance);

    /**
     * Writes the default preference set for userId the first time it runs for that user. The
     * presence of the Calendar_First_Day_Is_Monday option serves as the marker. Once that option
     * exists the method returns without touching anything else, so options missing for other
     * reasons are left for readUserData to backfill.
     */
    public static void initSettings(ContextWrapper act, int userId) {
        // act is used only here, as the context for rebuilding the store when the static field was
        // cleared.
        if (settings == null) settings = new OptionRepository(act);
        TodoNote doc = settings.getOption(userId, "Calendar_First_Day_Is_Monday");
        // Any non-null result counts as already initialised, whatever its body. For example, a
        // user whose stored value is "0" still skips the whole seeding block.
        if (doc != null) return;

        // The guide flag starts as "0"; initGuideTasks later rewrites it to "1". Boolean options
        // are seeded as "0" or "1", which readUserData turns into false and true by testing for a
        // non-zero integer.
        TodoNote DOC3 = new TodoNote(userId, "App_Create_Guide_Task", "0");
        TodoNote DOC4 = new TodoNote(userId, "Calendar_First_Day_Is_Monday", "1");
        TodoNote DOC5 = new TodoNote(userId, "Calendar_Show_Lunar", "1");
        TodoNote DOC6 = new TodoNote(userId, "Calendar_Show_Week_Count", "0");
        TodoNote DOC7 = new TodoNote(userId, "Calendar_Show_Holiday", "1");
        TodoNote DOC8 = new TodoNote(userId, "Task_Show_Count_Down", "0");
        TodoNote DOC9 = new TodoNote(userId, "Task_Record_Show_Star", "0");
        TodoNote DOC10 = new TodoNote(userId, "Phone_Search", "1");
        TodoNote DOC11 = new TodoNote(userId, "Phone_Friend", "1");
        TodoNote DOC12 = new TodoNote(userId, "Trace", "0");
        // Auto_Calc_Date takes today's local date from Joda-Time. LocalDate.toString gives the ISO
        // yyyy-MM-dd form, which readUserData later copies into stringMap unparsed.
        TodoNote DOC15 = new TodoNote(userId, "Auto_Calc_Date", (new LocalDate()).toString());
        // The quadrant options hold integer strings that readUserData parses with Integer.parseInt
        // into MyApplication.intMap. readUserData's fallback values for them are the same numbers
        // seeded here.
        TodoNote DOC16 = new TodoNote(userId, "Quadrant_Rule11_Day", "7");
        TodoNote DOC17 = new TodoNote(userId, "Quadrant_Rule12_Day", "3");
        TodoNote DOC18 = new TodoNote(userId, "Quadrant_Rule21_Day", "30");
        TodoNote DOC19 = new TodoNote(userId, "Quadrant_Rule22_Day", "15");
        TodoNote DOC20 = new TodoNote(userId, "Quadrant_Rule31_Day", "3");
        TodoNote DOC21 = new TodoNote(userId, "Quadrant_Rule41_Day", "15");
        //日常提醒
        TodoNote DOC22 = new TodoNote(userId, "Remind_Everyday_Phone_On", "0");
        // The three time options are integer strings parsed into intMap by readUserData. The Type,
        // Week and Holiday entries that follow are boolean strings parsed into flags.
        TodoNote DOC23 = new TodoNote(userId, "Remind_Everyday_Phone_Time1", "540");
        TodoNote DOC24 = new TodoNote(userId, "Remind_Everyday_Phone_Time2", "900");
        TodoNote DOC25 = new TodoNote(userId, "Remind_Everyday_Phone_Time3", "1200");
        TodoNote DOC26 = new TodoNote(userId, "Remind_Everyday_Phone_Type1", "1");
        TodoNote DOC27 = new TodoNote(userId, "Remind_Everyday_Phone_Type2", "0");
        TodoNote DOC28 = new TodoNote(userId, "Remind_Everyday_Phone_Week1", "1");
        TodoNote DOC29 = new TodoNote(userId, "Remind_Everyday_Phone_Week2", "1");
        TodoNote DOC30 = new TodoNote(userId, "Remind_Everyday_Phone_Week3", "1");
        TodoNote DOC31 = new TodoNote(userId, "Remind_Everyday_Phone_Week4", "1");
        TodoNote DOC32 = new TodoNote(userId, "Remind_Everyday_Phone_Week5", "1");
        TodoNote DOC33 = new TodoNote(userId, "Remind_Everyday_Phone_Week6", "0");
        TodoNote DOC34 = new TodoNote(userId, "Remind_Everyday_Phone_Week7", "0");
        TodoNote DOC35 = new TodoNote(userId, "Remind_Everyday_Phone_Holiday", "1");
        // The alarm block mirrors the phone block option for option, with identical default
        // values.
        TodoNote DOC36 = new TodoNote(userId, "Remind_Everyday_Alarm_On", "0");
        TodoNote DOC37 = new TodoNote(userId, "Remind_Everyday_Alarm_Time1", "540");
        TodoNote DOC38 = new TodoNote(userId, "Remind_Everyday_Alarm_Time2", "900");
        TodoNote DOC39 = new TodoNote(userId, "Remind_Everyday_Alarm_Time3", "1200");
        TodoNote DOC40 = new TodoNote(userId, "Remind_Everyday_Alarm_Type1", "1");
        TodoNote DOC41 = new TodoNote(userId, "Remind_Everyday_Alarm_Type2", "0");
        TodoNote DOC42 = new TodoNote(userId, "Remind_Everyday_Alarm_Week1", "1");
        TodoNote DOC43 = new TodoNote(userId, "Remind_Everyday_Alarm_Week2", "1");
        TodoNote DOC44 = new TodoNote(userId, "Remind_Everyday_Alarm_Week3", "1");
        TodoNote DOC45 = new TodoNote(userId, "Remind_Everyday_Alarm_Week4", "1");
        TodoNote DOC46 = new TodoNote(userId, "Remind_Everyday_Alarm_Week5", "1");
        TodoNote DOC47 = new TodoNote(userId, "Remind_Everyday_Alarm_Week6", "0");
        TodoNote DOC48 = new TodoNote(userId, "Remind_Everyday_Alarm_Week7", "0");
        TodoNote DOC49 = new TodoNote(userId, "Remind_Everyday_Alarm_Holiday", "1");
        //微信提醒
        TodoNote DOC50 = new TodoNote(userId, "Remind_Wechat_On", "0");
        // readUserData neither reads nor backfills any Remind_Wechat or Remind_Everyday_Wechat
        // option, so within this class this method is their only writer.
        TodoNote DOC51 = new TodoNote(userId, "Remind_Wechat_Auto_Analysis_Video", "1");
        // The daily Wechat block repeats the phone and alarm defaults under its own names.
        TodoNote DOC52 = new TodoNote(userId, "Remind_Everyday_Wechat_On", "0");
        TodoNote DOC53 = new TodoNote(userId, "Remind_Everyday_Wechat_Time1", "540");
        TodoNote DOC54 = new TodoNote(userId, "Remind_Everyday_Wechat_Time2", "900");
        TodoNote DOC55 = new TodoNote(userId, "Remind_Everyday_Wechat_Time3", "1200");
        TodoNote DOC56 = new TodoNote(userId, "Remind_Everyday_Wechat_Type1", "1");
        TodoNote DOC57 = new TodoNote(userId, "Remind_Everyday_Wechat_Type2", "0");
        TodoNote DOC58 = new TodoNote(userId, "Remind_Everyday_Wechat_Week1", "1");
        TodoNote DOC59 = new TodoNote(userId, "Remind_Everyday_Wechat_Week2", "1");
        TodoNote DOC60 = new TodoNote(userId, "Remind_Everyday_Wechat_Week3", "1");
        TodoNote DOC61 = new TodoNote(userId, "Remind_Everyday_Wechat_Week4", "1");
        TodoNote DOC62 = new TodoNote(userId, "Remind_Everyday_Wechat_Week5", "1");
        TodoNote DOC63 = new TodoNote(userId, "Remind_Everyday_Wechat_Week6", "0");
        TodoNote DOC64 = new TodoNote(userId, "Remind_Everyday_Wechat_Week7", "0");
        TodoNote DOC65 = new TodoNote(userId, "Remind_Everyday_Wechat_Holiday", "1");

        settings.saveOptions(
                DOC3, DOC4, DOC5, DOC6, DOC7, DOC16, DOC17, DOC18, DOC19, DOC20, DOC21, DOC8, DOC9, DOC10,
                DOC11, DOC12, DOC15, DOC22, DOC23, DOC24, DOC25, DOC26, DOC27, DOC28, DOC29, DOC30, DOC31,
                DOC32, DOC33, DOC34, DOC35, DOC36, DOC37, DOC38, DOC39, DOC40, DOC41, DOC42, DOC43, DOC44,
                DOC45, DOC46, DOC47, DOC48, DOC49, DOC50, DOC51, DOC52, DOC53, DOC54, DOC55, DOC56, DOC57,
                DOC58, DOC59, DOC60, DOC61, DOC62, DOC63, DOC64, DOC65);

    }

    /**
     * Creates first-run guide content for userId: two groups, then five tasks passing 1L and four
     * passing 2L. It finally sets the App_Create_Guide_Task option to "1". The group insert blocks
     * until its task finishes, and the task inserts go through TaskRepository4.insertMissingTasks
     * in two batches.
     */
    public static void initGuideTasks(ContextWrapper act, int userId) {
        // 1. 创建分组
        TaskRepository2 associations = new TaskRepository2(act);
        // Repository for the guide tasks; associations is used only for the group insert.
        TaskRepository4 items = new TaskRepository4(act);

        // The last constructor argument is 1 here and 2 for the second group. The tasks below pass
        // 1L and 2L as their second argument.
        TodoTemplate group1 = new TodoTemplate("新手入门", userId, 0L, 1);
        TodoTemplate group2 = new TodoTemplate("功能模块", userId, 0L, 2);
        // startTime is assigned after construction, giving the two groups the distinct increasing
        // values 1 and 2.
        group1.startTime = 1L;
        group2.startTime = 2L;
        // The array is the varargs input of the insert task, with group1 first.
        TodoTemplate[] groups = new TodoTemplate[]{group1, group2};

        // Stays an empty list if the insert task fails or the wait is interrupted.
        List<Long> groupIds = new ArrayList<>();
        try {
            // execute(groups) starts InsertMissingTasksTask on the group DAO, and get() blocks
            // until it returns, so the groups are written before any task is built. The result is
            // cast unchecked to a list of ids.
            groupIds = (List<Long>) (new TaskRepository2.InsertMissingTasksTask(associations.groupTaskDao)).execute(groups).get();
        } catch (ExecutionException | InterruptedException e) {
            // Failures are only printed. Execution continues and the tasks are still inserted even
            // if the groups were not.
            e.printStackTrace();
        }

        // 2. 新手入门
        TodoItem2 item1 = new TodoItem2(userId, 1L, 1, "✅ 创建任务，解放大脑", "如果你经常忘记要做的事情，不妨将这些事情记录下来，设置提醒，解放你的大脑。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        // Each guide task passes userId, the 1L or 2L literal, its position within that set, a
        // title, a body, false, five copies of MyApplication.defaultDateTime, and
        // MyApplication.minDate as a string. item1 above has the same shape with position 1.
        TodoItem2 item2 = new TodoItem2(userId, 1L, 2, "🗂 用分组来管理任务", "当任务越来越多时，你可以添加分组来分类管理任务，例如工作、学习和生活。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        TodoItem2 item3 = new TodoItem2(userId, 1L, 3, "📑 使用模板一键添加任务", "如果一时想不起来要添加什么任务，你可以浏览任务模板中预设的周期任务，一键添加。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        TodoItem2 item4 = new TodoItem2(userId, 1L, 4, "🔔 设置权限，重要任务电话提醒", "根据引导，设置虚拟来电需要的权限，当重要任务开始时，小助理会通过虚拟来电提醒您。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        TodoItem2 item5 = new TodoItem2(userId, 1L, 5, "👈 触摸我并向左滑动，可以删除任务", "触摸我并向左滑动，调出快捷按钮:\n可以将任务移动到其他分组，\n可以分享任务给好友，\n可以快速删除任务，\n可以对任务进行延期。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());

        // updateTime runs from 1 to 9 across all nine guide tasks, continuing from item5's 5 to
        // item6's 6. Every guide task therefore gets a distinct small value.
        item1.updateTime = 1L;
        item2.updateTime = 2L;
        item3.updateTime = 3L;
        item4.updateTime = 4L;
        item5.updateTime = 5L;

        // The first five tasks are inserted in one call before the second set is even constructed.
        items.insertMissingTasks(item1, item2, item3, item4, item5);

        // 3. 功能模块
        TodoItem2 item6 = new TodoItem2(userId, 2L, 1, "📅 日历：日程安排一目了然", "时间管理的关键，不仅在于提醒备忘，更在于有一个好的规划。日历视图可以更方便的安排日程。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        // Second-set positions restart at 1, so item6 and item1 share position 1. Only the 1L or
        // 2L argument tells them apart.
        TodoItem2 item7 = new TodoItem2(userId, 2L, 2, "🎯 四象限：提升效率利器", "如果你每天有很多事情要做，使用「四象限」功能，可以帮助你聚焦重要且紧急的工作。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        TodoItem2 item8 = new TodoItem2(userId, 2L, 3, "⏳ 番茄专注：拯救拖延症", "如果你有拖延症，不妨试试番茄工作法，用完成一个个番茄钟积累的成就感，帮助你达成更多目标。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());
        TodoItem2 item9 = new TodoItem2(userId, 2L, 4, "🔍 搜索：从经验中提高效率", "如果任务太多，可以直接搜索，参考过往的经验，提高处理效率。", false, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.defaultDateTime, MyApplication.minDate.toString());

        item6.updateTime = 6L;
        item7.updateTime = 7L;
        item8.updateTime = 8L;
        item9.updateTime = 9L;

        // Second insert call, covering the four tasks built with 2L.
        items.insertMissingTasks(item6, item7, item8, item9);

        // 4. 标记引导已完成
        if (settings == null) settings = new OptionRepository(MyApplication.instance);
        // The option is looked up for MyApplication.userId, not the userId parameter, so the two
        // must agree for the right user's flag to change. The lookup must return a note, which
        // initSettings creates for that user; a null result would fail on the next line.
        TodoNote DOC3 = settings.getOption(MyApplication.userId, "App_Create_Guide_Task");
        // A body of "1" records that the guide content was created; initSettings seeded it as "0".
        DOC3.body = "1";
        // The changed note is written back with updateOptions, whereas the seeding paths in this
        // class use saveOptions.
        settings.updateOptions(DOC3);

    }

    /**
     * Loads two string lists from the cache repository's holidayDao and publishes them as
     * MyApplication.pendingList and MyApplication.otherList. The two queries run one after the
     * other, each awaited with get() before the next starts.
     */
    public static void loadLists(BaseActivity act) {
        // Rebuilds the cache store from act only when the static field was cleared; otherwise act
        // is unused.
        if (InitUserDataUtil.lists == null) InitUserDataUtil.lists = new CacheRepository(act);
        // This empty list is kept when the query throws, so a failed query publishes an empty list
        // rather than leaving the previous value.
        List<String> pendingList = new ArrayList<>();
        try {
            // GetAllSortedTask is started with an empty Void array, and get() blocks until it
            // finishes. Its result is cast unchecked to List<String>.
            pendingList = (List<String>) (new CacheRepository.GetAllSortedTask(InitUserDataUtil.lists.holidayDao)).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // The shared reference is replaced wholesale. Code still holding the previous list object
        // keeps that object, which this method does not modify.
        MyApplication.pendingList = pendingList;
        // Same empty-list fallback as above, for the second query.
        List<String> otherList = new ArrayList<>();
        try {
            // GetAllTask reads the same holidayDao as the sorted query above and is awaited the
            // same way.
            otherList = (List<String>) (new CacheRepository.GetAllTask(InitUserDataUtil.lists.holidayDao)).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        MyApplication.otherList = otherList;
    }

    /**
     * Reads the calendar, task, quadrant, and daily phone and alarm reminder options for
     * MyApplication.userId into MyApplication's flags, intMap and stringMap. Each option follows
     * one rule: a stored body wins; otherwise a default is put into the map and queued, and all
     * queued notes are saved together at the end. The context is used only to rebuild the option
     * store if the field was cleared.
     */
    public static void readUserData(Context act) {
        LogUtil.log(2, "InitUserDataUtil", "readUserData ---> start");
        if (settings == null) settings = new OptionRepository(act);
        // Collects defaults for absent options so they are written in one save after all reads,
        // instead of one save per option.
        List<TodoNote> newSettings = new ArrayList<>();
        // showCalendarFirstIsMonday
        TodoNote doc55 = settings.getOption(MyApplication.userId, "Calendar_First_Day_Is_Monday");
        // Boolean options follow this pattern: the body is parsed as an integer, and any non-zero
        // value is true. For example, "1" or "2" give true and "0" gives false. A non-integer body
        // makes Integer.parseInt throw NumberFormatException, which is not caught here.
        if (doc55 != null) {
            // The in-memory key showCalendarFirstIsMonday differs from the stored option name. The
            // first five options use different names in memory, and every later option reuses its
            // stored name as the map key.
            MyApplication.flags.put("showCalendarFirstIsMonday", Integer.parseInt(doc55.body) != 0);
        } else {
            // For a missing option, the default is queued for saving and the same value goes into
            // flags, so the map and the store agree once the batch is written.
            newSettings.add(new TodoNote(MyApplication.userId, "Calendar_First_Day_Is_Monday", "1"));
            MyApplication.flags.put("showCalendarFirstIsMonday", true);
        }
        // showCalendarChinese
        TodoNote doc = settings.getOption(MyApplication.userId, "Calendar_Show_Lunar");
        if (doc != null) {
            // Stored in memory under showCalendarChinese, although the option name is
            // Calendar_Show_Lunar.
            MyApplication.flags.put("showCalendarChinese", Integer.parseInt(doc.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Calendar_Show_Lunar", "1"));
            MyApplication.flags.put("showCalendarChinese", true);
        }
        // showCalendarWeekNum
        TodoNote doc57 = settings.getOption(MyApplication.userId, "Calendar_Show_Week_Count");
        if (doc57 != null) {
            MyApplication.flags.put("showCalendarWeekNum", Integer.parseInt(doc57.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Calendar_Show_Week_Count", "0"));
            MyApplication.flags.put("showCalendarWeekNum", false);
        }
        // showCalendarHoliday
        TodoNote doc2 = settings.getOption(MyApplication.userId, "Calendar_Show_Holiday");
        if (doc2 != null) {
            MyApplication.flags.put("showCalendarHoliday", Integer.parseInt(doc2.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Calendar_Show_Holiday", "1"));
            MyApplication.flags.put("showCalendarHoliday", true);
        }
        // showTaskDateCountDown
        TodoNote doc58 = settings.getOption(MyApplication.userId, "Task_Show_Count_Down");
        if (doc58 != null) {
            MyApplication.flags.put("showTaskDateCountDown", Integer.parseInt(doc58.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Task_Show_Count_Down", "0"));
            MyApplication.flags.put("showTaskDateCountDown", false);
        }
        // Task_Record_Show_Star
        TodoNote doc59 = settings.getOption(MyApplication.userId, "Task_Record_Show_Star");
        if (doc59 != null) {
            MyApplication.flags.put("Task_Record_Show_Star", Integer.parseInt(doc59.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Task_Record_Show_Star", "0"));
            MyApplication.flags.put("Task_Record_Show_Star", false);
        }
        // Phone_Search
        TodoNote doc60 = settings.getOption(MyApplication.userId, "Phone_Search");
        if (doc60 != null) {
            MyApplication.flags.put("Phone_Search", Integer.parseInt(doc60.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Phone_Search", "1"));
            MyApplication.flags.put("Phone_Search", true);
        }
        // Phone_Friend
        TodoNote doc61 = settings.getOption(MyApplication.userId, "Phone_Friend");
        if (doc61 != null) {
            MyApplication.flags.put("Phone_Friend", Integer.parseInt(doc61.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Phone_Friend", "1"));
            MyApplication.flags.put("Phone_Friend", true);
        }
        // Trace
        TodoNote doc7 = settings.getOption(MyApplication.userId, "Trace");
        if (doc7 != null) {
            // Trace is read like the other booleans and falls back to false.
            MyApplication.flags.put("Trace", Integer.parseInt(doc7.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Trace", "0"));
            MyApplication.flags.put("Trace", false);
        }
        // Auto_Calc_Date
        TodoNote doc8 = settings.getOption(MyApplication.userId, "Auto_Calc_Date");
        // Auto_Calc_Date is the only string option here. Its body is copied into stringMap as is,
        // without parsing or validation.
        if (doc8 != null) {
            MyApplication.stringMap.put("Auto_Calc_Date", doc8.body);
        } else {
            // When the option is missing, today's date is taken once, so the queued note and the
            // map hold the same yyyy-MM-dd string.
            LocalDate date = new LocalDate();
            newSettings.add(new TodoNote(MyApplication.userId, "Auto_Calc_Date", date.toString()));
            MyApplication.stringMap.put("Auto_Calc_Date", date.toString());
        }
        // Quadrant_Rule11_Day
        TodoNote doc9 = settings.getOption(MyApplication.userId, "Quadrant_Rule11_Day");
        if (doc9 != null) {
            // Integer options are parsed into intMap. A missing Quadrant_Rule11_Day gets 7, the
            // same value initSettings seeds.
            MyApplication.intMap.put("Quadrant_Rule11_Day", Integer.parseInt(doc9.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule11_Day", "7"));
            MyApplication.intMap.put("Quadrant_Rule11_Day", 7);
        }
        // Quadrant_Rule12_Day
        TodoNote doc10 = settings.getOption(MyApplication.userId, "Quadrant_Rule12_Day");
        if (doc10 != null) {
            MyApplication.intMap.put("Quadrant_Rule12_Day", Integer.parseInt(doc10.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule12_Day", "3"));
            MyApplication.intMap.put("Quadrant_Rule12_Day", 3);
        }
        // Quadrant_Rule21_Day
        TodoNote doc11 = settings.getOption(MyApplication.userId, "Quadrant_Rule21_Day");
        if (doc11 != null) {
            MyApplication.intMap.put("Quadrant_Rule21_Day", Integer.parseInt(doc11.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule21_Day", "30"));
            MyApplication.intMap.put("Quadrant_Rule21_Day", 30);
        }
        // Quadrant_Rule22_Day
        TodoNote doc12 = settings.getOption(MyApplication.userId, "Quadrant_Rule22_Day");
        if (doc12 != null) {
            MyApplication.intMap.put("Quadrant_Rule22_Day", Integer.parseInt(doc12.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule22_Day", "15"));
            MyApplication.intMap.put("Quadrant_Rule22_Day", 15);
        }
        // Quadrant_Rule31_Day
        TodoNote doc13 = settings.getOption(MyApplication.userId, "Quadrant_Rule31_Day");
        if (doc13 != null) {
            MyApplication.intMap.put("Quadrant_Rule31_Day", Integer.parseInt(doc13.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule31_Day", "3"));
            MyApplication.intMap.put("Quadrant_Rule31_Day", 3);
        }
        // Quadrant_Rule41_Day
        TodoNote doc14 = settings.getOption(MyApplication.userId, "Quadrant_Rule41_Day");
        if (doc14 != null) {
            MyApplication.intMap.put("Quadrant_Rule41_Day", Integer.parseInt(doc14.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Quadrant_Rule41_Day", "15"));
            MyApplication.intMap.put("Quadrant_Rule41_Day", 15);
        }
        // Remind_Everyday_Phone_On
        TodoNote doc15 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_On");
        if (doc15 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_On", Integer.parseInt(doc15.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_On", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_On", false);
        }
        // Remind_Everyday_Phone_Time_1
        TodoNote doc16 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Time1");
        if (doc16 != null) {
            // Time options land in intMap as plain ints. For example, a stored "540" becomes 540,
            // and a missing option also becomes 540.
            MyApplication.intMap.put("Remind_Everyday_Phone_Time1", Integer.parseInt(doc16.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time1", "540"));
            MyApplication.intMap.put("Remind_Everyday_Phone_Time1", 540);
        }
        // Remind_Everyday_Phone_Time_2
        TodoNote doc17 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Time2");
        if (doc17 != null) {
            MyApplication.intMap.put("Remind_Everyday_Phone_Time2", Integer.parseInt(doc17.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time2", "900"));
            MyApplication.intMap.put("Remind_Everyday_Phone_Time2", 900);
        }
        // Remind_Everyday_Phone_Time_3
        TodoNote doc18 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Time3");
        if (doc18 != null) {
            MyApplication.intMap.put("Remind_Everyday_Phone_Time3", Integer.parseInt(doc18.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Time3", "1200"));
            MyApplication.intMap.put("Remind_Everyday_Phone_Time3", 1200);
        }
        // Remind_Everyday_Phone_Type_1
        TodoNote doc19 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Type1");
        if (doc19 != null) {
            // The phone Type, Week and Holiday options are booleans in flags. Each one missing
            // from storage is queued with "0" and put as false.
            MyApplication.flags.put("Remind_Everyday_Phone_Type1", Integer.parseInt(doc19.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Type1", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Type1", false);
        }
        // Remind_Everyday_Phone_Type_2
        TodoNote doc20 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Type2");
        if (doc20 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Type2", Integer.parseInt(doc20.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Type2", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Type2", false);
        }
        // Remind_Everyday_Phone_Week_1
        TodoNote doc21 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week1");
        if (doc21 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week1", Integer.parseInt(doc21.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week1", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week1", false);
        }
        // Remind_Everyday_Phone_Week_2
        TodoNote doc22 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week2");
        if (doc22 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week2", Integer.parseInt(doc22.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week2", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week2", false);
        }
        // Remind_Everyday_Phone_Week_3
        TodoNote doc23 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week3");
        if (doc23 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week3", Integer.parseInt(doc23.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week3", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week3", false);
        }
        // Remind_Everyday_Phone_Week_4
        TodoNote doc24 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week4");
        if (doc24 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week4", Integer.parseInt(doc24.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week4", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week4", false);
        }
        // Remind_Everyday_Phone_Week_5
        TodoNote doc25 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week5");
        if (doc25 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week5", Integer.parseInt(doc25.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week5", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week5", false);
        }
        // Remind_Everyday_Phone_Week_6
        TodoNote doc26 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week6");
        if (doc26 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week6", Integer.parseInt(doc26.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week6", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week6", false);
        }
        // Remind_Everyday_Phone_Week_7
        TodoNote doc27 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Week7");
        if (doc27 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Week7", Integer.parseInt(doc27.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Week7", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Week7", false);
        }
        // Remind_Everyday_Phone_Holiday
        TodoNote doc28 = settings.getOption(MyApplication.userId, "Remind_Everyday_Phone_Holiday");
        if (doc28 != null) {
            MyApplication.flags.put("Remind_Everyday_Phone_Holiday", Integer.parseInt(doc28.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Phone_Holiday", "0"));
            MyApplication.flags.put("Remind_Everyday_Phone_Holiday", false);
        }
        // Remind_Everyday_Alarm_On
        TodoNote doc29 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_On");
        if (doc29 != null) {
            // The alarm options repeat the phone handling under the Remind_Everyday_Alarm names,
            // with the same fallback values.
            MyApplication.flags.put("Remind_Everyday_Alarm_On", Integer.parseInt(doc29.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_On", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_On", false);
        }
        // Remind_Everyday_Alarm_Time1
        TodoNote doc30 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Time1");
        if (doc30 != null) {
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time1", Integer.parseInt(doc30.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time1", "540"));
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time1", 540);
        }
        // Remind_Everyday_Alarm_Time2
        TodoNote doc31 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Time2");
        if (doc31 != null) {
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time2", Integer.parseInt(doc31.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time2", "900"));
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time2", 900);
        }
        // Remind_Everyday_Alarm_Time3
        TodoNote doc32 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Time3");
        if (doc32 != null) {
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time3", Integer.parseInt(doc32.body));
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Time3", "1200"));
            MyApplication.intMap.put("Remind_Everyday_Alarm_Time3", 1200);
        }
        // Remind_Everyday_Alarm_Type1
        TodoNote doc33 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Type1");
        if (doc33 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Type1", Integer.parseInt(doc33.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Type1", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Type1", false);
        }
        // Remind_Everyday_Alarm_Type2
        TodoNote doc34 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Type2");
        if (doc34 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Type2", Integer.parseInt(doc34.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Type2", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Type2", false);
        }
        // Remind_Everyday_Alarm_Week1
        TodoNote doc35 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week1");
        if (doc35 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week1", Integer.parseInt(doc35.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week1", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week1", false);
        }
        // Remind_Everyday_Alarm_Week2
        TodoNote doc36 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week2");
        if (doc36 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week2", Integer.parseInt(doc36.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week2", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week2", false);
        }
        // Remind_Everyday_Alarm_Week3
        TodoNote doc37 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week3");
        if (doc37 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week3", Integer.parseInt(doc37.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week3", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week3", false);
        }
        // Remind_Everyday_Alarm_Week4
        TodoNote doc38 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week4");
        if (doc38 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week4", Integer.parseInt(doc38.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week4", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week4", false);
        }
        // Remind_Everyday_Alarm_Week5
        TodoNote doc39 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week5");
        if (doc39 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week5", Integer.parseInt(doc39.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week5", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week5", false);
        }
        // Remind_Everyday_Alarm_Week6
        TodoNote doc40 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week6");
        if (doc40 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week6", Integer.parseInt(doc40.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week6", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week6", false);
        }
        // Remind_Everyday_Alarm_Week7
        TodoNote doc41 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Week7");
        if (doc41 != null) {
            MyApplication.flags.put("Remind_Everyday_Alarm_Week7", Integer.parseInt(doc41.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Week7", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Week7", false);
        }
        // Remind_Everyday_Alarm_Holiday
        TodoNote doc42 = settings.getOption(MyApplication.userId, "Remind_Everyday_Alarm_Holiday");
        if (doc42 != null) {
            // This is the last option read. No Wechat option is read or backfilled by this method.
            MyApplication.flags.put("Remind_Everyday_Alarm_Holiday", Integer.parseInt(doc42.body) != 0);
        } else {
            newSettings.add(new TodoNote(MyApplication.userId, "Remind_Everyday_Alarm_Holiday", "0"));
            MyApplication.flags.put("Remind_Everyday_Alarm_Holiday", false);
        }

        // Nothing is written when every option was already stored; otherwise the queued defaults
        // are saved in one call.
        if (newSettings.size() > 0) {
            // toArray with a presized array gives saveOptions its varargs input, in the order the
            // options were checked.
            TodoNote[] array = newSettings.toArray(new TodoNote[newSettings.size()]);
            settings.saveOptions(array);
        }
        LogUtil.log(2, "InitUserDataUtil", "readUserData ---> end");
    }

}

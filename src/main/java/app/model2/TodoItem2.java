package app.model2;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;
import v2.DateUtils;
import app.util.DateUtil;

public final class TodoItem2 {
    public int localId;
    public long serverId;
    public long updateTime;
    public long createTime;
    public int priority;
    public String title;
    public String content;
    /**
     * Boxed, so it can be null when a constructor copies a null value; this initializer runs
     * before every constructor body.
     */
    public Boolean completed = false;
    /**
     * Parsed partners of startDate, endDate, remindStart, remindEnd and remindDate; only the
     * matching setters and the constructors refresh them.
     */
    public Calendar startCalendar;
    public Calendar endCalendar;
    public Calendar remindStartCalendar;
    public Calendar remindEndCalendar;
    public Calendar remindDateCalendar;
    /**
     * Dates parsed from the comma-separated tagIds.
     */
    public List<LocalDate> tagList;
    public boolean isLocked;
    public boolean isFinished;
    public int status;
    public boolean isPinned;
    public boolean isArchived;
    public boolean isDeleted;

    public int colorIndex;
    public String startDate;
    public String endDate;
    public String remindStart;
    public String remindEnd;
    public String remindDate;

    public String repeatDays;

    /**
     * Integers parsed from the comma-separated repeatDays, so "1,,3" gives [1, 3].
     */
    public ArrayList repeatDayList;
    public int repeatCount;
    public int repeatType;
    public boolean repeatEnabled;
    public boolean soundEnabled;

    public String tagIds;
    public int reminderMode;
    public String categoryId;

    public int sortOrder;
    /**
     * LocalDate parsed from categoryId; an empty categoryId maps to the date of
     * MyApplication.calendar.
     */
    public LocalDate category;
    public boolean isFavorite;

    public boolean isSynced;
    public long lastModified;

    /**
     * Every Calendar starts at the current time and both lists start empty; the strings and
     * category stay null.
     */
    public TodoItem2() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        remindStartCalendar = Calendar.getInstance();
        remindEndCalendar = Calendar.getInstance();
        remindDateCalendar = Calendar.getInstance();
        repeatDayList = new ArrayList();
        tagList = new ArrayList();
    }

    /**
     * Calendars are new objects set to the source's times and the lists are new, so editing them
     * on the copy leaves the source untouched; list elements, category and strings are shared. The
     * source's five Calendars and repeatDayList must be non-null, while a null tagList just yields
     * an empty list.
     */
    public TodoItem2(TodoItem2 source) {
        localId = source.localId;
        serverId = source.serverId;
        updateTime = source.updateTime;
        createTime = source.createTime;
        priority = source.priority;
        title = source.title;
        content = source.content;
        completed = source.completed;

        status = source.status;
        isPinned = source.isPinned;
        isArchived = source.isArchived;
        isDeleted = source.isDeleted;
        colorIndex = source.colorIndex;
        startDate = source.startDate;
        endDate = source.endDate;
        remindStart = source.remindStart;
        remindEnd = source.remindEnd;
        remindDate = source.remindDate;
        repeatDays = source.repeatDays;
        repeatCount = source.repeatCount;
        repeatType = source.repeatType;
        repeatEnabled = source.repeatEnabled;
        soundEnabled = source.soundEnabled;
        tagIds = source.tagIds;
        reminderMode = source.reminderMode;
        categoryId = source.categoryId;
        sortOrder = source.sortOrder;
        isFavorite = source.isFavorite;
        lastModified = source.lastModified;

        isSynced = source.isSynced;
        isFinished = source.isFinished;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        remindStartCalendar = Calendar.getInstance();
        remindEndCalendar = Calendar.getInstance();
        remindDateCalendar = Calendar.getInstance();
        startCalendar.setTime(source.startCalendar.getTime());
        endCalendar.setTime(source.endCalendar.getTime());
        remindStartCalendar.setTime(source.remindStartCalendar.getTime());
        remindEndCalendar.setTime(source.remindEndCalendar.getTime());
        remindDateCalendar.setTime(source.remindDateCalendar.getTime());
        category = source.category;
        repeatDayList = new ArrayList(source.repeatDayList);
        tagList = new ArrayList();
        if (source.tagList != null && source.tagList.size() > 0) {
            for (int i = 0; i < source.tagList.size(); i++) {
                tagList.add(source.tagList.get(i));
            }
        }
        isLocked = source.isLocked;
    }

    /**
     * Fixes status 1, sortOrder 1, reminderMode -1, isFavorite true and empty repeatDays and
     * tagIds. It parses nothing, so the five Calendars, both lists and category stay null until
     * setStartDate, setEndDate, setRemindStart, setRemindEnd, setRemindDate, setRepeatDays,
     * setTagIds and setCategoryId are called.
     */
    public TodoItem2(int _id, long createTime,
                     int priority, String title,
                     String content,
                     Boolean completed, String startDate,
                     String endDate, String remindStart,
                     String remindEnd, String remindDate,
                     String categoryId) {
        this.localId = _id;
        this.createTime = createTime;
        this.priority = priority;
        this.title = title;
        this.content = content;
        this.completed = completed;

        status = 1;
        isPinned = false;
        isArchived = false;
        isDeleted = false;
        colorIndex = 0;
        this.startDate = startDate;
        this.endDate = endDate;
        this.remindStart = remindStart;
        this.remindEnd = remindEnd;
        this.remindDate = remindDate;
        repeatDays = "";
        repeatCount = 0;
        repeatType = 0;
        repeatEnabled = false;
        soundEnabled = false;
        tagIds = "";
        reminderMode = -1;
        this.categoryId = categoryId;
        sortOrder = 1;
        isFavorite = true;
        isSynced = false;
        isLocked = false;

    }

    /**
     * localId takes the VlogTask2's userId and the time fields start at 0. Its aheadDays becomes
     * repeatDays and its repeatDays becomes tagIds, so the two split loops below fill
     * repeatDayList with integers and tagList with dates.
     */
    public TodoItem2(VlogTask2 myVlog) {
        localId = myVlog.userId;
        updateTime = 0;
        createTime = 0;
        priority = 0;
        title = myVlog.title;
        content = myVlog.content;
        completed = Boolean.FALSE;
        status = 1;
        isPinned = false;
        isArchived = false;
        isDeleted = false;
        colorIndex = myVlog.timeType;
        startDate = myVlog.startDate;
        endDate = myVlog.endDate;
        // The reminder window copies the start and end strings; remindDate stays null while
        // remindDateCalendar is set to now.
        remindStart = startDate;
        remindEnd = endDate;
        repeatDays = myVlog.aheadDays;
        repeatCount = myVlog.repeatRule;
        repeatType = myVlog.repeatParam;
        repeatEnabled = myVlog.jumpHoliday;
        soundEnabled = myVlog.jumpWeekend;
        tagIds = myVlog.repeatDays;
        reminderMode = myVlog.repeatEndRule;
        categoryId = myVlog.repeatEndDay;
        lastModified = 0;
        isSynced = false;

        remindDateCalendar = Calendar.getInstance();
        startCalendar = DateUtils.parseCalendar(startDate);
        endCalendar = DateUtils.parseCalendar(endDate);
        remindStartCalendar = DateUtils.parseCalendar(startDate);
        remindEndCalendar = DateUtils.parseCalendar(endDate);
        // An empty category falls back to today's date
        category = LocalDate.parse(categoryId.trim().isEmpty() ? DateUtil.DATE.format(MyApplication.calendar.getTime()) : categoryId);
        isLocked = false;
        repeatDayList = new ArrayList();
        // String.split turns "" into one empty piece and drops trailing empties, so "" gives an
        // empty list and "2,5," gives [2, 5]; a non-numeric piece throws NumberFormatException.
        String[] repeatDayParts = repeatDays.split(",");
        if (repeatDayParts != null && repeatDayParts.length > 0) {
            for (int i = 0; i < repeatDayParts.length; i++) {
                if (!repeatDayParts[i].isEmpty()) {
                    repeatDayList.add(Integer.parseInt(repeatDayParts[i]));
                }
            }
        }

        tagList = new ArrayList();
        // Each non-empty piece must be text LocalDate.parse accepts, or the constructor throws.
        String[] tagIdParts = tagIds.split(",");
        if (tagIdParts != null && tagIdParts.length > 0) {
            for (int i = 0; i < tagIdParts.length; i++) {
                if (!tagIdParts[i].isEmpty()) {
                    tagList.add(LocalDate.parse(tagIdParts[i]));
                }
            }
        }
    }

    /**
     * Used by ExampleListAddListener before adding a task to a group. The task's id and groupId
     * land in updateTime and createTime, localId stays 0, and isSynced takes the task's deleted
     * flag.
     */
    public TodoItem2(ExampleTask myTask) {
        updateTime = myTask.id;
        createTime = myTask.groupId;
        priority = myTask.sort;
        title = myTask.title;
        content = myTask.content;
        completed = Boolean.FALSE;
        status = myTask.level;
        isPinned = myTask.swAlarm;
        isArchived = myTask.swPhone;
        isDeleted = false;
        colorIndex = myTask.timeType;
        startDate = myTask.startDate;
        endDate = myTask.endDate;
        remindStart = myTask.currentStartDate;
        remindEnd = myTask.currentEndDate;
        repeatDays = myTask.aheadDays;
        repeatCount = myTask.repeatRule;
        repeatType = myTask.repeatParam;
        repeatEnabled = myTask.jumpHoliday;
        soundEnabled = myTask.jumpWeekend;
        tagIds = myTask.repeatDays;
        reminderMode = myTask.repeatEndRule;
        categoryId = myTask.repeatEndDay;
        lastModified = myTask.serverModified;
        isSynced = myTask.deleted;

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        remindStartCalendar = Calendar.getInstance();
        remindEndCalendar = Calendar.getInstance();
        remindDateCalendar = Calendar.getInstance();
        // The Calendars are fresh copies of the task's already-parsed ones, so those four must be
        // non-null; remindDateCalendar is left at now.
        startCalendar.setTime(myTask.startDateParsed.getTime());
        endCalendar.setTime(myTask.endDateParsed.getTime());
        remindStartCalendar.setTime(myTask.currentStartDateParsed.getTime());
        remindEndCalendar.setTime(myTask.currentEndDateParsed.getTime());
        category = myTask.repeatEndDate;
        // Copies rather than shares the task's lists; each tagList element must be a LocalDate or
        // the cast throws.
        repeatDayList = new ArrayList(myTask.aheadDayList);
        tagList = new ArrayList();
        if (myTask.tagList != null && myTask.tagList.size() > 0) {
            for (int i = 0; i < myTask.tagList.size(); i++) {
                tagList.add((LocalDate) myTask.tagList.get(i));
            }
        }
        isLocked = false;
    }

    public final int getReminderMode() {
        return reminderMode;
    }

    public final int getRepeatType() {
        return repeatType;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Replaces repeatDayList with a fresh parse; a null argument throws at split, and " 2" with a
     * space throws NumberFormatException.
     */
    public final void setRepeatDays(String str) {
        this.repeatDays = str;
        repeatDayList = new ArrayList();
        String[] parms = str.split(",");
        if (parms != null && parms.length > 0) {
            for (int i = 0; i < parms.length; i++) {
                if (!parms[i].isEmpty()) {
                    repeatDayList.add(Integer.parseInt(parms[i]));
                }
            }
        }
    }

    /**
     * Each date setter stores the string and replaces its Calendar with the result of
     * DateUtils.parseCalendar for it.
     */
    public final void setRemindEnd(String str) {
        this.remindEnd = str;
        remindEndCalendar = DateUtils.parseCalendar(str);
    }

    public final void setRemindStart(String str) {
        this.remindStart = str;
        remindStartCalendar = DateUtils.parseCalendar(str);
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
        endCalendar = DateUtils.parseCalendar(endDate);
    }

    public final void setCreateTime(long j) {
        this.createTime = j;
    }

    public final void setRemindDate(String str) {
        this.remindDate = str;
        remindDateCalendar = DateUtils.parseCalendar(str);
    }

    /**
     * Replaces tagList with the dates parsed from the new string, using the same split rules as
     * setRepeatDays.
     */
    public final void setTagIds(String stringum) {
        this.tagIds = stringum;
        tagList = new ArrayList();
        String[] repeatDayParts = tagIds.split(",");
        if (repeatDayParts != null && repeatDayParts.length > 0) {
            for (int i = 0; i < repeatDayParts.length; i++) {
                if (!repeatDayParts[i].isEmpty()) {
                    tagList.add(LocalDate.parse(repeatDayParts[i]));
                }
            }
        }
    }

    /**
     * A blank or whitespace-only value maps to the date from MyApplication.calendar, formatted by
     * DateUtil.DATE; any other value is parsed untrimmed, and null throws at trim.
     */
    public final void setCategoryId(String categoryIdNum) {
        this.categoryId = categoryIdNum;
        category = LocalDate.parse(categoryIdNum.trim().isEmpty() ? DateUtil.DATE.format(MyApplication.calendar.getTime()) : categoryIdNum);
    }

    public final void setPriority(int i) {
        this.priority = i;
    }

    public final void setStartDate(String str) {
        this.startDate = str;
        startCalendar = DateUtils.parseCalendar(str);
    }
}

package app.util;

import java.util.Calendar;

import android.icu.util.ChineseCalendar;

import com.evteria.todo.MyApplication;

import app.model2.TodoItem2;
import app.model3.SettingsRecord;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Date text of a task row: the time span on the day shown, a shorter span for other days, or the
 * days left to the end.
 */
public final class DateFormatter {

    /**
     * 到截止日的天数：还剩N天 / 今天截止 / 已过期N天
     */
    public static String formatCountDown(Calendar start, Calendar end) {
        int days = Days.daysBetween(new LocalDate(), LocalDate.fromCalendarFields(end)).getDays();
        if (days > 0) {
            return "还剩" + days + "天";
        } else if (days == 0) {
            return "今天截止";
        }
        return "已过期" + (-days) + "天";
    }

    /**
     * 当天的时间范围：同一天只显示时分，跨天显示月日和时分
     */
    public static String formatDateSpan(int type, Calendar start, Calendar end) {
        if (sameDay(start, end)) {
            return DateUtil.HOUR_MINUTE.format(start.getTime()) + " - " + DateUtil.HOUR_MINUTE.format(end.getTime());
        }
        return DateUtil.CN_MONTH_DAY_TIME.format(start.getTime()) + " - " + DateUtil.CN_MONTH_DAY_TIME.format(end.getTime());
    }

    /**
     * 选中日之外、仍在范围内的任务：月日范围
     */
    public static String formatDateSpanShort(int type, Calendar start, Calendar end) {
        if (sameDay(start, end)) {
            return DateUtil.CN_MONTH_DAY_TIME.format(start.getTime()) + " - " + DateUtil.HOUR_MINUTE.format(end.getTime());
        }
        return DateUtil.CN_MONTH_DAY.format(start.getTime()) + " - " + DateUtil.CN_MONTH_DAY.format(end.getTime());
    }

    /**
     * 其他任务：年月日范围
     */
    public static String formatDateSpanPlain(int type, Calendar start, Calendar end) {
        if (sameDay(start, end)) {
            return DateUtil.SHORT_DATE.format(start.getTime());
        }
        return DateUtil.SHORT_DATE.format(start.getTime()) + " - " + DateUtil.SHORT_DATE.format(end.getTime());
    }

    public static boolean sameDay(Calendar start, Calendar end) {
        return start.get(Calendar.YEAR) == end.get(Calendar.YEAR) && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * 任务周期文案：无日期，0 全天（只有日期），1 时间点，2 时间段
     */
    public static String formatRange(int type, Calendar start, Calendar end) {
        if (start == null || end == null) {
            return "";
        }
        if (start.equals(MyApplication.calendar) && end.equals(MyApplication.calendar)) {
            return "无日期";
        }
        if (type == 0) {
            if (sameDay(start, end)) {
                return DateUtil.CN_MONTH_DAY.format(start.getTime());
            }
            return DateUtil.CN_MONTH_DAY.format(start.getTime()) + " - " + DateUtil.CN_MONTH_DAY.format(end.getTime());
        } else if (type == 1) {
            return DateUtil.CN_MONTH_DAY_TIME.format(start.getTime());
        }
        return formatDateSpan(type, start, end);
    }

    /**
     * 重复规则文案（repeatCount 为规则，repeatType 为间隔）
     */
    public static String formatRepeat(TodoItem2 task) {
        Calendar start = task.startCalendar;
        switch (task.repeatCount) {
            case 1:
                return "每天";
            case 2:
                return "每周工作日";
            case 3:
                return "法定工作日";
            case 4:
                return start == null ? "每周" : "每周" + DateUtil.WEEKDAY.format(start.getTime());
            case 5:
                return start == null ? "每月" : "每月" + start.get(Calendar.DAY_OF_MONTH) + "日";
            case 6:
                return start == null ? "每年" : "每年" + DateUtil.CN_MONTH_DAY.format(start.getTime());
            case 7:
                return "农历每年";
            case 8:
                return "第1、2、4、7天，之后每15天";
            case 9:
                return "按指定日期";
            case 10:
            case 13:
                return "每" + task.repeatType + "天";
            case 11:
            case 14:
                return "每" + task.repeatType + "周";
            case 12:
            case 15:
                return "每" + task.repeatType + "月";
            default:
                return "不重复";
        }
    }

    /**
     * 重复结束文案：-1 不结束，0 到指定日期，大于0 重复次数
     */
    public static String formatRepeatEnd(TodoItem2 task) {
        if (task.reminderMode < 0) {
            return "永不结束";
        } else if (task.reminderMode == 0) {
            return task.category == null ? "" : task.category.toString() + "结束";
        }
        return "重复" + task.reminderMode + "次后结束";
    }

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 公历转农历：interval 农历月(1-12)，style 农历日(1-30)，color 月名，note 日名
     */
    public static SettingsRecord toLunar(int year, int month, int day) {
        Calendar gregorian = Calendar.getInstance();
        gregorian.clear();
        gregorian.set(year, month - 1, day);
        ChineseCalendar lunar = new ChineseCalendar(gregorian.getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        SettingsRecord record = new SettingsRecord();
        record.interval = lunarMonth;
        record.style = lunarDay;
        record.color = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1];
        if (lunarDay == 10) {
            record.note = "初十";
        } else if (lunarDay == 20) {
            record.note = "二十";
        } else if (lunarDay == 30) {
            record.note = "三十";
        } else {
            record.note = LUNAR_DAY_TENS[lunarDay / 10] + LUNAR_DAY_UNITS[lunarDay % 10 - 1];
        }
        return record;
    }
}

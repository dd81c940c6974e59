package app.util;

import java.util.Calendar;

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
}

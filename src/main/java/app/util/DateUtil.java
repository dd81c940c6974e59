/*
 * Holds shared date formatters built from fixed patterns and a numeric comparison of dotted
 * version strings; the formatters are static instances that callers use directly, and
 * compareVersion does not depend on them.
 */
package app.util;

import java.text.SimpleDateFormat;

public final class DateUtil
{
    public static final SimpleDateFormat DATE_TIME_SEC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat SHORT_DATE_TIME = new SimpleDateFormat("yy/MM/dd HH:mm");
    public static final SimpleDateFormat SHORT_DATE_WEEK = new SimpleDateFormat("yy/M/d EE");
    public static final SimpleDateFormat SHORT_DATE = new SimpleDateFormat("yy/M/d");
    public static final SimpleDateFormat SHORT_DATE_DOT = new SimpleDateFormat("yy.M.d");
    public static final SimpleDateFormat CN_DATE = new SimpleDateFormat("yy年M月d日");
    public static final SimpleDateFormat CN_DATE_TIME = new SimpleDateFormat("yy年M月d日 HH:mm");
    public static final SimpleDateFormat CN_MONTH_DAY = new SimpleDateFormat("M月d日");
    public static final SimpleDateFormat CN_MONTH_DAY_TIME = new SimpleDateFormat("M月d日 HH:mm");
    public static final SimpleDateFormat MONTH_DAY_TIME = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat SLASH_MONTH_DAY = new SimpleDateFormat("M/d");
    public static final SimpleDateFormat DOT_MONTH_DAY = new SimpleDateFormat("M.d");
    /**
     * The EE and E weekday patterns give names in the default locale, which is read when each
     * formatter is constructed.
     */
    public static final SimpleDateFormat WEEKDAY = new SimpleDateFormat("EE");
    public static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat TIME_SECOND = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat CN_MONTH_DAY_WEEK = new SimpleDateFormat("M月d日 E");

    /**
     * Compares dot-separated numeric versions part by part and treats a missing part as 0. For
     * example, "1.2" against "1.10" returns -1 because 2 < 10, and "1.0" against "1" returns 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] v1Array = v1.split("\\.");
        String[] v2Array = v2.split("\\.");
        int maxLen = Math.max(v1Array.length, v2Array.length);
        for (int i = 0; i < maxLen; i ++) {
            // Each part goes through Integer.parseInt, so a non-numeric part such as "1.0-beta"
            // throws NumberFormatException instead of giving a result.
            int v1Frag = i < v1Array.length ? Integer.parseInt(v1Array[i]) : 0;
            int v2Frag = i < v2Array.length ? Integer.parseInt(v2Array[i]) : 0;
            // The first unequal part decides the result, and later parts are never read.
            if (v1Frag > v2Frag) return 1;
            if (v1Frag < v2Frag) return -1;
        }
        return 0;
    }
}

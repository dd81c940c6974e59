package logging;

import java.io.File;
import java.util.List;

import app.util.LogUtil;

/**
 * Log lines built from a prefix and a value; the list helpers return the list's size.
 */
public final class Logger {

    public static void appendAndLog(CharSequence prefix, Object value, int level, String tag) {
        LogUtil.log(level, tag, prefix.toString() + value);
    }

    public static int logSize(List list, CharSequence prefix, int level, String tag) {
        int size = list.size();
        LogUtil.log(level, tag, prefix.toString() + size);
        return size;
    }

    public static void appendPath(File dir, StringBuilder builder, String separator) {
        builder.append(dir).append(separator);
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder formatWithTime(String prefix, long time, String suffix) {
        return new StringBuilder(prefix).append(time).append(suffix);
    }
}

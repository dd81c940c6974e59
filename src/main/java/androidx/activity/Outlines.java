/*
 * Static helpers with no shared state. One builds WorkManager input Data with a "force" flag.
 * Others join text, copy a checkbox state into a map and log a throwable's text after a caller's
 * prefix. The rest pair dates with ranges and map small integers to constant names and back.
 */
package androidx.activity;

import android.widget.CheckBox;

import androidx.room.util.TableInfo;
import androidx.work.Data;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LogUtil;

public final class Outlines {

    /**
     * Each call builds a new Data object whose only entry is the boolean key "force" set to true.
     */
    public static Data syncInputData() {
        Data.Builder builder = new Data.Builder();
        builder.putBoolean("force", true);
        return builder.build();
    }

    /**
     * Both TableInfo values go through StringBuilder.append(Object), so their toString() text is
     * used, and a null one appears as "null".
     */
    public static String joinTableInfos(String prefix, TableInfo first, String separator, TableInfo second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * The caller's builder is changed in place and keeps the text after return; for example, a
     * builder holding "n=" with 5 and "px" returns "n=5px".
     */
    public static String appendNumberAndSuffix(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder builderOfTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void putChecked(CheckBox checkBox, HashMap hashMap, String key) {
        // isChecked() is autoboxed to a Boolean, and any value already stored under key is
        // replaced.
        hashMap.put(key, checkBox.isChecked());
    }

    public static void throwCastUnlessNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void throwNull(Object obj, int i, int i2, int i3) {
        throw null;
    }

    public static void logThrowable(Throwable th, StringBuilder builder, int level, String tag) {
        // The throwable's toString() is appended after whatever the builder already holds, so the
        // logged message is that prefix plus the throwable text.
        builder.append(th.toString());
        LogUtil.log(level, tag, builder.toString());
    }

    /**
     * The date goes into the first list and a new two-element list [start, end] into the second,
     * so entry i of each list stays paired while both are filled only here.
     */
    public static void addDateAndRange(ArrayList arrayList, LocalDate date, LocalDate start, LocalDate end, ArrayList arrayList2) {
        arrayList.add(date);
        ArrayList arrayList3 = new ArrayList();
        arrayList3.add(start);
        arrayList3.add(end);
        arrayList2.add(arrayList3);
    }

    /**
     * The values 1, 2 and 3 map to "SUSPEND", "DROP_OLDEST" and "DROP_LATEST". Any other value, 0
     * included, returns the four-letter string "null", not a null reference.
     */
    public static String bufferOverflowName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? "null" : "DROP_LATEST" : "DROP_OLDEST" : "SUSPEND";
    }

    /**
     * The values 1 to 4 give "PRIV", "YUV", "JPEG" and "RAW". Any other value returns the string
     * "null".
     */
    public static String configTypeName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "RAW" : "JPEG" : "YUV" : "PRIV";
    }

    /**
     * Matching is exact and case-sensitive: "AUTO" gives 1, "TEXT" 2, "BYTE" 3 and "NUMERIC" 4. A
     * null name throws NullPointerException, and any other name throws IllegalArgumentException
     * with the name appended to the message.
     */
    public static int compactionFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("AUTO")) {
            return 1;
        } else {
            if (name.equals("TEXT")) {
                return 2;
            } else {
                if (name.equals("BYTE")) {
                    return 3;
                } else if (!name.equals("NUMERIC")) {
                    throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(name));
                } else {
                    return 4;
                }
            }
        }
    }
}

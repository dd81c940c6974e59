package androidx.activity;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;

/**
 * Static helpers for unrelated call sites: paths, page messages, log lines, list layouts.
 */
public final class TextOutlines {

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
        return builder.toString();
    }

    public static String textWithNumber(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static void logWithNumber(String prefix, int number, String suffix, int level, String tag) {
        LogUtil.log(level, tag, prefix + number + suffix);
    }

    /**
     * The text goes after whatever the builder already holds, so callers add their message prefix
     * first.
     */
    public static void logAppended(CharSequence builder, String text, int level, String tag) {
        LogUtil.log(level, tag, builder.toString() + text);
    }

    public static void setLinearLayoutManager(int orientation, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }
}

package androidx.activity;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;

/**
 * Static helpers for unrelated call sites: paths, page messages, log lines, list layouts.
 */
public final class f0_2 {

    public static String f(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
        return builder.toString();
    }

    public static String g(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static void j(String prefix, int number, String suffix, int level, String tag) {
        LogUtil.log(level, tag, prefix + number + suffix);
    }

    /**
     * The text goes after whatever the builder already holds, so callers add their message prefix
     * first.
     */
    public static void k(CharSequence builder, String text, int level, String tag) {
        LogUtil.log(level, tag, builder.toString() + text);
    }

    public static void i(int orientation, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }
}

package androidx.activity;

import android.widget.TextView;

import java.util.List;

/**
 * Static helpers for unrelated call sites.
 */
public final class CountTextOutlines {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /** Shows the list's size after the builder's text. */
    public static void showSize(List list, StringBuilder builder, TextView textView) {
        builder.append(list.size());
        textView.setText(builder.toString());
    }
}

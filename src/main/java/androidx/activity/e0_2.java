package androidx.activity;

import android.widget.TextView;

import java.util.List;

/**
 * Static helpers for unrelated call sites.
 */
public final class e0_2 {

    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }

    /** Shows the list's size after the builder's text. */
    public static void f(List list, StringBuilder builder, TextView textView) {
        builder.append(list.size());
        textView.setText(builder.toString());
    }
}

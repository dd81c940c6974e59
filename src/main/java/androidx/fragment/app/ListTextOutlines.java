package androidx.fragment.app;

import java.util.List;

/**
 * Small helpers the app's code was compiled into (R8 outlines), called under this name across the
 * app.
 */
public final class ListTextOutlines {

    /**
     * The element n places from the end: n 1 is the last one.
     */
    public static Object fromEnd(List list, int n) {
        return list.get(list.size() - n);
    }

    /**
     * What follows the last separator, skipping n characters: ("a/b/c.jpg", "/", 1) gives "c.jpg".
     */
    public static String afterLast(String text, String separator, int n) {
        return text.substring(text.lastIndexOf(separator) + n);
    }

    /**
     * Appends both parts and returns the whole text.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * A builder holding the three parts, for the caller to append more.
     */
    public static StringBuilder builderOfThree(String first, String second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }
}

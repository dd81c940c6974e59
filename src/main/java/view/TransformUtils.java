/*
 * Maps a date to the Sunday on or before it, using Joda's Monday-to-Sunday weeks, in which 7 is
 * Sunday.
 */
package view;

import org.joda.time.LocalDate;

public final class TransformUtils {
    public static LocalDate normalize(LocalDate from) {
        if (from.dayOfWeek().get() == 7) {
            return from;
        }

        // 先退回一周，再把星期设为 7
        LocalDate backward = from.minusWeeks(1);
        // For example, a Wednesday goes back one week and then to that week's Sunday, which is
        // three days before the input.
        return backward.withDayOfWeek(7);
    }
}

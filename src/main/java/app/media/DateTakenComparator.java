/*
 * Sorts MediaItem objects newest first by dateTaken; equal timestamps compare as 0.
 */
package app.media;

import java.util.Comparator;

import model.MediaItem;

public final class DateTakenComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {

        MediaItem item1 = (MediaItem)a;
        MediaItem item2 = (MediaItem)b;
        // Using > and < instead of subtracting the two long values keeps the int result from
        // overflowing.
        return item1.dateTaken > item2.dateTaken ? -1 : item1.dateTaken < item2.dateTaken ? 1 : 0;
    }
}

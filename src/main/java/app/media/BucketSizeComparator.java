/*
 * Sorts MediaGroup objects largest first by the number of entries in items; groups of equal size
 * compare as 0.
 */
package app.media;

import java.util.Comparator;

import model.MediaGroup;

public final class BucketSizeComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        MediaGroup bucketA = (MediaGroup)a;
        MediaGroup bucketB = (MediaGroup)b;
        return bucketA.items.size() > bucketB.items.size() ? -1 : bucketA.items.size() < bucketB.items.size() ? 1 : 0;
    }
}

/*
 * Pairs an index with a RectF bounding box and orders instances by descending index. It also
 * provides a helper that grows a rectangle so it covers a given point.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public final class IndexedRect implements Comparable {

    /**
     * Changes rect in place, and each edge only ever moves outward.
     */
    public static void expandToInclude(RectF rect, PointF point) {
        rect.left = Math.min(rect.left, point.x);
        rect.top = Math.min(rect.top, point.y);
        rect.right = Math.max(rect.right, point.x);
        rect.bottom = Math.max(rect.bottom, point.y);
    }
    public final int index;

    public final RectF bounds;

    public IndexedRect(int index, RectF bounds) {
        this.bounds = bounds;
        this.index = index;
    }

    @Override
    public int compareTo(Object obj) {
        final IndexedRect r = (IndexedRect) obj;
        // The negation reverses natural order, so index 5 sorts before index 2.
        return -Integer.valueOf(index).compareTo(r.index);
    }
}

/*
 * Turns an indexed rectangle into some result object and maps one point to another.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public interface RectMapper<T> {

    Object mapRegion(int index, RectF rect);

    PointF mapPoint(PointF src);
}

/*
 * Draws a white open V as a single stroke, in a view that is size wide and half as tall, with each
 * corner inset by the stroke width so the line stays inside the bounds.
 */
package app.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class ChevronView extends View {
    public final int center;
    public final int halfSize;
    public final Paint paint;
    public final Path path;
    public final int size;
    public final float strokeWidth;

    @Override
    public final void onMeasure(int i, int i2) {
        // Height is half of size, which matches the apex y of size / 2 used in onDraw.
        setMeasuredDimension(this.size, this.size / 2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For size 30 the stroke is 2 and the points are (2,1), (15,14) and (28,1), so the apex
        // sits half a stroke above the 15-pixel bottom edge.
        this.path.moveTo(this.strokeWidth, this.strokeWidth / 2.0f);
        this.path.lineTo(this.halfSize, this.center - (this.strokeWidth / 2.0f));
        this.path.lineTo(this.size - this.strokeWidth, this.strokeWidth / 2.0f);
        canvas.drawPath(this.path, this.paint);
    }

    public ChevronView(Context context, int i) {
        super(context);
        this.size = i;
        this.halfSize = i / 2;
        this.center = this.halfSize;
        this.strokeWidth = i / 15.0f;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.path = new Path();
    }
}

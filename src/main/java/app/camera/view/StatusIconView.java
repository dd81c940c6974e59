/*
 * Draws a square, round badge whose picture depends on mode: 1 gives a tinted disc with a black
 * curved arrow, 2 gives a white disc with a thin closed check-shaped outline, and any other value
 * draws nothing. The stroke width, the arrow radius and the arc's box are all derived from size in
 * the constructor.
 */
package app.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class StatusIconView extends View {
    public final RectF bounds;
    public final float centerX;
    public final float centerY;
    /**
     * Radius of the arrow's curve; with size 120 it is 10, the stroke is 2.4 and the centre is 60.
     */
    public final float iconRadius;
    public final int mode;
    public final Paint paint;
    public final Path path;
    public final float radius;
    public final int size;
    public final float strokeWidth;

    @Override
    public final void onMeasure(int i, int i2) {
        // The result of super.onMeasure is overwritten, so the view always measures size by size,
        // whatever the parent allows.
        super.onMeasure(i, i2);
        setMeasuredDimension(this.size, this.size);
    }

    public StatusIconView(Context context, int i, int i2) {
        super(context);
        this.mode = i;
        this.size = i2;
        float f = i2 / 2.0f;
        this.radius = f;
        this.centerX = f;
        this.centerY = f;
        this.paint = new Paint();
        this.path = new Path();
        this.strokeWidth = i2 / 50.0f;
        this.iconRadius = i2 / 12.0f;
        float f2 = this.centerY;
        float f3 = this.iconRadius;
        // Box for the arc: a square of side 2r whose left edge lies on the centre line, so its
        // bottom point (c+r, c+r) meets the straight segment drawn before it. With size 120 it
        // spans 60..80 across and 50..70 down; centerY also serves for x, since both equal size /
        // 2.
        this.bounds = new RectF(f2, f2 - f3, (2.0f * f3) + f2, f2 + f3);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mode == 1) {
            this.paint.setAntiAlias(true);
            this.paint.setColor(-287515428);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
            this.paint.setColor(-16777216);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.path.moveTo(this.centerX - (this.iconRadius / 7.0f), this.centerY + this.iconRadius);
            this.path.lineTo(this.centerX + this.iconRadius, this.centerY + this.iconRadius);
            // Android measures angles clockwise from 3 o'clock, so starting at 90 (the bottom) and
            // sweeping -180 runs up the right side to the top point (c+r, c-r).
            this.path.arcTo(this.bounds, 90.0f, -180.0f);
            this.path.lineTo(this.centerX - this.iconRadius, this.centerY - this.iconRadius);
            canvas.drawPath(this.path, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            // Resetting first keeps the filled arrowhead from also filling the stroked curve drawn
            // above.
            this.path.reset();
            this.path.moveTo(this.centerX - this.iconRadius, (float) (this.centerY - (this.iconRadius * 1.5d)));
            this.path.lineTo(this.centerX - this.iconRadius, (float) (this.centerY - (this.iconRadius / 2.3d)));
            this.path.lineTo((float) (this.centerX - (this.iconRadius * 1.6d)), this.centerY - this.iconRadius);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }
        if (this.mode == 2) {
            this.paint.setAntiAlias(true);
            this.paint.setColor(-1);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(-16724992);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.path.moveTo(this.centerX - (this.size / 6.0f), this.centerY);
            this.path.lineTo(this.centerX - (this.size / 21.2f), this.centerY + (this.size / 7.7f));
            this.path.lineTo(this.centerX + (this.size / 4.0f), this.centerY - (this.size / 8.5f));
            this.path.lineTo(this.centerX - (this.size / 21.2f), this.centerY + (this.size / 9.4f));
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }
    }
}

/*
 * Sizes a SurfaceView to the ratio set in aspectWidth and aspectHeight, fitting the largest such
 * box inside the measured width and height. If either value is left at NO_ASPECT, the view takes
 * the full spec sizes.
 */
package surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that honors an aspect ratio parameter.
 */
public class RatioSurfaceView extends SurfaceView {

    /**
     * Constant indicating no aspect ratio is specified.
     */
    public static final int NO_ASPECT = 0;

    public int aspectWidth = NO_ASPECT;
    public int aspectHeight = NO_ASPECT;

    public RatioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass result is always replaced by one of the setMeasuredDimension calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (aspectWidth != NO_ASPECT && aspectHeight != NO_ASPECT) {
            // Example: ratio 4:3 in 300x400 gives 400*4/3 = 533, which exceeds 300, so the size is
            // 300x225. Integer division rounds each result down.
            if (widthSize < (heightSize * aspectWidth / aspectHeight)) {
                setMeasuredDimension(widthSize, (widthSize * aspectHeight / aspectWidth));
            } else {
                setMeasuredDimension((heightSize * aspectWidth / aspectHeight), heightSize);
            }
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

}

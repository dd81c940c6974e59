package gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom of one preview image: the image is fitted into its view and scaled between minScale and
 * maxScale by pinch and double tap (GestureTapListener); a single tap and a long press go to the
 * listeners below (GestureTapListener, GestureLongPressListener).
 */
public final class PhotoView implements View.OnTouchListener {
    public float minScale = 1.0F;
    public float midScale = 1.75F;
    public float maxScale = 3.0F;
    /**
     * The preview page that owns this image, a PhotoTapHandler.
     */
    public Object holder;
    public OnViewTapListener viewTapListener;
    public View.OnLongClickListener longClickListener;

    private final ImageView imageView;
    // Zoom on top of the fitted image
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureLongPressListener(this));
        gestureDetector.setOnDoubleTapListener(new GestureTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                zoomTo(scale, detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales around the focal point to scale; animate is taken as given, the new scale shows at
     * once.
     */
    public void zoomTo(float scale, float focalX, float focalY, boolean animate) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        if (scale <= minScale) {
            suppMatrix.reset();
        }
        updateMatrix();
    }

    /**
     * The fitted image with the zoom applied.
     */
    public Matrix getDisplayMatrix() {
        drawMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            drawMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * The image's bounds on screen under matrix; null without an image.
     */
    public RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public void updateMatrix() {
        imageView.setImageMatrix(getDisplayMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnViewTapListener {
        void onViewTap();
    }
}

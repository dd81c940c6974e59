package gesture;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view of the preview that zooms by pinch and double tap through its PhotoView.
 */
public class ZoomImageView extends AppCompatImageView {
    public final PhotoView photoView;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new PhotoView(this);
    }

    public float getScale() {
        return photoView.getScale();
    }
}

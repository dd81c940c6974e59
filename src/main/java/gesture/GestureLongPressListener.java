/*
 * Gesture listener for a PhotoView that forwards long presses to the view's longClickListener and
 * reports flings as not handled.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureLongPressListener extends
        GestureDetector.SimpleOnGestureListener {
    public final PhotoView photoView;

    public GestureLongPressListener(PhotoView photoView) {
        super();
        this.photoView = photoView;
    }

    /**
     * 长按事件监听
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (photoView.getImageView() != null && photoView.longClickListener != null) {
            // The click fires only while the image view sits at x and y of zero, so a view moved
            // from that position ignores long presses.
            if (photoView.getImageView().getY() == 0 && photoView.getImageView().getX() == 0) {
                photoView.longClickListener.onLongClick(photoView.getImageView());
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}

/*
 * Handles double and single taps for a PhotoView. Double taps cycle the zoom around the touch
 * point: below midScale it goes to midScale, from midScale up to maxScale it goes to maxScale, and
 * otherwise back to minScale. A single tap inside the displayed image resets the preview's
 * ZoomImageView to scale 1, or exits GPreviewAct if the scale is already 1. Taps elsewhere go to
 * viewTapListener.
 */
package gesture;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.imagepreview.GPreviewAct;

import preview.ImagePreviewFragment;
import preview.PhotoTapHandler;

public final class GestureTapListener implements
        GestureDetector.OnDoubleTapListener {
    public PhotoView photoView;

    // 将此事件监听器与整个photoview绑定
    public GestureTapListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    /**
     * 双击事件：依次放大到中等、最大，再恢复到最小
     * return true 表示事件已被处理
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (this.photoView == null) {
            return false;
        }

        try {
            float scale = photoView.getScale();
            float x = e.getX();
            float y = e.getY();
            // Example with min 1, mid 2 and max 3: scale 1.5 zooms to 2, scale 2 zooms to 3, and
            // scale 3 returns to 1.
            if (scale < photoView.midScale) {
                photoView.zoomTo(photoView.midScale, x, y, true);//放大到中等
            } else if (scale >= photoView.midScale
                && scale < photoView.maxScale) {
                photoView.zoomTo(photoView.maxScale, x, y, true);//放大到最大
            } else {
                photoView.zoomTo(photoView.minScale, x, y, true);//否则恢复到最小
            }
        } catch (ArrayIndexOutOfBoundsException e1) {

        }

        return true;
    }

    /**
     * 双击事件
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.photoView == null) {
            return false;
        }
        photoView.getImageView();
        // The holder is cast to PhotoTapHandler below, so any non-null holder here must be one.
        if (photoView.holder != null) {
            // The matrix is updated before the display rect is read, so the hit test uses the
            // latest matrix.
            photoView.updateMatrix();
            RectF rect = photoView.getDisplayRect(photoView.getDisplayMatrix());
            if (rect != null) {
                if (rect.contains(e.getX(), e.getY())) {
                    ImagePreviewFragment fragment = ((PhotoTapHandler) photoView.holder).fragment;
                    ZoomImageView zoomImageView = fragment.zoomImageView;
                    if (zoomImageView.getScale() != 1.0F) {
                        // 已缩放时先恢复原始比例，否则退出预览
                        PhotoView attachedView = zoomImageView.photoView;
                        View view = attachedView.getImageView();
                        if (view != null) {
                            // Zooms back to 1 around the view's centre, taken as half of its right
                            // and bottom edges in integer division.
                            attachedView.zoomTo(1.0F, view.getRight() / 2, view.getBottom() / 2, true);
                        }
                    } else {
                        ((GPreviewAct) fragment.getActivity()).exitPreview();
                    }
                    // A tap inside the image is consumed here and never reaches viewTapListener.
                    return true;
                }
            }
        }

        if (photoView.viewTapListener != null) {
            photoView.viewTapListener.onViewTap();
        }
        // Returns false even after notifying viewTapListener, and also when holder or rect is
        // null.
        return false;
    }

}

/*
 * Starts the opening zoom animation of the preview screen once its ViewPager has been laid out. On
 * the first global layout it unregisters itself. It then takes the ImageItem at the activity's
 * current index and attaches a TransformListener to that item's SmoothImageView. Finally it
 * switches the view into the STATE_IN transform and forces a redraw.
 */
package preview.listeners;

import android.view.ViewTreeObserver;

import com.evteria.imagepreview.GPreviewAct;
import com.evteria.imagepreview.wight.SmoothImageView;

import preview.photo.ImageItem;
import preview.photo.TransformListener;

/**
 * Listener for activity enter animation.
 */
public final class EnterAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GPreviewAct activity;

    public EnterAnimationListener(GPreviewAct activity) { this.activity = activity; }

    @Override
    public final void onGlobalLayout() {
        GPreviewAct activity = this.activity;
        // Global layout fires on every layout pass, so removing the listener first keeps the enter
        // transform from restarting after each later layout.
        activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ImageItem photoInfo = (ImageItem) activity.pageItems.get(activity.currentIndex);
        SmoothImageView imageView = photoInfo.imageView;
        imageView.setOnTransformListener(new TransformListener(photoInfo));
        imageView.startTransform = true;
        imageView.status = SmoothImageView.Status.STATE_IN;
        // invalidate triggers the redraw that starts the transform with the flags just set.
        imageView.invalidate();
    }
}

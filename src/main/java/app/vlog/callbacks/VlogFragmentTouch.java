/*
 * Closes the fragment's floating action menu on any touch and returns false, so the touch is not
 * consumed and the view still receives it.
 */
package app.vlog.callbacks;

import android.view.MotionEvent;
import android.view.View;

public final class VlogFragmentTouch implements View.OnTouchListener {

    public final VlogFragment fragment;

    public VlogFragmentTouch(VlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.fragment.hideFabMenu();
        return false;
    }
}

/*
 * Forwards a click to GPreviewAct's static close callback, passing the index of the page the
 * activity currently shows.
 */
package preview.listeners;

import android.view.View;

import com.evteria.imagepreview.GPreviewAct;

public final class CloseClickListener implements View.OnClickListener {
    public final GPreviewAct activity;

    public CloseClickListener(GPreviewAct activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) { GPreviewAct.closeCallback.onValue(activity.currentIndex); }
}

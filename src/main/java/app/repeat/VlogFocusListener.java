/*
 * Stops the auto-confirm countdown once the user interacts with the title field.
 */
package app.repeat;

import android.view.View;

/**
 * 焦点监听
 */
public final class VlogFocusListener implements View.OnFocusChangeListener {

	public final VlogDialog vlogDialog;

	public VlogFocusListener(VlogDialog vlogDialog) {
		this.vlogDialog = vlogDialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This runs on both gaining and losing focus. Cancelling a stopped timer again has no
		// effect.
		vlogDialog.timer.cancel();
		vlogDialog.durationView.setVisibility(View.GONE);
	}
}

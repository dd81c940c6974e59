/*
 * Handles the title's clear icon by emptying the EditText it was given.
 */
package app.repeat;

import android.view.View;
import android.widget.EditText;

/**
 * 清除标题
 */
public final class ClearTextClickListener implements View.OnClickListener {

	public final VlogDialog vlogDialog;
	public final EditText titleEdit;

	public ClearTextClickListener(VlogDialog vlogDialog, EditText titleEdit) {
		this.vlogDialog = vlogDialog;
		this.titleEdit = titleEdit;
	}

	@Override
	public final void onClick(View v) {
		// Clearing counts as user activity, so the auto-confirm countdown stops and its label is
		// hidden first.
		vlogDialog.timer.cancel();
		vlogDialog.durationView.setVisibility(View.GONE);
		titleEdit.setText("");
	}
}

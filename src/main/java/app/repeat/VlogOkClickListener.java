/*
 * Handles the OK button of a VlogDialog. It stops the countdown and saves an edited title. It then
 * reports onConfirm and closes the dialog. It shares lastClickTime with the Delete button, so a
 * quick second tap on either button is ignored.
 */
package app.repeat;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evteria.todo.MyApplication;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;
import app.util.SharedPreUtil;

import base.BaseActivity;

/**
 * 确定按钮点击事件
 */
public final class VlogOkClickListener implements View.OnClickListener {

	public final VlogDialog vlogDialog;
	public final VlogRecord2 vlogItem;
	public final Context context;
	public final EditText titleEdit;

	public VlogOkClickListener(VlogDialog vlogDialog, EditText titleEdit, VlogRecord2 vlogItem, BaseActivity context) {
		this.vlogDialog = vlogDialog;
		this.titleEdit = titleEdit;
		this.vlogItem = vlogItem;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - vlogDialog.lastClickTime > 500) {
			vlogDialog.lastClickTime = now;
			vlogDialog.timer.cancel();
			vlogDialog.durationView.setVisibility(View.GONE);
			String title = titleEdit.getText().toString().trim();
			// A blank title or an unchanged title skips the save. For example, " Trip " is trimmed
			// to "Trip", and if the stored title is already "Trip", nothing is written.
			if (title.length() > 0 && !title.equals(vlogItem.title)) {
				vlogItem.title = title;
				if (vlogDialog.manager == null) {
					vlogDialog.manager = new VlogRecordRepository(context);
				}
				VlogRecordRepository manager = vlogDialog.manager;
				VlogRecord2[] records = {vlogItem};
				// The VlogRecord table is flagged dirty before the update task for the renamed
				// record is queued.
				SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
				new VlogRecordRepository.MarkRecordSyncedTask(manager.itemDao).execute(records);
			}
			if (vlogDialog.listener != null) {
				vlogDialog.listener.onConfirm();
			}
			vlogDialog.dialog.dismiss();
		}
	}
}

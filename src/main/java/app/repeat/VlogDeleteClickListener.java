/*
 * Handles the Delete button of a VlogDialog. It stops the auto-confirm countdown, removes the
 * recording file from the user's vlog directory, and clears the database record found by user id
 * and duration. It then reports onDelete and closes the dialog. It shares the dialog's
 * lastClickTime, so a delete that closely follows the OK button is ignored.
 */
package app.repeat;

import android.content.Context;
import android.view.View;

import com.evteria.todo.MyApplication;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;
import app.util.FileUtil;

import base.BaseActivity;

/**
 * 删除按钮点击事件
 */
public final class VlogDeleteClickListener implements View.OnClickListener {

	public final VlogDialog vlogDialog;
	public final VlogRecord2 vlogItem;
	public final Context context;
	public final long duration;

	public VlogDeleteClickListener(VlogDialog vlogDialog, VlogRecord2 vlogItem, BaseActivity context, long duration) {
		this.vlogDialog = vlogDialog;
		this.vlogItem = vlogItem;
		this.context = context;
		this.duration = duration;
	}

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		// The 500 ms debounce uses the same timestamp as the OK button, so OK then Delete in quick
		// succession runs only the first.
		if (now - vlogDialog.lastClickTime > 500) {
			vlogDialog.lastClickTime = now;
			vlogDialog.timer.cancel();
			vlogDialog.durationView.setVisibility(View.GONE);
			// The file is removed from the user's externalVlogDir, using the record's filenameProto.
			String photoDirPath = (String) MyApplication.userInfo.get("externalVlogDir");
			FileUtil.deleteFile(photoDirPath + "/" + vlogItem.filenameProto);
			// A repository is created only if the dialog has none, and it is stored back so later
			// clicks reuse it.
			if (vlogDialog.manager == null) {
				vlogDialog.manager = new VlogRecordRepository(context);
			}
			VlogRecordRepository manager = vlogDialog.manager;
			int userId = MyApplication.userId;
			// The same user id and duration that VlogDialog used to load the record identify the
			// record to clear. The task runs asynchronously after the file is gone.
			new VlogRecordRepository.ClearRecordTask(manager.itemDao).execute(new Long[]{Long.valueOf(userId), Long.valueOf(duration)});
			if (vlogDialog.listener != null) {
				vlogDialog.listener.onDelete();
			}
			vlogDialog.dialog.dismiss();
		}
	}
}

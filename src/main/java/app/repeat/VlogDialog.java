/*
 * Shows a rounded confirmation dialog for a newly recorded audio or video diary, looked up by the
 * current user and its duration. The user can edit the title, which passes through
 * TitleInputFilter and TitleTextWatcher. The user can then confirm with VlogOkClickListener or
 * delete with VlogDeleteClickListener. If the user does nothing, AutoDismissTimer confirms the
 * dialog after 60 seconds. The helpers all reach back into the public fields here (dialog, timer,
 * durationView, manager, listener, lastClickTime), so show must set these fields before any of
 * them runs. Focusing, clearing, confirming or deleting cancels the countdown.
 */
package app.repeat;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;
import app.util.ScreenUtil;

import base.BaseActivity;

/**
 * 弹出确定窗口
 */
public final class VlogDialog {

	public AlertDialog dialog;
	public CountDownTimer timer;
	public VlogRecordRepository manager;
	public TextView durationView;
	public SaveCallback listener;
	public long lastClickTime = 0;

	public final void show(BaseActivity context, final long duration) {
		if (manager == null) {
			manager = new VlogRecordRepository(context);
		}
		// Duration is the lookup key together with the user id. A missing record or one marked
		// deleted means no dialog is shown.
		final VlogRecord2 vlogItem = manager.loadRecord(MyApplication.userId, duration);
		if (vlogItem == null || vlogItem.deleted) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_confirm_vlog, null);
		// Type 0 gets the audio diary heading, and any other type gets the video heading.
		if (vlogItem.type == 0) {
			((TextView) contentView.findViewById(R.id.dialog_confirm_vlog_tv_title)).setText("音频日记");
		} else {
			((TextView) contentView.findViewById(R.id.dialog_confirm_vlog_tv_title)).setText("视频日记");
		}
		EditText titleEdit = ((EditText) contentView.findViewById(R.id.dialog_confirm_vlog_et_name));
		ImageView clearText = ((ImageView) contentView.findViewById(R.id.dialog_confirm_vlog_iv_clear));
		titleEdit.setOnFocusChangeListener(new VlogFocusListener(this));
		titleEdit.setFilters(new InputFilter[]{ new TitleInputFilter() });
		titleEdit.addTextChangedListener(new TitleTextWatcher(titleEdit, clearText));
		// The title is set after the filter and watcher are attached. That way the stored title
		// also goes through the regexp filter, and the clear icon matches whether any text
		// remains.
		titleEdit.setText(vlogItem.title);
		clearText.setOnClickListener(new ClearTextClickListener(VlogDialog.this, titleEdit));

		int second = vlogItem.duration;
		String durationStr;
		// Under an hour the duration shows as mm:ss, so 125 s becomes 02:05. Otherwise it shows as
		// hh:mm:ss, so 3725 s becomes 01:02:05.
		if (second < 60 * 60) {
			int min = second / 60;
			second = second % 60;
			durationStr = String.format("%02d:%02d", min, second);
		} else {
			int hour = second / 3600;
			int min = second % 3600 / 60;
			second = second % 60;
			durationStr = String.format("%02d:%02d:%02d", hour, min, second);
		}
		((TextView) contentView.findViewById(R.id.dialog_confirm_vlog_tv_vlog_duration_value)).setText(durationStr);
		durationView = ((TextView) contentView.findViewById(R.id.dialog_confirm_vlog_tv_auto));
		durationView.setVisibility(View.VISIBLE);
		// This 60 matches AutoDismissTimer's 60-second span. The label shows 60 until the first
		// tick rewrites it.
		final int autoCancelSecond = 60;
		durationView.setText(autoCancelSecond + "秒后自动");

		// Giving the builder an EditText view lets the dialog window accept the soft keyboard. The
		// real layout replaces this view after show().
		builder.setView(new EditText(context));
		dialog = builder.create();
		// Outside taps and back are disabled, so the dialog closes only through OK, Delete or the
		// timer. Each of these reports to the listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 80% of the screen width, so a 1080 px wide screen gives 864 px.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		// The timer is created after the dialog is shown and stored in a field, so the listeners
		// below can cancel it.
		timer = new AutoDismissTimer(this);
		timer.start();

		View okView = contentView.findViewById(R.id.dialog_confirm_vlog_tv_ok);
		View delView = contentView.findViewById(R.id.dialog_confirm_vlog_tv_del);
		okView.setOnClickListener(new VlogOkClickListener(this, titleEdit, vlogItem, context));
		delView.setOnClickListener(new VlogDeleteClickListener(this, vlogItem, context, duration));
	}

	public interface SaveCallback {

		void onConfirm();

		void onDelete();
	}
}

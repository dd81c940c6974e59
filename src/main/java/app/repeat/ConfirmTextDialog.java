/*
 * Shows a rounded one-button alert with a title, a message and an OK button. show3 builds a new
 * AlertDialog on each call and stores it in the dialog field. Both tapping OK and cancelling (for
 * example with back) call DismissListener.onConfirm and then dismiss. The OK tap and the cancel
 * share lastClickTime, so only the first of them within 500 ms reaches the listener.
 */
package app.repeat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evteria.todo.R;

import app.util.ScreenUtil;

/**
 * 弹出确定窗口
 */
public final class ConfirmTextDialog {

	public AlertDialog dialog = null;
	public DismissListener listener;
	public long lastClickTime = 0;

	public final void show3(Context context, String title, String content) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		// A second call while the earlier dialog is still open does nothing, so two dialogs never
		// stack.
		if (this.dialog != null && this.dialog.isShowing()) {
			return;
		}

		TextView okView;
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_confirm_text, null);
		TextView titleView = (TextView) contentView.findViewById(R.id.dialog_confirm_text_tv_title);
		titleView.setText(title);
		TextView contentTextView = (TextView) contentView.findViewById(R.id.dialog_confirm_text_tv_content);
		contentTextView.setText(content);
		View cancelButton = contentView.findViewById(R.id.dialog_confirm_text_tv_cancel);
		// The shared layout has a cancel button, which this one-button dialog hides.
		cancelButton.setVisibility(View.GONE);
		okView = (TextView) contentView.findViewById(R.id.dialog_confirm_text_tv_ok);
		okView.setText("确定");
		dialog = builder.create();
		dialog.show();
		// The content view is set after show(), so this layout replaces the window content the
		// AlertDialog installs when it is shown.
		dialog.getWindow().setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is three quarters of the screen width, so a 1080 px wide screen gives an 810
		// px dialog.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.75f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				// A tap within 500 ms of the last handled event is ignored, so a double tap
				// confirms once.
				if (now - lastClickTime > 500) {
					lastClickTime = now;
					if (listener != null) {
						listener.onConfirm();
					}
					dialog.dismiss();
				}
			}
		});
		// Cancelling also reports onConfirm, so the listener sees a single outcome whichever way
		// the dialog closes.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					long now = System.currentTimeMillis();
					if (now - lastClickTime > 500) {
						lastClickTime = now;
						if (listener != null) {
							listener.onConfirm();
						}
						dialog.dismiss();
					}
				}
			});
	}

	public interface DismissListener {
		void onConfirm();
	}
}

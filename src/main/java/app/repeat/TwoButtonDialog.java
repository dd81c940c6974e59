/*
 * Shows a rounded dialog with a title, a message and two buttons whose labels the caller passes.
 * show4 uses the same layout as the one-button dialog, shows it, and sizes it to three quarters of
 * the screen width. The positive button reports onConfirm. The negative button and a cancel both
 * report onCancel. Each path then dismisses the dialog. All three handlers share lastClickTime, so
 * only one event per 500 ms reaches the callback.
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
public final class TwoButtonDialog {

	public long lastClickTime = 0;
	public ConfirmCallback listener;
	public AlertDialog dialog = null;

	public final void show4(Context context, String title, String content, String ok, String cancel) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		// The call is skipped while the stored dialog is still showing, so repeated calls never
		// open two copies.
		if (this.dialog != null && this.dialog.isShowing()) {
			return;
		}
		TextView titleView, contentView, okView, noView;
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contextView = inflater.inflate(R.layout.dialog_confirm_text, null);
		titleView = (TextView) contextView.findViewById(R.id.dialog_confirm_text_tv_title);
		titleView.setText(title);
		contentView = (TextView) contextView.findViewById(R.id.dialog_confirm_text_tv_content);
		contentView.setText(content);
		okView = (TextView) contextView.findViewById(R.id.dialog_confirm_text_tv_ok);
		noView = (TextView) contextView.findViewById(R.id.dialog_confirm_text_tv_cancel);
		okView.setText(ok);
		noView.setText(cancel);
		// Both buttons are made visible explicitly, because the shared layout is also used with
		// its cancel button hidden.
		okView.setVisibility(View.VISIBLE);
		noView.setVisibility(View.VISIBLE);

		dialog = builder.create();
		dialog.show();
		// The content view is set after show(), so it replaces the content the AlertDialog sets up
		// when shown.
		dialog.getWindow().setContentView(contextView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With a 720 px wide screen, 720 × 0.75 gives a 540 px wide dialog.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.75f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				// This check drops a tap that arrives within 500 ms of any handled tap or cancel,
				// so a quick double tap sends one callback.
				if (now - lastClickTime > 500) {
					lastClickTime = now;
					if (listener != null) {
						listener.onConfirm();
					}
					dialog.dismiss();
				}
			}
		});
		noView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				if (now - lastClickTime > 500) {
					lastClickTime = now;
					if (listener != null) {
						listener.onCancel();
					}
					dialog.dismiss();
				}
			}
		});
		// Back and other cancels count as the negative choice, so the callback sees onCancel.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				long now = System.currentTimeMillis();
				if (now - lastClickTime > 500) {
					lastClickTime = now;
					if (listener != null) {
						listener.onCancel();
					}
					dialog.dismiss();
				}
			}
		});
	}

	public interface ConfirmCallback {
		void onConfirm();
		void onCancel();
	}
}

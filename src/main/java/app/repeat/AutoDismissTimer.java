/*
 * Runs a 60-second countdown in one-second ticks for a VlogDialog, showing the seconds left on its
 * label and auto-confirming if the dialog is still open when time runs out.
 */
package app.repeat;

import android.os.CountDownTimer;

/**
 * 倒计时结束后自动确定并关闭窗口
 */
public final class AutoDismissTimer extends CountDownTimer {

	public final VlogDialog vlogDialog;

	public AutoDismissTimer(VlogDialog vlogDialog) {
		super(1000 * 60, 1000);
		this.vlogDialog = vlogDialog;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division rounds down, so 59,400 ms left shows as 59.
		int secondsLeft = (int) (millisUntilFinished / 1000);
		vlogDialog.durationView.setText(secondsLeft + "秒后自动");
	}

	@Override
	public final void onFinish() {
		if (vlogDialog.dialog.isShowing()) {
			if (vlogDialog.listener != null) {
				vlogDialog.listener.onConfirm();
			}
			vlogDialog.dialog.dismiss();
		}
	}
}

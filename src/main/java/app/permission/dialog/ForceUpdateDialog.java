/*
 * Dialog behind the force-update fragment that turns a rightward swipe into an exit that needs two
 * swipes. A finger-down stores its x position in the fragment's scaleFactor field. When the finger
 * lifts after moving more than 100 px to the right, the first swipe shows a toast and records the
 * time. A second swipe within 2000 ms finishes the activity held by the registered
 * ForceUpdateCallback.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import base.BaseActivity;

import com.evteria.todo.R;

import toast.ToastUtils;

public final class ForceUpdateDialog extends Dialog {

    public final UpdateLogDialog fragment;

    public ForceUpdateDialog(UpdateLogDialog dialogFragment, FragmentActivity context) {
        super(context, R.style.dialog_corner);
        this.fragment = dialogFragment;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // scaleFactor holds the x of the touch-down here, not a scale.
                this.fragment.scaleFactor = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                UpdateLogDialog dialog = this.fragment;
                float dx = event.getX() - this.fragment.scaleFactor;

                // Example: down at x=50 and up at x=180 gives dx=130, which counts as a swipe. Up
                // at x=140 gives 90, which falls through to normal dispatch.
                if (dx > 100.0f) {
                    long current = System.currentTimeMillis();
                    // lastBackPressTime starts where the fragment sets it. After a toast, a swipe
                    // within 2000 ms exits and a later swipe shows the toast again.
                    if ((current - dialog.lastBackPressTime) > 2000) {
                        ToastUtils.show(dialog.getActivity(),"再按一次退出程序");
                        dialog.lastBackPressTime = System.currentTimeMillis();
                        return true;
                    }

                    UpdateLogDialog.DialogHost callback = UpdateLogDialog.dialogCallback;
                    if (callback != null) {
                        // The cast requires the static callback to be the ForceUpdateCallback that
                        // UpdateChecker.checkUpdate registers.
                        UpdateChecker updater = ((ForceUpdateCallback) callback).updater;
                        BaseActivity activity = (BaseActivity) updater.context;
                        activity.finish();
                    }
                    // The swipe is consumed even when no callback is registered, so it never
                    // reaches the dialog's views.
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}

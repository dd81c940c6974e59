/*
 * Dialog behind the privacy prompt that treats a rightward swipe like the back key. A touch-down
 * stores x in the fragment's downX. On lift, a move of more than 100 px to the right shows a toast
 * the first time. Repeated within 2000 ms, the swipe reports the privacy policy as not granted to
 * UMConfigure and finishes the MustAgreeAct held by the static listener.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.umeng.commonsdk.UMConfigure;
import com.evteria.todo.R;
import com.evteria.todo.ui.MustAgreeAct;

import app.listener2.ForceDialogCallback;

import toast.ToastUtils;

public final class PolicyDialog extends Dialog {

    public final PrivacyDialogFragment fragment;

    public PolicyDialog(PrivacyDialogFragment dialogFragment, FragmentActivity context) {
        super(context, R.style.dialog_corner);
        this.fragment = dialogFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PrivacyDialogFragment dialogFragment;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX lives on the fragment, so it persists between the down and up events of
                // one gesture.
                this.fragment.downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dialogFragment = this.fragment;
                float upX = event.getX() - this.fragment.downX;
                // Example: down at x=20 and up at x=130 gives 110, which counts as a swipe. Up at
                // x=110 gives 90, which breaks out to normal dispatch.
                if (upX > 100.0f) {
                    long now_t = System.currentTimeMillis();
                    // lastBackTime is shared with the fragment's back-key handler, so a back press
                    // followed by a swipe within 2000 ms also exits.
                    if (now_t - dialogFragment.lastBackTime > 2000) {
                        ToastUtils.show(dialogFragment.getActivity(),"再按一次退出程序");
                        dialogFragment.lastBackTime = System.currentTimeMillis();
                        return true;
                    }
                    PrivacyDialogFragment.PolicyListener listener = PrivacyDialogFragment.listener;
                    if (listener != null) {
                        // The cast requires the static listener to be a ForceDialogCallback.
                        MustAgreeAct activity = ((ForceDialogCallback) listener).activity;
                        Context context = activity.getApplicationContext();
                        // The refusal is reported with the application context before the activity
                        // is finished.
                        UMConfigure.submitPolicyGrantResult(context, false);
                        activity.finish();
                        return true;
                    }
                    // The swipe is consumed even without a listener, so only the toast path has a
                    // visible effect.
                    return true;
                } else {
                    break;
                }
        }
        // Taps and short or leftward moves reach the dialog's views as usual.
        return super.dispatchTouchEvent(event);
    }
}

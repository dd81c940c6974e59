/*
 * When the avatar popup closes, restores the window to full opacity by setting alpha to 1.0 on the
 * given layout params.
 */
package app.input;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evteria.todo.ui.login.UserAccountAct;

public final class UserAccountPopupDismissListener implements PopupWindow.OnDismissListener {
    public final UserAccountAct activity;
    public final WindowManager.LayoutParams layoutParams;

    public UserAccountPopupDismissListener(UserAccountAct activity, WindowManager.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onDismiss() {
        layoutParams.alpha = 1.0F;
        // Changing the field alone does not affect the window; setAttributes applies the params to
        // it.
        activity.getWindow().setAttributes(layoutParams);
    }
}

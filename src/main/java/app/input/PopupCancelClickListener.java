/*
 * Cancel button of the avatar popup: it closes the popup and sets lastAvatarClickTime back to 0.
 */
package app.input;

import android.view.View;
import android.widget.PopupWindow;

import com.evteria.todo.ui.login.UserAccountAct;

public final class PopupCancelClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final UserAccountAct activity;

    public PopupCancelClickListener(UserAccountAct activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        this.popup.dismiss();
        // With 0 stored, the current time minus it is large, so any time-gap test against it
        // passes.
        this.activity.lastAvatarClickTime = 0L;
    }
}

package account;

import android.content.DialogInterface;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {

    public final AuthCodeDialog owner;

    public AuthCancelListener(AuthCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        long current = System.currentTimeMillis();
        // Shares lastSubmitTime, so cancelling within 500 ms of a submit skips this dismiss.
        if (current - owner.lastSubmitTime > 500) {
            owner.lastSubmitTime = current;
            owner.dialog.dismiss();
        }
    }
}

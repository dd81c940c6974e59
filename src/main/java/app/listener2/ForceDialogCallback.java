/*
 * Privacy dialog policy listener that only holds the MustAgreeAct; MustAgreeDialogListener stores
 * a new one in the dialog's static listener each time it opens the dialog.
 */
package app.listener2;

import com.evteria.todo.ui.MustAgreeAct;

import app.permission.dialog.PrivacyDialogFragment;

/**
 * 由{@link PrivacyDialogFragment#listener}持有, 其创建时机见:{@link MustAgreeDialogListener#onClick(android.view.View)}
 */
public final class ForceDialogCallback implements PrivacyDialogFragment.PolicyListener {

    public final MustAgreeAct activity;

    public ForceDialogCallback(MustAgreeAct activity) {
        this.activity = activity;
    }

}

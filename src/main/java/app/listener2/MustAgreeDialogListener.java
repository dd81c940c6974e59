/*
 * On click, opens a new PrivacyDialogFragment tagged dialog_force and installs a fresh
 * ForceDialogCallback as the dialog's static listener. Clicks are debounced to one per 500 ms
 * through the activity's startTime.
 */
package app.listener2;

import android.view.View;

import com.evteria.todo.ui.MustAgreeAct;

import app.permission.dialog.PrivacyDialogFragment;

/**
 * 显示{@link PrivacyDialogFragment}对话框
 */
public final class MustAgreeDialogListener implements View.OnClickListener {

    public final MustAgreeAct activity;

    /**
     * 构造函数
     */
    public MustAgreeDialogListener(MustAgreeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        MustAgreeAct mustAgreeAct = activity;
        if (currentTime - mustAgreeAct.startTime > 500) {
            mustAgreeAct.startTime = currentTime;
            PrivacyDialogFragment forceDialog = new PrivacyDialogFragment();
            forceDialog.show(mustAgreeAct.activity.getSupportFragmentManager(), "dialog_force");
            // The listener field is static, so this assignment replaces any callback left by an
            // earlier dialog.
            PrivacyDialogFragment.listener = new ForceDialogCallback(mustAgreeAct);
        }
    }

}

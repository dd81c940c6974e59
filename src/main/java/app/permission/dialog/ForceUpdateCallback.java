/*
 * Holds the UpdateChecker that opened the force-update dialog, so the dialog's swipe-to-exit path
 * can reach its activity.
 */
package app.permission.dialog;

public final class ForceUpdateCallback implements UpdateLogDialog.DialogHost {
    public final UpdateChecker updater;

    public ForceUpdateCallback(UpdateChecker updater) {
        this.updater = updater;
    }

}

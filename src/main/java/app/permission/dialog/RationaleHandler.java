package app.permission.dialog;

import java.util.ArrayList;

import callback.DeniedListCallback;

import scope.DeniedScope;

/**
 * Passes the whole denied list to prompter.forward unchanged, with no explanation step.
 */
public final class RationaleHandler implements DeniedListCallback {

    @Override
    public void onDenied(DeniedScope prompter, ArrayList deniedPermissions) {
        prompter.forward(deniedPermissions);
    }
}

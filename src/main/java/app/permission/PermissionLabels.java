/*
 * Looks up the user-visible label of an Android permission through PackageManager, and falls back
 * to the raw permission name when the system has no entry for it.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

public final class PermissionLabels {

    public static String getPermissionLabel(Context context, String permissionName) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PermissionInfo permissionInfo = packageManager.getPermissionInfo(permissionName, 0);
            CharSequence charSequence = permissionInfo.loadLabel(packageManager);
            return charSequence.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission name is logged and then returned unchanged, so callers still
            // get displayable text.
            e.printStackTrace();
            return permissionName;
        }
    }
}

/*
 * Turns a list of permission names into a PermissionBuilder for the given activity.
 * buildRequestFor wraps varargs into a list and defers to buildRequest, which splits names by
 * membership in PermissionMapKt's special set and moves two of them back to the regular set on
 * certain SDK levels. It then passes the activity, null, the regular set and the special set, in
 * that order.
 */
package permission.request;

import kotlin.collections.CollectionsKt;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.dialog.PermissionMapKt;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sorts the requested permissions into two ordered sets and hands both, with the activity, to PermissionBuilder.
 */
public final class PermissionRequester {
    public final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final PermissionBuilder buildRequest(List<String> permissions) {
        // LinkedHashSet drops duplicate names and keeps first-seen order; dangerousList gathers
        // the special permissions and normalList the rest.
        LinkedHashSet<String> dangerousList = new LinkedHashSet<>();
        LinkedHashSet<String> normalList = new LinkedHashSet<>();
        // Both the device's SDK level and the app's targetSdkVersion decide the moves below.
        int sdkLevel = Build.VERSION.SDK_INT;

        int targetSdk;
        FragmentActivity activityVal = activity;
        if (activityVal != null) {
            ApplicationInfo info = activityVal.getApplicationInfo();
            targetSdk = info.targetSdkVersion;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(null);
            throw null;
        }

        // Permissions contained in allSpecialPermissions go to dangerousList; all others go to normalList.
        for (String permission : permissions) {
            if (PermissionMapKt.getAllSpecialPermissions().contains(permission)) {
                dangerousList.add(permission);
            } else {
                normalList.add(permission);
            }
        }

        // On these SDK levels background location is requested like a normal permission
        if (dangerousList.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
                && (sdkLevel == 29 || sdkLevel == 30 && targetSdk < 30)) {
            // && binds tighter than ||, so the move happens on SDK 29 for any target, or on SDK 30
            // only when the target is below 30; e.g. SDK 30 with target 31 keeps it in the special
            // set.
            dangerousList.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            normalList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }

        if (dangerousList.contains("android.permission.POST_NOTIFICATIONS")
                && sdkLevel >= 33 && targetSdk >= 33) {
            // Both the device and the target must be at 33 or above; e.g. SDK 34 with target 32
            // leaves POST_NOTIFICATIONS in the special set.
            dangerousList.remove("android.permission.POST_NOTIFICATIONS");
            normalList.add("android.permission.POST_NOTIFICATIONS");
        }

        return new PermissionBuilder(activityVal, null, normalList, dangerousList);
    }

    public final PermissionBuilder buildRequestFor(String... permissionNames) {
        // Arrays.copyOf gives listOf its own copy of the varargs array, so later changes to the
        // caller's array do not reach the request.
        List<String> list = CollectionsKt.listOf(Arrays.copyOf(permissionNames, permissionNames.length));
        return buildRequest(list);
    }
}

/*
 * Checks camera2 capture results against session update ids. hasUpdateIdAtLeast reads a counter
 * stored in the request's tag bundle. ResultPredicate lets a waiter such as ResultHolder decide
 * whether a result is the one it needs, and waiters are registered through addResultListener.
 * SessionCaptureCallback is the capture callback type that ActionRunnable kind 0 acts on.
 */
package app.task;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.TotalCaptureResult;

import java.util.List;

import internal.CaptureConfig;
import internal.UserInfoCallback;

public final class CaptureResultUtil {

    /**
     * Checks a received capture result.
     */
    public interface ResultPredicate {
        /**
         * Returns true when the result satisfies the waiter. ResultHolder returns true once it has
         * passed the result to its completer.
         */
        boolean test(TotalCaptureResult totalCaptureResult);
    }

    /**
     * Returns true only when the request's tag is a UserInfoCallback holding a
     * CameraControlSessionUpdateId of at least targetId. For example, a stored 7 passes for a
     * target of 5 or 7 but not 8.
     */
    public static boolean hasUpdateIdAtLeast(
            TotalCaptureResult totalCaptureResult,
            long targetId) {
        // A result with no request, a tag of another type, or no stored id counts as not yet
        // reached.
        if (totalCaptureResult.getRequest() == null) {
            return false;
        }
        Object tag = totalCaptureResult.getRequest().getTag();
        if (!(tag instanceof UserInfoCallback)) {
            return false;
        }
        UserInfoCallback tagBundle = (UserInfoCallback) tag;
        // The stored value must be a Long, or this cast fails.
        Long count = (Long) tagBundle.getValue("CameraControlSessionUpdateId");
        if (count != null) {
            if (count >= targetId) {
                // The result carries a session update id equal to or greater than the target.
                return true;
            }
        }
        return false;
    }

    public final void addResultListener(ResultPredicate predicate) {
        throw null;
    }

    public final void updateSession() {
        throw null;
    }

    public final void setActive(boolean active) {
        throw null;
    }

    public final void submitCaptureRequests(List<CaptureConfig> configs) {
        throw null;
    }

    public final long nextSessionUpdateId() {
        throw null;
    }

    public static final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
    }

}

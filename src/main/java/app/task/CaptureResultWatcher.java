/*
 * Serves as a result predicate that ties a capture update id to completer: the first tested result
 * whose update id is at least frameNumber calls b(null) on completer and reports a match.
 */
package app.task;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultWatcher implements CaptureResultUtil.ResultPredicate {
    public final o0.b_2.a_2 completer;
    public final long frameNumber;

    public CaptureResultWatcher(long frameNumber, o0.b_2.a_2 completer) {
        this.frameNumber = frameNumber;
        this.completer = completer;
    }

    @Override
    public final boolean test(TotalCaptureResult totalCaptureResult) {
        // Results whose update id is still below frameNumber return false and leave completer
        // untouched.
        if (!CaptureResultUtil.hasUpdateIdAtLeast(totalCaptureResult, this.frameNumber)) {
            return false;
        }
        this.completer.b(null);
        return true;
    }
}

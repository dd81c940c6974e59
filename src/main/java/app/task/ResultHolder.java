/*
 * Capture-result predicate that resolves a waiting future. After ResultAdapter kind 0 sets the
 * completer, test() completes the future with the result it receives and reports a match.
 */
package app.task;

import android.hardware.camera2.TotalCaptureResult;

import futures.FutureAdapter;

public final class ResultHolder implements CaptureResultUtil.ResultPredicate {

    public FutureAdapter.Completer<TotalCaptureResult> completer;

    @Override
    public boolean test(TotalCaptureResult totalCaptureResult) {
        FutureAdapter.Completer<TotalCaptureResult> currentCompleter = completer;
        // Until a completer is set, every result is rejected and nothing is recorded.
        if (currentCompleter != null) {
            currentCompleter.set(totalCaptureResult);
            return true;
        }
        return false;
    }

}

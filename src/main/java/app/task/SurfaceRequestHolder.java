/*
 * Offers completeWith, which takes a Void completer and a closed flag.
 */
package app.task;

import futures.FutureAdapter;

public final class SurfaceRequestHolder {

    public final void completeWith(FutureAdapter.Completer<Void> completer, boolean isClosed) {
        throw null;
    }
}

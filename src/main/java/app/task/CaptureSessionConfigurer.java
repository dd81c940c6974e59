/*
 * Runs its work only in the constructor, keeping no state.
 */
package app.task;

import java.util.ArrayList;
import java.util.Collections;

public final class CaptureSessionConfigurer {
    public CaptureSessionConfigurer(CompleterHolder completerHolder, ArrayList list) {
        // getClass throws NullPointerException when completerHolder is null.
        completerHolder.getClass();
        // Passes the opened-state message with false to v4.a_2.o.
        v4.a_2.o("CaptureSession state must be OPENED. Current state:".concat(androidx.activity.TextOutlines.m(0)), false);
        Collections.unmodifiableList(new ArrayList<>(list));
    }
}

package app.task;

/**
 * The util argument is not kept. Only frameNumber is stored.
 */
public final class FrameResolver implements o0.b_2.c_2 {
    public final long frameNumber;

    public FrameResolver(CaptureResultUtil captureResultUtil, long frameNumber) {
        this.frameNumber = frameNumber;
    }

    @Override
    public final String d(o0.b_2.a_2 completer) {
        throw null;
    }
}

package app.task;

public final class ClosingCaptureSession extends DefaultSessionState {

    public static void close(ClosingCaptureSession closingCaptureSession) {
        closingCaptureSession.logMessage("Session call super.close()");
        closingCaptureSession.superClose();
    }

    public final void logMessage(String message) {
        throw null;
    }

    // Lets the static helper above reach the superclass close().
    private void superClose() {
        super.close();
    }

}

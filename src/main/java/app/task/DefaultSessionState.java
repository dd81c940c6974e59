/*
 * Acts as both a state listener and a state holder; getSession returns the instance itself, and
 * requireSession passes null with an openCaptureSession message to v4.a_2.t.
 */
package app.task;

public class DefaultSessionState extends StateHolder.StateListener implements StateHolder {
    public void requireSession() {
        v4.a_2.t(null, "Need to call openCaptureSession before using this API.");
        throw null;
    }

    @Override
    public final void onClosed(StateHolder stateHolder) {
        throw null;
    }

    @Override
    public void onOpened(StateHolder stateHolder) {
        throw null;
    }

    @Override
    public DefaultSessionState getSession() {
        return this;
    }
}

/*
 * Session state listener with a static PENDING list shared by all instances, a volatile config
 * reference, and an int state that MultiTaskCallback.apply compares to 2.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

public final class SessionState implements SessionStateListener {
    public static final ArrayList PENDING = new ArrayList<>();
    public volatile w.l_2 config;
    public int state;

    public final void setConfigs(List<w.l_2> list) {
        throw null;
    }

    public final void setSessionConfig(w.k0_2 sessionConfig) {
        throw null;
    }
}

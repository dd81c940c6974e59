/*
 * Contract for types that return a DefaultSessionState, with a nested listener for opened and
 * closed notifications.
 */
package app.task;

public interface StateHolder {

    public abstract class StateListener {
        public abstract void onClosed(StateHolder stateHolder);

        public abstract void onOpened(StateHolder stateHolder);
    }

    DefaultSessionState getSession();
}

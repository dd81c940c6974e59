/*
 * Session state listener that only holds a mutable completer field, null until assigned.
 */
package app.task;

public final class CompleterHolder implements SessionStateListener {
    public o0.b_2.a_2<Void> completer;
}

/*
 * Implements GroupItemListener with no members of its own. MultiTaskAdapter kind 0 expects one as
 * its target.
 */
package app.task;

public final class EmptyCallback implements GroupItemListener {
}

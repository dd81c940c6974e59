package app.repeat;

/**
 * Owner of a sortable group list; the row touch listeners cast it back to the controller that
 * starts the drag.
 */
public interface GroupListCallback {
}

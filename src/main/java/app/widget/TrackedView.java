package app.widget;

/**
 * Marks a view whose visibility VisibilityUtils.findVisibleTarget looks for.
 */
public interface TrackedView {
}

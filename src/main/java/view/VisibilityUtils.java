/*
 * Searches a view tree depth-first for a TrackedView that is at least half as wide on screen as
 * its parent. It reports the first match by throwing VisibleViewException with the view inside; a
 * normal return means none was found.
 */
package view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.widget.TrackedView;

public final class VisibilityUtils {

    /**
     * Extends Throwable, so callers of findVisibleTarget must catch it; it unwinds the recursion
     * and carries the found view.
     */
    public static final class VisibleViewException extends Throwable {
        public final View view;
        public VisibleViewException(View view) {
            this.view = view;
        }
    }

    public static boolean isMostlyVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup)parent;
            int width = vg.getWidth();
            Rect rect = new Rect();
            boolean result = view.getGlobalVisibleRect(rect);
            int visibleWidth = rect.width();
            // The halving is integer: a parent 301 px wide needs 150 visible px. A view with no
            // visible part fails on result.
            return result && visibleWidth >= (width / 2);

        } else {

            Rect rect = new Rect();
            return view.getGlobalVisibleRect(rect);

        }
    }

    public static void findVisibleTarget(View root) throws VisibleViewException {
        if (root instanceof TrackedView &&
                isMostlyVisible(root)) {
            throw new VisibleViewException(root);
        }

        if (!(root instanceof ViewGroup)) {
            return;
        }

        ViewGroup target = (ViewGroup) root;
        // Each child is tested before its own subtree, so earlier siblings and shallower views
        // win.
        for (int i = 0, count = target.getChildCount(); i < count; ++i) {
            View view = target.getChildAt(i);
            if (view instanceof TrackedView &&
                    isMostlyVisible(view)) {
                throw new VisibleViewException(view);
            }

            findVisibleTarget(view);
        }
    }
}

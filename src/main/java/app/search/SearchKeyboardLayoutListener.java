/*
 * Infers soft-keyboard visibility on each global layout pass from the gap between the window root
 * height and rootView's height. It stores the result in keyboardShown and hides settingText while
 * the keyboard is up. While the static needsRefresh flag is set, only keyboardShown changes.
 */
package app.search;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SearchAct activity;

    public SearchKeyboardLayoutListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onGlobalLayout() {
        SearchAct activity = this.activity;
        View settingText;
        int visibility;
        // A height difference above 300 means the soft keyboard is open
        if (activity.rootView.getRootView().getHeight() - activity.rootView.getHeight() > 300) {
            // Example: window root 2000 px and rootView 1200 px give 800 > 300, so the keyboard
            // counts as shown; SearchTouchListener reads this flag.
            activity.keyboardShown = Boolean.TRUE;
            if (SearchAct.needsRefresh) {
                return;
            }
            settingText = activity.settingText;
            visibility = View.GONE;
        } else {
            activity.keyboardShown = Boolean.FALSE;
            if (SearchAct.needsRefresh) {
                return;
            }
            settingText = activity.settingText;
            visibility = View.VISIBLE;
        }
        settingText.setVisibility(visibility);
    }
}

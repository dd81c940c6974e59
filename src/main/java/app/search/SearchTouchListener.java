/*
 * Touch handler that hides the soft keyboard on any touch while keyboardShown, the flag kept by
 * the layout listener, is true.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchTouchListener implements View.OnTouchListener {
    public final SearchAct activity;

    public SearchTouchListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        SearchAct activity = this.activity;
        if (activity.keyboardShown) {
            ((InputMethodManager) activity.activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}

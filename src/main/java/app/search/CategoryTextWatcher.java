/*
 * Live search for the category screen, run on each text change. Empty text hides the clear button
 * and reloads history. Text over 20 characters shows an inline error and does not search. Anything
 * else searches at once.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.search.CategoryAct;

public final class CategoryTextWatcher implements TextWatcher {
    public final CategoryAct activity;

    public CategoryTextWatcher(CategoryAct act) {
        activity = act;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        int length = sequence.length();
        CategoryAct activity = this.activity;
        if (length == 0) {
            activity.clearButton.setVisibility(View.INVISIBLE);
            // Clears any error left over from a too-long entry that the user deleted entirely.
            activity.searchEdit.setError(null);
            activity.loadHistory();
        } else if (sequence.length() > 20) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchEdit.setError("输入内容不能超过20个字符");
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchEdit.setError(null);
            // Each keystroke that leaves 1 to 20 characters starts a new search with the field's
            // current text.
            activity.search(activity.searchEdit.getText().toString());
        }
    }
}

/*
 * Updates the share edit screen while the name is typed. It shows the clear button only when there
 * is text, and it flags names longer than 15 characters.
 */
package app.group;

import android.text.Editable;
import android.text.TextWatcher;

import com.evteria.todo.ui.list.group.GroupShareEditAct;

public final class GroupShareTextWatcher implements TextWatcher {
    public final GroupShareEditAct activity;

    public GroupShareTextWatcher(GroupShareEditAct act) {
        this.activity = act;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable.length() > 0) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.activity.clearButton.setVisibility(0);
            return;
        }
        this.activity.clearButton.setVisibility(8);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Over 15 characters an error message shows on the field, but the text is still accepted.
        // Going back to 15 or fewer clears the error.
        if(text.length() > 15) {
            this.activity.nameEdit.setError("不能超过15个字符");
            return;
        }
        this.activity.nameEdit.setError(null);
    }
}

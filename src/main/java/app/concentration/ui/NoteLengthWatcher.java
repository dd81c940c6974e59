/*
 * Watches the note editor and marks it with an error while the text is longer than 4000
 * characters. Only onTextChanged does any work; the other two callbacks are empty.
 */
package app.concentration.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

public final class NoteLengthWatcher implements TextWatcher {
    public final ConcentrationRecordAct activity;

    public NoteLengthWatcher(ConcentrationRecordAct act) {
        this.activity = act;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is not cut; only the error is shown. 4000 characters passes, 4001 sets the
        // error, and deleting back to 4000 clears it through the else branch.
        if (s.length() > 4000) {
            activity.contentEdit.setError("笔记内容不能超过4000个字符");
        } else {
            activity.contentEdit.setError(null);
        }
    }
}

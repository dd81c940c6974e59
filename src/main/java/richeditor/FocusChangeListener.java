/*
 * Records whichever text field gains focus as the editor's focusedEditor. Losing focus changes
 * nothing, so the last focused field stays recorded.
 */
package richeditor;

import android.view.View;
import android.widget.EditText;

import com.evteria.mrichtext.RichTextEditor;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final RichTextEditor editor;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.editor.focusedEditor = (EditText) v;
        }

    }

    public FocusChangeListener(RichTextEditor editor) {
        this.editor = editor;
    }
}

/*
 * Removes the image block whose delete control was clicked. The clicked view's parent must be a
 * ConstraintLayout, or the cast throws; it is passed to the editor's removeLayout.
 */
package richeditor;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evteria.mrichtext.RichTextEditor;

public final class DeleteClickListener implements View.OnClickListener {
    public final RichTextEditor editor;

    @Override
    public final void onClick(View v) {
        ConstraintLayout parentView = (ConstraintLayout) v.getParent();
        int marker = RichTextEditor.MARKER;
        this.editor.removeLayout(parentView);
    }

    public DeleteClickListener(RichTextEditor editor) {
        this.editor = editor;
    }
}

/*
 * Handles backspace in the rich editor's text fields. It acts only when the caret is at offset
 * zero, and the view just before the field in the editor's container decides the result. An image
 * block, which is a ConstraintLayout, is removed through the editor. A preceding text field
 * instead takes on this field's text and focus, and this field is dropped. The method always
 * returns false, so the key event still goes on to the EditText's normal handling.
 */
package richeditor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evteria.mrichtext.RichTextEditor;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final RichTextEditor editor;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN and 67 is KEYCODE_DEL, so this runs once per press and not again
        // on release.
        if (event.getAction() == 0 && event.getKeyCode() == 67) {
            EditText edit = (EditText) v;
            RichTextEditor editor = this.editor;
            ViewGroup container = editor.container;

            if (editor.deleteEnabled) {
                try {
                    // Backspace at the start of a field removes the preceding image block
                    // or merges this text into the preceding text field
                    int selectionStart = edit.getSelectionStart();
                    if (selectionStart == 0) {
                        int index = container.indexOfChild(edit);
                        // For the first child, index - 1 is -1 and getChildAt returns null, so
                        // nothing happens.
                        View view = container.getChildAt(index - 1);
                        if (view != null) {
                            if (view instanceof ConstraintLayout) {
                                editor.removeLayout(view);
                            } else if (view instanceof EditText) {
                                EditText edit3 = (EditText) view;
                                String editStr = edit.getText().toString();
                                String preEditStr = edit3.getText().toString();
                                // The transition is cleared only while this field is removed, so
                                // it vanishes without animation, and then it is restored.
                                container.setLayoutTransition(null);
                                container.removeView(edit);
                                container.setLayoutTransition(editor.layoutTransition);
                                edit3.setText(String.valueOf(preEditStr + editStr));
                                edit3.requestFocus();
                                // Example: preceding "ab" plus this "cd" gives "abcd" with the
                                // caret at 2, at the join.
                                edit3.setSelection(preEditStr.length(), preEditStr.length());
                                editor.focusedEditor = edit3;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return false;
    }

    public BackspaceKeyListener(RichTextEditor editor) {
        this.editor = editor;
    }
}

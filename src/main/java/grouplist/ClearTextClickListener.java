/*
 * Empties the bound EditText whenever the view it is attached to is clicked, replacing any text
 * with an empty string.
 */
package grouplist;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener implements View.OnClickListener {

    public final EditText editText;

    public ClearTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        this.editText.setText("");
    }
}

/*
 * Click listener that empties the EditText given at construction, for example a search field's
 * clear icon.
 */
package app.label;

import android.view.View;
import android.widget.EditText;

/** 清除 */
public final class ClearTextOnClick implements View.OnClickListener {

    public final EditText editText;

    public ClearTextOnClick(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }

}

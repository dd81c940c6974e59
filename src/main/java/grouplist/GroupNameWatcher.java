/*
 * Tracks the group-name field as it changes: hides the icon while the text is empty and puts a
 * length error on the field above 15 characters, clearing the error otherwise.
 */
package grouplist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class GroupNameWatcher implements TextWatcher {

    public final ImageView iconView;

    public final EditText editText;

    public GroupNameWatcher(ImageView imageView, EditText editText) {
        this.iconView = imageView;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ImageView imageView = this.iconView;
        EditText editText = this.editText;
        if (charSequence.length() == 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // With 16 characters the icon shows and the early return keeps the error; with 1 to
            // 15, or empty, control reaches setError(null).
            if (charSequence.length() > 15) {
                editText.setError("分组名称不能超过15个字符");
                return;
            }
        }
        editText.setError(null);
    }
}

/*
 * Watches the vlog title field, flagging titles that are too long and showing the clear icon only
 * while there is text.
 */
package app.repeat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 标题输入框监听
 */
public final class TitleTextWatcher implements TextWatcher {

	public final EditText nameEdit;
	public final ImageView clearText;

	public TitleTextWatcher(EditText nameEdit, ImageView clearText) {
		this.nameEdit = nameEdit;
		this.clearText = clearText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int textLen = s.length();
		// More than 50 characters only shows an error and does not cut the text, so a 51-character
		// title stays. The error is removed at 50 or fewer.
		if (textLen > 50) {
			nameEdit.setError("标题不能超过50个字符");
		} else {
			nameEdit.setError(null);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int length = s.length();
		// An empty field hides the clear icon, since there is nothing to clear.
		clearText.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
	}
}

package app.group;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/**
 * Accepts an edit only if the result matches the nickname pattern.
 */
public final class GroupShareNicknameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The test string is the existing text followed by the whole inserted text. Returning null
        // keeps the input, and returning "" discards it.
        if((dest.toString() + source.toString()).matches(MyApplication.regexps.get("nickname_regexp"))) {
            return null;
        }
        return "";
    }
}

package app.group;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/**
 * Accepts an edit only if the result matches the nickname pattern.
 */
public final class GroupTaskNicknameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The test string is the text as it would read after the edit. Returning null keeps the
        // input, and returning "" discards it.
        if((dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).matches(MyApplication.regexps.get("nickname_regexp"))) {
            return null;
        }
        return "";
    }
}

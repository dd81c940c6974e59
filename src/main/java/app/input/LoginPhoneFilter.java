package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

public final class LoginPhoneFilter implements InputFilter {
    /**
     * Accepts the input only if the text the edit would produce matches "phone_regexp" in full.
     * Returning null keeps it, "" rejects it. The key must exist, or matches throws.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dstr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString();
        String regexp = MyApplication.regexps.get("phone_regexp");
        if (dstr.matches(regexp)) {
            return null;
        }
        return "";
    }
}

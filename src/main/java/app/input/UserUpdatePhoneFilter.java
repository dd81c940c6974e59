package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

public final class UserUpdatePhoneFilter implements InputFilter {
    /**
     * The whole string, old text followed by new input, must match "phone_regexp". null keeps the
     * input, "" discards it. A missing key makes matches throw.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = dest.toString() + source.toString();
        String regex = MyApplication.regexps.get("phone_regexp");
        boolean b = inputStr.matches(regex);
        if (b) {
            return null;
        } else {
            return "";
        }
    }
}

package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

public final class UserUpdatePhoneFilter implements InputFilter {
    /**
     * The whole resulting text, new input in place of the edited span, must match "phone_regexp". null keeps the
     * input, "" discards it. A missing key makes matches throw.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String regex = MyApplication.regexps.get("phone_regexp");
        boolean b = inputStr.matches(regex);
        if (b) {
            return null;
        } else {
            return "";
        }
    }
}

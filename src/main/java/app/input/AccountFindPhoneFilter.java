package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

public final class AccountFindPhoneFilter implements InputFilter {
    /**
     * Checks the text the edit would produce, e.g. "138" + "0" as "1380". Returning null
     * keeps the input and "" drops it. The key "phone_regexp" must be present in regexps, because
     * String.matches throws on null.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String regex = MyApplication.regexps.get("phone_regexp");
        if (inputStr.matches(regex)) {
            return null;
        }
        return "";
    }
}

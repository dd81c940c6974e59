/*
 * Checks the whole field, as it would read after each edit, against the app's nickname pattern.
 * The edit is either accepted as typed or its inserted text is dropped.
 */
package app.label;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/**
 * NicknameInputFilter
 * 昵称输入过滤
 */
public final class NicknameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Uses the same "nickname_regexp" pattern as LabelNameFilter.
        String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // 有效：返回null允许插入，无效：返回""拒绝修改
        boolean valid = text.matches(MyApplication.regexps.get("nickname_regexp"));
        // Returning null keeps the typed text; returning an empty string puts nothing in its
        // place.
        return valid ? null : "";
    }
}

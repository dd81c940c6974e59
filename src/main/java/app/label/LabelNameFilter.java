package app.label;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/** 标签过滤器 */
public final class LabelNameFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Validates the text as it would read after the edit. Returning "" drops the input.
        String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // 有效：返回null允许插入，无效：返回""拒绝修改
        boolean valid = text.matches(MyApplication.regexps.get("nickname_regexp"));
        return valid ? null : "";
    }
}

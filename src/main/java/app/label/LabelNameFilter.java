package app.label;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/** 标签过滤器 */
public final class LabelNameFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Validates dest followed by the whole source, whatever dstart and dend are. Returning ""
        // drops the input.
        String text = dest.toString() + source.toString();
        // 有效：返回null允许插入，无效：返回""拒绝修改
        boolean valid = text.matches(MyApplication.regexps.get("nickname_regexp"));
        return valid ? null : "";
    }
}

package app.userinfo;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/**
 * 使用正则表达式过滤EditText的输入
 */
public final class NicknameFilter implements InputFilter {

    /**
     * @param source
     *            输入的字符串
     * @param start
     *            输入的字符串起始下标，一般为0
     * @param end
     *            输入字符串的结束下标（不含）
     * @param dest
     *            输入之前文本框内容
     * @param dstart
     *            dest中被替换部分的起始下标
     * @param dend
     *            dest中被替换部分的结束下标（不含）
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // A result of null keeps the typed text as is and an empty string drops it. The check runs
        // on the content as it would read after the edit.
        String sourceText = source.subSequence(start, end).toString();
        String destText = dest.toString();
        String text = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        // The pattern comes from the shared regexps map under "nickname_regexp". String.matches
        // needs the whole text to match.
        String regex = MyApplication.regexps.get("nickname_regexp");
        if (text.matches(regex)) {
            return null;
        } else {
            return "";
        }
    }

}

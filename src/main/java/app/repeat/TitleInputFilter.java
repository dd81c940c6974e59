package app.repeat;

import android.text.InputFilter;
import android.text.Spanned;

import com.evteria.todo.MyApplication;

/**
 * 标题过滤
 */
public final class TitleInputFilter implements InputFilter {
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The configured regexp is tested against the current text with the new input appended. A
		// match keeps the input (null); anything else drops it ("").
		String oldText = dest.toString();
		String newText = source.toString();
		String resultingTxt = oldText + newText;
		if (resultingTxt.matches(MyApplication.regexps.get("vlog_title_regexp"))) {
			return null;
		}
		return "";
	}
}

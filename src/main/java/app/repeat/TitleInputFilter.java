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
		// The configured regexp is tested against the text as it would read after the edit. A
		// match keeps the input (null); anything else drops it ("").
		String oldText = dest.toString();
		String newText = source.subSequence(start, end).toString();
		String resultingTxt = oldText.substring(0, dstart) + newText + oldText.substring(dend);
		if (resultingTxt.matches(MyApplication.regexps.get("vlog_title_regexp"))) {
			return null;
		}
		return "";
	}
}

/*
 * Handles the keyboard search action on the main search field. It applies the same 20-character
 * limit and empty-input warning as the category screen. For a valid query it hides the soft
 * keyboard before running the search.
 */
package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evteria.todo.ui.search.SearchAct;

import toast.ToastUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchAct activity;

    public SearchEditorActionListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is the IME search action; returning false for other actions leaves them to default
        // handling.
        if (actionId == 3) {
            SearchAct activity = this.activity;
            String text = activity.searchEdit.getText().toString();
            if (text.length() > 20) {
                ToastUtils.showToast(activity.activity, "输入内容不能超过20个字符!");
                return true;
            }
            // The keyboard is hidden through the input method service using the field's window
            // token, before search starts.
            if (text.length() > 0) {
                ((InputMethodManager) activity.activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                activity.search(text);
            } else {
                ToastUtils.showToast(activity.activity, "请输入关键字");
            }
            return true;
        }
        return false;
    }
}

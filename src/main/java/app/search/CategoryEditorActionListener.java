/*
 * Handles the keyboard search action on the category search field: it rejects text over 20
 * characters, warns on empty input and otherwise runs the search.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evteria.todo.ui.search.CategoryAct;

import toast.ToastUtils;

public final class CategoryEditorActionListener implements TextView.OnEditorActionListener {
    public final CategoryAct activity;

    public CategoryEditorActionListener(CategoryAct act) {
        activity = act;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is the IME search action; any other action returns false so default handling still
        // applies.
        if (actionId == 3) {
            CategoryAct activity = this.activity;
            String text = activity.searchEdit.getText().toString();
            // A 21-character entry shows the toast and stops without searching, yet the action is
            // still consumed.
            if (text.length() > 20) {
                ToastUtils.showToast(activity.activity, "输入内容不能超过20个字符!");
                return true;
            }
            if (text.length() > 0) {
                activity.search(text);
            } else {
                ToastUtils.showToast(activity.activity, "请输入关键字");
            }
            return true;
        }
        return false;
    }
}

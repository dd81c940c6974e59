/*
 * Handles the label edit screen's popup menu. The merge item opens the shared parent-label dialog
 * in merge mode and, once a target is picked, asks for confirmation. The delete item asks for
 * confirmation directly. Both paths reuse the activity's single confirmation dialog and only swap
 * its listener, so the action confirmed is the one set up last.
 */
package com.evteria.todo.ui.list.label;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.evteria.todo.R;

import app.label.LabelEditConfirmCallback;
import app.label.LabelSaveCallback;
import app.repeat.TwoButtonDialog;

public final class LabelEditMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final LabelEditAct activity;

    public LabelEditMenuListener(LabelEditAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.popup_menu_label_merge:
                // The dialog is built once from parentOptions and reused on later merges.
                if (activity.parentPopup == null) {
                    activity.parentPopup = new ParentLabelDialog(activity.self, activity.parentOptions);
                }
                // A negative parentId puts the dialog in merge mode: no "无" row, and a merge title
                // with explanatory text.
                activity.parentPopup.show2(-1L, activity.label.keyword);
                // This is assigned after show2 returns, which is still before any pick, since
                // picks only come from later taps in the list.
                activity.parentPopup.listener = new ParentLabelDialog.ParentPickListener() {
                    @Override
                    public void onPick(long parentId, String label) {
                        String msg = "确定将标签 \"" + activity.label.keyword + "\" 下的任务合并到标签 \"" + label + "\" 中。合并后，标签 \"" + activity.label.keyword + "\" 将被删除。";
                        if (activity.confirmDialog == null) {
                            activity.confirmDialog = new TwoButtonDialog();
                        }
                        activity.confirmDialog.listener = new LabelSaveCallback(activity, parentId);
                        activity.confirmDialog.show4(activity.self, "合并标签", msg, "确定", "取消");
                    }
                };
                break;
            case R.id.popup_menu_label_del:
                String msg = "删除后，所有任务中的标签 \"" + activity.label.keyword + "\" 都将被移除。";
                if (activity.confirmDialog == null) {
                    activity.confirmDialog = new TwoButtonDialog();
                }
                activity.confirmDialog.listener = new LabelEditConfirmCallback(activity);
                activity.confirmDialog.show4(activity.self, "删除标签", msg, "确定", "取消");
                break;
        }

        // Returns true for every item, including unmatched ones, so the click always counts as
        // handled.
        return true;
    }
}

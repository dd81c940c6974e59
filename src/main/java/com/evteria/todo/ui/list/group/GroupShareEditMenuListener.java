/*
 * Handles the popup menu on GroupShareEditAct. Merge opens GroupMergeDialog in merge mode; for the
 * chosen target it either refuses because the target has subgroups, or asks for confirmation and
 * hands the target id to GroupShareSaveCallback. Delete runs GroupDeleteDialog on the edited group
 * and its children; on confirm it returns RESULT_OK with hasChange and finishes.
 */
package com.evteria.todo.ui.list.group;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.group.GroupShareSaveCallback;
import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;

import com.evteria.todo.R;

public final  class GroupShareEditMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final GroupShareEditAct activity;
    
    public GroupShareEditMenuListener(GroupShareEditAct a) { this.activity = a; }
    
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        GroupShareEditAct a = this.activity;
        switch (menuItem.getItemId()) {
            case R.id.popup_menu_label_merge:
                // The picker and dialogs are created once and reused; the listener is reassigned
                // on every menu click.
                if (a.parentPicker == null)  a.parentPicker = new GroupMergeDialog(a.activity);
                a.parentPicker.mergeListener = new GroupMergeDialog.MergeListener(){
                    @Override
                    public void onSelect(long destGroupId, String destGroupTitle) {
                        // Only a target without subgroups can receive the merge; for example, a
                        // count of 2 shows the refusal text and nothing is merged.
                        int childNum = a.groupViewModel.repository.countChildren(destGroupId, a.createUserId, a.goalUserId);
                        if (childNum > 0) {
                            if (a.confirmTextDialog == null) a.confirmTextDialog = new ConfirmTextDialog();
                            a.confirmTextDialog.show3(a.activity, "提示", "分组 \"" + destGroupTitle + "\" 存在下级分组，不能进行合并，请选择其他分组重试。");
                        } else {
                            String groupTitle3 = a.group.title;
        
                            // 显示合并确认对话框
                            if (a.twoButtonDialog == null) a.twoButtonDialog = new TwoButtonDialog();
                            a.twoButtonDialog.listener = new GroupShareSaveCallback(a, destGroupId);
                            a.twoButtonDialog.show4(a.activity, "合并分组", "确定将分组 \"" + groupTitle3 + "\" 下的任务合并到分组 \"" + destGroupTitle + "\" 中。合并后，分组 \"" + groupTitle3 + "\" 将被删除。", "确定", "取消");
                        }
                    }
                };
                // The arguments false, false, -1 mean no "无" row, a hidden manage row and the
                // merge title. Parent 0 turns off subtree removal, and a null parentOptions makes
                // the dialog load groups itself.
                a.parentPicker.showDialog(false, false, -1, a.group.title, a.parentOptions, a.createUserId, a.goalUserId, 0, 0);
                break;
            case R.id.popup_menu_label_del:
                if (a.deleteDialog == null)  a.deleteDialog = new GroupDeleteDialog(a.activity);
                a.deleteDialog.callback = new GroupDeleteDialog.DeleteCallback(){
                    @Override
                    public void onConfirm() {
                        a.changed = true;
                
                        Intent result = new Intent();
                        result.putExtra("hasChange", a.changed);
                        // hasChange is always true here, because changed was set just above.
                        a.setResult(Activity.RESULT_OK, result);
                        a.finish();
                    }
            
                    @Override
                    public void onCancel() {
                
                    }
                };
                a.deleteDialog.deleteGroupWithChildren(a.editGroupId, a.createUserId, a.goalUserId);
                break;
        }
        // Every menu id, including ones not matched above, is reported as handled.
        return true;
    }
}

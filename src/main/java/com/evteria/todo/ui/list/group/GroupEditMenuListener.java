/*
 * Handles the group editor's popup menu for deleting or merging the group being edited, working on
 * state held by a GroupTaskEditAct. Delete passes the group id to a GroupDeleteDialog. That
 * dialog's confirm callback returns a result of -1 with "hasChange" to the caller and finishes the
 * activity. Merge opens a ParentGroupDialog. A picked target that has child groups only gets a
 * notice, while any other target leads to a two-button confirmation whose listener is a
 * GroupTaskSaveCallback bound to the target id.
 */
package com.evteria.todo.ui.list.group;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.group.GroupTaskSaveCallback;
import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;
import app.view.ViewInflater;

public final class GroupEditMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final GroupTaskEditAct act;

    public GroupEditMenuListener(GroupTaskEditAct groupTaskEditAct) {
        this.act = groupTaskEditAct;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The dialog is created once per activity and cached on it, and the callback is reassigned
        // on each click so it always refers to this listener.
        if (itemId == R.id.popup_menu_label_del) {
            GroupTaskEditAct groupTaskEditAct = this.act;
            if (groupTaskEditAct.groupHelper == null) {
                groupTaskEditAct.groupHelper = new GroupDeleteDialog(groupTaskEditAct.activity);
            }
            GroupDeleteDialog groupDeleteDialog = this.act.groupHelper;
            groupDeleteDialog.callback = new GroupDeleteDialog.DeleteCallback() {
                @Override
                public final void onConfirm() {
                    GroupEditMenuListener groupEditMenuListener = GroupEditMenuListener.this;
                    // Marks the edit as changed before building the result, so the caller reads
                    // "hasChange" as true.
                    groupEditMenuListener.act.changed = Boolean.TRUE;
                    Intent intent = new Intent();
                    GroupTaskEditAct groupTaskEditAct2 = GroupEditMenuListener.this.act;
                    int flag = GroupTaskEditAct.NO_FLAG;
                    intent.putExtra("hasChange", groupTaskEditAct2.changed);
                    // -1 is RESULT_OK, and finishing right after closes the editor because its
                    // group is gone.
                    GroupEditMenuListener.this.act.setResult(-1, intent);
                    GroupEditMenuListener.this.act.finish();
                }

                @Override
                public final void onCancel() {

                }
            };
            groupDeleteDialog.deleteGroup(groupTaskEditAct.groupId);
            return true;
        } else if (itemId != R.id.popup_menu_label_merge) {
            return true;
        } else {
            GroupTaskEditAct groupTaskEditAct2 = this.act;
            if (groupTaskEditAct2.parentPicker == null) {
                groupTaskEditAct2.parentPicker = new ParentGroupDialog(groupTaskEditAct2.activity);
            }
            ParentGroupDialog parentGroupDialog = this.act.parentPicker;
            parentGroupDialog.selectListener = new ParentGroupDialog.ParentSelectListener() {
                @Override
                public final void onSelect(long targetId, String nickname) {
                    GroupEditMenuListener groupEditMenuListener = GroupEditMenuListener.this;
                    // A target with any child group for the current user is rejected: the notice
                    // says the group has subgroups and cannot be merged, and the listener returns
                    // without asking for confirmation.
                    if (groupEditMenuListener.act.viewModel.repository.countChildren(MyApplication.userId, targetId) > 0) {
                        GroupTaskEditAct groupTaskEditAct = GroupEditMenuListener.this.act;
                        if (groupTaskEditAct.draftStore == null) {
                            groupTaskEditAct.draftStore = new ConfirmTextDialog();
                        }
                        groupTaskEditAct.draftStore.show3(groupTaskEditAct.activity, "提示", logging.Logger.concat("分组 \"", nickname, "\" 存在下级分组，不能进行合并，请选择其他分组重试。"));
                        return;
                    }
                    GroupTaskEditAct groupTaskEditAct2 = GroupEditMenuListener.this.act;
                    String str = groupTaskEditAct2.group.title;
                    if (groupTaskEditAct2.resultStore == null) {
                        groupTaskEditAct2.resultStore = new TwoButtonDialog();
                    }
                    TwoButtonDialog twoButtonDialog = groupTaskEditAct2.resultStore;
                    // The confirmation text says the edited group's tasks move into the chosen
                    // group and the edited group is then deleted; confirming is handled by
                    // GroupTaskSaveCallback with the target id.
                    twoButtonDialog.listener = new GroupTaskSaveCallback(groupTaskEditAct2, targetId);
                    twoButtonDialog.show4(groupTaskEditAct2.activity, "合并分组", androidx.fragment.app.ListTextOutlines.appendTwo(new StringBuilder("确定将分组 \"").append(str).append("\" 下的任务合并到分组 \"").append(nickname).append("\" 中。合并后，分组 \""), str, "\" 将被删除。"), "确定", "取消");
                }
            };
            // Opens the picker with the edited group's title and the activity's candidate list; a
            // selection reaches the listener set above.
            parentGroupDialog.showDialog(Boolean.FALSE, false, -1L, this.act.group.title, this.act.parentCandidates, 0L, 0L);
            return true;
        }
    }
}

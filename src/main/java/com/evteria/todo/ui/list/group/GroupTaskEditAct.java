/*
 * Screen for adding a group or editing an existing one, with a name of up to 15 characters and an
 * optional parent group. onCreate loads the group named by the groupId_edit extra or builds a
 * blank one, and it prepares the parent candidates; when editing, those leave out the group itself
 * and its descendants. onClick handles the close, clear, menu, save and parent buttons. Save
 * inserts or updates the group through the view model's repository and finishes with a result
 * carrying hasChange. The parent picker only updates parentId, and save compares it with
 * group.endTime to decide whether to move the group.
 */
package com.evteria.todo.ui.list.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import base.BaseActivity;
import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;
import app.group.GroupTaskNicknameFilter;
import app.group.GroupTaskTextWatcher;
import app.model2.TodoTemplate;
import app.repo.TaskStatsViewModel;
import toast.ToastUtils;
import app.todo.group.GroupTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupTaskEditAct extends BaseActivity implements View.OnClickListener {
    public static final int NO_FLAG = 0;
    public GroupTaskEditAct activity;
    public TodoTemplate group;
    public TextView titleView;
    public EditText nameEdit;
    public ImageView clearIcon;
    public ImageView menuIcon;
    public TextView parentView;
    /**
     * Boxed flag sent back as the hasChange extra; save sets it when the name or parent differs,
     * and close resets it.
     */
    public Boolean changed = Boolean.FALSE;
    /**
     * Id of the edited group, or 0 when adding; it is also 0 when the requested group cannot be
     * loaded.
     */
    public long groupId;
    /**
     * Parent chosen on this screen, starting as group.endTime; 0 means no parent.
     */
    public long parentId;
    public ArrayList parentCandidates = null;
    public List<TodoTemplate> allGroups = null;
    public PopupMenu popupMenu;
    public TaskStatsViewModel viewModel;
    public ParentGroupDialog parentPicker;
    public GroupDeleteDialog groupHelper;
    public ConfirmTextDialog draftStore;
    public TwoButtonDialog resultStore;
    /**
     * Times of the last accepted tap on each debounced button, compared against the 500 ms window
     * in onClick.
     */
    public long lastCloseClick = 0L;
    public long lastSaveClick = 0L;
    public long lastParentClick = 0L;
    public long lastMenuClick = 0L;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.act_group_edit);
        this.activity = this;
        this.viewModel = new ViewModelProvider(this).get(TaskStatsViewModel.class);
        this.groupId = this.getIntent().getLongExtra("groupId_edit", 0L);
        // A positive id means edit mode; if the lookup fails, the screen falls back to adding a
        // new group.
        if (this.groupId > 0L) {
            this.group = this.viewModel.getTaskStats(MyApplication.userId, this.groupId);
            if (this.group == null) {
                this.groupId = 0L;
            }
        }

        // A new group starts with startTime 0, which save uses to choose insert over update, and
        // endTime 0, which means no parent.
        if (this.group == null) {
            this.group = new TodoTemplate();
            this.group.startTime = 0L;
            this.group.priority = MyApplication.userId;
            this.group.endTime = 0L;
            this.group.title = "";
            this.group.done = false;
        }

        // Kept apart from group.endTime so the picker can change the choice while endTime still
        // holds the stored parent until save.
        this.parentId = this.group.endTime;
        this.titleView = this.findViewById(R.id.act_group_edit_tv_title);
        this.nameEdit = this.findViewById(R.id.act_group_edit_et_name);
        this.clearIcon = this.findViewById(R.id.act_group_edit_iv_clear);
        this.menuIcon = this.findViewById(R.id.act_group_edit_iv_menu);
        this.parentView = this.findViewById(R.id.act_group_edit_tv_parent);
        this.nameEdit.setFilters(new InputFilter[]{new GroupTaskNicknameFilter()});
        this.clearIcon.setVisibility(View.GONE);
        this.nameEdit.addTextChangedListener(new GroupTaskTextWatcher(this));
        this.findViewById(R.id.act_group_edit_iv_close).setOnClickListener(this);
        this.findViewById(R.id.act_group_edit_iv_save).setOnClickListener(this);
        this.findViewById(R.id.act_group_edit_layer_parent).setOnClickListener(this);
        this.clearIcon.setOnClickListener(this);
        this.menuIcon.setOnClickListener(this);
        // Placeholder that stays when the group has no parent or its parent cannot be loaded.
        this.parentView.setText("无");
        String title;
        // group is never null here, so only groupId decides: 0 shows the add title and hides the
        // menu icon.
        if (this.groupId <= 0L || this.group == null) {
            this.menuIcon.setVisibility(View.GONE);
            title = "添加分组";
        } else {
            this.nameEdit.setText(this.group.title);
            if (this.group.endTime > 0L) {
                TodoTemplate parent = this.viewModel.getTaskStats(MyApplication.userId, this.group.endTime);
                if (parent != null) {
                    this.parentView.setText(parent.title);
                }
            }

            this.menuIcon.setVisibility(View.VISIBLE);
            title = "编辑分组";
        }

        this.titleView.setText(title);
        // Both lists start null, so on a fresh activity the flat group list is always loaded here
        // from the repository.
        if (this.allGroups == null || this.allGroups.size() == 0) {
            this.allGroups = this.viewModel.repository.getFlatTree(MyApplication.userId);
        }

        if (this.parentCandidates == null || this.parentCandidates.size() == 0) {
            this.parentCandidates = new ArrayList<>();

            // Only groups with an id of at least 100 are offered as parents
            for (TodoTemplate group : this.allGroups) {
                if (group.startTime >= 100L) {
                    this.parentCandidates.add(group);
                }
            }

            if (this.groupId > 0L) {
                // The edited group and its subgroups cannot be chosen as its parent
                ArrayList<Long> deleteGroupIds = new ArrayList<>();
                deleteGroupIds.add(this.groupId);
                List<TodoTemplate> subs = this.viewModel.repository.getDescendants(MyApplication.userId, this.groupId);
                if (subs != null && subs.size() > 0) {
                    for (TodoTemplate g : subs) {
                        deleteGroupIds.add(g.startTime);
                    }
                }

                // Marks the current parent as pinned, then drops any excluded id. After a removal,
                // i steps back so the element shifted into slot i is checked. Example: candidates
                // with ids 100, 101 and 102, while editing 101 whose child is 102. Slot 1 removes
                // 101, then 102 moves into slot 1 and is removed too, leaving 100.
                for (int i = 0; i < this.parentCandidates.size(); ++i) {
                    if (((TodoTemplate) this.parentCandidates.get(i)).startTime == this.group.endTime) {
                        ((TodoTemplate) this.parentCandidates.get(i)).pinned = true;
                    }

                    if (deleteGroupIds.contains(((TodoTemplate) this.parentCandidates.get(i)).startTime)) {
                        this.parentCandidates.remove(i);
                        --i;
                    }
                }
            }
        }

        // Counts the edited group's children; for a new group groupId is 0, so it counts children
        // under 0.
        int count = this.viewModel.repository.countChildren(MyApplication.userId, this.groupId);
        this.popupMenu = new PopupMenu(this.activity, this.menuIcon);
        // popup_menu_label_1 is used when no parent can be picked or the group has children,
        // otherwise popup_menu_label_3; item taps go to GroupEditMenuListener.
        if (this.parentCandidates.size() == 0 || count > 0) {
            this.popupMenu.getMenuInflater().inflate(R.menu.popup_menu_label_1, this.popupMenu.getMenu());
        } else {
            this.popupMenu.getMenuInflater().inflate(R.menu.popup_menu_label_3, this.popupMenu.getMenu());
        }

        this.popupMenu.setOnMenuItemClickListener(new GroupEditMenuListener(this));
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        String newName;
        Intent intent;
        // Repeated clicks within 500 ms are ignored
        switch (view.getId()) {
            // Clearing has no debounce; a second clear leaves the same empty text.
            case R.id.act_group_edit_iv_clear:
                this.nameEdit.setText("");
                break;
            // Close always reports hasChange false, even after edits, with result code -1
            // (RESULT_OK).
            case R.id.act_group_edit_iv_close:
                if (now - this.lastCloseClick <= 500L) {
                    return;
                }

                this.lastCloseClick = now;
                this.changed = Boolean.FALSE;
                intent = new Intent();
                intent.putExtra("hasChange", this.changed);
                this.setResult(-1, intent);
                this.finish();
                break;
            case R.id.act_group_edit_iv_menu:
                if (now - this.lastMenuClick <= 500L) {
                    return;
                }

                this.lastMenuClick = now;
                this.popupMenu.show();
                break;
            case R.id.act_group_edit_iv_save:
                if (now - this.lastSaveClick <= 500L) {
                    return;
                }

                this.lastSaveClick = now;
                // The name is trimmed first, so a name of only spaces counts as empty and the
                // 15-character limit applies to the trimmed text.
                newName = this.nameEdit.getText().toString().trim();
                if (newName != null && newName.length() != 0) {
                    if (newName.length() > 15) {
                        ToastUtils.show(this.activity, "分组名称不能超过15个字符!");
                        return;
                    }

                    // If validateGroupName rejects the name, the screen stays open and nothing is
                    // saved here.
                    if (GroupTaskUtil.validateGroupName(this.getApplicationContext(), this.group.startTime, this.parentId, newName)) {
                        // Compared with the trimmed stored title, so only a real name change sets
                        // changed.
                        if (!this.group.title.trim().equals(newName)) {
                            this.changed = Boolean.TRUE;
                            this.group.title = newName;
                        }

                        if (this.parentId != this.group.endTime) {
                            this.changed = Boolean.TRUE;
                        }

                        // startTime 0 marks a group not yet stored; it is inserted whether or not
                        // changed was set.
                        if (this.group.startTime == 0L) {
                            // A top-level group gets repeatCount one above the current count of
                            // children under 0; for example, 3 such groups give 4.
                            if (this.parentId == 0L) {
                                this.group.endTime = this.parentId;
                                int siblingCount = this.viewModel.repository.countChildren(MyApplication.userId, 0L);
                                this.group.repeatCount = siblingCount + 1;
                                this.viewModel.repository.insertTasks(new TodoTemplate[]{this.group});
                            } else {
                                // With a parent chosen, the group is first inserted at the root
                                // and then moved under parentId using the id returned by
                                // insertTasks. If no id comes back, no move happens.
                                this.group.endTime = 0L;
                                List<Long> ids = this.viewModel.repository.insertTasks(new TodoTemplate[]{this.group});
                                if (ids != null && ids.size() > 0) {
                                    GroupTaskUtil.moveGroupToParent(this.activity, ids.get(0).longValue(), this.parentId);
                                }
                            }
                        } else if (this.changed) {
                            // An existing group is written only when something changed. The update
                            // still carries the old endTime, and moveGroupToParent handles the
                            // parent change.
                            this.viewModel.repository.updateTasks(new TodoTemplate[]{this.group});
                            if (this.parentId != this.group.endTime) {
                                GroupTaskUtil.moveGroupToParent(this.activity, this.groupId, this.parentId);
                            }
                        }

                        // The screen finishes with result -1 and the change flag only after the
                        // name passes validation.
                        intent = new Intent();
                        intent.putExtra("hasChange", this.changed);
                        this.setResult(-1, intent);
                        this.finish();
                    }
                } else {
                    ToastUtils.show(this.activity, "请输入分组名称！");
                }
                break;
            case R.id.act_group_edit_layer_parent:
                if (now - this.lastParentClick <= 500L) {
                    return;
                }

                this.lastParentClick = now;
                // An empty candidate list shows a message instead of the picker.
                if (this.parentCandidates.size() == 0) {
                    ToastUtils.show(this.activity, "没有可选择的父分组！");
                    return;
                }

                // The dialog is built on first use and reused later, while the selection listener
                // is assigned again on each open.
                if (this.parentPicker == null) {
                    this.parentPicker = new ParentGroupDialog(this.activity);
                }

                // The dialog receives the stored parent (group.endTime), not a parentId picked
                // earlier on this screen, along with the title and the candidates.
                this.parentPicker.showDialog(Boolean.TRUE, false, this.group.endTime, this.group.title, this.parentCandidates, 0L, 0L);
                this.parentPicker.selectListener = new ParentGroupDialog.ParentSelectListener() {
                    @Override
                    public final void onSelect(long endTime, String name) {
                        // The selected id updates only parentId and the shown name; group.endTime
                        // stays as loaded until save.
                        GroupTaskEditAct act = GroupTaskEditAct.this;
                        act.parentId = endTime;
                        // For a new group, repeatCount becomes one past the chosen parent's child
                        // count; for example, a parent with 2 children gives 3. Save recomputes it
                        // only when parentId is 0.
                        if (act.group.startTime == 0L) {
                            TodoTemplate group = act.group;
                            int siblingCount = act.viewModel.repository.countChildren(MyApplication.userId, endTime);
                            group.repeatCount = siblingCount + 1;
                        }

                        act.parentView.setText(name);
                    }
                };
        }

    }
}

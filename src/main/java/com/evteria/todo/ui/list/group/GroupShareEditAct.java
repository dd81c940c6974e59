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

import base.BaseActivity;
import com.evteria.todo.R;
import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;
import app.group.GroupShareNicknameFilter;
import app.group.GroupShareTextWatcher;
import app.model2.TodoTask;
import toast.ToastUtils;
import v2.DateUtils;
import app.repo.SessionViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditAct extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INT;

    public GroupShareEditAct activity;
    public int createUserId, goalUserId;
    /**
     * Set during save when the name or the parent differs from the stored group, and returned as
     * the hasChange extra so the caller can decide whether to reload.
     */
    public Boolean changed = false;
    /**
     * editGroupId above 0 means edit mode. parentGroupId starts as the group's current parent
     * (endTime) and is changed by the parent picker until save.
     */
    public long editGroupId, parentGroupId;//添加分组 or 编辑分组; 父分组id
    public SessionViewModel groupViewModel;//分组ViewModel实例
    public TextView titleView, parentNameView;//标题栏title; 父分组名称
    public EditText nameEdit;//分组名称编辑框
    public ImageView clearButton, menuButton;//删除名称按钮; 菜单按钮
    public ArrayList parentOptions = null;//父分组选择数据列表
    public GroupMergeDialog parentPicker;//父分组选择框
    public TodoTask group;//当前编辑分组实体
    /*右上角菜单*/
    public PopupMenu optionsMenu;
    public List<TodoTask> allGroups = null;//所有可选分组，包括未分类
    /**
     * Each button keeps its own timestamp, so a second click on the same button within 500 ms is
     * ignored while clicks on other buttons still go through.
     */
    public long lastCloseClickTime = 0;    // 上一次按钮点击时间
    public long lastSaveClickTime = 0;    // 上一次按钮点击时间
    public long lastParentClickTime = 0;    // 上一次按钮点击时间
    public long lastMenuClickTime = 0;    // 上一次按钮点击时间

    public GroupDeleteDialog deleteDialog;
    public ConfirmTextDialog confirmTextDialog;
    public TwoButtonDialog twoButtonDialog;

    static {
        DEFAULT_INT = 0;
    }

    @Override
    public void onClick(View v) {
        // One timestamp per click, compared against the last-click time of whichever button was
        // hit.
        long nowTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_group_edit_iv_close:
                if (nowTime - lastCloseClickTime > 500) {
                    lastCloseClickTime = nowTime;
                    // Closing discards any edits, so hasChange is false on this path.
                    changed = false;
                    Intent intent = new Intent();
                    intent.putExtra("hasChange", changed);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.act_group_edit_iv_save:
                if (nowTime - lastSaveClickTime > 500) {
                    lastSaveClickTime = nowTime;
                    String name = nameEdit.getText().toString().trim();
                    if (name == null || name.length() == 0) {
                        ToastUtils.show(activity, "请输入分组名称！");
                        return;
                    }
                    // The length limit is checked on the trimmed name, so leading and trailing
                    // spaces do not count toward the 15 characters.
                    if (name.length() > 15) {
                        ToastUtils.show(activity, "分组名称不能超过15个字符!");
                        return;
                    }

                    // checkGroupName gets the group id (startTime), the chosen parent and the new
                    // name. A false result stops the save and leaves the screen open.
                    if (!DateUtils.checkGroupName(createUserId, goalUserId, group.startTime, parentGroupId, activity, name))
                        return;

                    //编辑
                    if (!group.title.trim().equals(name)) {
                        // A name that differs from the stored title only by surrounding spaces is
                        // not counted as a change.
                        changed = true;
                        group.title = name;
                    }
                    // A different parent also counts as a change, even though endTime itself is
                    // only updated in the branches below or by moveGroup.
                    if (parentGroupId != group.endTime) {
                        changed = true;
                    }
                    // New group with a parent: it is first inserted at top level (endTime 0) and
                    // then moved under parentGroupId, using the id returned by the insert. If the
                    // insert returns no ids, nothing is moved.
                    if (group.startTime == 0 && parentGroupId != 0) {
                        group.endTime = 0;
                        List<Long> ids = groupViewModel.repository.insertItems(group);
                        if (ids != null && ids.size() > 0)
                            DateUtils.moveGroup(activity, createUserId, goalUserId, ids.get(0), parentGroupId);
                    } else if (group.startTime == 0 && parentGroupId == 0) {
                        // New top-level group: its position is one past the current number of
                        // top-level children. For example, 4 existing top-level groups give
                        // repeatCount 5.
                        group.endTime = parentGroupId;
                        int num = groupViewModel.repository.countChildren(0, createUserId, goalUserId);
                        group.repeatCount = num + 1;
                        groupViewModel.repository.insertItems(group);
                    } else if (changed) {
                        // Existing group: it is saved first and moved only if the parent changed.
                        // group.endTime still holds the old parent here, so this check compares
                        // the old parent with the new one.
                        groupViewModel.saveSessions(group);//保存Session
                        if (parentGroupId != group.endTime)
                            DateUtils.moveGroup(activity, createUserId, goalUserId, editGroupId, parentGroupId);
                    }

                    // Every path that passes validation ends with RESULT_OK, including an edit
                    // with no changes, where hasChange is false.
                    Intent intent = new Intent();
                    intent.putExtra("hasChange", changed);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.act_group_edit_layer_parent:
                if (nowTime - lastParentClickTime > 500) {
                    lastParentClickTime = nowTime;

                    // parentOptions was filled in onCreate, so an empty list means no group can be
                    // chosen as a parent.
                    if (parentOptions.size() == 0) {
                        ToastUtils.show(activity, "没有可选择的父分组！");
                        return;
                    }
                    // The picker is created on first use and reused on later clicks.
                    if (parentPicker == null) {
                        parentPicker = new GroupMergeDialog(activity);
                    }
                    // The current parent (endTime) and the title are passed to the dialog. The
                    // listener is assigned after showDialog and replaced on every click.
                    parentPicker.showDialog(true, false, group.endTime, group.title, parentOptions, createUserId, goalUserId, 0, 0);
                    parentPicker.mergeListener = new GroupMergeDialog.MergeListener() {
                        @Override
                        public final void onSelect(long id, String name) {
                            // Only parentGroupId changes here; the group keeps its old parent
                            // until save. For an unsaved group, the position number is recomputed
                            // for the new parent, so a parent with 2 children gives repeatCount 3.
                            parentGroupId = id;
                            if (group.startTime == 0) {
                                int num = groupViewModel.repository.countChildren(parentGroupId, createUserId, goalUserId);
                                group.repeatCount = num + 1;
                            }
                            parentNameView.setText(name);
                        }
                    };
                }
                break;
            case R.id.act_group_edit_iv_clear:
                nameEdit.setText("");
                break;
            case R.id.act_group_edit_iv_menu:
                if (nowTime - lastMenuClickTime > 500) {
                    lastMenuClickTime = nowTime;
                    // The menu is built in onCreate; the menu button is hidden for new groups, so
                    // this only runs in edit mode.
                    optionsMenu.show();
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_edit);
        this.activity = this;
        groupViewModel = new ViewModelProvider(this).get(SessionViewModel.class);//分组ViewModel实例
        Intent i = getIntent();
        createUserId = i.getIntExtra("userId_create", 0);
        goalUserId = i.getIntExtra("userId_goal", 0);
        editGroupId = i.getLongExtra("groupId_edit", 0);
        // A positive groupId_edit selects edit mode. If that group cannot be loaded, the activity
        // finishes before any of its views are wired.
        if (editGroupId > 0) {//编辑分组
            group = groupViewModel.getSession(editGroupId, createUserId, goalUserId);
            if (null == group) {
                finish();
                return;
            }
        } else {//添加分组，新实例
            // New group: priority and colorIndex hold the create and goal user ids, and endTime 0
            // means it has no parent.
            group = new TodoTask();
            group.startTime = 0;//0=未保存的新分组
            group.priority = createUserId;
            group.colorIndex = goalUserId;
            group.endTime = 0;//默认父分组为无
            group.title = "";
            group.done = false;
        }
        // parentGroupId starts at the current parent, so saving without using the picker keeps the
        // parent unchanged.
        parentGroupId = group.endTime;
        titleView = findViewById(R.id.act_group_edit_tv_title);
        nameEdit = findViewById(R.id.act_group_edit_et_name);
        clearButton = findViewById(R.id.act_group_edit_iv_clear);
        menuButton = findViewById(R.id.act_group_edit_iv_menu);
        parentNameView = findViewById(R.id.act_group_edit_tv_parent);
        // The name field gets the nickname input filter and a text watcher bound to this activity.
        // The clear button starts hidden.
        GroupShareNicknameFilter filter = new GroupShareNicknameFilter();
        nameEdit.setFilters(new InputFilter[]{filter});
        clearButton.setVisibility(View.GONE);
        nameEdit.addTextChangedListener(new GroupShareTextWatcher(this));
        findViewById(R.id.act_group_edit_iv_close).setOnClickListener(this);
        findViewById(R.id.act_group_edit_iv_save).setOnClickListener(this);
        findViewById(R.id.act_group_edit_layer_parent).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // Default parent label, replaced below when an edited group has a parent that can be
        // loaded.
        parentNameView.setText("无");

        // In edit mode, the stored title is shown and the parent's title replaces the default
        // label. Add mode hides the menu button.
        if (editGroupId > 0 && null != group) {
            String str = group.title;
            nameEdit.setText(str);
            if (group.endTime > 0) {
                TodoTask parent = groupViewModel.getSession(group.endTime, createUserId, goalUserId);
                if (null != parent) {
                    parentNameView.setText(parent.title);
                }
            }
            menuButton.setVisibility(View.VISIBLE);
            titleView.setText("编辑分组");
        } else {
            menuButton.setVisibility(View.GONE);
            titleView.setText("添加分组");
        }

        // allGroups is loaded from the repository only when it is still empty, as the flat tree
        // for both user ids.
        if (null == allGroups || allGroups.size() == 0) {
            allGroups = groupViewModel.repository.getFlatTree(createUserId, goalUserId);
        }
        if (null == parentOptions || parentOptions.size() == 0) {
            parentOptions = new ArrayList();
            // Only items whose startTime is at least 100 become options, so entries below that,
            // including 0, are never offered.
            for (TodoTask item : allGroups) {
                if (item.startTime >= 100)//过滤0 未分类
                    parentOptions.add(item);
            }
            /*不能选择自身和自身的子分组*/
            if (editGroupId > 0) {
                // Ids that may not be chosen: the edited group itself and every group getChildren
                // returns for it.
                ArrayList<Long> unSelectIds = new ArrayList<>();
                unSelectIds.add(editGroupId);
                List<TodoTask> childList = groupViewModel.repository.getChildren(editGroupId, createUserId, goalUserId);
                if (null != childList && childList.size() > 0) {
                    for (TodoTask item : childList) {
                        unSelectIds.add(item.startTime);
                    }
                }
                for (int optionIndex = 0; optionIndex < parentOptions.size(); optionIndex++) {
                    if (((TodoTask) parentOptions.get(optionIndex)).startTime == group.endTime) {
                        ((TodoTask) parentOptions.get(optionIndex)).pinned = true;
                    }

                    if (unSelectIds.contains(((TodoTask) parentOptions.get(optionIndex)).startTime)) {
                        parentOptions.remove(optionIndex);
                        // Step back after removing, because the next item shifts into index optionIndex and
                        // would otherwise be skipped.
                        optionIndex--;
                    }
                }
            }
        }

        // For a new group editGroupId is 0, so this counts children of parent 0. The menu uses
        // popup_menu_label_3 only when a parent can be chosen and the count is 0; otherwise it
        // uses popup_menu_label_1.
        int childCount = groupViewModel.repository.countChildren(editGroupId, createUserId, goalUserId);
        optionsMenu = new PopupMenu(activity, menuButton);
        if (parentOptions.size() != 0 && childCount <= 0) {//有可选父分组，且自身没有子分组
            optionsMenu.getMenuInflater().inflate(R.menu.popup_menu_label_3, optionsMenu.getMenu());
        } else {
            optionsMenu.getMenuInflater().inflate(R.menu.popup_menu_label_1, optionsMenu.getMenu());
        }
        // Menu item clicks are handled by GroupShareEditMenuListener, which receives this
        // activity.
        optionsMenu.setOnMenuItemClickListener(new GroupShareEditMenuListener(this));
    }
}

/*
 * Shows a centered dialog that lists the task groups of a creator and goal user pair, either to
 * pick a parent group or to choose a merge target. Unless a list is passed in, showDialog loads a
 * flat tree from ItemRepository2. It then drops guide groups and, when a parent id is given, that
 * group and its descendants. Next it builds displayList with an optional "无" row and hides any
 * "未分类" subtree. The adapter is created in showDialog, so refreshList may only run afterwards; it
 * refills the same groups and displayList objects and notifies that adapter.
 */
package com.evteria.todo.ui.list.group;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.GroupShareCancelListener;
import app.group.GroupShareClickListener;
import app.model2.TodoTask;
import app.repository.ItemRepository2;
import app.util.ScreenUtil;

import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

public final class GroupMergeDialog {
    public LabelAdapter adapter;
    public final Context context;
    public ArrayList displayList;
    public AlertDialog dialog;
    /**
     * Replaced in showDialog, then cleared and refilled in place by refreshList.
     */
    public List<TodoTask> groups = null;
    /**
     * Unboxed in both methods, so it must be non-null when they run.
     */
    public Boolean showNone;
    public long pendingId = 0;
    /**
     * Creator and goal user ids passed to every repository query in this class.
     */
    public int userIdCreate, userIdGoal;
    public MergeListener mergeListener;
    /**
     * parentId > 0 turns on removal of that group and its descendants; selectedId is the group
     * marked pinned during that pass.
     */
    public long parentId, selectedId;

    /**
     * Reloads with the ids stored by the last showDialog and repeats its guide and subtree
     * filtering, but does not hide "未分类" rows. groups and displayList keep their identity, so the
     * adapter keeps seeing the same list. When showDialog was given a parents list, that caller's
     * list is the one cleared and refilled here.
     */
    public final void refreshList(){
        ItemRepository2 repo = new ItemRepository2(context);
        List<TodoTask> newList = repo.getFlatTree(userIdCreate, userIdGoal);
        
        // 过滤掉guide（id < 100）
        List<TodoTask> filteredList = new ArrayList<>();
        for (TodoTask item : newList) {
            // startTime serves as the group id throughout; ids below 100 belong to guide groups
            // and never reach the list.
            if (item.startTime >= 100) {
                filteredList.add(item);
            }
        }
        
        // 如果指定了父分组，排除它和它的子孙
        if (parentId > 0) {
            // 收集要排除的分组id（父分组本身和所有子孙）
            List<Long> excludeIds = new ArrayList<>();
            excludeIds.add(parentId);
            
            // Null or empty descendants leave only parentId to remove.
            List<TodoTask> descendants = repo.getDescendants(parentId, userIdCreate, userIdGoal);
            if (descendants != null && descendants.size() > 0) {
                for (TodoTask desc : descendants) {
                    excludeIds.add(desc.startTime);
                }
            }
            
            // 从filteredList中移除这些id，同时设置selectedId项的pinned为true
            for (int i = 0; i < filteredList.size(); i++) {
                // Pinning happens before the exclusion test, so an excluded selectedId is marked
                // and still removed; no pinning happens at all unless parentId > 0.
                if (filteredList.get(i).startTime == selectedId) {
                    filteredList.get(i).pinned = true;
                }
                if (excludeIds.contains(filteredList.get(i).startTime)) {
                    filteredList.remove(i);
                    // Example: with ids [101, 102, 103] and 102, 103 excluded, removing 102 at
                    // index 1 moves 103 to index 1, and stepping back lets the next pass test it
                    // instead of skipping it.
                    i--; // 因为删除了一个元素，需要调整索引
                }
            }
        }
        
        groups.clear();
        groups.addAll(filteredList);

        displayList.clear();
        if (showNone)  {
            TodoTask noneItem = new TodoTask();
            noneItem.startTime = 0;
            noneItem.title = "无";
            noneItem.pinned = true;
            displayList.add(noneItem);
        }
        for (TodoTask item : groups) {
            // Every group row is flagged archived on each rebuild; the "无" row is left as created.
            item.archived = true;
        }
        displayList.addAll(groups);

        adapter.notifyDataSetChanged();
    }
    
    public GroupMergeDialog(FragmentActivity context) {
        this.context = context;
    }
    
    /**
     * groupId >= 0 shows the "选择父分组" title with no detail text; a negative id shows merge mode,
     * whose detail sentence quotes groupTitle. A non-null parents list becomes groups as is, with
     * no loading or filtering. The ids are stored so refreshList can repeat the query.
     */
    public final void showDialog(Boolean showNone, boolean allowEdit, long groupId, String groupTitle, ArrayList parents, int createId, int goalId, long parent, long selected) {
        this.showNone = showNone;
        this.userIdCreate = createId;
        this.userIdGoal = goalId;
        this.parentId = parent;
        this.selectedId = selected;
        // 加载数据
        Context ctx = this.context;
        if (parents == null) {
            ItemRepository2 repo = new ItemRepository2(ctx);
            List<TodoTask> newList = repo.getFlatTree(createId, goalId);
            
            // 过滤掉guide（id < 100）
            List<TodoTask> filteredList = new ArrayList<>();
            for (TodoTask item : newList) {
                if (item.startTime >= 100) {
                    filteredList.add(item);
                }
            }
            
            // 如果指定了父分组，排除它和它的子孙
            if (parent > 0) {
                // 收集要排除的分组id（父分组本身和所有子孙）
                List<Long> excludeIds = new ArrayList<>();
                excludeIds.add(parent);
                
                List<TodoTask> descendants = repo.getDescendants(parent, createId, goalId);
                if (descendants != null && descendants.size() > 0) {
                    for (TodoTask desc : descendants) {
                        excludeIds.add(desc.startTime);
                    }
                }
                
                // 从filteredList中移除这些id，同时设置selectedId项的pinned为true
                for (int i = 0; i < filteredList.size(); i++) {
                    if (filteredList.get(i).startTime == selected) {
                        filteredList.get(i).pinned = true;
                    }
                    if (excludeIds.contains(filteredList.get(i).startTime)) {
                        filteredList.remove(i);
                        i--; // 因为删除了一个元素，需要调整索引
                    }
                }
            }

            this.groups = filteredList;
        } else this.groups = parents;


        // 初始折叠
        this.displayList = new ArrayList<>();
        // 顶层添加“无”选项
        if (showNone) {
            TodoTask noneItem = new TodoTask();
            noneItem.startTime = 0;
            noneItem.title = "无";
            noneItem.pinned = true;
            displayList.add(noneItem);
        }
        // Hiding relies on tree order, with each group's descendants following it at a higher
        // level. Example with levels A 0, 未分类 1, B 2, C 1: at 未分类 hideLevel becomes 1, B (2 > 1)
        // stays hidden, and C (1 <= 1) ends the hidden run and is listed. Every group still gets
        // archived = true, whether it is shown or hidden.
        int hideLevel = 0;
        boolean isHide = false;
        for (TodoTask item : this.groups) {
            item.archived = true;

            if (isHide && item.level <= hideLevel) {
                isHide = false;
            }

            // title.trim() requires a non-null title on every group.
            if (!isHide && !item.title.trim().equals("未分类")) displayList.add(item);
            else {
                // Only the first hidden row sets hideLevel, so a nested "未分类" inside a hidden run
                // does not shorten it.
                if (!isHide) hideLevel = item.level;
                isHide = true;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dialog_label_parent, null);
        if (groupId >= 0) {
            ((TextView) view.findViewById(R.id.dialog_label_parent_tv_title)).setText("选择父分组");
            view.findViewById(R.id.dialog_label_parent_tv_detail).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.dialog_label_parent_tv_title)).setText("合并分组到...");
            TextView tvDetail = view.findViewById(R.id.dialog_label_parent_tv_detail);
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText("你可以将分组 \"" + groupTitle + "\" 下的任务合并到另一个分组。合并后，分组 \"" + groupTitle + "\" 将被删除。");
        }
        View viewManage = view.findViewById(R.id.dialog_label_parent_ll_manage);
        if (allowEdit) {
            viewManage.setVisibility(View.VISIBLE);
            viewManage.setOnClickListener(new GroupShareClickListener(this, createId, goalId));
        } else {
            // INVISIBLE keeps the row's space in the layout but stops it taking clicks.
            viewManage.setVisibility(View.INVISIBLE);
        }
        RecyclerView rv = view.findViewById(R.id.dialog_label_parent_rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter holds the same displayList instance that refreshList later mutates.
        adapter = new LabelAdapter(groupId, this.displayList);
        adapter.listener = new GroupClickListener(this);
        rv.setAdapter(adapter);
        dialog = builder.create();
        // show() comes first because AlertDialog installs its own content when it is created; the
        // setContentView below then replaces that content with the inflated view.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses 80% of the screen width, e.g. 1080 px gives 864 px; the height follows the content.
        params.width = (int)(ScreenUtil.getScreenWidth(ctx)*0.8F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setOnCancelListener(new GroupShareCancelListener(this));
    }
    
    public interface MergeListener {
        void onSelect(long destGroupId, String destGroupTitle);
    }

}

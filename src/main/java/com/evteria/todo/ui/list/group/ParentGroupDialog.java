/*
 * Shows a centered picker of the current user's template groups, loaded from TaskRepository2 for
 * MyApplication.userId, to choose a parent or a merge target. showDialog drops guide groups (id
 * below 100) and, when excludeId is positive, that group and its descendants. It then builds
 * displayList with an optional pinned "无" row and hides any "未分类" subtree.
 * ParentGroupDialogListener reads displayList and adapter and reports choices through
 * selectListener. refreshList needs showDialog to have run first, since it mutates the lists and
 * adapter created there.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.GroupTaskCancelListener;
import app.group.GroupTaskClickListener;
import app.model2.TodoTemplate;
import app.repository.TaskRepository2;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

public final  class ParentGroupDialog {
    public GroupAdapter adapter;
    public final Context context;
    public ArrayList displayList;
    public AlertDialog dialog;
    /**
     * Replaced in showDialog, then cleared and refilled in place by refreshList.
     */
    public List<TodoTemplate> groups = null;
    public Boolean showNone;
    public long pendingId = 0;
    /**
     * Optional; when it is null, a choice only dismisses the dialog.
     */
    public ParentSelectListener selectListener;
    /**
     * excludeId > 0 removes that group and its subtree from the choices; selectedId is pinned
     * during that pass, which makes its row selectable with a single arrow tap.
     */
    public long selectedId, excludeId;

    /**
     * Returns false before the first showDialog, because dialog is still null.
     */
    public final Boolean isShowing(){
        if (dialog != null) {
            return dialog.isShowing();
        } else return false;
    }
    
    /**
     * Repeats the load and the guide and subtree filtering of showDialog for the stored excludeId
     * and selectedId, but does not hide "未分类" rows. Both lists keep their identity so the adapter
     * sees the new rows. If showDialog was given a parents list, that caller's list is the one
     * refilled.
     */
    public final void refreshList(){
        TaskRepository2 repo = new TaskRepository2(context);
        List<TodoTemplate> newList = repo.getFlatTree(MyApplication.userId);
        
        // 过滤掉guide（id < 100）
        List<TodoTemplate> filteredList = new ArrayList<>();
        for (TodoTemplate item : newList) {
            if (item.startTime >= 100) {
                filteredList.add(item);
            }
        }
        
        // 如果指定了排除的id，排除该id及其所有子孙
        if (excludeId > 0) {
            // 收集要排除的分组id（父分组本身和所有子孙）
            List<Long> excludeIds = new ArrayList<>();
            excludeIds.add(excludeId);
            
            // Null or empty descendants leave only excludeId to remove.
            List<TodoTemplate> descendants = repo.getDescendants(MyApplication.userId, excludeId);
            if (descendants != null && descendants.size() > 0) {
                for (TodoTemplate desc : descendants) {
                    excludeIds.add(desc.startTime);
                }
            }
            
            // 从filteredList中移除这些id，同时设置selectedId项的pinned为true
            for (int i = 0; i < filteredList.size(); i++) {
                // The pinned mark comes before the exclusion test, so an excluded selectedId is
                // marked and still removed.
                if (filteredList.get(i).startTime == selectedId) {
                    filteredList.get(i).pinned = true;
                }
                if (excludeIds.contains(filteredList.get(i).startTime)) {
                    filteredList.remove(i);
                    // Example: with ids [101, 102, 103] and 102, 103 excluded, removing 102 at
                    // index 1 moves 103 to index 1, and stepping i back lets it be tested.
                    i--; // 因为删除了一个元素，需要调整索引
                }
            }
        }
        
        groups.clear();
        groups.addAll(filteredList);

        displayList.clear();
        if (showNone)  {
            TodoTemplate noneItem = new TodoTemplate();
            noneItem.startTime = 0;
            noneItem.title = "无";
            // Pinned makes this row selectable with a tap; the listener then reports id 0 and the
            // title "无".
            noneItem.pinned = true;
            displayList.add(noneItem);
        }
        for (TodoTemplate item : groups) {
            item.archived = true;
        }
        displayList.addAll(groups);

        adapter.notifyDataSetChanged();
    }
    
    public ParentGroupDialog(Context context) {
        this.context = context;
    }
    
    /**
     * groupId >= 0 shows "选择父分组" with no detail text; a negative id shows merge text built from
     * groupTitle. A non-null parents list is used as is, with no guide or subtree filtering.
     * exclude and selected are stored for refreshList.
     */
    public final void showDialog(Boolean showNone, boolean allowEdit, long groupId, String groupTitle, ArrayList parents, long exclude, long selected) {
        this.showNone = showNone;
        this.excludeId = exclude;
        this.selectedId = selected;
        // 加载数据
        Context ctx = this.context;
        if (parents == null) {
            TaskRepository2 repo = new TaskRepository2(context);
            List<TodoTemplate> newList = repo.getFlatTree(MyApplication.userId);
            
            // 过滤掉guide（id < 100）
            List<TodoTemplate> filteredList = new ArrayList<>();
            for (TodoTemplate item : newList) {
                if (item.startTime >= 100) {
                    filteredList.add(item);
                }
            }
            
            // 如果指定了排除的id，排除该id及其所有子孙
            if (exclude > 0) {
                // 收集要排除的分组id（父分组本身和所有子孙）
                List<Long> excludeIds = new ArrayList<>();
                excludeIds.add(exclude);
                
                List<TodoTemplate> descendants = repo.getDescendants(MyApplication.userId, exclude);
                if (descendants != null && descendants.size() > 0) {
                    for (TodoTemplate desc : descendants) {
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
        // 顶层添加"无"选项
        if (showNone) {
            TodoTemplate noneItem = new TodoTemplate();
            noneItem.startTime = 0;
            noneItem.title = "无";
            noneItem.pinned = true;
            displayList.add(noneItem);
        }
        // Hiding needs the groups in tree order, each followed by its descendants at a higher
        // level. Example with levels A 0, 未分类 1, B 2, C 1: 未分类 sets hideLevel to 1, B stays
        // hidden, and C ends the hidden run and is listed. Every group still gets archived = true,
        // whether shown or not.
        int hideLevel = 0;
        boolean isHide = false;
        for (TodoTemplate item : this.groups) {
            item.archived = true;

            if (isHide && item.level <= hideLevel) {
                isHide = false;
            }

            // A null title would throw here, so every group needs a title.
            if (!isHide && !item.title.trim().equals("未分类")) displayList.add(item);
            else if (!isHide) {
                hideLevel = item.level;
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
            viewManage.setOnClickListener(new GroupTaskClickListener(this));
        } else {
            // INVISIBLE keeps the row's space but stops it taking clicks.
            viewManage.setVisibility(View.INVISIBLE);
        }
        RecyclerView rv = view.findViewById(R.id.dialog_label_parent_rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares the displayList instance, which the listener and refreshList both
        // rely on.
        adapter = new GroupAdapter(groupId, this.displayList);
        adapter.listener = new ParentGroupDialogListener(this);
        rv.setAdapter(adapter);
        dialog = builder.create();
        // Shown before setContentView so the inflated view replaces the content AlertDialog
        // installs while it is created; the transparent background leaves only the layout's own
        // drawing.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses 80% of the screen width, e.g. 720 px gives 576 px; the height wraps the content.
        params.width = (int)(ScreenUtil.getScreenWidth(ctx)*0.8F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setOnCancelListener(new GroupTaskCancelListener(this));
    }
    
    public interface ParentSelectListener {
        void onSelect(long groupId, String groupTitle);
    }
}

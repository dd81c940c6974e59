/*
 * Builds and shows a centered AlertDialog that lists task groups as a tree so the user can pick
 * one. Each show method inflates the same layout and loads the tree from a repository. When
 * parentId is not -1, each also strips the 未分类 (uncategorized) entry, the group with that id and
 * its descendants, then puts a root entry titled 最外层分组 first. The list goes into a TreeListAdapter
 * whose listener handles picks through the dialog, host and lastClickTime fields shared here.
 * showGroupDialog also shows a jump prompt when nothing is left, and an optional manage row.
 */
package com.evteria.todo.ui.list.disuse;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.TextOutlines;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import grouplist.DebouncedGroupOpenListener;
import grouplist.DebouncedShareOpenListener;
import app.model2.TodoEntity;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public final class GroupDialog {

    public interface GroupDialogHost {
    }

    /**
     * Reassigned by each show call, so GroupPickListener and DialogCancelListener2 dismiss the
     * most recently shown dialog.
     */
    public AlertDialog dialog;

    /**
     * Only showGroupDialog assigns context, userId and parentId; showTaskGroupDialog leaves them
     * unchanged.
     */
    public Context context;
    public long userId;
    public long parentId;

    // 分组数据的仓库类
    public TaskRepository2 groupRepo;
    // 任务组的仓库类
    public ItemRepository2 taskGroupRepo;

    // 分组列表
    public RecyclerView groupList;
    // 列表为空时的提示
    public TextView jumpText;
    public Button jumpButton;
    // 分组管理
    public LinearLayout manageLayout;

    /**
     * Read by GroupPickListener, which casts it to GroupDialogHostImpl; while it is null a pick
     * only closes the dialog.
     */
    public GroupDialogHost host;

    public long lastShowTime = 0;
    /**
     * Time in ms of the last accepted pick, which GroupPickListener uses to ignore repeats within
     * 500 ms.
     */
    public long lastClickTime = 0;


    /**
     * Lists the item repository's tree for userId and anInt, with selectedId given to the adapter;
     * parentId names the group to leave out along with its descendants. The jump prompt and manage
     * row stay hidden.
     */
    public final void showTaskGroupDialog(GroupAct2 activity, int userId, int anInt, long selectedId, long parentId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_task_group_parent, null);

        jumpText = (TextView) root.findViewById(R.id.dialog_task_group_parent_tv_jump);
        jumpButton = (Button) root.findViewById(R.id.dialog_task_group_parent_btn_jump);

        jumpText.setVisibility(View.GONE);
        jumpButton.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.dialog_task_group_parent_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));

        // A new repository is made on every call, unlike groupRepo, which is created once and
        // reused.
        this.taskGroupRepo = new ItemRepository2(activity);
        List<TodoEntity> list = this.taskGroupRepo.getTree(userId, anInt);

        // -1 skips all filtering and the root entry; 0 removes the uncategorized entry and adds
        // the root but looks up no group; a positive id also removes that group and its
        // descendants.
        long deleteId = parentId;
        if (deleteId != -1L) {
            TodoTask task = null;
            List deleteIds = null;
            if (deleteId > 0){
                task = this.taskGroupRepo.getTask(deleteId, userId, anInt);
                List<TodoTask> deleteTaskList = this.taskGroupRepo.getDescendants(deleteId, userId, anInt);
                if (deleteTaskList != null && deleteTaskList.size() > 0){
                    deleteIds = new ArrayList();
                    for (int i = 0; i < deleteTaskList.size(); i++){
                        // Descendants are matched later by startTime against each tree entry's
                        // beginTime.
                        deleteIds.add(deleteTaskList.get(i).startTime);
                    }
                }
            }


            // 去掉“未分类”、该分组本身以及它的子分组
            for (int i = 0; i < list.size(); i++){
                // Each removal is followed by i-- so the entry that shifts into slot i is tested
                // too: in [A, 未分类, B], removing at 1 steps i back to 0, and the loop then tests B
                // at 1.
                if (list.get(i).title.trim().equals("未分类")){
                    list.remove(i);
                    i--;
                }else if (task != null && list.get(i).beginTime == task.startTime){
                    list.remove(i);
                    i--;
                }else if (deleteIds != null && deleteIds.size() > 0 && deleteIds.contains(list.get(i).beginTime)){
                    list.remove(i);
                    i--;
                }
            }

            // Built after filtering, so the removal loop can never drop it, and inserted at index
            // 0 so it heads the list.
            final TodoTask allTask = new TodoTask();
            allTask.priority = userId;
            allTask.colorIndex = anInt;
            allTask.startTime = 0;
            allTask.endTime = 0;
            allTask.repeatCount = 0;
            allTask.title = "最外层分组";
            allTask.done = false;
            list.add(0, new TodoEntity(allTask));
        }


        TreeListAdapter adapter = new TreeListAdapter(selectedId, list);
        // The adapter and the listener hold the same list instance, so expansion works on exactly
        // the rows shown.
        adapter.listener = new GroupPickListener(this, adapter, list);
        recyclerView.setAdapter(adapter);


        manageLayout = (LinearLayout) root.findViewById(R.id.dialog_task_group_parent_ll_manage);
        manageLayout.setVisibility(View.GONE);


        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Set after show() because AlertDialog installs its own content when first shown, which
        // would replace a view set earlier; the transparent background drops the window's default
        // frame.
        dialog.getWindow().setContentView(root);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 90% of the screen width, truncated: a 1080 px screen gives 972 px.
        params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        dialog.setOnCancelListener(new DialogCancelListener2(this));
    }

    /**
     * Loads the tree and the exclusions for MyApplication.userId, while the userId argument is
     * stored and handed to the adapter. canManage is unboxed, so null throws.
     */
    public final void showGroupDialog(GroupAct2 activity, long userId, long parentId, Boolean canManage) {
        this.context = activity;
        this.userId = userId;
        this.parentId = parentId;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.dialog_task_group_parent, null);

        groupList = (RecyclerView) root.findViewById(R.id.dialog_task_group_parent_recyclerview);
        jumpText = (TextView) root.findViewById(R.id.dialog_task_group_parent_tv_jump);
        jumpButton = (Button) root.findViewById(R.id.dialog_task_group_parent_btn_jump);

        TextOutlines.setLinearLayoutManager(1, groupList);

        // Created on first use and kept for later calls on the same GroupDialog.
        if (groupRepo == null) {
            groupRepo = new TaskRepository2(context);
        }

        List<TodoEntity> taskGroup = this.groupRepo.getTree(MyApplication.userId);
        // 去掉 beginTime 小于 100 的分组
        for (int i = 0; i < taskGroup.size(); i++) {
            // Runs on every load, before the parentId filtering: beginTime 42 is removed and 100
            // stays. The root entry has startTime 0 but is added after this loop, so it survives.
            if (taskGroup.get(i).beginTime < 100L){
                taskGroup.remove(i);
                i--;
            }
        }

        final TodoTemplate allTask;
        TodoTemplate task = null;
        List deleteIds = null;
        // Same parentId rules as showTaskGroupDialog: -1 skips filtering and the root, 0 filters
        // without a lookup, and a positive id also drops that group and its descendants.
        if (parentId != -1L){
            if (parentId > 0){
                task = groupRepo.getTask(MyApplication.userId, parentId);
                List<TodoTemplate> deleteTaskList = this.groupRepo.getDescendants(MyApplication.userId, parentId);
                if (deleteTaskList != null && deleteTaskList.size() > 0){
                    deleteIds = new ArrayList();
                    for (int i = 0; i < deleteTaskList.size(); i++){
                        deleteIds.add(deleteTaskList.get(i).startTime);
                    }
                }
            }

            for (int i = 0; i < taskGroup.size(); i++){
                if (taskGroup.get(i).title.trim().equals("未分类")){
                    taskGroup.remove(i);
                    i--;
                }else if (task != null && taskGroup.get(i).beginTime == task.startTime){
                    taskGroup.remove(i);
                    i--;
                }else if (deleteIds != null && deleteIds.size() > 0 && deleteIds.contains(taskGroup.get(i).beginTime)){
                    taskGroup.remove(i);
                    i--;
                }
            }

            allTask = new TodoTemplate("最外层分组", MyApplication.userId, 0, 0);
            allTask.startTime = 0;
            taskGroup.add(0, new TodoEntity(allTask));
        }


        // Because the root is always added when parentId is not -1, this branch fails only when
        // parentId is -1 and no group has beginTime of at least 100.
        if (taskGroup.size() > 0) {
            groupList.setVisibility(View.VISIBLE);
            jumpText.setVisibility(View.GONE);
            jumpButton.setVisibility(View.GONE);

            TreeListAdapter adapter = new TreeListAdapter(userId, taskGroup);
            adapter.listener = new TreeItemListener(this, adapter, taskGroup);
            groupList.setAdapter(adapter);
        } else {
            groupList.setVisibility(View.GONE);
            jumpText.setVisibility(View.VISIBLE);
            jumpButton.setVisibility(View.VISIBLE);

            jumpButton.setOnClickListener(new DebouncedShareOpenListener(this));
        }

        manageLayout = (LinearLayout) root.findViewById(R.id.dialog_task_group_parent_ll_manage);
        if (canManage) {
            manageLayout.setVisibility(View.VISIBLE);
            manageLayout.setOnClickListener(new DebouncedGroupOpenListener(this));
        } else {
            manageLayout.setVisibility(View.GONE);
        }


        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setContentView(root);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Cancelling goes through DialogCancelListener here, not DialogCancelListener2.
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }

}

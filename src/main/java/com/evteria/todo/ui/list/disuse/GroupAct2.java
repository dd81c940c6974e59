/*
 * Shows the user's group tree in a RecyclerView backed by the groups list, or another user's
 * shared tree when an id_user_share extra is given, with a button to add groups and
 * pull-to-refresh. The static helpers take the activity as self and build, on demand, an add/edit
 * dialog, a delete operator and a drag-to-sort dialog for sibling groups, attaching callbacks that
 * point back to the activity. loadGroups then refills groups in place and refreshes the adapter.
 * Whether the own or the shared repository is used depends throughout on shareUserId. Each pause
 * with a positive userId enqueues a one-time WorkerSyncRelatedData job delayed by one second.
 */
package com.evteria.todo.ui.list.disuse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.model2.TodoEntity;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;
import app.util.ScreenUtil;
import app.repo.HistoryViewModel;
import app.repo.ProgressViewModel;
import app.repo.SessionViewModel;
import app.repo.TaskStatsViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.group.GroupDeleteDialog;

import grouplist.ClearTextClickListener;
import grouplist.GroupAddClickListener;
import grouplist.GroupDialogCallback;
import grouplist.GroupDialogCancelListener;
import grouplist.GroupEditClickListener;
import grouplist.GroupNameWatcher;
import grouplist.GroupRefreshListener;
import grouplist.GroupSaveClickListener;
import grouplist.GroupSelectClickListener;
import grouplist.SyncRetryCancelListener;
import grouplist.SyncRetryClickListener;
import grouplist.SyncCancelListener;
import grouplist.SyncClickListener;
import grouplist.SortableItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.impl.WorkManagerImpl;

public class GroupAct2 extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set to this in onCreate and handed to the static helpers and listeners; null until onCreate
     * runs.
     */
    public GroupAct2 self;
    public TaskStatsViewModel groupViewModel;
    public ProgressViewModel sortViewModel;
    public SessionViewModel subGroupViewModel;
    public HistoryViewModel recordViewModel;

    public GroupDialog groupListener;
    /**
     * This and groupOperator are created lazily on first use and then reused for the life of the
     * activity.
     */
    public ReorderController sortDialog;
    public GroupDeleteDialog groupOperator;

    public RecyclerView recyclerView;
    public SortListAdapter adapter;

    /**
     * This is the list passed to SortListAdapter in onCreate; loadGroups clears and refills this
     * same object rather than assigning a new one.
     */
    public List<TodoEntity> groups = new ArrayList<>();

    /**
     * 0 selects the user's own groups; any other value selects the shared-tree repository and is
     * passed to the delete and sort queries.
     */
    public int shareUserId;
    /**
     * Built once by showEditDialog; later calls only show it again.
     */
    public Dialog editDialog = null;
    /**
     * Parent id shown in the edit dialog; 0 or less displays the top-level label.
     */
    public long currentParentId = 0;

    //以下为编辑视图
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list_group);
        this.self = this;

        // A missing extra gives 0, which selects the own tree.
        shareUserId = getIntent().getIntExtra("id_user_share", 0);
        ViewModelProvider mViewModelProvider = new ViewModelProvider(this);
        groupViewModel = mViewModelProvider.get(TaskStatsViewModel.class);
        sortViewModel = mViewModelProvider.get(ProgressViewModel.class);
        subGroupViewModel = mViewModelProvider.get(SessionViewModel.class);
        recordViewModel = mViewModelProvider.get(HistoryViewModel.class);

        Toolbar toolbar = findViewById(R.id.act_list_group_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("管理分组");
            actionBar.setDisplayHomeAsUpEnabled(true);      //设置返回箭头
        }

        FloatingActionButton fab = findViewById(R.id.act_list_group_fab);
        fab.setOnClickListener(new GroupAddClickListener(this));

        recyclerView = findViewById(R.id.act_list_group_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Same source choice as loadGroups; the two must stay in step so a refresh shows the same
        // tree.
        if(shareUserId==0) {
            groups = groupViewModel.repository.getTree(MyApplication.userId);
        } else {
            groups = subGroupViewModel.repository.getTree(MyApplication.userId, shareUserId);
        }
        adapter = new SortListAdapter(groups);
        recyclerView.setAdapter(adapter);
        adapter.listener = new GroupDeleteListener(this);

        SwipeRefreshLayout layout = findViewById(R.id.act_list_group_swipeRefresh);
        layout.setOnRefreshListener(new GroupRefreshListener(this, layout));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to super, whose result is
        // returned.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sync is enqueued only for a positive userId, with input data from
        // Outlines.syncInputData.
        if(MyApplication.userId > 0) {
            androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
            androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            builder.setInputData(constraints);
            // builder is declared as the raw WorkRequest.Builder, so the return of setInitialDelay
            // has to be cast back before build; the request waits 1000 ms.
            androidx.work.OneTimeWorkRequest request = ((androidx.work.OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            // A new request is enqueued on every pause, so repeated pauses queue repeated syncs.
            WorkManagerImpl.getInstance(self).enqueue(request);
        }
    }

    //显示添加/编辑分组对话框(editItem为null时为添加)
    public static void showEditDialog(GroupAct2 self, TodoEntity editItem) {
        // Only the first call builds the view and binds the listeners to that call's editItem;
        // later calls go straight to show.
        if(self.editDialog == null) {
            self.editDialog = new Dialog(self, R.style.dialog_top_corner);
            self.editDialog.setCanceledOnTouchOutside(true);
            self.editDialog.setCancelable(true);
            self.editDialog.setOnCancelListener(new GroupDialogCancelListener(self));
            Window window =self.editDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_animation);
            View contentView = View.inflate(self, R.layout.dialog_task_group_add, null);

            TextView tv_dialogName = contentView.findViewById(R.id.dialog_task_group_add_tv_title);
            EditText et_groupName = contentView.findViewById(R.id.dialog_task_group_add_et_name);
            ImageView iv_clearText = contentView.findViewById(R.id.dialog_task_group_add_iv_clear);
            self.titleView = contentView.findViewById(R.id.dialog_task_group_add_tv_parent);
            ImageView iv_parent_del = contentView.findViewById(R.id.dialog_task_group_add_iv_del);
            ImageView iv_dialogOk = contentView.findViewById(R.id.dialog_task_group_add_iv_ok);

            et_groupName.addTextChangedListener(new GroupNameWatcher(iv_clearText, et_groupName));
            // A non-null editItem fills in the name and shows the parent-remove icon. Null means
            // add, with an empty name and the icon INVISIBLE, so the layout still reserves its
            // space.
            if(editItem != null) {
                tv_dialogName.setText("编辑分组");
                et_groupName.setText(editItem.title);
                iv_parent_del.setVisibility(View.VISIBLE);
                self.currentParentId =editItem.finishTime; //如果是当前列表项，则获取它的父任务id
            } else {
                tv_dialogName.setText("添加分组");
                et_groupName.setText("");
                iv_parent_del.setVisibility(View.INVISIBLE);
            }
            // Must come after titleView is assigned above, since refreshTitle writes into it; in
            // add mode it shows whatever currentParentId already holds.
            self.refreshTitle();

            iv_clearText.setOnClickListener(new ClearTextClickListener(et_groupName));
            self.titleView.setOnClickListener(new GroupEditClickListener(self, editItem));
            iv_parent_del.setOnClickListener(new GroupSelectClickListener(self, editItem));
            iv_dialogOk.setOnClickListener(new GroupSaveClickListener(self, et_groupName, editItem));

            window.setContentView(contentView);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusing the name field and requesting SOFT_INPUT_STATE_VISIBLE opens the keyboard
            // when the dialog shows.
            et_groupName.requestFocus();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        self.editDialog.show();
    }

    public static void applyGroupAction(GroupAct2 self, TodoEntity it) {
        if(self.groupOperator == null) {
            self.groupOperator = new GroupDeleteDialog(self.self);
        }
        // Template rows are deleted by beginTime alone; other rows go through
        // deleteGroupWithChildren with the current user and shareUserId.
        if(it.template) {
            self.groupOperator.deleteGroup(it.beginTime);
        } else {
            self.groupOperator.deleteGroupWithChildren(it.beginTime, MyApplication.userId, self.shareUserId);
        }
        // The callback is replaced on each call, after the delete call has been made.
        self.groupOperator.callback = new GroupDialogCallback(self);
    }

    //显示同级分组排序对话框
    public static void showSortDialog(GroupAct2 self, TodoEntity it) {
        // Reused across calls, but its store, lists, touch helper, dialog and callback are all
        // replaced every time.
        if(self.sortDialog==null) {
            self.sortDialog = new ReorderController();
        }
        ReorderController sortDialog = self.sortDialog;
        GroupAct2 context = self.self;
        // Siblings are the children of the tapped row's finishTime, which holds its parent id.
        long parentId = it.finishTime;
        // Template rows read child groups from TaskRepository2. Other rows read from
        // ItemRepository2 using userId and shareUserId.
        if(it.template) {
            sortDialog.groupStore = new TaskRepository2(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sort, null);
            ((TextView) contentView.findViewById(R.id.dialog_sort_tv_title)).setText("同级分组排序");
            RecyclerView rv_sort = contentView.findViewById(R.id.dialog_sort_rv);
            rv_sort.setLayoutManager(new LinearLayoutManager(context));
            // Both lists hold the same entity objects: items is the one the adapter and drag
            // callback reorder, and originalItems keeps the loaded order.
            sortDialog.items = new ArrayList<>();
            sortDialog.originalItems = new ArrayList<>();
            List<TodoTemplate> list = sortDialog.groupStore.getChildren(MyApplication.userId, parentId);
            if(list != null && list.size() > 0) {
                for(TodoTemplate group : list) {
                    TodoEntity entity = new TodoEntity(group);
                    sortDialog.items.add(entity);
                    sortDialog.originalItems.add(entity);
                }
            }
            //“未分类”不参与排序
            sortDialog.groupId = 1;
            // E.g. children [未分类, A, B] give items [A, B], leave originalItems unchanged and set
            // groupId to 2; otherwise groupId stays 1.
            if(((TodoEntity) sortDialog.items.get(0)).title.trim().equals("未分类")) {
                sortDialog.items.remove(0);
                sortDialog.groupId = 2;
            }
            SortableItemAdapter sortAdapter = new SortableItemAdapter(sortDialog.items, sortDialog);
            rv_sort.setAdapter(sortAdapter);
            // The drag callback and the adapter share items, so a drag reorders the same list the
            // adapter shows.
            sortDialog.touchHelper = new ItemTouchHelper(new ReorderController.DragCallback(sortAdapter, sortDialog.items));
            sortDialog.touchHelper.attachToRecyclerView(rv_sort);
            sortDialog.dialog = builder.create();
            sortDialog.dialog.show();
            // Content is set after show(), because an AlertDialog installs its own layout when
            // first shown and would cover a view set earlier.
            sortDialog.dialog.getWindow().setContentView(contentView);
            Window window = sortDialog.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 80% of the screen, e.g. 1080 px gives 864; the int cast truncates any
            // fraction.
            attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8F);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            // Template dialogs use the SyncClickListener and SyncCancelListener pair; the other
            // branch uses the SyncRetry pair.
            contentView.findViewById(R.id.dialog_sort_iv_ok).setOnClickListener(new SyncClickListener(sortDialog));
            sortDialog.dialog.setOnCancelListener(new SyncCancelListener(sortDialog));
        } else {
            int userId = MyApplication.userId;
            int shareUserId =self.shareUserId;
            sortDialog.itemStore = new ItemRepository2(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sort, null);
            ((TextView) contentView.findViewById(R.id.dialog_sort_tv_title)).setText("同级分组排序");
            RecyclerView rv_sort = contentView.findViewById(R.id.dialog_sort_rv);
            rv_sort.setLayoutManager(new LinearLayoutManager(context));
            sortDialog.items = new ArrayList<>();
            sortDialog.originalItems = new ArrayList<>();
            // The argument order here is parentId, userId, shareUserId, unlike the template
            // store's userId, parentId.
            List<TodoTask> list = sortDialog.itemStore.getChildren(parentId, userId, shareUserId);
            if(list != null && list.size() > 0) {
                for(TodoTask group : list) {
                    TodoEntity entity = new TodoEntity(group);
                    sortDialog.items.add(entity);
                    sortDialog.originalItems.add(entity);
                }
            }
            //“未分类”不参与排序
            sortDialog.groupId = 1;
            if(((TodoEntity) sortDialog.items.get(0)).title.trim().equals("未分类")) {
                sortDialog.items.remove(0);
                sortDialog.groupId = 2;
            }
            SortableItemAdapter sortAdapter = new SortableItemAdapter(sortDialog.items, sortDialog);
            rv_sort.setAdapter(sortAdapter);
            sortDialog.touchHelper = new ItemTouchHelper(new ReorderController.DragCallback(sortAdapter, sortDialog.items));
            sortDialog.touchHelper.attachToRecyclerView(rv_sort);
            sortDialog.dialog = builder.create();
            sortDialog.dialog.show();
            sortDialog.dialog.getWindow().setContentView(contentView);
            Window window = sortDialog.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8F);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            contentView.findViewById(R.id.dialog_sort_iv_ok).setOnClickListener(new SyncRetryClickListener(sortDialog));
            sortDialog.dialog.setOnCancelListener(new SyncRetryCancelListener(sortDialog));
        }
        // Set after either dialog has been shown, and replaced on each call.
        self.sortDialog.callback = new GroupEditListener(self);
    }

    public static void loadGroups(GroupAct2 self) {
        List<TodoEntity> groups = new ArrayList<>();
        if(self.shareUserId==0) {
            groups = self.groupViewModel.repository.getTree(MyApplication.userId);
        } else {
            groups = self.subGroupViewModel.repository.getTree(MyApplication.userId, self.shareUserId);
        }
        // Cleared and refilled in place, so the adapter's list object stays the same, then redrawn
        // in full.
        self.groups.clear();
        self.groups.addAll(groups);
        self.adapter.notifyDataSetChanged();
    }

    //刷新父任务标题
    public final void refreshTitle() {
        // A positive parent id is looked up in the shared or own view model according to
        // shareUserId; otherwise the top-level label is shown.
        if(currentParentId > 0) {
            if(shareUserId > 0) {
                titleView.setText(subGroupViewModel.getSession(currentParentId, MyApplication.userId, shareUserId).title);
            } else {
                titleView.setText(groupViewModel.getTaskStats(MyApplication.userId, currentParentId).title);
            }
        } else {
            titleView.setText("最外层分组");
        }
    }
}

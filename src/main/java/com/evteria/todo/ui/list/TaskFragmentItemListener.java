/*
 * Handles taps on rows of the task list shown by TaskFragment, reading and changing the fragment's
 * taskList, adapter, saveHolder and recyclerView through the one fragment reference. A plain tap
 * on a hidden row passes it to adapter.expandItem. On any other row whose startTime is below 100,
 * it builds a bottom guide dialog from a task loaded through TaskRepository4; larger ids open
 * TaskAct to edit the task. A fold tap first calls TaskFoldAdapter.closeAllFolds when foldItems is
 * set, then walks the whole list and passes to expandItem every selected, hidden row that matches
 * a rule chosen by the tapped row. If any row was passed, it refreshes the adapter once
 * afterwards.
 */
package com.evteria.todo.ui.list;

import app.todo.ui.BroadcastUpdateClickListener;
import app.todo.ui.BroadcastUpdateClickListener2;
import app.todo.ui.CancelDismissListener;
import app.todo.ui.CreateTaskClickListener;
import app.todo.ui.DismissClickListener;
import app.todo.ui.ExampleClickListener;
import app.todo.ui.GroupTaskClickListener;
import app.todo.ui.RemindPermissionClickListener;
import app.todo.ui.SaveClickListener;
import app.todo.ui.SaveHolder;
import app.todo.ui.SearchClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.TodoItem2;
import app.model2.TodoSchedule;
import app.repository.TaskRepository4;
import app.util.LogUtil;

import com.bumptech.glide.Glide;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

/**
 * Both callbacks treat the position they receive as an index straight into fragment.taskList, so
 * it must lie between 0 and size minus 1.
 */
public final class TaskFragmentItemListener implements TaskFoldAdapter.FoldListener {

    /**
     * Every read and write of list state goes through this fragment and nothing is cached here, so
     * each tap sees the fragment's current taskList and adapter.
     */
    public final TaskFragment fragment;

    public TaskFragmentItemListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        LogUtil.log(1, "TaskFragment", "initRecyclerView ---> onClickItem start");
        TaskFragment pagerAct = this.fragment;

        TodoSchedule task = pagerAct.taskList.get(position);
        // Hidden rows only go through expandItem and a full refresh; on this path no dialog or
        // editor is opened.
        if(task.hidden) {
            pagerAct.adapter.expandItem(position, pagerAct.taskList);
            pagerAct.adapter.notifyDataSetChanged();
        } else {
            //点了新手教程
            long taskId = task.startTime;
            // The row's startTime doubles as the task id: ids below 100 take the guide path, e.g.
            // id 3 shows the dialog with guide3.gif, while id 250 opens TaskAct.
            if(taskId < 100) {
                // The SaveHolder is created once per fragment and kept, so its repository, dialog
                // and pending callback persist across taps.
                if(pagerAct.saveHolder == null) {
                    pagerAct.saveHolder = new SaveHolder(pagerAct.hostActivity);
                }
                SaveHolder repository = pagerAct.saveHolder;
                Context context = repository.context;
                // The repository is also built lazily on the holder's context and reused by later
                // guide taps.
                if(repository.helper == null) {
                    repository.helper = new TaskRepository4(context);
                }
                TodoItem2 taskEntity = repository.helper.getTask(MyApplication.userId, taskId);
                // A new Dialog is made on every guide tap and replaces the holder's previous one;
                // the cancel and button listeners are given the holder, not this dialog.
                repository.dialog = new Dialog(context, R.style.dialog_top_corner);
                repository.dialog.setCanceledOnTouchOutside(true);
                repository.dialog.setCancelable(true);
                repository.dialog.setOnCancelListener(new CancelDismissListener(repository));
                Window window = repository.dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_bottom_animation);
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_task_guide, null);
                contentView.findViewById(R.id.dialog_task_guide_iv_close).setOnClickListener(new DismissClickListener(repository));
                ((TextView) contentView.findViewById(R.id.dialog_task_guide_tv_title)).setText(taskEntity.title);
                ((TextView) contentView.findViewById(R.id.dialog_task_guide_tv_detail)).setText(taskEntity.content);
                ImageView iv_detail = contentView.findViewById(R.id.dialog_task_guide_iv_detail);
                Button btn_jump = contentView.findViewById(R.id.dialog_task_guide_btn_jump);
                //每个教程对应一张动图和一个跳转按钮
                switch((int) taskId) {
                    case 1:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide1.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("添加任务");
                        btn_jump.setOnClickListener(new CreateTaskClickListener(repository));
                        break;
                    case 2:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide2.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("管理分组");
                        btn_jump.setOnClickListener(new GroupTaskClickListener(repository));
                        break;
                    case 3:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide3.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("选择模板");
                        btn_jump.setOnClickListener(new ExampleClickListener(repository));
                        break;
                    case 4:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide4.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("设置权限");
                        btn_jump.setOnClickListener(new RemindPermissionClickListener(repository));
                        break;
                    case 5:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide5.gif").into(iv_detail);
                        btn_jump.setVisibility(View.GONE);
                        break;
                    case 6:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide6.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("前往日历");
                        btn_jump.setOnClickListener(new BroadcastUpdateClickListener(repository));
                        break;
                    case 7:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide7.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("前往四象限");
                        btn_jump.setOnClickListener(new BroadcastUpdateClickListener2(repository));
                        break;
                    case 8:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide8.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("前往番茄专注");
                        btn_jump.setOnClickListener(new SaveClickListener(repository));
                        break;
                    case 9:
                        iv_detail.setVisibility(View.VISIBLE);
                        Glide.with(context).load((String) MyApplication.userInfo.get("externalResDir") + "/guide9.gif").into(iv_detail);
                        btn_jump.setVisibility(View.VISIBLE);
                        btn_jump.setText("前往搜索");
                        btn_jump.setOnClickListener(new SearchClickListener(repository));
                        break;
                    default:
                        iv_detail.setVisibility(View.GONE);
                        btn_jump.setVisibility(View.GONE);
                        break;
                }
                // The content view is set only after the switch, so the dialog appears with its
                // image and button already configured; MATCH_PARENT width with WRAP_CONTENT height
                // gives a full-width sheet at the bottom gravity set above.
                window.setContentView(contentView);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                repository.dialog.show();
                // Replaces any previous callback; a task added from this dialog refreshes the list
                // through it (ListUpdateCallback).
                pagerAct.saveHolder.pendingCallback = new MenuCallback(this);
                // Returning here skips the closing log line, which is therefore written only for
                // hidden rows and the TaskAct path.
                return;
            } else {
                // Editing path: taskId_edit carries the row's id and selfGroup its template flag;
                // userId_goal is added only for non-template rows.
                Intent intent = new Intent(pagerAct.hostActivity, TaskAct.class);
                intent.putExtra("taskId_edit", taskId);
                intent.putExtra("selfGroup", task.template);
                if(!task.template) {   //如果编辑的不是分组
                    // A negative pendingIndex sends 0 as userId_goal; otherwise the row's
                    // remindTime is sent.
                    if(MyApplication.pendingIndex<0) {
                        intent.putExtra("userId_goal", 0);
                    } else {
                        intent.putExtra("userId_goal", task.remindTime);
                    }
                }
                pagerAct.startActivity(intent);
            }
        }

        LogUtil.log(1, "TaskFragment", "initRecyclerView ---> onClickItem end");
    }

    @Override
    public final void onItemFold(int position) {
        //先关闭其他所有已展开的折叠项
        if(TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
        TaskFragment pagerAct = this.fragment;
        // Read once before the loops, so currentTask stays the tapped row's object even if
        // expandItem changes what sits at each position.
        TodoSchedule currentTask = pagerAct.taskList.get(position);

        //折叠其他项
        boolean execFold = false;
        // There are four rule sets, chosen by whether the tapped row is hidden and whether it is a
        // template (group) row. In all of them only rows that are both selected and hidden are
        // candidates, and the tapped row itself is tested like any other.
        if(currentTask.hidden) {
            if(currentTask.template) {  //点击的是分组项
                long groupId = currentTask.startTime;
                // size() is read on each pass, so the bound follows taskList if expandItem changes
                // its length.
                for(int i=0; i<pagerAct.taskList.size(); i++) {
                    TodoSchedule task = pagerAct.taskList.get(i);
                    LogUtil.log(1, "TaskFragment", "---"+i+"="+task.title);
                    if(task.selected && task.hidden) {
                        // Take a hidden group tap with groupId 120. An order-0 row passes if it is
                        // not a template, is deleted, has startTime 120 or has startTime below
                        // 100, so a non-deleted template at 130 is left alone. Rows with any other
                        // order pass on the same tests minus the non-template one.
                        if(task.order==0) {
                            if(!task.template || task.deleted || task.startTime==groupId || task.startTime<100) {
                                LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                                pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                execFold = true;
                            }
                        } else {
                            if(task.deleted || task.startTime == groupId || task.startTime<100) {
                                LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                                pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                execFold = true;
                            }
                        }
                    }
                }
            } else {
                for(int i=0; i<pagerAct.taskList.size(); i++) {
                    TodoSchedule task = pagerAct.taskList.get(i);
                    LogUtil.log(1, "TaskFragment", "---"+i+"="+task.title);
                    if(task.selected && task.hidden) {
                        // With pendingIndex at -1, order-0 rows pass when they are templates, when
                        // their lastUpdated differs from the tapped row's, or when the tapped row
                        // is itself order 0. Other order values, and any other pendingIndex, pass
                        // only if deleted or sharing the tapped row's startTime.
                        if(MyApplication.pendingIndex==-1) {
                            if(task.order==0) {
                                if(task.template || task.lastUpdated != currentTask.lastUpdated || currentTask.order==0) {
                                    LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                                    pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                    execFold = true;
                                }
                            } else {
                                if(task.deleted || task.startTime == currentTask.startTime) {
                                    LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                                    pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                    execFold = true;
                                }
                            }
                        } else {
                            if(task.deleted || task.startTime == currentTask.startTime) {
                                LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                                pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                execFold = true;
                            }
                        }
                    }
                }
            }
        } else {
            if(currentTask.template) {  //点击的是分组项
                for(int i=0; i<pagerAct.taskList.size(); i++) {
                    TodoSchedule task = pagerAct.taskList.get(i);
                    LogUtil.log(1, "TaskFragment", "---"+i+"="+task.title);
                    if(task.selected && task.hidden) {
                        // Templates are skipped when startTime is 100 or more or equals the tapped
                        // row's endTime. With endTime 7, templates at 150 or 7 are skipped and one
                        // at 5 is passed; every non-template candidate is passed.
                        if(task.template && (task.startTime>=100 || task.startTime==currentTask.endTime)) {
                            continue;
                        }
                        LogUtil.log(1, "TaskFragment", "---"+i+"=执行折叠");
                        pagerAct.adapter.expandItem(i, pagerAct.taskList);
                        execFold = true;
                    }
                }
            } else {
                for(int i=0; i<pagerAct.taskList.size(); i++) {
                    TodoSchedule task = pagerAct.taskList.get(i);
                    LogUtil.log(1, "TaskFragment", "---"+i+"="+task.title);
                    if(task.selected && task.hidden) {
                        // A visible non-group tap passes nothing unless pendingIndex is -1; then
                        // only order-0 rows whose startTime differs from the tapped row's
                        // lastUpdated are passed.
                        if(MyApplication.pendingIndex==-1) {
                            if(task.order==0 && task.startTime != currentTask.lastUpdated) {
                                LogUtil.log(1, "TaskFragment", "---" + i + "=执行折叠");
                                pagerAct.adapter.expandItem(i, pagerAct.taskList);
                                execFold = true;
                            }
                        }
                    }
                }
            }
        }
        if(execFold) {  //有折叠变化，刷新列表
            // The refresh is posted to the RecyclerView's queue instead of called inline, so it
            // runs once, after this handler returns and after every expandItem call above.
            pagerAct.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    pagerAct.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callback left in SaveHolder by a tutorial tap; ListUpdateCallback reaches the list through
     * outer.fragment.
     */
    public static final class MenuCallback implements SaveHolder.Callback {
        public final TaskFragmentItemListener outer;

        public MenuCallback(TaskFragmentItemListener outer) {
            this.outer = outer;
        }
    }
}

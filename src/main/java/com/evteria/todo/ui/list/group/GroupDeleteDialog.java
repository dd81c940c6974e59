/*
 * Asks the user how to delete a group and then carries out the choice. deleteGroupWithChildren and
 * deleteGroup load the group from one of two repository pairs, refuse the group titled "未分类", and
 * count its child groups and items. They then open either a plain two-button confirmation or a
 * radio dialog that also offers deleting everything below the group. The deletion runs through
 * GroupTaskUtil when the entity's template flag is set and through DateUtils otherwise, and
 * callback then tells the owner whether the user confirmed or cancelled.
 */
package com.evteria.todo.ui.list.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model2.TodoEntity;
import app.model2.TodoProgress;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.repeat.TwoButtonDialog;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.TaskRepository5;
import toast.ToastUtils;
import app.util.ScreenUtil;
import app.todo.group.GroupTaskUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

import v2.DateUtils;

// 删除分组对话框
public final class GroupDeleteDialog {
    public final Context context;

    /**
     * Time of the last accepted button press, shared by the confirm and cancel buttons, so a press
     * within 500 ms of either one is ignored.
     */
    public long lastClickTime = 0;
    /**
     * The options dialog currently open; the buttons and the cancel listener dismiss it through
     * this field.
     */
    public AlertDialog dialog = null;
    /**
     * Created once and reused; its listener is replaced on every confirmation so it always acts on
     * the latest entity.
     */
    public TwoButtonDialog callbackHolder;

    /**
     * These repositories are created on first use and kept for later calls.
     */
    public TaskRepository5 itemDbHelper;
    public ItemRepository2 groupDbHelper;
    public TaskRepository4 itemDb;
    public TaskRepository2 groupDb;

    /**
     * Gets onConfirm after a deletion, and onCancel when the user backs out or the group is
     * protected; it may be null.
     */
    public DeleteCallback callback;

    public GroupDeleteDialog(FragmentActivity context) {
        this.context = context;
    }

    // 显示删除确认对话框
    public void showDeleteConfirm(TodoEntity entity) {
        if (null == callbackHolder) callbackHolder = new TwoButtonDialog();

        callbackHolder.listener = new TwoButtonDialog.ConfirmCallback() {
            @Override
            public void onConfirm() { // 设置确认回调
                // 确认删除
                if (entity.template) {
                    // Template entities are dissolved by beginTime; the others are deleted by
                    // priority, colorIndex and beginTime.
                    GroupTaskUtil.dissolveGroup(context, entity.beginTime);
                } else {
                    DateUtils.deleteSingleGroup(entity.priority, entity.colorIndex, entity.beginTime, context);
                }

                // 通知刷新列表
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onCancel() { // 设置取消回调
                if (callback != null) callback.onCancel();
            }
        };

        callbackHolder.show4(context, "删除分组",
                "删除分组：" + entity.title + "？",
                "删除", "取消");
    }

    // 删除分组以及子分组和事项
    public void deleteGroupWithChildren(long id, int level, int month) {
        // The three arguments go straight to getTask, while the counts below use the loaded task's
        // own startTime, priority and colorIndex.
        if (null == groupDbHelper) groupDbHelper = new ItemRepository2(context);
        if (null == itemDbHelper) itemDbHelper = new TaskRepository5(context);

        TodoTask item = groupDbHelper.getTask(id, level, month);
        // An unknown id ends here with no callback, so the owner hears neither confirm nor cancel.
        if (null == item) return;
        // The title is trimmed before comparing, so spaces around the protected name do not let it
        // through.
        if (item.title.trim().equals("未分类")) {
            ToastUtils.show(context, "未分类分组不可以删除！");
            if (callback != null) callback.onCancel();
            return;
        }

        // 查询下级分组数量
        int groupCount = groupDbHelper.countChildren(item.startTime, item.priority, item.colorIndex);

        // 查询下级事项数量
        int itemCount = itemDbHelper.getTaskCount(item.startTime, MyApplication.userId, item.colorIndex);

        TodoEntity entity = new TodoEntity(item);

        // 如果有下级分组或事项,则显示选择对话框
        if (groupCount != 0 || itemCount != 0) {
            showDeleteOptions(entity);
        } else {
            // 没有下级内容,直接提示确认删除
            showDeleteConfirm(entity);
        }
    }

    // 删除分组以及子分组和事项
    public void deleteGroup(long id) {
        if (null == groupDb) groupDb = new TaskRepository2(context);
        if (null == itemDb) itemDb = new TaskRepository4(context);

        TodoTemplate item = groupDb.getTask(MyApplication.userId, id);
        if (null == item) return;
        if (item.title.trim().equals("未分类")) {
            ToastUtils.show(context, "未分类分组不可以删除！");
            if (callback != null) callback.onCancel();
            return;
        }

        // 查询下级分组数量
        int groupCount = groupDb.countChildren(MyApplication.userId, id);

        // 查询下级事项数量
        int itemCount = itemDb.getTaskCount(MyApplication.userId, id);

        TodoEntity entity = new TodoEntity(item);

        // 如果有下级分组或事项,则显示选择对话框
        if (groupCount != 0 || itemCount != 0) {
            showDeleteOptions(entity);
        } else {
            // 没有下级内容,直接提示确认删除
            showDeleteConfirm(entity);
        }
    }

    // 显示删除选项对话框
    public void showDeleteOptions(TodoEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout has three radio buttons; only the first two are offered here, and rb3 stays
        // hidden.
        View dialogView = inflater.inflate(R.layout.dialog_confirm_radio_btn3, null);
        TextView titleTextView = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_title);
        titleTextView.setText("操作确认");

        RadioGroup rg = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rg);
        RadioButton rb1 = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb1);
        RadioButton rb2 = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb2);
        RadioButton rb3 = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb3);
        rb1.setVisibility(View.VISIBLE);
        rb2.setVisibility(View.VISIBLE);
        rb3.setVisibility(View.GONE);
        rb1.setText("只删除选中分组");
        rb2.setText("删除所有下级分组和事项");

        // 初始默认第一个选中
        rb1.setChecked(true);
        rb1.setBackground(context.getDrawable(R.color.user_back_main));
        rb2.setBackground(context.getDrawable(R.color.user_back_minor));
        rb3.setBackground(context.getDrawable(R.color.user_back_minor));
        // 设置 RadioGroup 的选中变化监听器
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.dialog_confirm_radio_btn3_rb1:
                        rb1.setBackground(context.getDrawable(R.color.user_back_main));
                        rb2.setBackground(context.getDrawable(R.color.user_back_minor));
                        rb3.setBackground(context.getDrawable(R.color.user_back_minor));
                        break;

                    case R.id.dialog_confirm_radio_btn3_rb2:
                        rb1.setBackground(context.getDrawable(R.color.user_back_minor));
                        rb2.setBackground(context.getDrawable(R.color.user_back_main));
                        rb3.setBackground(context.getDrawable(R.color.user_back_minor));
                        break;

                    case R.id.dialog_confirm_radio_btn3_rb3:
                        rb1.setBackground(context.getDrawable(R.color.user_back_minor));
                        rb2.setBackground(context.getDrawable(R.color.user_back_minor));
                        rb3.setBackground(context.getDrawable(R.color.user_back_main));
                        break;
                }
            }
        });

        dialog = builder.create();
        dialog.show();
        // 设置布局
        dialog.getWindow().setContentView(dialogView);

        // 获取该对话框的窗口
        Window wm = dialog.getWindow();
        // 获取布局参数
        WindowManager.LayoutParams params = wm.getAttributes();
        // 设置宽度和高度
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.75f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        wm.setAttributes(params);

        // 确定按钮点击事件
        View confirmButton = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 两次点击时间间隔不能小于500毫秒
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;

                    int checkedId = rg.getCheckedRadioButtonId();
                    // The first option deletes only this group, exactly as the plain confirmation
                    // does; any other checked id takes the delete-everything path.
                    if (checkedId == R.id.dialog_confirm_radio_btn3_rb1) {
                        if (entity.template) {
                            GroupTaskUtil.dissolveGroup(context, entity.beginTime);
                        } else {
                            DateUtils.deleteSingleGroup(entity.priority, entity.colorIndex, entity.beginTime, context);
                        }
                    } else {
                        if (entity.template) {
                            // Template groups are removed together with their contents by a single
                            // GroupTaskUtil call.
                            GroupTaskUtil.deleteGroup(context, entity.beginTime);
                        } else {
                            // 删除下级所有分组及其下级分组和事项以及事项
                            if (null == DateUtils.itemRepository)
                                DateUtils.itemRepository = new ItemRepository2(context);

                            // The group is reloaded through DateUtils' static repositories, which
                            // are created here if still missing. If the group is gone, nothing is
                            // deleted, but the callback and dismiss below still run.
                            TodoTask p = DateUtils.itemRepository.getTask(entity.beginTime, entity.priority, entity.colorIndex);
                            if (null != p) {
                                // 查询下级事项
                                if (null == DateUtils.taskRepository) DateUtils.taskRepository = new TaskRepository5(context);
                                List<TodoProgress> items = DateUtils.taskRepository.loadTaskSiblings(entity.beginTime, entity.priority, entity.colorIndex);
                                // When the group has items of its own, each item is removed and
                                // only the group itself is marked done and saved.
                                if (null != items && items.size() > 0) {
                                    for (TodoProgress t : items) {
                                        DateUtils.removeTask(t.startTime, t.sortOrder, t.startTimeValue, context);
                                    }
                                    p.done = true;
                                    DateUtils.itemRepository.updateItems(p);
                                } else {
                                    // Otherwise the descendant groups are gathered, and each one's
                                    // items are looked up with the parent entity's priority and
                                    // colorIndex.
                                    List<TodoTask> groupList = DateUtils.itemRepository.getDescendants(entity.beginTime, entity.priority, entity.colorIndex);
                                    if (null != groupList && groupList.size() > 0) {
                                        ArrayList<TodoProgress> ti = new ArrayList<>();
                                        // the group itself is removed with its descendants
                                        groupList.add(p);
                                        for (TodoTask ii : groupList) {
                                            List<TodoProgress> x = DateUtils.taskRepository.loadTaskSiblings(ii.startTime, entity.priority, entity.colorIndex);
                                            if (null != x && x.size() > 0) ti.addAll(x);
                                            // done is set on every gathered group so that the
                                            // single updateItems call below stores them all.
                                            ii.done = true;
                                        }

                                        // 删除分组
                                        TodoTask[] _ti = new TodoTask[groupList.size()];
                                        // The groups are written first, and their collected items
                                        // are removed afterwards.
                                        DateUtils.itemRepository.updateItems(groupList.toArray(_ti));

                                        if (ti.size() > 0) {
                                            for (TodoProgress t : ti) {
                                                DateUtils.removeTask(t.startTime, t.sortOrder, t.startTimeValue, context);
                                            }
                                        }
                                    } else {
                                        // With no items and no descendants, only the group itself
                                        // is marked done.
                                        p.done = true;
                                        DateUtils.itemRepository.updateItems(p);
                                    }
                                }

                                // The refresh uses the reloaded group's endTime together with the
                                // entity's priority and colorIndex.
                                DateUtils.refreshGroup(entity.priority, entity.colorIndex, p.endTime, context);
                            }
                        }
                    }

                    // This runs for whichever option was chosen, before the dialog closes.
                    if (callback != null) callback.onConfirm();
                    dialog.dismiss();
                }
            }
        });
        // 取消按钮点击事件
        View cancelButton = dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 两次点击时间间隔不能小于500毫秒
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;

                    if (callback != null) callback.onCancel();
                    dialog.dismiss();
                }
            }
        });

        // 设置对话框取消监听器
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Covers cancelling by back press or an outside touch, which bypasses the buttons and
            // the 500 ms check.
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }

                // The outer field is named explicitly because the parameter called dialog hides
                // it.
                GroupDeleteDialog.this.dialog.dismiss();
            }
        });
    }

    // 删除回调接口
    public interface DeleteCallback {
        void onConfirm();

        void onCancel();
    }
}

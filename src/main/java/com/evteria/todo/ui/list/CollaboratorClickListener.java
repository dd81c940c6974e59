package com.evteria.todo.ui.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.taskdialog.SyncListener;
import app.taskdialog.SyncStatusListener;

import app.model2.TodoSchedule;
import app.model2.TodoRecurrence;

import app.taskshare.dialogs.CollaboratorAddCallback;
import app.taskshare.dialogs.ConfirmDialogCancelListener;
import app.taskshare.dialogs.NoteListFragment;
import app.taskshare.dialogs.ShareCollaboratorCallback;
import app.taskshare.dialogs.ShareFriendAdapter;
import app.taskshare.dialogs.ThrottledDismissCancelListener;
import app.taskshare.dialogs.ThrottledDismissClickListener;
import app.taskshare.dialogs.ThrottledDismissClickListenerAlt;

import app.util.ScreenUtil;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.login.LoginAct;

import java.util.Iterator;
import java.util.List;

// 添加协同者
public final class CollaboratorClickListener implements View.OnClickListener {

    /**
     * Its lastDragTime is read and written by every listener in this package built on the same
     * adapter, so one throttle spans all of those row actions.
     */
    public final TaskFoldAdapter adapter;

    public CollaboratorClickListener(TaskFoldAdapter taskFoldAdapter) {
        this.adapter = taskFoldAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Example: lastDragTime 10000 and a click at 10300 gives 300, not over 500, so the click
        // is dropped and lastDragTime stays 10000; a click at 10600 passes and stores 10600.
        long currentTimeMillis = System.currentTimeMillis();
        TaskFoldAdapter taskFoldAdapter = this.adapter;
        long j2 = taskFoldAdapter.lastDragTime;
        if (currentTimeMillis - j2 > 500) {
            taskFoldAdapter.lastDragTime = currentTimeMillis;
            // With no listener the click does nothing, but the timestamp is already updated, so it
            // still throttles the next click.
            TaskFoldAdapter.FoldListener foldListener = taskFoldAdapter.listener;
            if (foldListener != null) {
                // The view's tag must hold a TodoSchedule, or this cast throws.
                TodoSchedule taskItem = (TodoSchedule) view.getTag();
                // The listener must be a TaskFragmentItemListener, or this cast throws
                // ClassCastException.
                TaskFragmentItemListener taskFragmentItemListener = (TaskFragmentItemListener) foldListener;
                int i = MyApplication.userId;
                TaskFragment taskFragment = taskFragmentItemListener.fragment;
                // Only a positive userId reaches the collaborator and delete paths; otherwise the
                // else branch near the end opens the login screen or shows the guide-item toast.
                if (i > 0) {
                    boolean z = taskItem.hidden;
                    long j3 = taskItem.startTime;
                    if (z) {
                        // Created once and kept on the fragment, so later clicks reuse the same
                        // NoteListFragment and its friendRepository.
                        if (taskFragment.emptyViewHelper == null) {
                            taskFragment.emptyViewHelper = new NoteListFragment(taskFragment.hostActivity);
                        }
                        if (taskItem.template) {
                            // Template rows with startTime below 100 get the "guide items can only
                            // be deleted" toast and return early, so the listener assignment
                            // further down never runs for them.
                            if (j3 < 100) {
                                ToastUtils.showToast(taskFragment.hostActivity, "引导项只能删除！");
                                if (TaskFoldAdapter.foldItems == null) {
                                    return;
                                }
                                TaskFoldAdapter.closeAllFolds();
                                return;
                            }
                            NoteListFragment noteListFragment = taskFragment.emptyViewHelper;
                            List<TodoRecurrence> collaborators = noteListFragment.friendRepository.listFriends(MyApplication.userId);
                            Context context = noteListFragment.context;
                            // A null or empty friend list shows only a toast, but control still
                            // falls through to the SyncStatusListener assignment below.
                            if (collaborators == null || collaborators.size() == 0) {
                                ToastUtils.showToast(context, "没有可以添加的用户!");
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
                                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sort, null);
                                ((TextView) dialogView.findViewById(R.id.dialog_sort_tv_title))
                                        .setText("添加协同人");
                                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.dialog_sort_rv);
                                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps
                                // the order unreversed.
                                recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
                                ShareFriendAdapter shareFriendAdapter = new ShareFriendAdapter(collaborators);
                                recyclerView.setAdapter(shareFriendAdapter);
                                // The callback is given the row's startTime and the dialog, so the
                                // picked friend can be tied to this row and the dialog closed from
                                // there.
                                shareFriendAdapter.selectListener = new CollaboratorAddCallback(noteListFragment, j3, dialog);
                                dialog.show();
                                // The content view is set after show(), because AlertDialog builds
                                // its own layout when first shown and would replace a view set
                                // earlier.
                                dialog.getWindow().setContentView(dialogView);
                                Window window = dialog.getWindow();
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                // Example: a screen width of 1080 px gives a dialog width of (int)
                                // 864.0 = 864 px.
                                attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
                                // -2 is WindowManager.LayoutParams.WRAP_CONTENT and gravity 17 is
                                // Gravity.CENTER.
                                attributes.height = -2;
                                attributes.gravity = 17;
                                window.setAttributes(attributes);
                                // The OK icon and a back or outside cancel each get a listener
                                // that is handed both the helper and this dialog.
                                dialogView.findViewById(R.id.dialog_sort_iv_ok)
                                        .setOnClickListener(new ThrottledDismissClickListener(noteListFragment, dialog));
                                dialog.setOnCancelListener(new ThrottledDismissCancelListener(noteListFragment, dialog));
                            }
                        } else if (taskItem.order == 0 && taskItem.lastUpdated < 1000000) {
                            // Rows with order 0 and lastUpdated below 1000000 are refused: folds
                            // are closed and the "cannot operate" toast is shown.
                            if (TaskFoldAdapter.foldItems != null) {
                                TaskFoldAdapter.closeAllFolds();
                            }
                            ToastUtils.showToast(taskFragment.hostActivity, "不能操作！");
                        } else {
                            NoteListFragment noteListFragment = taskFragment.emptyViewHelper;
                            int i2 = taskItem.dueTime;
                            int i3 = taskItem.remindTime;
                            List<TodoRecurrence> collaborators2 = noteListFragment.friendRepository.listFriends(MyApplication.userId);
                            Context context2 = noteListFragment.context;
                            if (collaborators2 == null || collaborators2.size() == 0) {
                                ToastUtils.showToast(context2, "没有可以添加的用户!");
                            } else {
                                // One friend is taken out of the list: the one whose colorIndex
                                // equals remindTime, unless remindTime is the current userId, in
                                // which case the one matching dueTime. Example: userId 7, dueTime
                                // 3, remindTime 7 removes colorIndex 3; remindTime 5 removes
                                // colorIndex 5.
                                if (i3 != MyApplication.userId) {
                                    Iterator<TodoRecurrence> it = collaborators2.iterator();
                                    while (it.hasNext()) {
                                        TodoRecurrence next = it.next();
                                        if (next.colorIndex == i3) {
                                            // The loop breaks right after remove, because
                                            // advancing an iterator after the list was changed
                                            // directly would throw
                                            // ConcurrentModificationException; only the first
                                            // match is removed.
                                            collaborators2.remove(next);
                                            break;
                                        }
                                    }
                                } else {
                                    Iterator<TodoRecurrence> it2 = collaborators2.iterator();
                                    while (true) {
                                        if (it2.hasNext()) {
                                            TodoRecurrence next2 = it2.next();
                                            if (next2.colorIndex == i2) {
                                                collaborators2.remove(next2);
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                // The removal can empty the list, for instance when the only
                                // friend was the excluded one, so size is checked again.
                                if (collaborators2.size() == 0) {
                                    ToastUtils.showToast(context2, "没有可以添加的用户!");
                                } else {
                                    AlertDialog dialog2 = new AlertDialog.Builder(context2, R.style.dialog_corner).create();
                                    View dialogView2 = LayoutInflater.from(context2).inflate(R.layout.dialog_sort, null);
                                    ((TextView) dialogView2.findViewById(R.id.dialog_sort_tv_title))
                                            .setText("添加协同人");
                                    RecyclerView recyclerView2 = (RecyclerView) dialogView2.findViewById(R.id.dialog_sort_rv);
                                    recyclerView2.setLayoutManager(new LinearLayoutManager(context2, 1, false));
                                    ShareFriendAdapter shareFriendAdapter2 = new ShareFriendAdapter(collaborators2);
                                    recyclerView2.setAdapter(shareFriendAdapter2);
                                    // Unlike the template path, this callback also gets dueTime
                                    // and remindTime alongside startTime.
                                    shareFriendAdapter2.selectListener = new ShareCollaboratorCallback(noteListFragment, i2, i3, j3, dialog2);
                                    dialog2.show();
                                    dialog2.getWindow().setContentView(dialogView2);
                                    Window window2 = dialog2.getWindow();
                                    WindowManager.LayoutParams attributes2 = window2.getAttributes();
                                    attributes2.width = (int) (ScreenUtil.getScreenWidth(context2) * 0.8f);
                                    attributes2.height = -2;
                                    attributes2.gravity = 17;
                                    window2.setAttributes(attributes2);
                                    dialogView2.findViewById(R.id.dialog_sort_iv_ok)
                                            .setOnClickListener(new ThrottledDismissClickListenerAlt(noteListFragment, dialog2));
                                    dialog2.setOnCancelListener(new ConfirmDialogCancelListener(noteListFragment, dialog2));
                                }
                            }
                        }
                        // Set on every hidden-row path except the early guide-item return,
                        // including paths that only showed a toast.
                        taskFragment.emptyViewHelper.listener = new SyncStatusListener(taskFragmentItemListener);
                    } else if (j3 >= 100) {
                        // A sortOrder of 4 or more means refusal: folds close, the "collaboration
                        // permission has expired" toast is shown, and nothing is deleted.
                        if (taskItem.sortOrder >= 4) {
                            if (TaskFoldAdapter.foldItems != null) {
                                TaskFoldAdapter.closeAllFolds();
                            }
                            ToastUtils.showToast(taskFragment.hostActivity, "此任务的协同权限已失效！");
                            return;
                        }
                        if (taskFragment.emptyViewHelper == null) {
                            taskFragment.emptyViewHelper = new NoteListFragment(taskFragment.hostActivity);
                        }
                        // deleteNote runs first, and a SyncListener on the fragment is attached to
                        // the helper afterwards.
                        taskFragment.emptyViewHelper.deleteNote(j3);
                        taskFragment.emptyViewHelper.listener = new SyncListener(taskFragment);
                    } else {
                        // Non-hidden rows with startTime below 100 only get the guide-item toast;
                        // folds are closed when foldItems is non-null.
                        ToastUtils.showToast(taskFragment.hostActivity, "引导项只能删除！");
                        if (TaskFoldAdapter.foldItems == null) {
                            return;
                        }
                        TaskFoldAdapter.closeAllFolds();
                    }
                } else {
                    // With no positive userId, hidden rows and rows with startTime of 100 or more
                    // open LoginAct, and the rest get the guide-item toast.
                    if (taskItem.hidden || taskItem.startTime >= 100) {
                        taskFragment.startActivity(new Intent(taskFragment.hostActivity, LoginAct.class));
                    } else {
                        ToastUtils.showToast(taskFragment.hostActivity, "引导项只能删除！");
                        if (TaskFoldAdapter.foldItems == null) {
                            return;
                        }
                        TaskFoldAdapter.closeAllFolds();
                    }
                }
            }
        }
    }
}

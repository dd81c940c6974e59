package app.taskshare.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TaskEvent;
import app.model2.TodoProgress;
import app.repository.FriendRepository;
import app.repository.TaskRepository3;
import app.repository.TaskRepository5;
import app.userinfo.UserInfoDialog;
import app.userinfo.UserInfoState;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a Fragment: a helper built with an Activity that hosts the dialogs of a shared task: the
 * collaborator list (add, remove, info), the status list of a task shared with the user, the
 * transfer dialog and the quit-share confirmation. The host screen installs a listener after each
 * call and is told what changed.
 */
public final class NoteListFragment {
    public final Activity activity;
    public final Context context;
    public final FriendRepository friendRepository;
    public final TaskRepository5 taskRepository;
    public final TaskRepository3 eventRepository;
    public final TransferResultHandler handler;

    public List<TodoProgress> members = new ArrayList<>();
    public final List<TodoProgress> memberList = new ArrayList<>();
    public final List<TodoProgress> secondMemberList = new ArrayList<>();
    public final List<Integer> selectedIds = new ArrayList<>();
    public final List<TodoProgress> tasks = new ArrayList<>();
    public TaskShareMemberAdapter memberAdapter;
    public TaskShareMemberAdapter secondMemberAdapter;
    public SelectableUserAdapter adapter;

    public AlertDialog dialog;
    public AlertDialog secondDialog;
    public AlertDialog transferDialog;
    public ProgressDialog progressDialog;
    public UserInfoDialog userInfoDialog;
    public UserInfoState userInfoState;
    // The current user's own row of the task shown.
    public TodoProgress userContext = new TodoProgress();
    public String taskTitle;
    // Owner user id and owner row id of the task shown.
    public int ownerUserId;
    public long ownerRowId;
    public long taskRowId;

    public OnDoneListener listener;

    // 500 ms debounce stamps, shared by the dialog listeners.
    public long lastClickTime = 0L;
    public long lastAddClickTime = 0L;
    public long lastExecuteClickTime = 0L;
    public long lastActionTime = 0L;
    public long lastDismissTime = 0L;
    public long lastCancel = 0L;

    /**
     * What the host screen is told after a dialog of this helper changed something.
     */
    public interface OnDoneListener {
        // Collaborators were added.
        void onMemberAdded();

        // Collaborators were removed.
        void onMembersDeleted();

        // A dialog was closed without a change.
        void onDismissed();

        // The task was handed to another member.
        void onTransferred();

        // The user left a task shared with them.
        void onShareQuit();
    }

    public NoteListFragment(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.friendRepository = new FriendRepository(activity);
        this.taskRepository = new TaskRepository5(activity);
        this.eventRepository = new TaskRepository3(activity);
        this.handler = new TransferResultHandler(this);
    }

    /**
     * Reloads the members of the task shown and refreshes the lists of the open dialogs.
     */
    public static void refresh(NoteListFragment fragment) {
        List<TodoProgress> list = fragment.taskRepository.loadTaskList(MyApplication.userId, fragment.taskRowId);
        fragment.members = list != null ? list : new ArrayList<>();
        fragment.memberList.clear();
        fragment.secondMemberList.clear();
        for (TodoProgress p : fragment.members) {
            if (p.sortOrder == MyApplication.userId) {
                fragment.userContext = p;
            }
            fragment.memberList.add(p);
            if (fragment.selectedIds.contains(p.sortOrder)) {
                fragment.secondMemberList.add(p);
            }
        }
        if (fragment.memberAdapter != null) {
            fragment.memberAdapter.notifyDataSetChanged();
        }
        if (fragment.secondMemberAdapter != null) {
            fragment.secondMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Status list of a task shared with the user (calendar and quadrant rows).
     */
    public void show(long taskRowId) {
        long now = System.currentTimeMillis();
        if (now - lastDismissTime <= 500L) return;
        lastDismissTime = now;
        openTask(taskRowId);
        selectedIds.clear();
        for (TodoProgress p : members) {
            selectedIds.add(p.sortOrder);
        }
        refresh(this);
        secondDialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_share_members, null);
        ((TextView) view.findViewById(R.id.dialog_task_share_members_tv_title)).setText("协同人");
        RecyclerView rv = view.findViewById(R.id.dialog_task_share_members_rv);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        secondMemberAdapter = new TaskShareMemberAdapter(MyApplication.userId, secondMemberList);
        secondMemberAdapter.listener = new ForwardingSelectionCallback(this, taskRowId);
        rv.setAdapter(secondMemberAdapter);
        view.findViewById(R.id.dialog_task_share_members_tv_add).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_task_share_members_tv_transfer).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_task_share_members_tv_more).setOnClickListener(v -> {
            Intent intent = new Intent(context, TaskShareMoreAct.class);
            intent.putExtra("taskId", this.taskRowId);
            context.startActivity(intent);
        });
        view.findViewById(R.id.dialog_task_share_members_tv_ok).setOnClickListener(new ThrottledSecondDismissOnClick(this));
        secondDialog.setOnCancelListener(new ThrottledSecondDismissOnCancel(this));
        showDialog(secondDialog, view);
    }

    /**
     * Collaborators of the user's own task (task list row).
     */
    public void deleteNote(long taskRowId) {
        showMembers(taskRowId);
    }

    /**
     * Collaborators of the task open in the task screen.
     */
    public void startSync(long taskRowId) {
        showMembers(taskRowId);
    }

    /**
     * Confirms leaving a task shared with the user; the user's row is marked removed.
     */
    public void showShareDialog(TodoProgress entry) {
        if (entry == null) return;
        AlertDialog confirm = new AlertDialog.Builder(context, R.style.dialog_corner).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_rv, null);
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_title)).setText("退出协同");
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_content)).setText("退出后将不再看到此事项，确定退出吗？");
        view.findViewById(R.id.dialog_confirm_rv_content).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_confirm_rv_tv_ok).setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            if (now - lastClickTime <= 500L) return;
            lastClickTime = now;
            entry.pinned = true;
            entry.createdTime = now;
            entry.hidden = true;
            taskRepository.updateTasks(entry);
            TaskEvent event = new TaskEvent();
            event.userId = MyApplication.userId;
            event.taskId = entry.startTimeValue;
            event.tag = 11;
            event.contentOld = "退出协同";
            event.contentNew = "";
            event.submitUserId = MyApplication.userId;
            event.submitNickName = (String) MyApplication.userInfo.get("nickname");
            event.appModified = now;
            event.dirty = true;
            eventRepository.insertTasks(event);
            confirm.dismiss();
            if (listener != null) {
                listener.onShareQuit();
            }
        });
        view.findViewById(R.id.dialog_confirm_rv_tv_cancel).setOnClickListener(new DialogDismissOnClick(this, confirm));
        confirm.setOnCancelListener(new DialogDismissOnCancel(this, confirm));
        showDialog(confirm, view);
    }

    /**
     * Asks before a collaborator is removed from the task shown.
     */
    public void removeMember(TodoProgress member) {
        List<TodoProgress> selected = new ArrayList<>();
        selected.add(member);
        AlertDialog confirm = new AlertDialog.Builder(context, R.style.dialog_corner).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_rv, null);
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_title)).setText("删除协同人");
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_content)).setText("确定删除以下协同人吗？");
        RecyclerView rv = view.findViewById(R.id.dialog_confirm_rv_content);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.setAdapter(new TaskShareMemberAdapter(MyApplication.userId, selected));
        view.findViewById(R.id.dialog_confirm_rv_tv_ok).setOnClickListener(new DeleteCollaboratorsOnClick(this, selected, confirm));
        view.findViewById(R.id.dialog_confirm_rv_tv_cancel).setOnClickListener(new DialogDismissOnClick(this, confirm));
        confirm.setOnCancelListener(new DialogDismissOnCancel(this, confirm));
        showDialog(confirm, view);
    }

    /**
     * Lets the owner hand the task shown to one of its members.
     */
    public void showTransfer() {
        tasks.clear();
        for (TodoProgress p : members) {
            if (p.sortOrder != MyApplication.userId && !p.pinned) {
                tasks.add(p);
            }
        }
        if (tasks.size() == 0) {
            toast.ToastUtils.showToast(context, "没有可以转移的用户!");
            return;
        }
        transferDialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_rv, null);
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_title)).setText("转移事项");
        ((TextView) view.findViewById(R.id.dialog_confirm_rv_tv_content)).setText("选择接收此事项的用户");
        RecyclerView rv = view.findViewById(R.id.dialog_confirm_rv_content);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new SelectableUserAdapter(tasks);
        rv.setAdapter(adapter);
        view.findViewById(R.id.dialog_confirm_rv_tv_ok).setOnClickListener(new ExecuteClickListener(this, ownerRowId));
        view.findViewById(R.id.dialog_confirm_rv_tv_cancel).setOnClickListener(new DialogDismissOnClick(this, transferDialog));
        transferDialog.setOnCancelListener(new DialogDismissOnCancel(this, transferDialog));
        showDialog(transferDialog, view);
    }

    public void showMembers(long taskRowId) {
        long now = System.currentTimeMillis();
        if (now - lastDismissTime <= 500L) return;
        lastDismissTime = now;
        openTask(taskRowId);
        dialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_share_members, null);
        ((TextView) view.findViewById(R.id.dialog_task_share_members_tv_title)).setText("协同人");
        RecyclerView rv = view.findViewById(R.id.dialog_task_share_members_rv);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        memberAdapter = new TaskShareMemberAdapter(MyApplication.userId, memberList);
        memberAdapter.listener = new UserInfoDialogListener(ownerUserId, ownerRowId, now, this);
        rv.setAdapter(memberAdapter);
        view.findViewById(R.id.dialog_task_share_members_tv_add)
                .setOnClickListener(new AddCollaboratorClickListener(ownerUserId, this.taskRowId, ownerRowId, this));
        // The members' submitted / unsubmitted state of this task.
        view.findViewById(R.id.dialog_task_share_members_tv_more).setOnClickListener(v -> {
            Intent intent = new Intent(context, TaskShareMoreAct.class);
            intent.putExtra("taskId", this.taskRowId);
            context.startActivity(intent);
        });
        View transfer = view.findViewById(R.id.dialog_task_share_members_tv_transfer);
        if (ownerUserId == MyApplication.userId) {
            transfer.setOnClickListener(v -> showTransfer());
        } else {
            transfer.setVisibility(View.GONE);
        }
        view.findViewById(R.id.dialog_task_share_members_tv_ok).setOnClickListener(new ThrottledDismissOnClick(this));
        dialog.setOnCancelListener(new ThrottledDismissOnCancel(this));
        showDialog(dialog, view);
    }

    // Finds the owner of the task from the user's own row, then loads its members.
    public void openTask(long taskRowId) {
        this.taskRowId = taskRowId;
        TodoProgress own = taskRepository.getTask(MyApplication.userId, taskRowId);
        if (own != null && own.colorIndex > 0) {
            ownerUserId = own.colorIndex;
            ownerRowId = own.remindTime;
            userContext = own;
        } else {
            ownerUserId = MyApplication.userId;
            ownerRowId = taskRowId;
        }
        refresh(this);
    }

    // The content view is set after show(): show() installs the dialog's own layout.
    public void showDialog(AlertDialog d, View view) {
        d.show();
        d.getWindow().setContentView(view);
        Window window = d.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

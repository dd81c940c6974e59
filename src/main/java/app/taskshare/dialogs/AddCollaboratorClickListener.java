/*
 * Opens the dialog for adding collaborators to a shared task when the user taps. Taps are
 * debounced through the host's lastAddClickTime. The code then loads the current user's friends
 * and drops those whose colorIndex matches the sortOrder of an existing member. If no candidate is
 * left, it sends the user to FriendAct instead. Otherwise it shows a rounded dialog listing the
 * candidates in a ShareFriendAdapter. A pick goes to an AddCollaboratorCallback holding the ids
 * and the dialog, and both the OK icon and cancelling go to dismiss handlers bound to the host.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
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

import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import toast.ToastUtils;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.setting.friend.FriendAct;

import java.util.ArrayList;
import java.util.List;

public final class AddCollaboratorClickListener implements View.OnClickListener {
    //功能：添加协作者 -> 弹出添加协作者界面

    public final NoteListFragment host;
    /**
     * The task row id, owner user id and owner row id are only carried through to
     * AddCollaboratorCallback.
     */
    public final long taskRowId;
    public final int ownerUserId;
    public final long ownerRowId;

    public AddCollaboratorClickListener(int ownerUserId, long taskRowId, long ownerRowId, NoteListFragment host) {
        this.host = host;
        this.taskRowId = taskRowId;
        this.ownerUserId = ownerUserId;
        this.ownerRowId = ownerRowId;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A tap within 500 ms of the last accepted tap is dropped. With the last tap at 1000 and
        // now at 1400, the gap is 400 ≤ 500, so nothing happens. The stored time only moves on
        // accepted taps.
        if (now - this.host.lastAddClickTime <= 500L) return;
        this.host.lastAddClickTime = now;

        final int userId = MyApplication.userId;
        final long taskRowIdFinal = taskRowId;
        final int ownerUserIdFinal = ownerUserId;
        final long ownerRowIdFinal = ownerRowId;
        // Step1: 检查是否有好友列表
        List<TodoRecurrence> friendList = this.host.friendRepository.listFriends(userId);
        final Context ctx = this.host.context;
        // 无好友时提示，并跳转到好友页面
        if (friendList == null || friendList.size() == 0) {
            // Returning here keeps an empty dialog from being shown.
            ToastUtils.showToast(ctx, "没有可以添加的用户!\n请先添加新用户！");

            ctx.startActivity(new Intent(ctx, FriendAct.class));
            return;
        }
        // 已是协作人的用户 id
        List<Integer> enableToChoose = new ArrayList<>();
        if (this.host.members != null && this.host.members.size() > 0) {
            for (TodoProgress coll: this.host.members) {
                // A member's sortOrder is the user id that gets compared against each friend's
                // colorIndex below.
                enableToChoose.add(coll.sortOrder);
            }
        }
        if (enableToChoose.size() > 0) {
            // Step2: 从好友列表中移除已是协作人的用户
            for (int i = 0; i < friendList.size(); i += 1) {
                if (enableToChoose.contains(friendList.get(i).colorIndex)) {
                    // remove(i) shifts later friends left, so i is stepped back to check the item
                    // that moved into slot i. For [A, B] where both are members: A is removed, B
                    // moves to 0, i goes to -1 and then 0, and B is checked.
                    friendList.remove(i);
                    i = i - 1;
                }
            }
        }
        // This second check catches the case where every friend is already a collaborator.
        if (friendList.size() == 0) {
            ToastUtils.showToast(ctx, "没有可以添加的用户!\n请先添加新用户！");
            ctx.startActivity(new Intent(ctx, FriendAct.class));
            return;

        }
        // 显示弹窗
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.dialog_corner).create();

        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_sort, null);

        // Title
        TextView title = dialogView.findViewById(R.id.dialog_sort_tv_title);
        title.setText("添加协同人");

        // Recycle
        RecyclerView rv = dialogView.findViewById(R.id.dialog_sort_rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
        // The adapter shows the filtered friendList itself.
        ShareFriendAdapter adapter = new ShareFriendAdapter(friendList);

        rv.setAdapter(adapter);

        // 选择好友后的回调
        adapter.selectListener = new AddCollaboratorCallback(this.host, userId, taskRowIdFinal, ownerUserIdFinal, ownerRowIdFinal, dialog);
        // 调整 Dialog 大小
        dialog.show();
        // Called after show(), so this view replaces the content AlertDialog installs when it is
        // first shown.
        dialog.getWindow().setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 80% of the screen width, e.g. 1080 px gives 864 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(ctx) * 0.8F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //根据item视图布局的高度自动变化
        lp.gravity = Gravity.CENTER; //居中显示
        window.setAttributes(lp);

        dialogView.findViewById(R.id.dialog_sort_iv_ok).setOnClickListener(new DismissOnClick(this.host, dialog));
        // Back or outside-touch cancels go through the same kind of host-bound dismiss handling as
        // the OK icon.
        dialog.setOnCancelListener(new DismissOnCancel(this.host, dialog));
    }
}

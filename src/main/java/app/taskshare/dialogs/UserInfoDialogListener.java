/*
 * Reacts to taps on collaborator rows in the shared-task member list. For a user with access level
 * 3 or higher, it reuses or creates the host's UserInfoDialog and refreshes the host list when a
 * note changes. Otherwise it builds the admin-style profile dialog itself, filling it from the
 * item and friend repositories kept in the host's shared UserInfoState. Note editing, admin
 * toggling, avatar preview and cancel handling are all wired to that state. Removing a member is
 * passed straight to the host.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.repository.FriendRepository;
import app.repository.ItemRepository;
import app.sync.FileUtils;
import app.userinfo.AvatarClickListener;
import app.userinfo.DialogCancelListener;
import app.userinfo.NoteClickListener;
import app.userinfo.ToggleClickListener;
import app.userinfo.UserInfoDialog;
import app.userinfo.UserInfoState;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

public final class UserInfoDialogListener implements TaskShareMemberAdapter.MemberActionListener {
    // 功能：点击协作人员模块，显示协作人员相关信息对应的弹窗

    public final NoteListFragment host;
    /**
     * Together with taskId, this locates a member's copy of the task through the task repository.
     */
    public final int ownerId;
    public final long taskId;

    /**
     * Ties the admin dialog of one member row back to this listener (and its host).
     */
    public static final class NoteListItemActionSub implements UserInfoState.Callback {
        public final UserInfoDialogListener outer;
        public final int rowIndex;

        public NoteListItemActionSub(UserInfoDialogListener outer, int rowIndex) {
            this.outer = outer;
            this.rowIndex = rowIndex;
        }
    }

    /**
     * userId becomes ownerId and bookId becomes taskId.
     */
    public UserInfoDialogListener(int userId, long bookId, long startTime, NoteListFragment host) {
        this.host = host;
        this.ownerId = userId;
        this.taskId = bookId;
    }

    @Override
    public void onMemberSelected(int id) {
        int accessLevel = this.host.userContext.level;
        final Context ctx = this.host.context;

        // 权限等级不低于 3 时显示用户信息弹窗
        if (accessLevel >= 3) {
            // The dialog is created once and reused on later taps.
            if (null == this.host.userInfoDialog) {
                this.host.userInfoDialog = new UserInfoDialog();
            }
            this.host.userInfoDialog.showUserInfo(ctx, id);
            // Each tap replaces the callback, so only the latest refresh hook is kept.
            this.host.userInfoDialog.callback = new UserInfoDialog.UserInfoCallback() {
                @Override
                public void onNoteChanged() {
                    // 刷新列表
                    NoteListFragment.refresh(host);
                }

                @Override
                public void onCancel() {

                }
            };
            // Returning here skips building the admin dialog below.
            return;
        }

        Boolean isAdmin = Boolean.FALSE;
        // The current user never counts as admin. For anyone else, the archived flag of their task
        // copy decides, and a missing copy means false.
        if (MyApplication.userId != id) {
            TodoProgress dt = this.host.taskRepository.getTaskAt(this.taskId, this.ownerId, id);
            if (dt != null) {
                isAdmin = dt.archived;
            }
        }
        // The state is created lazily and kept on the host, so later taps share its repositories
        // and dialog slot.
        if (null == this.host.userInfoState) {
            this.host.userInfoState = new UserInfoState();
        }
        UserInfoState state = this.host.userInfoState;
        boolean admin = isAdmin;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.dialog_corner);
        // Both repositories are created on first use with this context and then reused.
        if (state.friendRepository == null) {
            state.friendRepository = new FriendRepository(ctx);
        }
        if (state.itemRepository == null) {
            state.itemRepository = new ItemRepository(ctx);
        }
        // The profile supplies the avatar, nickname and tagline shown below.
        TodoSummary profile = state.itemRepository.findItem(MyApplication.userId, id);
        int currentUserId = MyApplication.userId;
        // 查找好友记录，先查已确认的，再查未确认的
        TodoRecurrence friend;
        // A confirmed friend record is tried before an unconfirmed one. For the user's own id,
        // friend stays null, which hides the note and admin controls.
        if (id != currentUserId) {
            friend = state.friendRepository.findFriend(currentUserId, id, Boolean.TRUE);
            if (friend == null) {
                friend = state.friendRepository.findFriend(MyApplication.userId, id, Boolean.FALSE);
            }
        } else {
            friend = null;
        }
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_user_info_admin, null);
        Button adminButton = view.findViewById(R.id.dialog_user_info_admin_btn_admin);
        // The button offers to revoke admin when the member is admin, and to grant it otherwise.
        adminButton.setText(admin ? "解除管理身份" : "设置为管理");
        Layer noteLayer = view.findViewById(R.id.dialog_user_info_admin_layer_new);
        if (friend != null) {
            TextView noteView = view.findViewById(R.id.dialog_user_info_admin_tv_new);
            String note = friend.label;
            // An empty or null note shows a hint instead of text; both branches log the same line.
            if (note != null && note.length() != 0) {
                LogUtil.log(1, "DialogUtilFriendUserInfoAdmin",
                        androidx.fragment.app.ListTextOutlines.builderOfThree("showFriendUserInfoDialog ---> nickname_new=", note, " rowId=")
                                .append(friend.startTime).toString());
                noteView.setText(note);
            } else {
                LogUtil.log(1, "DialogUtilFriendUserInfoAdmin",
                        androidx.fragment.app.ListTextOutlines.builderOfThree("showFriendUserInfoDialog ---> nickname_new=", note, " rowId=")
                                .append(friend.startTime).toString());
                noteView.setHint("点击修改备注");
            }
            noteLayer.setVisibility(View.VISIBLE);
            // The listener receives the current note, which may be null or empty.
            noteLayer.setOnClickListener(new NoteClickListener(state, note, id, ctx));
            adminButton.setVisibility(View.VISIBLE);
            // The toggle listener receives the admin state as it was when the dialog opened.
            adminButton.setOnClickListener(new ToggleClickListener(state, admin));
        } else {
            LogUtil.log(1, "DialogUtilFriendUserInfoAdmin", "showFriendUserInfoDialog ---> friend=null");
            noteLayer.setVisibility(View.GONE);
            adminButton.setVisibility(View.GONE);
        }
        ImageView avatarView = view.findViewById(R.id.dialog_user_info_admin_iv_avatar);
        String avatar = profile.note;
        if (avatar != null && avatar.trim().length() != 0) {
            String avatarPath = (String) MyApplication.userInfo.get("externalAvatarDir") + "/" + profile.note;
            // The avatar is only clickable for a preview when the file is already on disk.
            if (FileUtil.fileExists(avatarPath)) {
                avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
                avatarView.setOnClickListener(new AvatarClickListener(avatarPath, profile, avatarView, ctx));
            } else {
                // 本地找不到头像文件时下载，并先显示默认头像
                FileUtils.downloadAvatar(profile.note, true);
                avatarView.setImageDrawable(ctx.getDrawable(R.drawable.default_avatar));
            }
        } else {
            avatarView.setImageDrawable(ctx.getDrawable(R.drawable.default_avatar));
        }
        ((TextView) view.findViewById(R.id.dialog_user_info_admin_tv_nickname)).setText(profile.title);
        String tagline = profile.label.trim();
        // A tagline that is blank after trimming gets the placeholder.
        String finalTagline = tagline.length() == 0 ? "这个用户暂时没有设置签名" : tagline;
        ((TextView) view.findViewById(R.id.dialog_user_info_admin_tv_tagline)).setText(finalTagline);
        state.dialog = builder.create();
        state.dialog.show();
        // Called after show(), so this view replaces the content AlertDialog installs on first
        // show.
        state.dialog.getWindow().setContentView(view);
        Window window = state.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 70% of the screen width, e.g. 1080 px gives 756 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(ctx) * 0.7F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        state.dialog.setCancelable(true);
        // Cancelling is handled through the shared state, which also holds this dialog.
        state.dialog.setOnCancelListener(new DialogCancelListener(state));
        // Replaces any earlier callback with this member row, read by the note and admin buttons.
        this.host.userInfoState.callback = new NoteListItemActionSub(this, id);
    }

    @Override
    public void onMemberRemoved(TodoProgress member) {
        // Removal is handled entirely by the host.
        this.host.removeMember(member);
    }
}

/*
 * Builds and shows a dialog with a user's avatar, nickname and tagline, plus an editable note for
 * other users. showUserInfo loads the user from ItemRepository and the note from FriendRepository,
 * fills the inflated layout, stores the AlertDialog in the dialog field and sizes its window.
 * Avatar and note clicks each pass their own 500 ms guard, kept in this instance's time fields.
 * Note edits go through one reused EditDialog whose callback writes the change, reports it to the
 * optional UserInfoCallback and closes the stored dialog.
 */
package app.userinfo;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;

import app.image.ImageItem;
import app.listener.IntCallback;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.repeat.EditDialog;
import app.repository.FriendRepository;
import app.repository.ItemRepository;
import app.sync.FileUtils;
import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;
import app.util.ScreenUtil;

/**
 * 显示用户头像、昵称、签名和备注的对话框
 */
public final class UserInfoDialog {
    /**
     * Created on the first showUserInfo call and kept, so later calls reuse it with the first
     * call's context.
     */
    public FriendRepository noteManager;
    public ItemRepository userManager;
    public long lastNoteClickTime = 0;
    public long lastAvatarClickTime = 0;
    /**
     * Replaced by each showUserInfo call; listeners dismiss whichever dialog was shown last.
     */
    public AlertDialog dialog;
    /**
     * Created on the first note click and reused; each click replaces its callback.
     */
    public EditDialog noteDialog;
    /**
     * Optional; while it is null, note changes and cancels are not reported.
     */
    public UserInfoCallback callback;

    public void showUserInfo(final Context context, final int userId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);

        if (noteManager == null) noteManager = new FriendRepository(context);
        if (userManager == null) userManager = new ItemRepository(context);

        // item must be non-null, because the code below reads its fields directly.
        TodoSummary item = userManager.findItem(MyApplication.userId, userId);

        TodoRecurrence noteInfo;
        // The note section applies only to other users. The lookup with true comes first and the
        // one with false is a fallback, so a record found with true wins.
        if (userId != MyApplication.userId) {
            noteInfo = noteManager.findFriend(MyApplication.userId, userId, true);
            if (noteInfo == null) {
                noteInfo = noteManager.findFriend(MyApplication.userId, userId, false);
            }
        } else noteInfo = null;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.dialog_user_info, null);
        Layer dialogUserInfoNoteSection = dialogView.findViewById(R.id.dialog_user_info_layer_new);
        if (noteInfo != null){
            TextView userNoteOptDialog = dialogView.findViewById(R.id.dialog_user_info_tv_new);
            final String note = noteInfo.label;
            // A null or empty note leaves the text blank and shows a hint instead.
            if (note != null && note.length() != 0) {
                userNoteOptDialog.setText(note);
            }
            else {
                userNoteOptDialog.setHint("点击修改备注");
            }
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            dialogUserInfoNoteSection.setVisibility(0);
            // The listener captures the note as shown, and a later edit is compared against that
            // value.
            dialogUserInfoNoteSection.setOnClickListener(new NoteEditClickListener(this, note, userId, context));
        } else dialogUserInfoNoteSection.setVisibility(8);

        final ImageView avatarView = dialogView.findViewById(R.id.dialog_user_info_iv_avatar);
        //头像文件保存在 externalAvatarDir 目录下
        final String path;
        // item.note is used as the avatar file name. A blank name goes straight to the default
        // image, and a name with no local file starts a download and also shows the default image.
        if (item.note != null && item.note.trim().length() != 0) {
            path = ((String) MyApplication.userInfo.get("externalAvatarDir")) + "/" + item.note;
            boolean avatarFileExists = FileUtil.fileExists(path);
            // Only an avatar file that exists on disk is shown and made clickable.
            if (avatarFileExists) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                avatarView.setImageBitmap(bmp);

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long now = System.currentTimeMillis();
                        // Uses the same 500 ms guard as note clicks but its own timestamp; for
                        // example, clicks at 2000 and 2300 ms open one preview.
                        if (now - lastAvatarClickTime > 500) {
                            lastAvatarClickTime = now;

                            ArrayList<ImageItem> list = new ArrayList<>();
                            ImageItem imageItem = new ImageItem(path, "", item.note);
                            Rect rect = new Rect();
                            if (avatarView != null) avatarView.getGlobalVisibleRect(rect);
                            imageItem.rect = rect;

                            list.add(imageItem);
                            // context must be an Activity for this cast to succeed.
                            Activity activity1 = (Activity) context;
                            ImagePreviewBuilder builder = new ImagePreviewBuilder(activity1);
                            builder.setImages(list);
                            builder.setIndex(0);
                            builder.enableSave();
                            builder.saveCallback = new IntCallback() {
                                @Override
                                public void onValue(int idx) {
                                    GroupTaskUtil.saveToDownloads(context, list.get(idx).path, list.get(idx).name);
                                }
                            };
                            builder.enableLongClick();
                            builder.show();
                        }
                    }

                });
            } else {
                //download
                FileUtils.downloadAvatar(item.note, true);
                Drawable drawable = context.getDrawable(R.drawable.default_avatar);
                avatarView.setImageDrawable(drawable);
            }
        } else {
            Drawable drawable = context.getDrawable(R.drawable.default_avatar);
            avatarView.setImageDrawable(drawable);
        }
        TextView nickname = dialogView.findViewById(R.id.dialog_user_info_tv_nickname);
        nickname.setText(item.title);
        String tagline = item.label.trim();
        tagline = tagline.length() == 0 ? "这个用户暂时没有设置签名" : tagline;
        TextView taglineTV = dialogView.findViewById(R.id.dialog_user_info_tv_tagline);
        taglineTV.setText(tagline);

        // setContentView runs after show(), replacing the builder's content with dialogView. The
        // layout parameters are then applied to that same window.
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float width = 0.7F;
        // The width is 70% of the screen width, so 1080 px gives 756 px, and the height wraps the
        // content.
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * width);
        lp.height = WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        // Cancel notifies the optional callback first and then dismisses the stored dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) callback.onCancel();
                UserInfoDialog.this.dialog.dismiss();
            }
        });
    }

    public interface UserInfoCallback {
        void onNoteChanged();

        void onCancel();
    }

    /**
     * Opens the owner's shared note editor for one user, ignoring clicks within 500 ms of the
     * owner's last accepted note click.
     */
    public static final class NoteEditClickListener implements View.OnClickListener {
        public final UserInfoDialog owner;
        public final String note;
        public final int userId;
        public final Context context;

        public NoteEditClickListener(UserInfoDialog owner, String note, int userId, Context context) {
            this.owner = owner;
            this.note = note;
            this.userId = userId;
            this.context = context;
        }

        @Override
        public void onClick(final View noteEditLayer) {
            long now = System.currentTimeMillis();
            if (now - owner.lastNoteClickTime > 500) {
                //防止重复点击
                owner.lastNoteClickTime = now;
                if (owner.noteDialog == null) owner.noteDialog = new EditDialog();
                owner.noteDialog.mCallback = new NoteEditCallback(this);
                owner.noteDialog.showEditDialog(context, "设置备注", note, 1);
            }
        }

        /**
         * On confirm, writes a changed note for the user and calls onNoteChanged, or calls
         * onCancel when the text is unchanged; either way it then closes the owner's dialog.
         */
        public static final class NoteEditCallback implements EditDialog.Callback {
            public final NoteEditClickListener listener;

            public NoteEditCallback(NoteEditClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onConfirm(String newNote) {
                // The comparison is exact: text differing only in spaces counts as changed, and
                // when the original note is null any confirmed text counts as changed.
                if (!newNote.equals(listener.note)) {
                    //update in DB
                    listener.owner.noteManager.addFriend(newNote, MyApplication.userId, listener.userId);
                    if (listener.owner.callback != null)
                        listener.owner.callback.onNoteChanged();
                } else {
                    if (listener.owner.callback != null) listener.owner.callback.onCancel();
                }
                listener.owner.dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }

    }
}

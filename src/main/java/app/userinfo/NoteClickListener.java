/*
 * Opens an edit dialog for a friend's note and saves a changed value. Clicks within 500 ms of the
 * last accepted one, tracked in the shared UserInfoState, are ignored. The EditDialog is created
 * once and reused through the state. Each accepted click installs a fresh callback that captures
 * this listener's note and position, so the latest click decides what is compared and saved.
 */
package app.userinfo;

import android.content.Context;
import android.view.View;

import com.evteria.todo.MyApplication;

import app.repeat.EditDialog;
import app.taskshare.dialogs.NoteListFragment;
import app.taskshare.dialogs.UserInfoDialogListener.NoteListItemActionSub;

/**
 * 点击后弹出修改备注的对话框
 */
public final class NoteClickListener implements View.OnClickListener {
    /**
     * Shared state. Its dialog, friendRepository and noteDialog must be set before a click.
     */
    public final UserInfoState holder;
    public final String note;
    public final int position;
    public final Context context;
    public NoteClickListener(UserInfoState editorState, String note, int position, Context context) {
        this.holder = editorState;
        this.note = note;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // A click at most 500 ms after the last accepted one is dropped; for example, clicks at
        // 1000 and 1400 ms open one editor.
        if (now - this.holder.lastNoteClickTime > 500) {
            this.holder.lastNoteClickTime = now;
            if (this.holder.noteDialog == null) this.holder.noteDialog = new EditDialog();
            this.holder.noteDialog.mCallback = new EditDialog.Callback() {
                @Override
                public void onConfirm(String newNote) {
                    // Only different text is written. When a callback is present it must be a
                    // NoteListItemActionSub, or the cast below throws, and its host fragment is
                    // refreshed. The state's dialog is dismissed in both branches.
                    if (!newNote.equals(note)) {
                        holder.friendRepository.addFriend(newNote, MyApplication.userId, position);
                        if (holder.callback != null) {
                            NoteListFragment.refresh(((NoteListItemActionSub) holder.callback).outer.host);
                        }
                    }else{
                        final UserInfoState.Callback callback = holder.callback;
                        //cancel
                    }
                    holder.dialog.dismiss();
                }
                @Override
                public void onCancel() {
                }
            };
            this.holder.noteDialog.showEditDialog(this.context, "设置备注", this.note, 1);
        }
    }
}

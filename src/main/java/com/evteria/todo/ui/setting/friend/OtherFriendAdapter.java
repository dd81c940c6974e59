/*
 * RecyclerView adapter for other users' friend entries, where each row shows an avatar, a
 * nickname, a tagline and an approval switch. Binding fills text and avatar the same way as the
 * own-friends list and sets the switch from level 3. It tags the row with its adapter position for
 * OtherFriendItemClickListener and tags the switch with colorIndex. The row click and switch
 * listeners debounce against separate timestamps, and both do nothing until listener is set.
 */
package com.evteria.todo.ui.setting.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;
import com.evteria.todo.view.CustomSwitch;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoRecurrence;
import app.sync.FileUtils;
import app.util.FileUtil;

public final class OtherFriendAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Null until OtherFriendFragment sets it; the listeners return early while it is null.
     */
    public OtherFriendListener listener = null;
    /**
     * This is the same list the fragment holds, and the fragment's reloadFriends refills it in
     * place.
     */
    public List<TodoRecurrence> friends = new ArrayList<>();
    public long lastClickTime = 0;
    /**
     * Kept apart from lastClickTime, so a row tap and a switch toggle within 500 ms of each other
     * are both handled.
     */
    public long lastSwitchTime = 0;

    public OtherFriendAdapter(List<TodoRecurrence> list) {
        super();
        this.friends = list;
        this.context = MyApplication.instance.getApplicationContext();
        Drawable mainTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        mainTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_main));
        Drawable minorTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        minorTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_minor));
        Drawable redTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        redTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public final int getItemCount() {
        return this.friends.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        OtherFriendAdapter.OtherFriendViewHolder viewHolder = (OtherFriendAdapter.OtherFriendViewHolder) holder;
        TodoRecurrence friend = friends.get(position);
        // The nickname falls back from the trimmed label, to the untrimmed title, to a fixed
        // placeholder.
        String nickName = "未命名";
        if (friend.label != null && friend.label.trim().length() > 0) {
            nickName = friend.label.trim();
        } else if (friend.title != null && friend.title.trim().length() > 0) {
            nickName = friend.title;
        }
        viewHolder.nicknameView.setText(nickName);
        if (friend.note != null && friend.note.trim().length() != 0) {
            // A missing avatar file starts a download and shows the default image for this bind; a
            // later bind shows the file once it exists.
            String avatarPath = (String) MyApplication.userInfo.get("externalAvatarDir") + "/" + friend.note;
            if (FileUtil.fileExists(avatarPath)) {
                Bitmap localAvatarBitmap = BitmapFactory.decodeFile(avatarPath);
                viewHolder.avatarView.setImageBitmap(localAvatarBitmap);
            } else {
                FileUtils.downloadAvatar(friend.note, true);
                viewHolder.avatarView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
            }
        } else {
            viewHolder.avatarView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
        }
        String tagline = "这个用户暂时没有设置签名";
        if (friend.ruleText != null && friend.ruleText.trim().length() != 0) {
            tagline = friend.ruleText;
        }
        viewHolder.taglineView.setText(tagline);
        // Only level 3 shows the switch as on; levels 1, 2 and any other value show it as off.
        boolean checked = friend.level == 3;
        viewHolder.stateSwitch.setChecked(checked);
        // OtherFriendItemClickListener uses this position to index fragment.friends. The position
        // is fixed at bind time, which is the use the lint suppression on the parameter covers.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new OtherFriendItemClickListener(this));
        viewHolder.stateSwitch.setTag(friend.colorIndex);
        // The listener reads the friend from the fragment's list by this bound position when the
        // switch is toggled.
        viewHolder.stateSwitch.setOnCheckedChangeListener(new FriendSwitchListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_other, parent, false);
        return new OtherFriendAdapter.OtherFriendViewHolder(view);
    }

    /**
     * Holds the four row views, found by id in item_friend_other.
     */
    public static final class OtherFriendViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView taglineView;
        public final CustomSwitch stateSwitch;

        public OtherFriendViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.item_friend_other_iv_avatar);
            this.nicknameView = itemView.findViewById(R.id.item_friend_other_tv_nickname);
            this.taglineView = itemView.findViewById(R.id.item_friend_other_tv_tagline);
            this.stateSwitch = itemView.findViewById(R.id.item_friend_other_sw_state);
        }
    }

    /**
     * Marker type with no methods; the listeners cast it to OtherFragmentListener.
     */
    public interface OtherFriendListener {
    }
}

package com.evteria.todo.ui.setting.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoRecurrence;
import app.sync.FileUtils;
import app.util.FileUtil;

public final class MineFriendAdapter extends RecyclerView.Adapter {

    /**
     * Static, so it is shared by every adapter instance and outlives any one fragment;
     * closeOtherItems removes entries as it closes them.
     */
    public static final ArrayList<SlideItem_FriendItem> openItems = new ArrayList<>();
    public final Context context;
    /**
     * Tag backgrounds for levels 3, 1 and 2 respectively, each tinted once in the constructor and
     * reused by every bind.
     */
    public final Drawable mainTagBackground;
    public final Drawable minorTagBackground;
    public final Drawable redTagBackground;
    /**
     * Null until the fragment assigns it; every row listener returns early while it is null.
     */
    public MineFriendListener listener = null;
    /**
     * This is the same list instance the fragment holds, so the clear and addAll in the fragment's
     * reloadFriends change what this adapter shows.
     */
    public List<TodoRecurrence> friends = new ArrayList<>();
    public long lastDragTime = 0;
    /**
     * Time in ms of the last accepted click, shared by all four row listeners, so a tap on any row
     * within 500 ms of another accepted tap is ignored.
     */
    public long lastClickTime = 0;

    public MineFriendAdapter(List<TodoRecurrence> list) {
        super();
        this.friends = list;
        this.context = MyApplication.instance.getApplicationContext();
        this.mainTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        this.mainTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_main));
        this.minorTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        this.minorTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_minor));
        this.redTagBackground = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.shape_corner_16_color1);
        this.redTagBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public final int getItemCount() {
        return this.friends.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MineFriendViewHolder viewHolder = (MineFriendViewHolder) holder;
        TodoRecurrence friend = friends.get(position);
        // The itemView tag is reset to false, while the main and menu views carry colorIndex,
        // which the click listeners cast to int as the user id.
        viewHolder.itemView.setTag(false);
        viewHolder.mainLayout.setTag(friend.colorIndex);
        viewHolder.menuListLayout.setTag(friend.colorIndex);
        viewHolder.menuRelieveLayout.setTag(friend.colorIndex);
        viewHolder.menuDeleteLayout.setTag(friend.colorIndex);
        // The nickname falls back from the trimmed label, to the untrimmed title, to a fixed
        // placeholder; e.g. label "  " with title "x" shows "x".
        String nickName = "未命名";
        if (friend.label != null && friend.label.trim().length() > 0) {
            nickName = friend.label.trim();
        } else if (friend.title != null && friend.title.trim().length() > 0) {
            nickName = friend.title;
        }
        viewHolder.nicknameView.setText(nickName);
        if (friend.note != null && friend.note.trim().length() != 0) {
            // The avatar file name in note is resolved under externalAvatarDir from the shared
            // user info map. A missing file starts a download and shows the default avatar; a
            // later bind that finds the file decodes and shows it.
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
        // Levels other than 1, 2 or 3 leave stateView with whatever text and background the
        // recycled holder last had.
        switch (friend.level) {
            case 1:
                viewHolder.stateView.setText("未通过");
                viewHolder.stateView.setBackground(minorTagBackground);
                break;
            case 2:
                viewHolder.stateView.setText("已拒绝");
                viewHolder.stateView.setBackground(redTagBackground);
                break;
            case 3:
                viewHolder.stateView.setText("已通过");
                viewHolder.stateView.setBackground(mainTagBackground);
                break;
        }
        // New listener objects are created on every bind; they hold only the adapter and read
        // per-row data from the view tag at click time.
        viewHolder.mainLayout.setOnClickListener(new FriendClickListener(this));
        viewHolder.menuListLayout.setOnClickListener(new FriendTaskOpenListener(this));
        viewHolder.menuRelieveLayout.setOnClickListener(new RelieveTasksClickListener(this));
        viewHolder.menuDeleteLayout.setOnClickListener(new DeleteFriendClickListener(this));
        // Closing the slide on bind keeps a recycled holder from appearing open for a different
        // friend.
        viewHolder.slideItem.close();
        viewHolder.slideItem.setOnDragStateChangeListener(new SlideDragListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_mine, parent, false);
        return new MineFriendViewHolder(view);
    }

    /**
     * Closes each tracked row but leaves the entries in openItems.
     */
    public static void closeOpenItems() {
        for (SlideItem_FriendItem openItem : openItems) {
            openItem.close();
        }
    }

    /**
     * Closes every open slide row except item, so only one row is open at a time.
     */
    public final void closeOtherItems(SlideItem_FriendItem item) {
        // Iterates over a copy so entries can be removed from openItems inside the loop without a
        // ConcurrentModificationException; the kept item stays in the list.
        for (SlideItem_FriendItem openItem : new ArrayList<>(openItems)) {
            if (openItem != item) {
                openItem.close();
                openItems.remove(openItem);
            }
        }
    }

    /**
     * Holds the row's slide container, its main content views and the three menu layouts, all
     * found by id in item_friend_mine.
     */
    public static final class MineFriendViewHolder extends RecyclerView.ViewHolder {
        public final SlideItem_FriendItem slideItem;
        public final ConstraintLayout mainLayout;
        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView taglineView;
        public final TextView stateView;
        public final LinearLayout menuListLayout;
        public final LinearLayout menuRelieveLayout;
        public final LinearLayout menuDeleteLayout;

        public MineFriendViewHolder(View itemView) {
            super(itemView);
            this.slideItem = itemView.findViewById(R.id.item_friend_slide);
            this.mainLayout = itemView.findViewById(R.id.item_friend_main_cl);
            this.avatarView = itemView.findViewById(R.id.item_friend_main_iv_avatar);
            this.nicknameView = itemView.findViewById(R.id.item_friend_main_tv_nickname);
            this.taglineView = itemView.findViewById(R.id.item_friend_main_tv_tagline);
            this.stateView = itemView.findViewById(R.id.item_friend_main_tv_state);
            this.menuListLayout = itemView.findViewById(R.id.item_friend_menu_layout_list);
            this.menuRelieveLayout = itemView.findViewById(R.id.item_friend_menu_layout_relieve);
            this.menuDeleteLayout = itemView.findViewById(R.id.item_friend_menu_layout_del);
        }
    }

    /**
     * Marker type with no methods; the row listeners cast it to MineFragmentListener, so any other
     * implementation makes that cast throw ClassCastException.
     */
    public interface MineFriendListener {
    }
}

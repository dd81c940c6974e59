package com.evteria.todo.ui.dialog.taskshare;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoBrief;

import app.sync.FileUtils;

import app.util.DateUtil;
import app.util.FileUtil;
import app.util.ScreenUtil;

public final class ShareListAdapter extends RecyclerView.Adapter {

    /**
     * Colour, paddings and background are resolved once in the constructor and shared by every
     * row, so binding does no resource lookups.
     */
    public final int                  whiteColor;
    public final int                  horizontalPadding;
    public final int                  verticalPadding;
    public final Drawable             tintedBackground;
    public final Context              context;

    /**
     * Debounce timestamps written by the two click listeners; lastIconClickTime guards row clicks
     * and lastDetailClickTime guards the "view" button.
     */
    public long lastIconClickTime = 0;
    public long           lastDetailClickTime = 0;

    /**
     * While this stays null, clicks on rows and buttons are ignored. The click listeners cast it
     * to TaskShareMoreActCallback, so the object set here must be of that type.
     */
    public OnShareItemListener listener;

    /**
     * The constructor replaces this default with the list it is given and keeps that reference;
     * changes made to it later are shown only after the adapter is notified.
     */
    public List<TodoBrief> items = new ArrayList<>();

    public static final class ShareViewHolder extends RecyclerView.ViewHolder {

        public final ImageView       adminIcon;
        public final Layer           stateLayer;
        public final CircleImageView avatarView;
        public final TextView        nicknameView;
        public final TextView        taglineView;
        public final TextView        stateView;

        /**
         * Looks up each child view once per inflated row, so binding only sets values.
         */
        public ShareViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.item_task_share_iv_avatar);
            nicknameView = view.findViewById(R.id.item_task_share_tv_nickname);
            taglineView = view.findViewById(R.id.item_task_share_tv_tagline);
            stateView = view.findViewById(R.id.item_task_share_tv_state);
            stateLayer = view.findViewById(R.id.item_task_share_layer_state);
            adminIcon = view.findViewById(R.id.item_task_share_iv_admin);
        }

    }

    /**
     * Uses the application context, so the adapter holds no activity. setTint on the drawable
     * returned by getDrawable tints that instance before it is stored.
     */
    public ShareListAdapter(List<TodoBrief> items) {
        this.items = items;
        this.context = MyApplication.instance.getApplicationContext();
        Drawable redTintedBackground = ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        redTintedBackground.setTint(ContextCompat.getColor(context, R.color.user_fore_minor));
        tintedBackground = ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        tintedBackground.setTint(ContextCompat.getColor(context, R.color.user_fore_main));
        Drawable transTintedBackground = ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        transTintedBackground.setTint(ContextCompat.getColor(context, R.color.transparent));
        int mainForeText = ContextCompat.getColor(context, R.color.user_fore_text_main);
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        // Converted from dp once, giving 15 dp horizontal and 3 dp vertical padding around the
        // state label, whatever the screen density.
        horizontalPadding = ScreenUtil.dpToPx(context, 15.0F);
        verticalPadding = ScreenUtil.dpToPx(context, 3.0F);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_share, parent, false);
        return new ShareViewHolder(view);
    }

    /**
     * 内容格式化
     *
     * @param holder 视图持有者实例
     * @param position 此条内容在列表中的索引
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only ShareViewHolder is ever created by onCreateViewHolder, so the cast holds for every
        // row.
        ShareViewHolder vh = (ShareViewHolder) holder;
        TodoBrief model = items.get(position);

        // The admin badge is hidden on every bind, so a recycled row never keeps one.
        vh.adminIcon.setVisibility(View.GONE);

        String nickname = model.title;
        // A null, empty or whitespace-only title falls back to the placeholder name.
        if (nickname == null || nickname.trim().length() == 0) nickname = "未命名";
        vh.nicknameView.setText(nickname);

        // 用户头像
        String avatarName = model.note;
        if (avatarName == null || avatarName.trim().length() == 0)
            vh.avatarView.setImageDrawable(context.getDrawable(R.drawable.default_avatar));
        else {
            // An avatar name is resolved against the externalAvatarDir entry of the user info map.
            // If the file is already on disk it is decoded on the main thread.
            String avatarPath = MyApplication.userInfo.get("externalAvatarDir") + "/" + avatarName;
            if (FileUtil.fileExists(avatarPath))
                vh.avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
            else {
                // When the file is missing, a download is requested and the default avatar is
                // shown; this bind does not wait for the download.
                FileUtils.downloadAvatar(avatarName, true);
                vh.avatarView.setImageDrawable(context.getDrawable(R.drawable.default_avatar));
            }
        }

        // Formats startCalendar with DATE_TIME_SEC; a null startCalendar throws here.
        String taglineStr = "提交时间：" + DateUtil.DATE_TIME_SEC.format(model.startCalendar.getTime());
        vh.taglineView.setText(taglineStr);

        TextView stateText = vh.stateView;
        stateText.setText("查看");
        stateText.setTextColor(whiteColor);
        // Padding, colour, size and background are all set again on each bind, so a recycled row
        // always gets the same look.
        stateText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        stateText.setTextSize(12);
        stateText.setBackground(tintedBackground);

        // Stored boxed as a Long; TaskRecordClickListener unboxes it with a long cast, so the tag
        // must never be null.
        Long taskId = model.startTime;
        vh.stateLayer.setTag(taskId);
        vh.stateLayer.setOnClickListener(new TaskRecordClickListener(this));

        // Stored as an Integer; ShareUserOptionClickListener unboxes it with an int cast, so a
        // null level throws on click.
        Integer itemUserId = model.level;
        vh.itemView.setTag(itemUserId);
        vh.itemView.setOnClickListener(new ShareUserOptionClickListener(this));

    }

    // 列表项点击回调接口
    public interface OnShareItemListener {
    }

}

package com.evteria.todo.ui.dialog.taskshare;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.model2.TodoBrief;

import app.sync.FileUtils;

import org.joda.time.LocalDate;

import app.util.DateUtil;
import app.util.FileUtil;
import app.util.ScreenUtil;

public final class TaskShareUnsubmitAdapter extends RecyclerView.Adapter {
    public ItemActionListener listener;
    public final Context context;
    /**
     * Today's date, captured once at construction; its ISO yyyy-MM-dd text is what dueText is
     * compared against, so a list kept open past midnight still compares with the earlier day.
     */
    public final LocalDate localUserKey;
    public List<TodoBrief> items = new ArrayList<>();
    public long lastLayerClickTime = 0L;
    public long lastDialClickTime = 0L;
    public long lastItemClickTime = 0L;

    public static final class UnsubmitViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView nicknameView;
        public final TextView taglineView;
        public final Layer virtualLayer;
        public final ImageView dialView;

        public UnsubmitViewHolder(View view) {
            super(view);
            this.avatarView = (CircleImageView) view.findViewById(R.id.item_task_share_unsubmit_iv_avatar);
            this.nicknameView = (TextView) view.findViewById(R.id.item_task_share_unsubmit_tv_nickname);
            this.taglineView = (TextView) view.findViewById(R.id.item_task_share_unsubmit_tv_tagline);
            this.virtualLayer = (Layer) view.findViewById(R.id.item_task_share_unsubmit_layer_virtual);
            this.dialView = (ImageView) view.findViewById(R.id.item_task_share_unsubmit_iv_dial);
        }
    }

    public interface ItemActionListener {}

    /**
     * Keeps the given list itself rather than a copy, so getItemCount and binding read whatever
     * that list holds at the time.
     */
    public TaskShareUnsubmitAdapter(List<TodoBrief> list) {
        this.items = list;
        Context context = MyApplication.instance.getApplicationContext();
        this.context = context;
        Drawable minorBackground = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        minorBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_minor));
        Drawable mainBackground = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        mainBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_main));
        Drawable transparentBackground = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_corner_16_color1);
        transparentBackground.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.transparent));
        androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_text_main);
        androidx.core.content.ContextCompat.getColor(context, R.color.white);
        ScreenUtil.dpToPx(context, 15.0f);
        ScreenUtil.dpToPx(context, 3.0f);
        this.localUserKey = new LocalDate();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnsubmitViewHolder unsubmitViewHolder = (UnsubmitViewHolder) holder;
        TodoBrief todoBrief = this.items.get(position);
        String title = todoBrief.title;
        // A null, empty or whitespace-only title falls back to a fixed placeholder text.
        String displayTitle = (title == null || title.trim().length() == 0) ? "未命名" : todoBrief.title;
        unsubmitViewHolder.nicknameView.setText(displayTitle);
        String avatarName = todoBrief.note;
        CircleImageView circleImageView = unsubmitViewHolder.avatarView;
        // note names the avatar file; with no name the default avatar is shown and nothing is
        // loaded or downloaded.
        if (avatarName == null || avatarName.trim().length() == 0) {
            circleImageView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
        } else {
            // The file is looked up in the directory stored under externalAvatarDir in
            // MyApplication.userInfo; if it is missing, downloadAvatar is requested and the
            // default image stands in for this bind.
            String avatarPath = (String) MyApplication.userInfo.get("externalAvatarDir") + "/" + todoBrief.note;
            if (FileUtil.fileExists(avatarPath)) {
                circleImageView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
            } else {
                FileUtils.downloadAvatar(todoBrief.note, Boolean.TRUE);
                circleImageView.setImageDrawable(this.context.getDrawable(R.drawable.default_avatar));
            }
        }
        String remindKey = todoBrief.dueText;
        TextView textView = unsubmitViewHolder.taglineView;
        // Reminder text appears only when dueText equals today's date string; null or any other
        // date falls through to the last reminder time when endTime is positive, read as epoch
        // milliseconds, else to the signature in ruleText or a fixed fallback line.
        if (remindKey == null || !remindKey.equals(this.localUserKey.toString())) {
            if (todoBrief.endTime > 0) {
                textView.setText("最近提醒：" + DateUtil.DATE_TIME_SEC.format(new Date(todoBrief.endTime)));
            } else {
                String signature = todoBrief.ruleText;
                textView.setText((signature == null || signature.trim().length() == 0) ? "这个用户暂时没有设置签名" : todoBrief.ruleText);
            }
        } else {
            // repeatCount is split as count/60 and count%60 with two digits each, e.g. 125 gives
            // 02:05; zero or negative gives 00:00.
            String durationText = todoBrief.repeatCount > 0 ? String.format("%02d:%02d", Integer.valueOf(todoBrief.repeatCount / 60), Integer.valueOf(todoBrief.repeatCount % 60)) : "00:00";
            int callStatus = todoBrief.colorIndex;
            // colorIndex 1 or 2, 3 and 5 each append a different status after the duration; any
            // other value, including 0 and 4, shows the waiting text with no duration.
            String remindText = callStatus == 1 || callStatus == 2 ? "手动提醒：" + durationText + " 已提醒" : callStatus == 3 ? "手动提醒：" + durationText + " 未接听" : callStatus == 5 ? "手动提醒：" + durationText + " 拒接" : "手动提醒：等待启动";
            textView.setText(remindText);
        }
        Integer layerTag = todoBrief.level;
        View layerView = unsubmitViewHolder.virtualLayer;
        // The tag is set on every bind so a recycled row carries this record's level, not the
        // previous record's.
        layerView.setTag(layerTag);
        layerView.setOnClickListener(new RemindClickListener(this));
        boolean canDial = todoBrief.archived;
        ImageView imageView = unsubmitViewHolder.dialView;
        // archived decides the dial icon: VISIBLE (0) with label as its tag and a click listener,
        // or GONE (8), which also takes it out of the layout and out of touch handling.
        if (canDial) {
            imageView.setVisibility(0);
            imageView.setTag(todoBrief.label);
            imageView.setOnClickListener(new DialClickListener(this));
        } else {
            imageView.setVisibility(8);
        }
        Integer itemTag = todoBrief.level;
        View itemView = unsubmitViewHolder.itemView;
        itemView.setTag(itemTag);
        itemView.setOnClickListener(new ShareUserPopupClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params resolve.
        return new UnsubmitViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_task_share_unsubmit, recyclerView, false));
    }
}

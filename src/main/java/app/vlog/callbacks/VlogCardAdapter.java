/*
 * Shows a list of vlog records as cards in a RecyclerView. Each bind fills a card with a cover
 * chosen by record type, a title, a date, a formatted duration and a task count. It then tags the
 * touchable views with the row position and attaches click and long-click listener objects built
 * around this adapter. ViewHolder looks up the views once per holder, and VlogCardListener
 * declares play, open and delete-confirm callbacks taking an index.
 */
package app.vlog.callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model2.VlogRecord2;
import app.util.DateUtil;
import app.view.ViewInflater;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class VlogCardAdapter extends RecyclerView.Adapter {
    /**
     * Timing fields, all reset to 0 by the constructor.
     */
    public long lastTouchTime;
    public long longPressStartTime;
    public long pressStartTime;
    public final List<VlogRecord2> items; // Vlog列表
    /**
     * Public and never assigned by the adapter itself, so it stays null until set from outside.
     */
    public VlogCardListener listener; // 事件监听器
    public final Drawable audioCover, videoCover;

    /**
     * The list is kept by reference, so later changes to it show up in getItemCount and on the
     * next bind. Both cover drawables are loaded once from the application context and shared by
     * every row.
     */
    public VlogCardAdapter(ArrayList items) {
        this.pressStartTime = 0;
        this.longPressStartTime = 0;
        this.lastTouchTime = 0;
        this.items = items;

        Context context = MyApplication.instance.getApplicationContext();
        this.audioCover = ContextCompat.getDrawable(context, R.drawable.file_cover_audio); // 加载默认音频封面
        this.videoCover = ContextCompat.getDrawable(context,R.drawable.file_cover_video); // 加载默认视频封面
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        VlogRecord2 item = this.items.get(position);
        // Type 0 gets the audio cover and any other type gets the video cover.
        Drawable drawable = (item.type == 0) ? this.audioCover : this.videoCover;
        holder.cover.setImageDrawable(drawable);

        // A null or whitespace-only title falls back to filenameProto.
        String title = (item.title == null || item.title.trim().length() == 0) ? item.filenameProto : item.title;
        holder.titleText.setText(title);

        String time = DateUtil.SHORT_DATE_TIME.format(item.calendar.getTime());
        holder.timeText.setText(time);

        String duration; // 时长文本
        // Duration is taken as seconds: 75 shows 01:15 and 3599 shows 59:59, and from 3600 on
        // hours are added, so 3725 shows 01:02:05.
        if (item.duration < 3600) {
            int min = item.duration / 60;
            int sec = item.duration % 60;
            duration = String.format("%02d:%02d", min, sec);
        }
        else {
            int hour = item.duration / 3600;
            int min = (item.duration % 3600) / 60;
            int sec = item.duration % 60;
            duration = String.format("%02d:%02d:%02d", hour, min, sec);
        }
        holder.durationText.setText(duration);

        // Shows pendingCount over taskCount, e.g. 2/5.
        String task = item.pendingCount + "/" + item.taskCount; // 任务完成进度文本
        holder.taskText.setText(task);

        // Tags and listeners are set on every bind because holders are recycled and would
        // otherwise carry an earlier row's position.
        Integer p = position;
        holder.itemView.setTag(p);
        holder.cover.setTag(p);
        holder.cover.setOnClickListener(new ListClickPlay(this));

        holder.durationText.setTag(p);
        holder.durationText.setOnClickListener(new ListClickPlayB(this));

        holder.titleText.setTag(p);
        holder.titleText.setOnClickListener(new ListClickOpen(this));

        holder.timeText.setTag(p);
        holder.timeText.setOnClickListener(new ListClickOpenB(this));

        Integer p_2 = position;
        holder.contentIcon.setTag(p_2);
        holder.contentIcon.setOnClickListener(new ListClickOpenC(this));

        Integer p_3 = position;
        holder.taskLayer.setTag(p_3);
        holder.taskLayer.setOnClickListener(new ListClickMatch(this));

        // The whole card and its cover, title and time each get a long-click listener; the
        // duration, content icon and task layer only get click listeners.
        holder.itemView.setOnLongClickListener(new ListLongClickDeleteB(this)); // 条目长按监听器
        holder.cover.setOnLongClickListener(new ListLongClickDeleteC(this)); // 图像长按监听器
        holder.titleText.setOnLongClickListener(new ListLongClickDeleteD(this)); // 标题长按监听器
        holder.timeText.setOnLongClickListener(new ListLongClickDelete(this)); // 时间长按监听器
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView adds the view itself.
        View view = ViewInflater.inflate(parent, R.layout.item_vlog_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // 视图项
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView cover; // 封面图像视图
        public final TextView durationText; // 时长文本
        public final TextView titleText; // 标题文本
        public final TextView timeText; // 时间文本
        public final TextView taskText; // 任务文本
        public final Layer taskLayer; // 任务层
        public final ImageView contentIcon; // 内容图标

        // 创建视图持有者
        public ViewHolder(View view) {
            super(view);
            // Views are found once here, so binding does not repeat findViewById for every row.
            this.cover = (ShapeableImageView) view.findViewById(R.id.item_vlog_card_iv_cover);
            this.durationText = (TextView) view.findViewById(R.id.item_vlog_card_tv_duration);
            this.titleText = (TextView) view.findViewById(R.id.item_vlog_card_tv_title);
            this.timeText = (TextView) view.findViewById(R.id.item_vlog_card_tv_time);
            this.taskText = (TextView) view.findViewById(R.id.item_vlog_card_tv_task);
            this.taskLayer = (Layer) view.findViewById(R.id.item_vlog_card_layer_task);
            this.contentIcon = (ImageView) view.findViewById(R.id.item_vlog_card_iv_content);
        }
    }

    // 事件监听器
    public interface VlogCardListener {
        void playVlog(int index);

        void openContent(int index);

        void confirmDelete(int index);
    }
}

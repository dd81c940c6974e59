/*
 * Binds the list of feedback threads, one row per entity, showing its text, a replied or unreplied
 * badge and its modification time. On each bind it queries the SortRepository by the entity's
 * userId and target and chooses the badge from the last message returned. Each row's view carries
 * its position as a tag and gets a FeedbackListItemClickListener, which uses the adapter's
 * listener and lastClickTime.
 */
package com.evteria.todo.ui.setting.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.view.ViewInflater;
import app.model2.FeedbackEntity;
import app.repository.SortRepository;
import app.util.DateUtil;
import app.util.ScreenUtil;

public final class FeedbackListAdapter extends RecyclerView.Adapter {

    public final List<FeedbackEntity> items;
    public final SortRepository replyDbHelper;
    public final Calendar today = Calendar.getInstance();
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Overwritten on every bind, so it only holds the messages of the most recently bound row.
     */
    public List<FeedbackEntity> replies;
    public ListCallback listener;
    public final GradientDrawable unreadBackground;
    public final GradientDrawable repliedBackground;
    /**
     * Shared by every row's click listener, which accepts a click only when more than 500 ms have
     * passed since the last accepted one.
     */
    public long lastClickTime = 0;

    public interface ListCallback {

    }

    public FeedbackListAdapter(ArrayList<FeedbackEntity> items) {
        this.items = items;
        Context applicationContext = MyApplication.instance.getApplicationContext();
        replyDbHelper = new SortRepository(applicationContext);
        // Each badge background is a single instance with 15 dp corners, set on every row that
        // needs that state.
        unreadBackground = new GradientDrawable();
        unreadBackground.setShape(GradientDrawable.RECTANGLE);
        unreadBackground.setCornerRadius(ScreenUtil.dpToPx(applicationContext, 15.0F));
        unreadBackground.setColor(Color.BLUE);
        repliedBackground = new GradientDrawable();
        repliedBackground.setShape(GradientDrawable.RECTANGLE);
        repliedBackground.setCornerRadius(ScreenUtil.dpToPx(applicationContext, 15.0F));
        repliedBackground.setColor(Color.GREEN);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListViewHolder holder = (ListViewHolder) viewHolder;
        FeedbackEntity item = items.get(position);
        holder.titleView.setText(item.content);
        replies = replyDbHelper.loadSorted(item.userId, item.target);
        // A feedback counts as replied when its latest message comes from the assistant.
        if (replies != null && replies.size() > 0) {
            FeedbackEntity lastEntity = replies.get(replies.size() - 1);
            if (lastEntity.isReply) {
                holder.stateView.setText("已回复");
                holder.stateView.setBackground(repliedBackground);
            } else {
                holder.stateView.setText("未回复");
                holder.stateView.setBackground(unreadBackground);
            }
        } else {
            holder.stateView.setText("未回复");
            holder.stateView.setBackground(unreadBackground);
        }
        calendar.setTime(new Date(item.appModified));
        // Same rule as the chat rows: current-year times use MONTH_DAY_TIME and others
        // SHORT_DATE_TIME, with today fixed at construction.
        holder.dateView.setText((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? DateUtil.MONTH_DAY_TIME : DateUtil.SHORT_DATE_TIME).format(calendar.getTime()));
        // The click listener reads this tag as an index into the activity's feedbackList, not into
        // items, so both lists must keep the same order.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new FeedbackListItemClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_feedback_list, parent, false);
        return new ListViewHolder(view);
    }

    public static final class ListViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView stateView;
        public final TextView dateView;

        public ListViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.item_feedback_title_tv_title);
            stateView = v.findViewById(R.id.item_feedback_title_tv_state);
            dateView = v.findViewById(R.id.item_feedback_title_tv_date);
        }

    }

}

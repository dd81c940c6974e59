package com.evteria.todo.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.view.ViewInflater;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model2.TodoDisplay;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Time of the last accepted tap in milliseconds, shared by every row so the 500 ms guard in
     * SearchResultClickListener spans the whole list.
     */
    public long lastClickTime = 0;

    public final List<TodoDisplay> results;

    // 上下文对象
    public final Context context;
    // 记录等级颜色变量
    public final int levelOneColor, levelTwoColor, levelThreeColor;
    // 等级图标对象
    public Drawable levelDrawable;
    // 搜索结果点击监听器
    public SearchResultListener listener;

    public SearchResultAdapter(ArrayList<TodoDisplay> results) {
        this.results = results;

        context = MyApplication.instance.getApplicationContext();
        // 变量赋值
        levelOneColor = ContextCompat.getColor(context, R.color.task_level_1_selected);
        levelTwoColor = ContextCompat.getColor(context, R.color.task_level_2_selected);
        levelThreeColor = ContextCompat.getColor(context, R.color.task_level_3_selected);
    }

    @Override
    public final int getItemCount() {
        return results.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        SearchResultViewHolder vh = (SearchResultViewHolder) h;
        TodoDisplay item = results.get(i);

        // 获取等级
        int type = item.level;
        // Level 0 uses the record icon and levels 1 to 3 the level icon, tinted with the first,
        // second or third level color; level 0 also takes the first color. Any other level leaves
        // the icon as it was.
        switch (type) {
            case 0: // 记录
                // mutate gives this row its own drawable state, so setTint does not change the
                // drawable that other rows load from the same resource.
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.record).mutate();
                levelDrawable.setTint(levelOneColor);
                vh.levelIcon.setImageDrawable(levelDrawable);
                break;
            case 1: // 一级任务
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(levelOneColor);
                vh.levelIcon.setImageDrawable(levelDrawable);
                break;
            case 2: // 二级任务
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(levelTwoColor);
                vh.levelIcon.setImageDrawable(levelDrawable);
                break;
            case 3: // 三级任务
                levelDrawable = ContextCompat.getDrawable(context, R.drawable.level_item).mutate();
                levelDrawable.setTint(levelThreeColor);
                vh.levelIcon.setImageDrawable(levelDrawable);
                break;
            default:
                break;
        }
        vh.titleText.setText(item.titleText);
        // archived and pinned choose where long text is cut: true truncates at the end, false at
        // the start.
        vh.titleText.setEllipsize(item.archived ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
        vh.detailText.setText(item.noteText);
        vh.detailText.setEllipsize(item.pinned ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
        // A positive endTime takes ruleText into the record date label. Otherwise label goes into
        // the task date label, and the record label is GONE so it takes no space, while a hidden
        // task label stays INVISIBLE and keeps its space.
        if (item.endTime > 0) {
            vh.taskDateText.setVisibility(View.INVISIBLE);
            vh.recordDateText.setVisibility(View.VISIBLE);
            vh.recordDateText.setText(item.ruleText);
        } else {
            vh.taskDateText.setVisibility(View.VISIBLE);
            vh.taskDateText.setText(item.label);
            vh.recordDateText.setVisibility(View.GONE);
        }
        // The tag carries the position for SearchResultClickListener and is reset on every bind
        // because recycled views move between positions.
        vh.itemView.setTag(i);
        vh.itemView.setOnClickListener(new SearchResultClickListener(this));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    // ViewHolder类
    public static final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView levelIcon;
        public final TextView titleText;
        public final TextView detailText;
        public final TextView recordDateText;
        public final TextView taskDateText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            levelIcon = itemView.findViewById(R.id.item_search_result_iv_level);
            titleText = itemView.findViewById(R.id.item_search_result_tv_title);
            detailText = itemView.findViewById(R.id.item_search_result_tv_detail);
            recordDateText = itemView.findViewById(R.id.item_search_result_tv_date_record);
            taskDateText = itemView.findViewById(R.id.item_search_result_tv_date_task);
        }
    }

    public interface SearchResultListener {
        void onResultClick(int position);
    }
}

package com.evteria.todo.ui.list.disuse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model2.TodoEntity;
import app.util.ScreenUtil;

import java.util.List;

/**
 * ********************************************************************************************
 * 分组列表(编辑、删除）显示Adapter
 * ********************************************************************************************
 */
public final class SortListAdapter extends RecyclerView.Adapter {

    public interface SortCallback {}

    /**
     * While this is null, every row handler does nothing; the handlers cast it to
     * GroupDeleteListener.
     */
    public SortCallback listener;
    public final List<TodoEntity> items;

    /**
     * These five sizes and colours are set in onCreateViewHolder from the parent's context, not in
     * the constructor.
     */
    public int baseMargin;
    public int indentStep;
    public int verticalPadding;
    public int backColor;
    public int cornerRadius;
    /**
     * One tinted drawable instance is set on every row's icon.
     */
    public final Drawable sortDrawable;

    /**
     * Each bind builds a new drawable per row; these fields only keep the latest one of each kind.
     */
    public GradientDrawable middleBackground;
    public GradientDrawable topRoundBackground;
    public GradientDrawable bottomRoundBackground;
    public GradientDrawable singleBackground;

    public SortListAdapter(List<TodoEntity> items) {
        this.items = items;

        // 列表项样式设置
        Context context = MyApplication.instance.getApplicationContext();
        this.sortDrawable = ContextCompat.getDrawable(context, R.drawable.sort);
        this.sortDrawable.setTint(ContextCompat.getColor(context, R.color.user_fore_main));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.baseMargin = ScreenUtil.dpToPx(context, 10);
        this.indentStep  = ScreenUtil.dpToPx(context, 10);
        this.verticalPadding = ScreenUtil.dpToPx(context, 5);
        this.backColor  = ContextCompat.getColor(context, R.color.user_back_minor);
        this.cornerRadius  = ScreenUtil.dpToPx(context, 15);

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_image, parent,false);
        return new SortViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SortViewHolder view = (SortViewHolder) holder;
        TodoEntity item = items.get(position);
        TodoEntity lastItem = null, nextItem = null;
        int maxPosition = items.size() - 1;
        if ((position - 1) >= 0){
            lastItem = items.get(position - 1);
        }
        if((position + 1) <= maxPosition){
            nextItem = items.get(position + 1);
        }
        view.sortIcon.setImageDrawable(sortDrawable);

        // Cases by level. Single (fully rounded, padding above and below) covers a one-item list
        // and a top-level row not followed by a nested one. Top (upper corners rounded, top
        // padding) covers a top-level row followed by a nested one. Bottom (lower corners rounded,
        // bottom padding) covers a nested row that ends its block. Middle (square, no padding)
        // covers the rest. Example: levels [0,1,1,0] give top, middle, bottom, single.
        if (maxPosition == 0 || (nextItem==null && item.level==0) || (nextItem!=null && item.level==0 && nextItem.level==0)){
            singleBackground = new GradientDrawable();
            singleBackground.setShape(GradientDrawable.RECTANGLE);
            singleBackground.setCornerRadius(cornerRadius);
            singleBackground.setColor(backColor);
            view.backgroundView.setBackground(singleBackground);
            view.itemView.setPadding(0, verticalPadding, 0, verticalPadding);
        }
        else if (nextItem != null && nextItem.level> 0 && item.level == 0){
            topRoundBackground = new GradientDrawable();
            topRoundBackground.setShape(GradientDrawable.RECTANGLE);
            // Radii come in pairs clockwise from the top-left corner, so the first four values
            // round the top two corners.
            topRoundBackground.setCornerRadii(new float[]{ cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            topRoundBackground.setColor(backColor);
            view.backgroundView.setBackground(topRoundBackground);
            view.itemView.setPadding(0, verticalPadding, 0, 0);
        }
        else if (lastItem!=null && item.level>0 && (nextItem==null || nextItem.level==0)){
            bottomRoundBackground = new GradientDrawable();
            bottomRoundBackground.setShape(GradientDrawable.RECTANGLE);
            bottomRoundBackground.setCornerRadii(new float[]{ 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bottomRoundBackground.setColor(backColor);
            view.backgroundView.setBackground(bottomRoundBackground);
            view.itemView.setPadding(0, 0,0, verticalPadding);
        }
        else {
            middleBackground = new GradientDrawable();
            middleBackground.setShape(GradientDrawable.RECTANGLE);
            middleBackground.setColor(backColor);
            view.backgroundView.setBackground(middleBackground);
            view.itemView.setPadding(0, 0, 0, 0);
        }

        view.titleView.setText(item.title);
        // Example: at 10 dp steps, level 2 gives 10 + 2 × 10 = 30 dp.
        int leftMargin = baseMargin + item.level * indentStep;
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) view.titleView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.titleView.setLayoutParams(layoutParams);

        // The handlers read the entity back from these tags.
        view.titleView.setTag(item);
        view.sortIcon.setTag(item);
        // New handler objects are made on every bind; each holds only this adapter.
        view.titleView.setOnClickListener(new ItemActionClickListener(this));
        view.sortIcon.setOnClickListener(new ItemMoreClickListener(this));
        view.titleView.setOnLongClickListener(new ItemLongClickListener(this));
        view.sortIcon.setOnLongClickListener(new IconLongClickListener(this));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    /**
     * Finds the background, title and sort icon in item_text_image once per holder.
     */
    public static final class SortViewHolder extends RecyclerView.ViewHolder {

        public final ImageFilterView backgroundView;
        public final TextView titleView;
        public final ImageView sortIcon;

        public SortViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.item_text_image_ifv);
            titleView = view.findViewById(R.id.item_text_image_tv_name);
            sortIcon = view.findViewById(R.id.item_text_image_iv_sort);
        }
    }
}

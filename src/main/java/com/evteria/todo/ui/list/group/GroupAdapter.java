/*
 * Shows a tree of groups as a flat, indented RecyclerView list in which each group can be expanded
 * or collapsed. The constructor keeps a full copy of the rows in allGroups, then prunes the
 * displayed list using the per-group flag stored through SharedPreUtil. collapseChildren removes
 * the deeper rows that follow a group, and toggleExpand either does that or copies those rows back
 * from allGroups. Binding reads level for indentation, pinned and archived for the arrow, and
 * compares startTime with selectedId for the dot. Each clickable view gets the row position as its
 * tag and a fresh listener object on every bind.
 */
package com.evteria.todo.ui.list.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TodoTemplate;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

/**
 * 分组列表的adapter
 */
public final class GroupAdapter extends RecyclerView.Adapter {

    /**
     * Receiver of arrow and label actions; nothing in this class assigns it, so the owner sets it
     * directly.
     */
    public OnGroupActionListener listener; // 监听器

    /**
     * Compared with each row's startTime during binding; a negative value means no row shows the
     * dot.
     */
    public final long selectedId; // 选中的组ID
    /**
     * The displayed rows, which are the caller's own list object, so expanding and collapsing
     * change that list in place.
     */
    public List<TodoTemplate> groups = new ArrayList<>();  // 显示的组(默认为显示过滤)
    /**
     * Unpruned copy taken before the first collapse; toggleExpand restores children only from here
     * and assumes each group is directly followed by its deeper rows.
     */
    public final ArrayList allGroups = new ArrayList(); // 全部的组

    /**
     * A row's left margin is baseMargin + level * indentStep, in pixels.
     */
    public final int baseMargin; // 基础边距
    public final int indentStep; // 缩进步长

    public final Drawable arrowIcon; // 分组图标
    /**
     * Rounded only at the bottom and used for the final row alone; both backgrounds are single
     * instances shared by every row.
     */
    public final GradientDrawable selectedBackground; // 最后一项的圆角背景
    public final GradientDrawable normalBackground; // 普通背景

    public long ancestorLevel = 0;
    public long lastLevel = 0;
    public long lastId = 0;

    // 按钮监听器
    public interface OnGroupActionListener {

        void onArrowClick(int position);

        void onArrowLongClick(int position);

        void onLabelClick(int position);

        void onLabelLongClick(int position);

    }

    /**
     * The rows are copied into allGroups before collapseHidden removes any, because removed rows
     * can only be restored from that copy.
     */
    public GroupAdapter(long id, List groups) {
        allGroups.clear();
        allGroups.addAll(groups);
        this.groups = groups;
        collapseHidden(groups);

        selectedId = id;

        // 创建统一的drawable
        Context context = MyApplication.instance.getApplicationContext();
        baseMargin = ScreenUtil.dpToPx(context, 0);
        indentStep = ScreenUtil.dpToPx(context, 20);
        int color1 = ContextCompat.getColor(context, R.color.user_back_minor);
        int px15 = ScreenUtil.dpToPx(context, 15);
        selectedBackground = new GradientDrawable();
        selectedBackground.setShape(GradientDrawable.RECTANGLE);
        // 上左、上右、下右、下左
        selectedBackground.setCornerRadii(new float[]{0, 0, 0, 0, px15, px15, px15, px15});
        selectedBackground.setColor(color1);
        normalBackground = new GradientDrawable();
        normalBackground.setShape(GradientDrawable.RECTANGLE);
        normalBackground.setColor(color1);
        arrowIcon = ContextCompat.getDrawable(context, R.drawable.group);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        TodoTemplate item = (TodoTemplate) groups.get(position);

        // 1. 设置边距和图标
        int leftMargin = baseMargin + item.level * indentStep;
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) groupHolder.iconView.getLayoutParams();
        layoutParams2.leftMargin = leftMargin;
        groupHolder.iconView.setLayoutParams(layoutParams2);
        groupHolder.iconView.setImageDrawable(arrowIcon);

        // 2. 设置背景（复用）
        GradientDrawable selectorDrawable = (position < groups.size() - 1) ? normalBackground : selectedBackground;
        groupHolder.itemView.setBackground(selectorDrawable);

        // 3. 设置名称
        String label = item.title;
        groupHolder.nameView.setText(label);

        // 4. 设置箭头
        if (item.pinned) {
            groupHolder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            groupHolder.arrowView.setVisibility(View.VISIBLE);
            // archived true marks an expanded group (toggleExpand sets it on expanding), so the
            // arrow is unrotated when expanded and turned -90 degrees when collapsed.
            float rotation = item.archived ? 0.0F : -90.0F;
            groupHolder.arrowView.setRotation(rotation);
        }

        // 5. 设置圆点显示
        if (selectedId >= 0 && item.startTime == selectedId) {
            groupHolder.colorView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.colorView.setVisibility(View.GONE);
        }

        // 6. 设置点击事件
        groupHolder.nameLayer.setTag(position);
        groupHolder.nameLayer.setOnClickListener(new AltRowClickListener(this));
        groupHolder.nameLayer.setOnLongClickListener(new AltRowLongClickListener(this));
        groupHolder.arrowView.setTag(position);
        groupHolder.arrowView.setOnClickListener(new AltArrowClickListener(this));
        groupHolder.arrowView.setOnLongClickListener(new AltArrowLongClickListener(this));
        groupHolder.itemLayout.setTag(position);
        groupHolder.itemLayout.setOnClickListener(new AltColorClickListener(this));
        groupHolder.itemLayout.setOnLongClickListener(new AltColorLongClickListener(this));

    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    // 折叠起来
    public void collapseChildren(int pos, List<TodoTemplate> list) {

        // A null list or an out-of-range index leaves everything unchanged.
        if (list == null || pos < 0 || pos >= list.size()) return;

        TodoTemplate parent = list.get(pos);
        // archived false marks the group collapsed, and storing false makes collapseHidden
        // collapse it again the next time the list is built.
        parent.archived = false;
        SharedPreUtil.setGroupTaskFold(parent.startTime, false);
        // Stays at list.size() when no shallower row follows, so every remaining row counts as a
        // descendant.
        int nextPos = list.size();
        for (int i = pos + 1; i < list.size(); i++) {
            // 向后查找所有子项
            if (list.get(i).level > parent.level && list.get(i).endTime != 0) {
                list.get(i).archived = false;
                SharedPreUtil.setGroupTaskFold(list.get(i).startTime, false);
            }
            if (list.get(i).level <= parent.level) { // 遇到不深于父项的层级时停止
                nextPos = i;
                break;
            }
        }

        // Example: levels [0,1,2,1,0] with pos 0 stop at index 4, so 4 - 1 - 0 = 3 rows are
        // removed, each taken from pos + 1 as the list shifts left.
        int removedCount = nextPos - 1 - pos;
        if (nextPos > 0 && removedCount > 0) {
            for (int i = 0; i < removedCount; i++) {
                list.remove(pos + 1);
            }
        }
    }

    // 按本地缓存的状态折叠未展开的分组
    public void collapseHidden(List<TodoTemplate> list) {
        // list.size() is read again on each pass; collapsing row i removes only rows after i, so i
        // stays valid and removed descendants are never visited.
        for (int i = 0; i < list.size(); i++) {
            if (!SharedPreUtil.isGroupTaskFold(list.get(i).startTime))
                collapseChildren(i, list);
        }
    }

    // 更改展开状态,可能是折叠，可能是展开,同时更改本地缓存
    public void toggleExpand(int pos, List<TodoTemplate> groups) {
        // Neither branch notifies the adapter, so the caller has to refresh the RecyclerView
        // afterwards.
        if (groups.get(pos).archived) {
            collapseChildren(pos, groups);
        } else {
            // 展开：把子项重新插入列表
            if (pos < 0 || pos >= groups.size()) return;

            TodoTemplate parent = groups.get(pos);
            parent.archived = true;
            SharedPreUtil.setGroupTaskFold(parent.startTime, true);

            //compute how much should be shown
            List<TodoTemplate> children = new ArrayList<>();
            // The parent is found in allGroups by startTime; if it is missing, start stays 0 and
            // the scan begins at index 1.
            int start = 0;
            for (int i = 0; i < allGroups.size(); i++) {
                if (((TodoTemplate) allGroups.get(i)).startTime == parent.startTime) {
                    start = i;
                    break;
                }
            }

            // Collects every deeper row, at any depth, up to the next row that is not deeper than
            // the parent; these are the same objects held in allGroups.
            for (int i = start + 1; i < allGroups.size(); i++) {
                if (((TodoTemplate) allGroups.get(i)).level > parent.level)
                    children.add((TodoTemplate) allGroups.get(i));
                if (((TodoTemplate) allGroups.get(i)).level <= parent.level)
                    break; // 不再添加后续项为子项
            }

            if (children.size() > 0) {
                // Collapsing inside the gathered sublist drops the rows under children whose
                // stored flag says collapsed, so only rows that should be visible get inserted.
                collapseHidden(children);
                for (int i = 0; i < children.size(); i++) {
                    if (!SharedPreUtil.isGroupTaskFold(children.get(i).startTime))
                        children.get(i).archived = false;
                }

                // Inserting right after the parent keeps each group followed by its deeper rows in
                // the displayed list.
                groups.addAll(pos + 1, children);
            }
        }
    }

    // 区分按钮
    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ImageView arrowView;
        public final ImageView colorView;
        public final TextView nameView;
        public final ImageView iconView;
        public final Layer nameLayer;
        public final ConstraintLayout itemLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_label_cl_item);
            nameLayer = itemView.findViewById(R.id.item_label_layer_name);
            iconView = itemView.findViewById(R.id.item_label_iv_icon);
            nameView = itemView.findViewById(R.id.item_label_tv_name);
            colorView = itemView.findViewById(R.id.item_label_iv_color);
            arrowView = itemView.findViewById(R.id.item_label_iv_arrow);
        }
    }
}

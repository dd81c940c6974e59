package com.evteria.todo.ui.list.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.core.content.ContextCompat;
import app.view.ViewInflater;
import app.model2.TodoTask;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

public final class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int baseIndent;
    public final int indentStep;
    public final GradientDrawable lastItemBackground;
    public final GradientDrawable itemBackground;
    public final Drawable iconDrawable;
    public LabelAdapter.LabelActionListener listener;
    public final long groupId;
    public final ArrayList<TodoTask> itemsSnapshot = new ArrayList<>();
    /**
     * Becomes the caller's own list, which the constructor and toggleItem then change in place.
     */
    public List<TodoTask> items = new ArrayList<>();
    /**
     * Times of the last accepted tap per target, shared by all rows and checked against a 500 ms
     * window by the click listeners.
     */
    public long lastColorClickTime = 0L;
    public long lastRowClickTime = 0L;
    public long lastArrowClickTime = 0L;

    public LabelAdapter(long groupId, List<TodoTask> _items) {
        // The snapshot is filled before collapseClosedItems prunes the list, so it keeps every
        // row.
        this.itemsSnapshot.clear();
        this.itemsSnapshot.addAll(_items);
        this.items = _items;
        this.collapseClosedItems(this.items);
        this.groupId = groupId;
        Context context = MyApplication.instance.getApplicationContext();
        // The left margin is baseIndent plus level times indentStep, that is 0 dp plus 20 dp per
        // level, so a level 2 row is indented 40 dp.
        this.baseIndent = ScreenUtil.dpToPx(context, 0.0F);
        this.indentStep = ScreenUtil.dpToPx(context, 20.0F);
        int color = ContextCompat.getColor(context, R.color.user_back_minor);
        int radius = ScreenUtil.dpToPx(context, 15.0F);
        this.lastItemBackground = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; both backgrounds use one color and differ only in
        // their corners.
        this.lastItemBackground.setShape(0);
        float bottomRadius = (float) radius;
        // Only the bottom corners of the last item are rounded
        this.lastItemBackground.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        this.lastItemBackground.setColor(color);
        this.itemBackground = new GradientDrawable();
        this.itemBackground.setShape(0);
        this.itemBackground.setColor(color);
        this.iconDrawable = ContextCompat.getDrawable(context, R.drawable.group);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder) viewHolder;
        TodoTask item = this.items.get(position);
        int leftMargin = item.level * this.indentStep + this.baseIndent;
        ImageView iconView = holder.iconView;
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        iconView.setLayoutParams(layoutParams);
        iconView.setImageDrawable(this.iconDrawable);
        GradientDrawable background;
        // Every row except the last uses the square background, and one drawable instance is
        // reused across those rows.
        if (position < this.items.size() - 1) {
            background = this.itemBackground;
        } else {
            background = this.lastItemBackground;
        }

        holder.itemView.setBackground(background);
        String title = item.title;
        holder.nameView.setText(title);
        // A pinned item hides its arrow with INVISIBLE (4), which keeps its space. Otherwise the
        // arrow is drawn unrotated for an expanded row and turned -90 degrees for a folded one.
        if (item.pinned) {
            holder.arrowView.setVisibility(4);
        } else {
            holder.arrowView.setVisibility(0);
            float rotation = 0.0F;
            if (!item.archived) {
                rotation = -90.0F;
            }

            holder.arrowView.setRotation(rotation);
        }

        // The color marker is VISIBLE (0) only on the row whose startTime equals groupId; a
        // negative groupId makes it GONE (8) on every row.
        if (this.groupId >= 0L && item.startTime == this.groupId) {
            holder.colorView.setVisibility(0);
        } else {
            holder.colorView.setVisibility(8);
        }

        // Each tappable area stores the bound position in its tag for the listeners to read back,
        // and new listeners are made on every bind. The name layer reports item clicks and the
        // arrow reports arrow clicks. The whole row reports color clicks. All three areas report
        // long presses as onItemLongClick.
        View view = holder.nameLayer;
        view.setTag(position);
        view.setOnClickListener(new LabelRowClickListener(this));
        view.setOnLongClickListener(new LabelRowLongClickListener(this));
        view = holder.arrowView;
        view.setTag(position);
        view.setOnClickListener(new LabelArrowClickListener(this));
        view.setOnLongClickListener(new LabelArrowLongClickListener(this));
        view = holder.itemLayout;
        view.setTag(position);
        view.setOnClickListener(new LabelColorClickListener(this));
        view.setOnLongClickListener(new LabelColorLongClickListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelAdapter.LabelViewHolder(ViewInflater.inflate(parent, R.layout.item_label, parent, false));
    }

    // Marks the item as collapsed and removes its descendants that follow it in the list
    public final void collapseItem(int position, List<TodoTask> list) {
        if (list != null && position >= 0 && position < list.size()) {
            TodoTask item = list.get(position);
            int removed = 0;
            item.archived = false;
            SharedPreUtil.setGroupShareFold(item.startTime, false);
            int end = list.size();
            int index;
            int firstChild = index = position + 1;
            // Before pruning, the item and each deeper row whose endTime is not 0 get archived
            // false and a false stored flag, so they reopen folded.
            for (; index < list.size(); index++) {
                if (list.get(index).level > item.level && list.get(index).endTime != 0L) {
                    list.get(index).archived = false;
                    SharedPreUtil.setGroupShareFold(list.get(index).startTime, false);
                }

                // The first row at the item's level or higher ends the subtree; if there is none,
                // end stays at the list size.
                if (list.get(index).level <= item.level) {
                    end = index;
                    break;
                }
            }

            // count is the number of descendants. They sit right after the item, so removing at
            // firstChild count times deletes them all. Example: levels [0, 1, 2, 0] at position 0
            // give end 3 and count 2, leaving [0, 0].
            int count = end - 1 - position;
            if (end > 0 && count > 0) {
                for (; removed < count; removed++) {
                    list.remove(firstChild);
                }
            }
        }
    }

    /**
     * Folds each row whose stored flag is false; folding removes that row's descendants, so the
     * next index is its next sibling.
     */
    public final void collapseClosedItems(List<TodoTask> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (!SharedPreUtil.isGroupShareFold(list.get(i).startTime)) {
                collapseItem(i, list);
            }
        }

    }

    /**
     * Folds the row when archived is true, otherwise unfolds it; position must already be in range
     * because items.get runs before the bounds check.
     */
    public final void toggleItem(int position, List<TodoTask> items) {
        if (items.get(position).archived) {
            collapseItem(position, items);
        } else if (position >= 0 && position < items.size()) {
            TodoTask item = items.get(position);
            item.archived = true;
            SharedPreUtil.setGroupShareFold(item.startTime, true);

            // Position of the item in the full list, 0 when it is not there
            int index = 0;
            while (true) {
                if (index >= this.itemsSnapshot.size()) {
                    index = 0;
                    break;
                }

                if (this.itemsSnapshot.get(index).startTime == item.startTime) {
                    break;
                }

                index++;
            }

            ArrayList<TodoTask> children = new ArrayList<>();

            // Children are the consecutive deeper rows after the item in the snapshot, stopping at
            // the first row at its level or higher.
            for (int i = index + 1; i < this.itemsSnapshot.size(); ++i) {
                if (this.itemsSnapshot.get(i).level > item.level) {
                    children.add(this.itemsSnapshot.get(i));
                }

                if (this.itemsSnapshot.get(i).level <= item.level) {
                    break;
                }
            }

            if (children.size() > 0) {
                // Sub-rows folded in storage are pruned from the children before insertion, and
                // rows whose stored flag is false get archived false so their arrows show folded.
                this.collapseClosedItems(children);

                for (int i = 0; i < children.size(); ++i) {
                    if (!SharedPreUtil.isGroupShareFold(children.get(i).startTime)) {
                        children.get(i).archived = false;
                    }
                }

                // Example: snapshot levels A0, B1, C2, D1, E0 with visible rows [A, E]. Unfolding
                // A while B's flag is false gives children [B, D] and visible rows [A, B, D, E].
                items.addAll(position + 1, children);
            }
        }

    }

    /**
     * Receives row taps; each method gets the position stored in the tapped view's tag.
     */
    public interface LabelActionListener {
        void onArrowClick(int position);

        void onColorClick(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Keeps the row's child views, looked up once per inflated item_label layout.
     */
    public static final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout itemLayout;
        public final Layer nameLayer;
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView colorView;
        public final ImageView arrowView;

        public LabelViewHolder(View view) {
            super(view);
            this.itemLayout = (ConstraintLayout) view.findViewById(R.id.item_label_cl_item);
            this.nameLayer = (Layer) view.findViewById(R.id.item_label_layer_name);
            this.iconView = (ImageView) view.findViewById(R.id.item_label_iv_icon);
            this.nameView = (TextView) view.findViewById(R.id.item_label_tv_name);
            this.colorView = (ImageView) view.findViewById(R.id.item_label_iv_color);
            this.arrowView = (ImageView) view.findViewById(R.id.item_label_iv_arrow);
        }
    }
}

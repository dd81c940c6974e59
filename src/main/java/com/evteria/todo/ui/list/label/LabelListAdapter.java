/*
 * Shows labels as a collapsible tree in a RecyclerView, where each label's errorCode acts as its
 * nesting depth and its descendants are the deeper entries that directly follow it. Two lists are
 * kept: allLabels holds every label in tree order, while labels is the visible list that
 * removeChildren prunes and toggleExpand refills from allLabels. A label's expanded state lives
 * both in its hasMore field and in a SharedPreUtil flag keyed by lastSyncTime, so collapseAll can
 * restore the stored state when the adapter is built. Binding indents each row by depth, rounds
 * the bottom corners of the final row and tags the clickable views with their position.
 */
package com.evteria.todo.ui.list.label;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

import app.model2.RandomLabelColor;
import androidx.core.content.ContextCompat;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;

public final class LabelListAdapter extends RecyclerView.Adapter {
    /**
     * The full tree in order; it still holds the descendants that collapsing removes from labels,
     * which is where toggleExpand finds them again.
     */
    public final ArrayList allLabels = new ArrayList<>();
    public final long selectedLabelId;
    /**
     * The visible rows; this is the caller's list object itself, so pruning and inserting here
     * changes the caller's list too.
     */
    public List<RandomLabelColor> labels;
    public OnLabelActionListener listener;
    public long lastClickTime = 0;
    public long lastToggleTime = 0;
    public long lastActionTime = 0;
    public final int baseIndent;
    public final int indentStep;
    public final GradientDrawable lastItemBackground;
    public final GradientDrawable dividerBackground;

    public interface OnLabelActionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onArrowClick(int position);
        void onArrowLongClick(int position);
    }

    public static final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout itemLayout;
        public final Layer nameLayer;
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView colorView;
        public final ImageView arrowView;

        public LabelViewHolder(@NonNull View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.item_label_cl_item);
            this.nameLayer = view.findViewById(R.id.item_label_layer_name);
            this.iconView = view.findViewById(R.id.item_label_iv_icon);
            this.nameView = view.findViewById(R.id.item_label_tv_name);
            this.colorView = view.findViewById(R.id.item_label_iv_color);
            this.arrowView = view.findViewById(R.id.item_label_iv_arrow);
        }
    }

    public LabelListAdapter(long selectedLabelId, List labels) {
        // The copy must be taken before collapseAll below, otherwise allLabels would lack the
        // children of collapsed labels.
        allLabels.clear();
        allLabels.addAll(labels);
        this.labels = labels;
        
        this.collapseAll(labels);
        this.selectedLabelId = selectedLabelId;
        
        Context context = MyApplication.instance.getApplicationContext();
        // Converted from dp to pixels once here and reused on every bind.
        baseIndent = ScreenUtil.dpToPx(context, 0f);
        indentStep = ScreenUtil.dpToPx(context, 20f);
        int backColor = ContextCompat.getColor(context, R.color.user_back_minor);
        int cornerRadius = ScreenUtil.dpToPx(context, 15f);
        // Both backgrounds are single instances set on every bound row rather than one per row.
        lastItemBackground = new GradientDrawable();
        lastItemBackground.setShape(GradientDrawable.RECTANGLE);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so the top
        // corners stay square and only the bottom two are rounded by 15 dp.
        lastItemBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        lastItemBackground.setColor(backColor);
        dividerBackground = new GradientDrawable();
        dividerBackground.setShape(GradientDrawable.RECTANGLE);
        dividerBackground.setColor(backColor);
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelListAdapter.LabelViewHolder viewHolder = (LabelViewHolder) holder;
        RandomLabelColor label = labels.get(position);
        // Example: errorCode 3 gives 0 + 3 × 20 dp = 60 dp of left margin on the icon.
        int indent = baseIndent + label.errorCode * indentStep;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
        params.leftMargin = indent;
        viewHolder.iconView.setLayoutParams(params);
        // The background is chosen only at bind time, so a row only switches between the rounded
        // and the plain background when it is bound again.
        GradientDrawable background = (position < labels.size() - 1) ? dividerBackground : lastItemBackground;
        viewHolder.itemView.setBackground(background);
        String labelName = label.keyword;
        viewHolder.nameView.setText(labelName);
        if (label.labelColor != 0) {
            viewHolder.iconView.setImageTintList(ColorStateList.valueOf(label.labelColor));
        }
        // Applied after the labelColor tint, so a label with lastSyncTime 0 always shows this
        // fixed color.
        if (label.lastSyncTime == 0) {
            viewHolder.iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF6f7376")));
        }
        
        // INVISIBLE keeps the arrow's space; otherwise the arrow sits at 0° when hasMore is true
        // and is turned -90° when it is false.
        if (label.isEmpty) {
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            float rotation = label.hasMore ? 0f : -90f;
            viewHolder.arrowView.setRotation(rotation);
        }
        // A negative selectedLabelId marks no row.
        if (selectedLabelId >= 0 && label.lastSyncTime == selectedLabelId) {
            viewHolder.colorView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.colorView.setVisibility(View.GONE);
        }
        
        // Each clickable view carries its position as a tag, and fresh listener instances, each
        // given this adapter, are set on every bind.
        viewHolder.nameLayer.setTag(position);
        viewHolder.nameLayer.setOnClickListener(new ItemClickListener(this));
        viewHolder.nameLayer.setOnLongClickListener(new ItemLongClickListener(this));
        viewHolder.arrowView.setTag(position);
        viewHolder.arrowView.setOnClickListener(new ActionClickListener(this));
        viewHolder.arrowView.setOnLongClickListener(new ActionLongClickListener(this));
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(new ToggleClickListener(this));
        viewHolder.itemLayout.setOnLongClickListener(new ToggleLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        // Counts only the visible rows, not allLabels.
        return labels.size();
    }

    // Collapses the label at position and removes its deeper-level entries that follow it.
    public void removeChildren(int position, List labelList) {
        // A null list or out-of-range position leaves everything unchanged; otherwise the label is
        // marked collapsed in memory and in preferences before its subtree is located.
        if (labelList == null || position < 0 || position >= labelList.size()) {
            return;
        }
        RandomLabelColor label = (RandomLabelColor) labelList.get(position);
        label.hasMore = false;
        SharedPreUtil.setTaskLabelFold(label.lastSyncTime, false);
        
        int itemCount = labelList.size();
        // The scan ends at the first entry no deeper than the label; deeper entries passed on the
        // way that have a non-zero createTime are also marked collapsed, so a later expand shows
        // them closed.
        for (int z = position + 1; z < labelList.size(); z++) {
            if (((RandomLabelColor) labelList.get(z)).errorCode > label.errorCode) {
                if (((RandomLabelColor) labelList.get(z)).createTime != 0) {
                    ((RandomLabelColor) labelList.get(z)).hasMore = false;
                    SharedPreUtil.setTaskLabelFold(((RandomLabelColor) labelList.get(z)).lastSyncTime, false);
                }
            }
            if (((RandomLabelColor) labelList.get(z)).errorCode <= label.errorCode) {
                itemCount = z;
                break;
            }
        }
        // itemCount turns from an end index into a count. Example: depths [0,0,1,2,1,0] at
        // position 1 stop the scan at index 5, 5 - 2 = 3, and index 2 is removed three times to
        // leave [0,0,0]. If no shallower entry follows, itemCount keeps the list size and every
        // trailing entry is removed.
        itemCount -= position + 1;
        if (itemCount > 0 && position + 1 < labelList.size()) {
            for (int i = 0; i < itemCount; i++) {
                labelList.remove(position + 1);
            }
        }
    }

    /**
     * Collapses in place every label whose stored flag is false; removal only affects entries
     * after i, so the loop's next index still lands on a remaining row.
     */
    public void collapseAll(List<RandomLabelColor> labelList) {
        for (int i = 0; i < labelList.size(); i++) {
            if (!SharedPreUtil.isTaskLabelFold(labelList.get(i).lastSyncTime)) {
                removeChildren(i, labelList);
            }
        }
    }

    // Expands a collapsed label by inserting its descendants from the full list, or collapses an expanded one.
    public void toggleExpand(int position, List labelList) {
        // An expanded label goes through removeChildren; a collapsed one is marked expanded in
        // memory and preferences and gets its subtree inserted.
        if (((RandomLabelColor) labelList.get(position)).hasMore) {
            removeChildren(position, labelList);
        } else if (position >= 0 && position < labelList.size()) {
            RandomLabelColor label = (RandomLabelColor) labelList.get(position);
            label.hasMore = true;
            SharedPreUtil.setTaskLabelFold(label.lastSyncTime, true);
            
            // The label is matched in allLabels by lastSyncTime; if nothing matches, index stays
            // 0.
            int index = 0;
            for (int z = 0; z < allLabels.size(); z++) {
                if (((RandomLabelColor) allLabels.get(z)).lastSyncTime == label.lastSyncTime) {
                    index = z;
                    break;
                }
            }
            List<RandomLabelColor> subLabels = new ArrayList<>();
            // Since allLabels keeps every nested label, this collects the whole subtree, stopping
            // at the first entry no deeper than the label.
            for (int z = index + 1; z < allLabels.size(); z++) {
                if (((RandomLabelColor) allLabels.get(z)).errorCode > label.errorCode) {
                    subLabels.add((RandomLabelColor) allLabels.get(z));
                }
                if (((RandomLabelColor) allLabels.get(z)).errorCode <= label.errorCode) {
                    break;
                }
            }
            if (subLabels.size() > 0) {
                // Inner labels whose stored flag is false lose their children from subLabels only
                // and get hasMore false. Example: allLabels depths [0,1,2,0], expanding index 0
                // collects the depth-1 and depth-2 entries; if the depth-1 flag is false, only one
                // row is inserted after position.
                this.collapseAll(subLabels);
                for (int k = 0; k < subLabels.size(); k++) {
                    if (!SharedPreUtil.isTaskLabelFold(((RandomLabelColor) subLabels.get(k)).lastSyncTime)) {
                        ((RandomLabelColor) subLabels.get(k)).hasMore = false;
                    }
                }
                labelList.addAll(position + 1, subLabels);
            }
        }
    }
}

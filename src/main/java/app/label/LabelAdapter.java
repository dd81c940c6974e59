/*
 * Shows a tree of labels as a flat RecyclerView list. In this list errorCode is a row's depth, a
 * node's descendants follow it directly, and hasMore marks an expanded node. The adapter keeps
 * every node in allItems and edits the visible list in place: collapse removes a node's deeper
 * rows, and toggleExpand either collapses or copies the run of descendants back from allItems.
 * Each node's open or closed state is stored by its lastSyncTime through SharedPreUtil, written
 * true on open and false on close. That state is applied again when the adapter is built and when
 * a node is opened.
 */
package app.label;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import app.model2.RandomLabelColor;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;
import app.view.ViewInflater;

public final class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    /**
     * The visible list; the constructor stores the caller's list itself, so collapsing and
     * expanding change the caller's list too.
     */
    public List<RandomLabelColor>  items           = new ArrayList<>();
    /**
     * A snapshot of every node taken before any collapsing; toggleExpand reads a node's
     * descendants back from it.
     */
    public final ArrayList         allItems   = new ArrayList();
    /**
     * Left margin of a depth-0 icon in pixels; indentStep below is the extra margin added per
     * depth level.
     */
    public final int indentBase;

    public final int indentStep;

    public final int iconPadding;
    public final Drawable checkedIcon;
    public final Drawable uncheckedIcon;
    public final Drawable labelIcon;
    public final int checkedColor;
    public final int grayColor;

    /**
     * Separate debounce timestamps for the whole row, the name area and the arrow, so a tap on one
     * target does not block the others.
     */
    public long titleClickTime = 0;
    public long checkClickTime = 0;
    public long arrowClickTime = 0;
    /**
     * Whenever non-null this must be a LabelRelateDialog.LabelEditListener, since the click
     * handlers cast it to that type.
     */
    public LabelEventListener listener;

    public LabelAdapter(List<RandomLabelColor> items) {
        // Filled before the loop below, because collapse removes rows from the shared list.
        this.allItems.clear();
        this.allItems.addAll(items);
        this.items = items;

        // The loop reads items.size() each time because each collapse shrinks the list; after
        // collapsing at i, index i+1 already holds the next row at the same or a shallower depth.
        // Example: depths [0,1,2,0] with the first node stored as closed become [0,0] at i=0.
        for (int i = 0; i < items.size(); i++) {
            if (!SharedPreUtil.isTaskLabelFold(items.get(i).lastSyncTime)) {
                this.collapse(i, items);
            }
        }
        final Context context = MyApplication.instance.getApplicationContext();

        // dp values are converted against the application context, so no view or activity is
        // needed here.
        indentBase = ScreenUtil.dpToPx(context, 0F);
        indentStep = ScreenUtil.dpToPx(context, 20F);
        iconPadding = ScreenUtil.dpToPx(context, 4F);

        checkedIcon = ContextCompat.getDrawable(context, R.drawable.road_checked);
        uncheckedIcon = ContextCompat.getDrawable(context, R.drawable.road_unchecked);
        labelIcon = ContextCompat.getDrawable(context, R.drawable.label);
        checkedColor = ContextCompat.getColor(context, R.color.user_fore_main);
        grayColor = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    @NonNull
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        RandomLabelColor item = items.get(position);
        ImageView iconView = holder.iconView;
        int tintColor;
        // Rows with a positive lastSyncTime show a padded check box, tinted with the accent color
        // when checked and gray otherwise. Other rows show the plain label icon in gray with no
        // padding.
        if (item.lastSyncTime > 0) {
            iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            if (item.isChecked) {
                iconView.setImageDrawable(checkedIcon);
                tintColor = checkedColor;
            } else {
                iconView.setImageDrawable(uncheckedIcon);
                tintColor = grayColor;
            }
        } else {
            iconView.setPadding(0, 0, 0, 0);
            iconView.setImageDrawable(labelIcon);
            tintColor = grayColor;
        }
        iconView.setImageTintList(ColorStateList.valueOf(tintColor));

        // Indent by depth: with errorCode 2 the margin is 0 + 2 × 20 dp, that is 40 dp in pixels.
        int margin = indentBase + indentStep * item.errorCode;
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        param.leftMargin = margin;
        iconView.setLayoutParams(param);

        holder.nameView.setText(item.keyword);

        // The color swatch is hidden for every row in this list.
        holder.colorView.setVisibility(View.GONE);

        if (item.isEmpty) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout for rows without
            // children.
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);

            float rotation = 0;
            // An arrow at 0 degrees marks an expanded node; a closed node turns it to -90.
            if (!item.hasMore) {
                rotation = -90;
            }

            holder.arrowView.setRotation(rotation);
        }

        // Each target carries the bind position as its tag. Handlers look the row up in the
        // dialog's list by that index, so the list must be rebound after rows are inserted or
        // removed.
        holder.nameLayer.setTag(position);
        holder.nameLayer.setOnClickListener(new LabelCheckClickListener(this));
        holder.nameLayer.setOnLongClickListener(new LabelCheckLongClickListener(this));

        holder.arrowView.setTag(position);
        holder.arrowView.setOnClickListener(new LabelArrowClickListener(this));
        holder.arrowView.setOnLongClickListener(new LabelArrowLongClickListener(this));

        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new LabelTitleClickListener(this));
        holder.itemLayout.setOnLongClickListener(new LabelTitleLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout itemLayout;
        public final Layer nameLayer;
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView colorView;
        public final ImageView arrowView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_label_cl_item);
            nameLayer = itemView.findViewById(R.id.item_label_layer_name);
            iconView = itemView.findViewById(R.id.item_label_iv_icon);
            nameView = itemView.findViewById(R.id.item_label_tv_name);
            colorView = itemView.findViewById(R.id.item_label_iv_color);
            arrowView = itemView.findViewById(R.id.item_label_iv_arrow);
        }
    }

    public interface LabelEventListener {
    }

    /**
     * Closes the node at position in the given list, which may be the visible list or a detached
     * one. It removes the rows after it that are deeper, stopping at the next row of the same or a
     * shallower depth. Deeper rows with a non-zero createTime are also marked closed and stored as
     * closed, so they reopen closed. A null list or an out-of-range position does nothing.
     */
    public final void collapse(int position, List items) {
        RandomLabelColor item;
        if (items != null && position >= 0 && position < items.size()) {
            item = (RandomLabelColor) items.get(position);
            item.hasMore = false;
            SharedPreUtil.setTaskLabelFold(item.lastSyncTime, false);
            int j = position + 1;
            // If no such row is found, everything to the end of the list counts as a descendant.
            int upto = items.size();

            // 找到下一个同级或更高级的节点，中间的都是子节点
            while (j < items.size()) {
                if (((RandomLabelColor) items.get(j)).errorCode > item.errorCode && ((RandomLabelColor) items.get(j)).createTime != 0L) {
                    ((RandomLabelColor) items.get(j)).hasMore = false;
                    SharedPreUtil.setTaskLabelFold(((RandomLabelColor) items.get(j)).lastSyncTime, false);
                }

                // Example: depths [0,1,2,1,0] collapsed at 0 stop at index 4, so upto is 4 and
                // delNum is 4 - 1 - 0 = 3.
                if (((RandomLabelColor) items.get(j)).errorCode <= item.errorCode) {
                    upto = j;
                    break;
                }

                ++j;
            }

            int delNum = upto - 1 - position;
            if (upto > 0 && delNum > 0) {
                // Removing at position + 1 each time works because later rows shift left;
                // [0,1,2,1,0] becomes [0,0].
                for (int k = 0; k < delNum; ++k) {
                    items.remove(position + 1);
                }
            }
        }
    }

    /**
     * Collapses the node at pos if it is open, otherwise opens it. The list must be an ArrayList
     * and pos a valid index, because the node is read before the range check. Opening copies the
     * node's descendants from allItems and collapses the ones stored as closed. It then inserts
     * the rest right after pos.
     */
    public final void toggleExpand(int pos, List list) {
        ArrayList items = (ArrayList) list;

        if (((RandomLabelColor) items.get(pos)).hasMore) {
            LogUtil.log(1, "AdapterLabelRelateEdit", "setOpenOrClose ---> doClose");
            this.collapse(pos, items);
        } else {
            LogUtil.log(1, "AdapterLabelRelateEdit", "setOpenOrClose ---> doOpen");
            LogUtil.log(1, "AdapterLabelRelateEdit", "doOpen ---> mList.size() = " + items.size() + " ---> pos = " + pos);
            if (pos >= 0 && pos < items.size()) {
                RandomLabelColor item = (RandomLabelColor) items.get(pos);
                item.hasMore = true;
                SharedPreUtil.setTaskLabelFold(item.lastSyncTime, true);

                // 在完整列表中找到该节点，找不到时从头开始
                int j = 0;
                while (true) {
                    if (j >= this.allItems.size()) {
                        j = 0;
                        break;
                    }
                    // Matches by lastSyncTime, skipping entries with a negative createTime.
                    if (((RandomLabelColor) this.allItems.get(j)).createTime >= 0L && ((RandomLabelColor) this.allItems.get(j)).lastSyncTime == item.lastSyncTime) {
                        break;
                    }
                    ++j;
                }

                LogUtil.log(1, "AdapterLabelRelateEdit", "doOpen ---> allTaskLabelList.size() = " + this.allItems.size() + " ---> startPos = " + j);
                ArrayList addNodeList = new ArrayList();

                // Takes the contiguous run of deeper entries after the match. Example: with
                // allItems depths A0, B1, C2, D1, E0 and A matched at j=0, B, C and D are taken
                // and E ends the loop.
                for (int k = j + 1; k < this.allItems.size(); ++k) {
                    if (((RandomLabelColor) this.allItems.get(k)).errorCode > item.errorCode) {
                        LogUtil.log(1, "AdapterLabelRelateEdit", "AdapterLabelRelateEdit ---> doOpen ---> 添加节点" + ((RandomLabelColor) this.allItems.get(k)).keyword);
                        addNodeList.add(this.allItems.get(k));
                    }

                    if (((RandomLabelColor) this.allItems.get(k)).errorCode <= item.errorCode) {
                        LogUtil.log(1, "AdapterLabelRelateEdit", "AdapterLabelRelateEdit ---> doOpen ---> 添加节点 break" + ((RandomLabelColor) this.allItems.get(k)).keyword);
                        break;
                    }
                }

                if (addNodeList.size() > 0) {
                    for (int i = 0; i < addNodeList.size(); ++i) {
                        // Collapsing inside addNodeList drops the descendants of closed children
                        // before insertion. If B is stored closed, C is removed and [B, D]
                        // remains, so a visible [A, E] becomes [A, B, D, E].
                        if (!SharedPreUtil.isTaskLabelFold(((RandomLabelColor) addNodeList.get(i)).lastSyncTime)) {
                            this.collapse(i, addNodeList);

                        }
                    }

                    for (int k = 0; k < addNodeList.size(); ++k) {
                        if (!SharedPreUtil.isTaskLabelFold(((RandomLabelColor) addNodeList.get(k)).lastSyncTime)) {
                            ((RandomLabelColor) addNodeList.get(k)).hasMore = false;
                        }
                    }

                    // Inserted directly after the opened node; the caller must notify the adapter
                    // afterwards.
                    items.addAll(pos + 1, addNodeList);

                }
            }
        }
    }

}

/*
 * Shows groups as a collapsible tree with a highlighted selection. items is the visible list and
 * is edited in place: collapse removes a row's deeper descendants, and expand reinserts children
 * copied from flatItems, the full list captured in the constructor. Each row's open state is kept
 * both in its archived flag and in SharedPreUtil under its beginTime. expand writes true and
 * collapse writes false, and the constructor uses the stored flags to collapse rows at start.
 * Callers must call a notify method after collapse or expand, as TreeItemListener does.
 */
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
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

public final class TreeListAdapter extends RecyclerView.Adapter {

    /**
     * Receives icon taps through PositionClickListener; while null, those taps are ignored.
     */
    public TreeItemCallback listener;

    /**
     * Visible rows; this is the caller's own list object, shrunk or grown by collapse and expand.
     */
    public final List<TodoEntity> items;
    /**
     * Copy of every row as passed in, taken before any collapse; expand searches it for children.
     */
    public final ArrayList flatItems = new ArrayList<>();
    /**
     * A row whose beginTime equals this is drawn as selected.
     */
    public long selectedId = 0L;

    public final int baseMargin;
    public final int indentStep;
    public final int verticalPadding;
    public final int backColor;
    public final int cornerRadius;
    public final int foreColor;
    public final int textColor;
    public final int selectedTextColor;
    public final Drawable arrowDrawable;

    public GradientDrawable middleBackground;
    public GradientDrawable topRoundBackground;
    public GradientDrawable bottomRoundBackground;
    public GradientDrawable singleBackground;

    public interface TreeItemCallback {
        void onItemSelected(long cursor);
        void onPositionClick(int position);
    }

    public TreeListAdapter(long targetId, List items) {
        flatItems.clear();
        if (items != null && items.size() > 0){
            for(int i=0; i<items.size(); i++){
                flatItems.add(items.get(i));
            }
        }
        this.items = items;
        selectedId = targetId;
        // collapse shortens items while this loop runs, so removed descendants are never visited.
        // Rows with a stored flag of true are only marked archived and keep their children.
        for(int i=0; i<items.size(); i++){
            TodoEntity item = (TodoEntity) items.get(i);
            if (!SharedPreUtil.isSelectGroupFold(item.beginTime)){
                collapse(i, items);
            }
            else {
                item.archived = true;
            }
        }

        // 列表项样式设置
        Context context = MyApplication.instance.getApplicationContext();
        this.baseMargin = ScreenUtil.dpToPx(context, 10);
        this.indentStep  = ScreenUtil.dpToPx(context, 10);
        this.verticalPadding = ScreenUtil.dpToPx(context, 5);
        this.backColor  = ContextCompat.getColor(context, R.color.user_back_main);
        this.cornerRadius  = ScreenUtil.dpToPx(context, 15);
        this.foreColor  = ContextCompat.getColor(context, R.color.user_fore_main);
        this.textColor  = ContextCompat.getColor(context, R.color.user_fore_text_main);
        this.selectedTextColor  = ContextCompat.getColor(context, R.color.white);
        this.arrowDrawable = ContextCompat.getDrawable(context, R.drawable.arrow);
        ContextCompat.getDrawable(context, R.drawable.level1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_image, parent,false);
        return new TreeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TreeViewHolder view = (TreeViewHolder) holder;
        TodoEntity item = items.get(position);
        TodoEntity lastItem = null, nextItem = null;
        int maxPosition = items.size() - 1;
        if ((position - 1) >= 0){
            lastItem = items.get(position - 1);
        }
        if((position + 1) <= maxPosition){
            nextItem = items.get(position + 1);
        }

        int backgroundColor = backColor;
        // The selected row gets selectedTextColor on a foreColor background.
        if (item.beginTime == selectedId){
            view.titleView.setTextColor(selectedTextColor);
            backgroundColor = foreColor;
        }
        else {
            view.titleView.setTextColor(textColor);
        }

        view.sortIcon.setTag(position);
        // Pinned rows hide the icon. Other rows show the arrow, unrotated when archived is set and
        // turned -90 degrees otherwise.
        if (item.pinned){
            view.sortIcon.setVisibility(View.INVISIBLE);
            view.sortIcon.setOnClickListener(new ItemIdClickListener(this));
        }
        else {
            view.sortIcon.setVisibility(View.VISIBLE);
            view.sortIcon.setImageDrawable(arrowDrawable);
            view.sortIcon.setOnClickListener(new ItemPositionClickListener(this));
            if (item.archived){
                view.sortIcon.setRotation(0);
            }
            else {
                view.sortIcon.setRotation(-90);
            }
            // The first row is left without a visible arrow when its beginTime is 0.
            view.sortIcon.setVisibility((position == 0 && item.beginTime==0)? View.INVISIBLE:View.VISIBLE);
        }

        // Same four background cases by level as the sort list, filled with the selection-aware
        // colour.
        if (maxPosition == 0 || (nextItem==null && item.level==0) || (nextItem!=null && item.level==0 && nextItem.level==0)){
            singleBackground = new GradientDrawable();
            singleBackground.setShape(GradientDrawable.RECTANGLE);
            singleBackground.setCornerRadius(cornerRadius);
            singleBackground.setColor(backgroundColor);
            view.backgroundView.setBackground(singleBackground);
            view.itemView.setPadding(0, verticalPadding, 0, verticalPadding);
        }
        else if (nextItem != null && nextItem.level> 0 && item.level == 0){
            topRoundBackground = new GradientDrawable();
            topRoundBackground.setShape(GradientDrawable.RECTANGLE);
            topRoundBackground.setCornerRadii(new float[]{ cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            topRoundBackground.setColor(backgroundColor);
            view.backgroundView.setBackground(topRoundBackground);
            view.itemView.setPadding(0, verticalPadding, 0, 0);
        }
        else if (lastItem!=null && item.level>0 && (nextItem==null || nextItem.level==0)){
            bottomRoundBackground = new GradientDrawable();
            bottomRoundBackground.setShape(GradientDrawable.RECTANGLE);
            bottomRoundBackground.setCornerRadii(new float[]{ 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bottomRoundBackground.setColor(backgroundColor);
            view.backgroundView.setBackground(bottomRoundBackground);
            view.itemView.setPadding(0, 0,0, verticalPadding);
        }
        else {
            middleBackground = new GradientDrawable();
            middleBackground.setShape(GradientDrawable.RECTANGLE);
            middleBackground.setColor(backgroundColor);
            view.backgroundView.setBackground(middleBackground);
            view.itemView.setPadding(0, 0, 0, 0);
        }

        view.titleView.setText(item.title);
        // Example: at 10 dp steps, level 1 indents 20 dp.
        int leftMargin = baseMargin + item.level * indentStep;
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) view.titleView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.titleView.setLayoutParams(layoutParams);

        // Tags hold the position, not the entity, so handlers look rows up in items.
        view.titleView.setTag(position);
        view.titleView.setOnClickListener(new ItemIdActionListener(this));
        view.sortIcon.setTag(position);
        // This replaces the icon handler set above, so every icon tap goes to onPositionClick with
        // this position.
        view.sortIcon.setOnClickListener(new PositionClickListener(this));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the same three views of item_text_image as the sort list's holder.
     */
    public static final class TreeViewHolder extends RecyclerView.ViewHolder {

        public final ImageFilterView backgroundView;
        public final TextView titleView;
        public final ImageView sortIcon;

        public TreeViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.item_text_image_ifv);
            titleView = view.findViewById(R.id.item_text_image_tv_name);
            sortIcon = view.findViewById(R.id.item_text_image_iv_sort);
        }
    }

    /**
     * Hides the descendants of the row at position. It marks that row, and each deeper row with
     * finishTime != 0, as closed in both archived and SharedPreUtil. A null list or out-of-range
     * position does nothing.
     */
    public final void collapse(int position, List rawList){
        // 当前列表中决定根节点
        List lists = rawList;
        if (lists != null && position >= 0 && position < lists.size()){
            TodoEntity parentItem = (TodoEntity) lists.get(position);
            parentItem.archived = false;
            SharedPreUtil.setSelectGroupFold(parentItem.beginTime, false);
            // 找边界：默认到列表末尾
            int range = lists.size();
            // 第一个层级不大于父节点的项就是边界
            for(int i=position+1; i<lists.size(); i++){
                TodoEntity currentItem = (TodoEntity) lists.get(i);
                if (currentItem.level > parentItem.level){
                    if (currentItem.finishTime != 0){
                        currentItem.archived = false;
                        SharedPreUtil.setSelectGroupFold(currentItem.beginTime, false);
                    }
                }
                if (currentItem.level <= parentItem.level){
                    // 记录边界并结束
                    range = i;
                    break;
                }
            }
            // 删除
            int rangeSize = range - 1 - position; // 需要删除的项数
            if (range > 0 && rangeSize > 0){
                // 从position+1处连续删除
                for(int i=0; i<rangeSize; i++)
                    lists.remove(position+1);
            }
        }
    }

    /**
     * Toggles the row at position. An open row (archived set) is collapsed; a closed one is opened
     * and its children are reinserted below it. position is read before the bounds check, so it
     * must be valid.
     */
    public final void expand(int position, List rawList){
        TodoEntity parentItem = (TodoEntity) rawList.get(position);
        if (parentItem.archived){
            collapse(position, rawList);
        }
        else {
            List lists = rawList;
            if (position >= 0 && position < lists.size()){
                parentItem = (TodoEntity) lists.get(position);
                parentItem.archived = true;
                long parentId = parentItem.beginTime;
                // Stored as true so the constructor leaves this row open when the adapter is built
                // again.
                SharedPreUtil.setSelectGroupFold(parentId, true);
                // 在完整列表中定位父节点
                int parentPosition=0;
                // Finds the parent in flatItems by beginTime; if none matches, parentPosition
                // stays 0 and the scan starts at the second row.
                for(int i=0; i<flatItems.size(); i++){
                    TodoEntity ci = (TodoEntity) flatItems.get(i);
                    if (ci.beginTime == parentId){
                        parentPosition = i;
                        break;
                    }
                }
                // 在展开时，直接子节点除非处于折叠状态，否则都展开显示
                ArrayList childrenItems = new ArrayList();
                for (int k=parentPosition+1; k<flatItems.size(); k++){
                    // Only deeper rows with the parent's id are taken. The first row at or
                    // above the parent's level ends the scan, whatever its id.
                    if (((TodoEntity)flatItems.get(k)).id == parentItem.id){
                        if (((TodoEntity)flatItems.get(k)).level > parentItem.level)
                            childrenItems.add(flatItems.get(k));
                    }
                    if (((TodoEntity)flatItems.get(k)).level <= parentItem.level){
                        break; // 获得整个子树的section队列
                    }
                }
                // Example: flatItems holds A(0), B(1), C(2), D(1), E(0), all with matching ids.
                // Opening A collects B, C and D. If B's stored flag is false, collapse drops C, so
                // B and D are inserted after A.
                if (childrenItems.size() > 0){
                    //先对childrenSections中直接子节点中处于折叠状态的节点折叠：同上collapseSection流程
                    for (int k=0; k<childrenItems.size(); k++) {
                        // collapse works on childrenItems here. It removes the closed child's
                        // descendants from the copy and writes false for the child and its deeper
                        // rows with finishTime != 0. Because the list shrinks, size is reread on
                        // each pass.
                        if (!SharedPreUtil.isSelectGroupFold(((TodoEntity)childrenItems.get(k)).beginTime)){
                            collapse(k, childrenItems);
                        }
                    }
                    // 再将他们都重新显示
                    for (int k=0; k<childrenItems.size(); k++) {
                        if (!SharedPreUtil.isSelectGroupFold(((TodoEntity)childrenItems.get(k)).beginTime)){
                            ((TodoEntity)childrenItems.get(k)).archived = false;
                        }
                    }
                    // Inserted at position+1 in items; flatItems is not changed.
                    lists.addAll(position+1, childrenItems);
                }
            }
        }
    }

}

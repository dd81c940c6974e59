package grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.disuse.ReorderController;

import app.repeat.DialogListener;
import app.repeat.GroupListCallback;
import app.model2.TodoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for reorderable items. Each row shows an item's title and the shared sort icon, and
 * touching either one starts a drag.
 */
public final class SortableItemAdapter extends RecyclerView.e_2 {
    public List<TodoEntity> items = new ArrayList<>();

    public final GroupListCallback listener;

    public final Drawable sortIcon;

    public static final class ItemViewHolder extends RecyclerView.b0_2 implements DialogListener {

        public final ImageView iconView;

        public final TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_text_image_tv_name);
            iconView = (ImageView) view.findViewById(R.id.item_text_image_iv_sort);
        }

        // Restores the transparent background of the row
        @Override
        public final void onPositive() {
            this.a.setBackgroundColor(0);
        }

        // Highlights the row in light gray
        @Override
        public final void onNegative() {
            this.a.setBackgroundColor(-3355444);
        }
    }

    public SortableItemAdapter(List<TodoEntity> items, ReorderController listener) {
        // The caller's list object is kept and replaces the empty default, so the caller and the
        // adapter share one list.
        this.items = items;
        this.listener = listener;
        Context context = MyApplication.instance.getApplicationContext();
        Drawable icon = a1.a_2.a_3.b(context, R.drawable.sort);
        this.sortIcon = icon;
        // One tinted Drawable instance is set on every row's icon.
        icon.setTint(a1.a_2.b_2.a(context, R.color.user_fore_main));
    }

    @Override
    public final int c() {
        return this.items.size();
    }

    @Override
    public final void i(RecyclerView.b0_2 viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Position must lie between 0 and c() - 1, the size of items.
        TodoEntity todoEntity = this.items.get(i);
        String str = todoEntity.title;
        TextView titleView = itemViewHolder.titleView;
        titleView.setText(str);
        Drawable drawable = this.sortIcon;
        ImageView iconView = itemViewHolder.iconView;
        iconView.setImageDrawable(drawable);
        // Both views start a drag for this holder when touched.
        titleView.setOnTouchListener(new ItemTextTouchListener(this, itemViewHolder));
        iconView.setOnTouchListener(new ItemIconTouchListener(this, itemViewHolder));
    }

    @Override
    public final RecyclerView.b0_2 j(RecyclerView parent, int i) {
        View itemView = a0.b_2.b(parent, R.layout.item_text_image, parent, false);
        return new ItemViewHolder(itemView);
    }
}

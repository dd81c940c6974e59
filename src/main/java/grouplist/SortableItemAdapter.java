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

public final class SortableItemAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list, which is assigned directly rather than copied, so
     * outside changes to it show on the next count or bind.
     */
    public List<TodoEntity> items = new ArrayList<>();

    /**
     * Declared as GroupListCallback but always set from a ReorderController, which the touch
     * listeners cast back to.
     */
    public final GroupListCallback listener;

    /**
     * One drawable shared by every row, tinted once in the constructor.
     */
    public final Drawable sortIcon;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder implements DialogListener {

        public final ImageView iconView;

        public final TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            // These views come from item_text_image, the layout inflated in onCreateViewHolder.
            titleView = (TextView) view.findViewById(R.id.item_text_image_tv_name);
            iconView = (ImageView) view.findViewById(R.id.item_text_image_iv_sort);
        }

        // Restores the transparent background of the row
        @Override
        public final void onPositive() {
            this.itemView.setBackgroundColor(0);
        }

        // Highlights the row in light gray
        @Override
        public final void onNegative() {
            this.itemView.setBackgroundColor(-3355444);
        }
    }

    public SortableItemAdapter(List<TodoEntity> items, ReorderController listener) {
        this.items = items;
        this.listener = listener;
        // Loaded through MyApplication.instance, so that instance must be set before the adapter
        // is built.
        Context context = MyApplication.instance.getApplicationContext();
        Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.sort);
        this.sortIcon = icon;
        icon.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.user_fore_main));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        TodoEntity todoEntity = this.items.get(i);
        String str = todoEntity.title;
        TextView titleView = itemViewHolder.titleView;
        titleView.setText(str);
        Drawable drawable = this.sortIcon;
        ImageView iconView = itemViewHolder.iconView;
        iconView.setImageDrawable(drawable);
        // New listener objects are made on every bind, replacing those left from the row's
        // previous position.
        titleView.setOnTouchListener(new ItemTextTouchListener(this, itemViewHolder));
        iconView.setOnTouchListener(new ItemIconTouchListener(this, itemViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int i) {
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_image, parent, false);
        return new ItemViewHolder(itemView);
    }
}

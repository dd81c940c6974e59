package com.evteria.todo.ui.list.label;

import android.view.View;

public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final LabelListAdapter adapter;

    public ToggleLongClickListener(LabelListAdapter adapter) {
        this.adapter = adapter;
    }

    //长按事件
    @Override
    public final boolean onLongClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick((Integer) view.getTag());
        }
        // Returning true consumes the long press, so no click fires on release.
        return true;
    }
}

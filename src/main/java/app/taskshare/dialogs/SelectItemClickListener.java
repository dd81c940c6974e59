/*
 * Makes the tapped row the single selection in SelectableUserAdapter. Taps within 500 ms of the
 * adapter's last accepted tap are dropped.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class SelectItemClickListener implements View.OnClickListener {
    // 功能：条目点击事件，在单选模式下选中当前用户


    public final SelectableUserAdapter adapter;
    public final int position;

    public SelectItemClickListener(SelectableUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - adapter.lastClickTime <= 500L) return;
        adapter.lastClickTime = now;
        adapter.selectedIndex = position;
        // Rebinding every row clears the selected state of the previously chosen row.
        adapter.notifyDataSetChanged();
    }
}

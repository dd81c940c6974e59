/*
 * Opens the task matching screen for a vlog card. A click is dropped when 500 ms or less have
 * passed since adapter.lastTouchTime. Otherwise the card position is read from the view tag, the
 * fragment's floating menu is hidden, and VlogTaskAct is started with the record's row id as
 * "recordId".
 */
package app.vlog.callbacks;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.vlog.VlogTaskAct;

import app.model2.VlogRecord2;
import app.util.LogUtil;

public final class ListClickMatch implements View.OnClickListener {

    public final VlogCardAdapter adapter;

    public ListClickMatch(VlogCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        long diff = now - adapter.lastTouchTime;
        if (diff <= 500) { // 判断两次点击的事件时间
            return;
        }
        // The timestamp is updated even when no listener is set, so that click still starts a new
        // 500 ms window.
        adapter.lastTouchTime = now;
        if (adapter.listener != null) {
            int index = (int) v.getTag();
            // The listener is cast to VlogItemCallback to reach its fragment, so any other
            // listener type on the adapter makes this cast throw ClassCastException.
            VlogItemCallback callback = (VlogItemCallback) adapter.listener;
            VlogFragment fragment = callback.fragment;
            fragment.hideFabMenu();
            VlogRecord2 record = fragment.vlogList.get(index);
            LogUtil.log(1, "VlogFragment", "跳转智能匹配结果 " + record.rowId);
            Intent intent = new Intent(fragment.hostActivity, VlogTaskAct.class);
            intent.putExtra("recordId", record.rowId);
            fragment.startActivity(intent);
        }
    }

}

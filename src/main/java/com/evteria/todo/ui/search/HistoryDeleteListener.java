/*
 * Deletes one search history entry when its delete icon is tapped, debounced through
 * adapter.lastDeleteClickTime, then saves the remaining entries for the activity's category and
 * refreshes the list.
 */
package com.evteria.todo.ui.search;

import android.view.View;

import java.util.ArrayList;

import app.util.SharedPreUtil;

public final class HistoryDeleteListener implements View.OnClickListener {
    public final HistoryAdapter adapter;

    public HistoryDeleteListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // 500ms 内的重复点击不处理
        if (currentTimeMillis - adapter.lastDeleteClickTime > 500L) {
            adapter.lastDeleteClickTime = currentTimeMillis;
            HistoryAdapter.HistoryActionListener listener = adapter.actionListener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                CategoryAct act = ((HistoryCategoryListener) listener).activity;
                ArrayList<String> list = act.historyItems;
                // 先去掉末尾的“清除历史”项，再删除所点的记录
                list.remove(list.size() - 1);
                // Example: [a, b, clear] with b tapped at position 1 becomes [a, b], then [a]; [a]
                // is saved, and the clear row is appended again below, giving [a, clear].
                list.remove(position);
                switch (act.category) {
                    case 1:
                        SharedPreUtil.setSearchHistoryCategory1(act.activity, list);
                        break;
                    case 2:
                        SharedPreUtil.setSearchHistoryCategory2(act.activity, list);
                        break;
                    case 3:
                        SharedPreUtil.setSearchHistoryCategory3(act.activity, list);
                        break;
                    case 4:
                        SharedPreUtil.setSearchHistoryCategory4(act.activity, list);
                        break;
                    default:
                        break;
                }
                // The trailing clear row comes back only while entries remain, so deleting the
                // last entry leaves an empty list with no clear row; the list saved above never
                // contains it.
                if (list.size() > 0) {
                    list.add("\u6e05\u9664\u5386\u53f2");
                }
                act.historyAdapter.notifyDataSetChanged();
            }
        }
    }
}

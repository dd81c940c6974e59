/*
 * Handles a tap on a search history row, debounced through adapter.lastItemClickTime. A tap on the
 * final row clears the category's history, saves the empty list and refreshes the adapter; a tap
 * on any other row copies that entry into the activity's search box.
 */
package com.evteria.todo.ui.search;

import android.view.View;

import java.util.ArrayList;

import app.util.SharedPreUtil;

public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;

    public HistoryClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // 500ms 内的重复点击不处理
        if (currentTimeMillis - adapter.lastItemClickTime > 500L) {
            adapter.lastItemClickTime = currentTimeMillis;
            HistoryAdapter.HistoryActionListener listener = adapter.actionListener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                CategoryAct act = ((HistoryCategoryListener) listener).activity;
                ArrayList<String> list = act.historyItems;
                if (position == list.size() - 1) {
                    // 点击最后一项“清除历史”：清空并保存
                    list.clear();
                    // Only categories 1 to 4 are saved; any other category clears the list in
                    // memory without saving it.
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
                    act.historyAdapter.notifyDataSetChanged();
                } else {
                    // 点击历史记录，填入搜索框
                    act.searchEdit.setText(list.get(position));
                }
            }
        }
    }
}

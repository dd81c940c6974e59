/*
 * Opens ExampleTaskAct for a tapped search result, passing the startTime of the entry at that
 * position in SearchAct.exampleResults as the selected example task id; the position must index
 * exampleResults, so the adapter this serves has to show that same list.
 */
package com.evteria.todo.ui.search;

import android.content.Intent;

import com.evteria.todo.ui.setting.example.ExampleTaskAct;

// 示例任务搜索结果的点击监听类
public final class ExampleTaskResultListener implements SearchResultAdapter.SearchResultListener {
    public final SearchAct activity;

    public ExampleTaskResultListener(SearchAct activity) {
        this.activity = activity;
    }

    // 点击搜索结果卡片，打开对应的示例任务
    @Override
    public final void onResultClick(int position) {
        Intent intent = new Intent(activity.activity, ExampleTaskAct.class);
        intent.putExtra("exampleTaskId_select", activity.exampleResults.get(position).startTime);
        activity.startActivity(intent);
    }
}

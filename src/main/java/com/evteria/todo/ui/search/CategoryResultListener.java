package com.evteria.todo.ui.search;

import android.content.Intent;

import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;
import com.evteria.todo.ui.vlog.VlogContentAct;

import java.util.ArrayList;

import app.model2.TodoDisplay;

public final class CategoryResultListener implements SearchResultAdapter.SearchResultListener {
    public final CategoryAct activity;

    public CategoryResultListener(CategoryAct activity) {
        this.activity = activity;
    }

    // 按分类类型打开对应的页面
    @Override
    public final void onResultClick(int position) {
        CategoryAct act = activity;
        ArrayList<TodoDisplay> results = act.resultItems;
        Intent intent;
        // Categories 1 and 2 open TaskAct, 3 opens ExampleTaskAct and 4 opens VlogContentAct; any
        // other value returns without starting anything.
        switch (act.category) {
            case 1:
                intent = new Intent(act.activity, TaskAct.class);
                intent.putExtra("taskId_edit", results.get(position).startTime);
                // colorIndex picks the group flags: a colorIndex of 2 sends selfGroup true, while
                // 3 sends selfGroup false plus userId_goal 0.
                if (results.get(position).colorIndex < 3) {
                    intent.putExtra("selfGroup", true);
                } else {
                    intent.putExtra("selfGroup", false);
                    intent.putExtra("userId_goal", 0);
                }
                break;
            case 2:
                intent = new Intent(act.activity, TaskAct.class);
                intent.putExtra("taskId_edit", results.get(position).startTime);
                if (results.get(position).colorIndex < 3) {
                    intent.putExtra("selfGroup", true);
                } else {
                    intent.putExtra("selfGroup", false);
                    intent.putExtra("userId_goal", 0);
                }
                intent.putExtra("recordId", results.get(position).endTime);
                break;
            case 3:
                intent = new Intent(act.activity, ExampleTaskAct.class);
                intent.putExtra("exampleTaskId_select", results.get(position).startTime);
                break;
            case 4:
                intent = new Intent(act.activity, VlogContentAct.class);
                intent.putExtra("recordId", results.get(position).startTime);
                break;
            default:
                return;
        }
        act.startActivity(intent);
    }
}

/*
 * Opens the shared-task view for a friend from the row's list menu. It debounces, then loads the
 * history between the current user and the tagged friend. If there is history, it starts
 * MainActivity on fragment index 1 with MyApplication.pendingIndex set to that friend's position;
 * otherwise it shows a toast. Open slide rows are closed in both cases.
 */
package com.evteria.todo.ui.setting.friend;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.MainActivity;

import java.util.List;

import toast.ToastUtils;
import app.model2.TodoProgress;

public final class FriendTaskOpenListener implements View.OnClickListener {
    public final MineFriendAdapter adapter;

    public FriendTaskOpenListener(MineFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - adapter.lastClickTime <= 500) return;
        adapter.lastClickTime = clickTime;
        if (adapter.listener == null) return;
        // The tag holds friend.colorIndex, set in MineFriendAdapter.onBindViewHolder, and is used
        // here as the user id.
        int userId = (int) v.getTag();
        MineFriendFragment fragment = ((MineFragmentListener) adapter.listener).fragment;
        List<TodoProgress> todos = fragment.taskViewModel.getHistory(MyApplication.userId, userId);
        if (todos != null && todos.size() > 0) {
            // The Intent uses the hosting activity kept in fragmentManager as its context.
            Intent intent = new Intent(fragment.fragmentManager, MainActivity.class);
            intent.putExtra("index_fragment", 1);

            List<Integer> userids = fragment.taskViewModel.repository.listNonEmptyIds(MyApplication.userId);
            // pendingIndex stays -1 when the id list is null or empty, or when indexOf finds no
            // match; e.g. ids [7, 12] with userId 12 give 1.
            MyApplication.pendingIndex = -1;
            if (userids != null && userids.size() > 0) {
                MyApplication.pendingIndex = userids.indexOf(userId);
            }

            MyApplication.flags.put("mainActMenuIsOpen", false);
            fragment.startActivity(intent);
        } else {
            ToastUtils.show(fragment.fragmentManager, "当前用户没有协同任务！");
        }
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
        }
    }
}

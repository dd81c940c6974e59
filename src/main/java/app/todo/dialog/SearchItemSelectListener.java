/*
 * Handles a tap on a search result in the select-task dialog: it reports the chosen item's
 * startTime and dueText to the owner's callback, stops the owner's background handler thread and
 * closes the dialog.
 */
package app.todo.dialog;

import com.evteria.todo.ui.search.SearchResultAdapter;

import app.model2.TodoDisplay;

/** 搜索结果列表项点击监听器，回传选中项数据并释放后台线程与弹层。 */
public final class SearchItemSelectListener implements SearchResultAdapter.SearchResultListener {
    /** 持有选择任务弹层引用。 */
    public final SelectTaskDialog owner;

    /**
     * 构造搜索项选择监听器。
     *
     * @param owner 选择任务弹层
     */
    public SearchItemSelectListener(SelectTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResultClick(int which) {
        // 将选中任务的数据回传给回调。
        if (this.owner.callback != null) {
            this.owner.callback.onSelect(((TodoDisplay) this.owner.searchList.get(which)).startTime, ((TodoDisplay) this.owner.searchList.get(which)).dueText);
        }
        // 释放后台线程。
        if (this.owner.backgroundHandler3 != null) {
            this.owner.backgroundHandler3.removeCallbacksAndMessages(null);
            // Quitting the looper ends that thread's message loop, so the handler can run no
            // further search work.
            this.owner.backgroundHandler3.getLooper().quit();
        }
        // 关闭弹层。
        this.owner.dialog.dismiss();
    }
}

/*
 * Takes an index into the fragment's imageItems and saves that item's path under its name through
 * GroupTaskUtil.saveToDownloads, using the fragment's host activity. The index must lie within
 * imageItems, otherwise get throws.
 */
package app.taskrecord.listeners;

import app.listener.IntCallback;
import app.todo.group.GroupTaskUtil;

public final class RecordItemClickListener implements IntCallback {

    public final RichTextClickListener presenter;

    public RecordItemClickListener(RichTextClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValue(int integerValue) {
        GroupTaskUtil.saveToDownloads(presenter.recordFragment.getActivity(), presenter.recordFragment.imageItems.get(integerValue).path, presenter.recordFragment.imageItems.get(integerValue).name);
    }
}

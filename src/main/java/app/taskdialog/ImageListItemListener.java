/*
 * Save callback for the media preview: it takes the index of the previewed item and passes that
 * entry's path and name from the activity's recordMediaList to GroupTaskUtil.saveToDownloads.
 */
package app.taskdialog;

import app.todo.group.GroupTaskUtil;
import app.listener.IntCallback;

public final class ImageListItemListener implements IntCallback {
    public final RichTextImageClickListener owner;

    public ImageListItemListener(RichTextImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(int position) {
        GroupTaskUtil.saveToDownloads(owner.taskAct.activityRef,
                owner.taskAct.recordMediaList.get(position).path, owner.taskAct.recordMediaList.get(position).name);
    }
}

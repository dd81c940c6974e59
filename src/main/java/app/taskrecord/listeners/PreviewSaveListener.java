/*
 * Saves the attachment at the index the preview reports, taking its path and name from the
 * activity's attachments list and passing them to the downloads helper.
 */
package app.taskrecord.listeners;

import app.todo.group.GroupTaskUtil;
import app.listener.IntCallback;

public final class PreviewSaveListener implements IntCallback {
    public final ImageClickListener parent;

    public PreviewSaveListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(int value) {
        GroupTaskUtil.saveToDownloads(this.parent.activity.activity,
                this.parent.activity.attachments.get(value).path,
                this.parent.activity.attachments.get(value).name);
    }
}

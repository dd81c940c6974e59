/*
 * Saves the previewed item at the given position to Downloads, looking it up in the activity's
 * mediaItems, the same list ImageClickListener hands to the preview.
 */
package app.vlog.callbacks;

import app.listener.IntCallback;
import app.todo.group.GroupTaskUtil;

public final class ImageSaveListener implements IntCallback {
    public final ImageClickListener owner;

    public ImageSaveListener(ImageClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onValue(int position) {
        GroupTaskUtil.saveToDownloads(
                owner.activity.host,
                owner.activity.mediaItems.get(position).path,
                owner.activity.mediaItems.get(position).name
        );
    }
}

/*
 * Opens the image preview for a chat message's attachments on behalf of FeedbackAct. It first
 * copies each image's on-screen rectangle from the activity's per-row list into the matching
 * ImageItem, then configures an ImagePreviewBuilder and shows it.
 */
package com.evteria.todo.ui.setting.feedback;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageItem;
import app.feedback.AttachmentOpenListener;
import app.feedback.VideoOpenListener;
import com.evteria.imagepreview.ImagePreviewBuilder;

public final class ChatItemClickHandler implements FeedbackChatAdapter.ChatCallback {

    public final FeedbackAct activity;

    public ChatItemClickHandler(FeedbackAct activity) {
        this.activity = activity;
    }

    public final void openImagePreview(ArrayList<ImageItem> list, int clickIndex, int position) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The inner list for this row must hold at least as many rectangles as there are
                // images, with index i pairing with image i, or get(i) throws.
                list.get(i).rect = (Rect) ((List) activity.unusedList.get(position)).get(i);
            }
        }
        ImagePreviewBuilder imagePreviewBuilder = new ImagePreviewBuilder(activity);
        imagePreviewBuilder.setImages(list);
        imagePreviewBuilder.setIndex(clickIndex);
        imagePreviewBuilder.enableSave();
        // Both listeners are set after enableSave() and before enableLongClick().
        imagePreviewBuilder.videoListener = new VideoOpenListener(activity);
        imagePreviewBuilder.saveCallback = new AttachmentOpenListener(activity, list);
        imagePreviewBuilder.enableLongClick();
        imagePreviewBuilder.show();
    }

}

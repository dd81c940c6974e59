/*
 * Saves a chosen attachment: the integer the callback receives picks an ImageItem from the shared
 * items list, and its path and name go to GroupTaskUtil.saveToDownloads.
 */
package app.feedback;

import app.listener.IntCallback;
import app.todo.group.GroupTaskUtil;
import app.image.ImageItem;

import com.evteria.todo.ui.setting.feedback.FeedbackAct;

import java.util.ArrayList;

/**
 * 附件打开回调: 按位置取出附件并交给保存处理.
 */
public final class AttachmentOpenListener implements IntCallback {

    public final FeedbackAct activity;

    public final ArrayList items;

    public AttachmentOpenListener(FeedbackAct activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onValue(int which) {
        // which must be a valid index into items and the element must be an ImageItem, or get or
        // the cast throws.
        GroupTaskUtil.saveToDownloads(activity.activity, ((ImageItem) items.get(which)).path, ((ImageItem) items.get(which)).name);
    }
}

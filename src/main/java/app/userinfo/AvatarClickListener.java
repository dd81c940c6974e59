/*
 * Opens a full-screen preview of one avatar image when the avatar view is clicked. onClick wraps
 * the path and item.note into a single ImageItem and stores the avatar's visible screen bounds on
 * it. It then hands the one-element list to a preview builder with saving and long-click enabled.
 * Saving copies the chosen entry to Downloads through GroupTaskUtil.
 */
package app.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.evteria.imagepreview.ImagePreviewBuilder;

import java.util.ArrayList;

import app.image.ImageItem;
import app.listener.IntCallback;
import app.model2.TodoSummary;
import app.todo.group.GroupTaskUtil;

public final class AvatarClickListener implements View.OnClickListener {
    public final String path;
    public final TodoSummary item;
    public final ImageView avatarView;
    public final Context context;

    public AvatarClickListener(String path, TodoSummary item, ImageView avatarView, Context context) {
        this.path = path;
        this.item = item;
        this.avatarView = avatarView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ImageItem> imageList = new ArrayList<>();
        ImageItem imageItem = new ImageItem(path, "", item.note);
        Rect rect = new Rect();
        // A null avatarView leaves the rect at its default all-zero bounds instead of throwing.
        if (avatarView != null) {
            avatarView.getGlobalVisibleRect(rect);
        }
        imageItem.rect = rect;
        imageList.add(imageItem);

        // The cast requires the listener to be built with an Activity context; any other Context
        // throws ClassCastException here.
        Activity activity = (Activity) context;
        ImagePreviewBuilder builder = new ImagePreviewBuilder(activity);
        builder.setImages(imageList);
        builder.setIndex(0);
        builder.enableSave();
        // idx is used as an index into imageList, which holds exactly one entry here.
        builder.saveCallback = new IntCallback() {
            @Override
            public void onValue(int idx) {
                Context context = AvatarClickListener.this.context;
                ArrayList<ImageItem> imageList2 = imageList;
                GroupTaskUtil.saveToDownloads(context, imageList2.get(idx).path, imageList2.get(idx).name);
            }
        };
        builder.enableLongClick();
        builder.show();
    }
}

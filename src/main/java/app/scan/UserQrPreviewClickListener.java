/*
 * Opens a full-screen preview of the user's QR code image when the view is clicked. The preview
 * animates from the avatar view's on-screen bounds and allows saving and long-click.
 */
package app.scan;

import android.graphics.Rect;
import android.view.View;

import app.listener.IntCallback;
import app.todo.group.GroupTaskUtil;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.qrcode.UserQRCodeAct;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageItem;

public final class UserQrPreviewClickListener implements View.OnClickListener {

    public final UserQRCodeAct activity;
    public final String imageUrl;

    public UserQrPreviewClickListener(UserQRCodeAct activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // The preview holds a single item built from the QR image URL, an empty string and the
        // avatar stored in userInfo.
        List<ImageItem> list = new ArrayList<>();
        list.add(new ImageItem(imageUrl, "", (String) MyApplication.userInfo.get("avatar")));

        // If avatarView is null the rect stays empty, so the preview gets an empty origin rect.
        Rect rect = new Rect();
        if (activity.avatarView != null) {
            activity.avatarView.getGlobalVisibleRect(rect);
        }
        list.get(0).rect = rect;
        ImagePreviewBuilder previewBuilder = new ImagePreviewBuilder(activity);
        previewBuilder.setImages(list);
        previewBuilder.setIndex(0);
        previewBuilder.enableSave();
        // The callback receives the index of the item to save; with one item in the list only
        // index 0 occurs.
        previewBuilder.saveCallback = new IntCallback() {
            @Override
            public void onValue(int value) {
                // The chosen item's path and name are passed on to save the image into the
                // downloads folder.
                GroupTaskUtil.saveToDownloads(activity.activity,
                        list.get(value).path,
                        list.get(value).name
                );
            }
        };
        previewBuilder.enableLongClick();
        previewBuilder.show();
    }
}

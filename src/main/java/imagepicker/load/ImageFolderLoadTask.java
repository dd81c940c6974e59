/*
 * Image-only variant of the combined load: queries every image, builds folders from them with no
 * video list, and passes the result to the callback on the executing thread.
 */
package imagepicker.load;

import android.content.Context;

import app.media.ImageQuery;
import app.media.MediaQuery;

import callback.ImageLoadCallback;

import com.evteria.imagepicker.activity.ImagePickerActivity;

import helper.DateFormatter;

import java.util.ArrayList;

public final class ImageFolderLoadTask implements Runnable {
    public final Context context;
    public final ImageLoadCallback callback;
    public final ImageQuery imageLoader;

    public ImageFolderLoadTask(Context context, ImagePickerActivity.ImageLoadListener callback) {
        this.context = context;
        this.callback = callback;
        this.imageLoader = new ImageQuery(context);
    }

    @Override
    public final void run() {
        // The empty default keeps images non-null when no loader is present.
        ArrayList images = new ArrayList<>();
        MediaQuery loader = imageLoader;
        if (loader != null) {
            images = loader.queryAll();
        }
        ImageLoadCallback cb = callback;
        if (cb != null) {
            // Passes null for the video list, where CombinedImageLoadTask passes its queried
            // videos.
            ArrayList folders = DateFormatter.buildFolders(context, images, null);
            cb.onImagesLoaded(folders);
        }
    }
}

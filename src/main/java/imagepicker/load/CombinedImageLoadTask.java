/*
 * Queries all images and all videos through ImageQuery and VideoQuery, groups both lists into
 * folders with DateFormatter.buildFolders, and hands the folders to the callback. run() does all
 * of this on the thread that executes it.
 */
package imagepicker.load;

import android.content.Context;

import app.media.ImageQuery;
import app.media.MediaQuery;
import app.media.VideoQuery;

import callback.ImageLoadCallback;

import com.evteria.imagepicker.activity.ImagePickerActivity;

import helper.DateFormatter;

import java.util.ArrayList;

public final class CombinedImageLoadTask implements Runnable {
    public final Context context;
    public final ImageLoadCallback callback;
    public final ImageQuery imageLoader;
    public final VideoQuery videoLoader;

    /**
     * The activity's ImageLoadListener is stored as the ImageLoadCallback that receives the
     * result.
     */
    public CombinedImageLoadTask(Context context, ImagePickerActivity.ImageLoadListener callback) {
        this.context = context;
        this.callback = callback;
        this.imageLoader = new ImageQuery(context);
        this.videoLoader = new VideoQuery(context);
    }

    @Override
    public final void run() {
        // Starting with empty lists gives buildFolders non-null input even when a query is
        // skipped.
        ArrayList images = new ArrayList<>();
        ArrayList videos = new ArrayList<>();

        MediaQuery imgLoader = imageLoader;
        if (imgLoader != null) {
            images = imgLoader.queryAll();
        }

        MediaQuery vidLoader = videoLoader;
        if (vidLoader != null) {
            videos = vidLoader.queryAll();
        }

        ImageLoadCallback cb = callback;
        // With no callback the queries still run, but nothing is delivered.
        if (cb != null) {
            ArrayList folders = DateFormatter.buildFolders(context, images, videos);
            cb.onImagesLoaded(folders);
        }
    }
}

package app.listener;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the images and videos that the media preview shows.
 */
public interface MediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}

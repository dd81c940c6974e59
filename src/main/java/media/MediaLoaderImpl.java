package media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.listener.MediaLoader;

/**
 * The app's media loader, set on MediaLoaderHolder when the app starts.
 */
public class MediaLoaderImpl implements MediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}

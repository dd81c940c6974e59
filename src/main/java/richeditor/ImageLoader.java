/*
 * Loads images into DataImageView blocks through Glide, using the context held by the configured
 * host. getInstance creates one shared loader on first use and checks again inside a lock on the
 * class. load does nothing until host is set. Local paths can get a fixed height and show a
 * fallback drawable when the file is missing. http and https URLs are decoded as a still bitmap
 * and passed to GlideBitmapTarget along with the height, view and path.
 */
package richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.evteria.mrichtext.DataImageView;
import com.evteria.todo.GlideBitmapTarget;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

public final class ImageLoader {

    public static ImageLoader instance;
    /**
     * Must be set before load; while it is null, load returns without doing anything.
     */
    public ImageHost host;

    public static ImageLoader getInstance() {
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }

                return ImageLoader.instance;
            }
        } else {
            return ImageLoader.instance;
        }
    }

    public final void load(String path, DataImageView imageView, int imgHeight) {
        ImageHost host = this.host;
        if (host != null) {
            // The host must be a com.evteria.todo.ContextHolder. Its context is what Glide is started
            // with.
            com.evteria.todo.ContextHolder holder = (com.evteria.todo.ContextHolder) host;
            boolean isHttp = path.startsWith("http://");
            Context context = holder.context;

            if (!isHttp && !path.startsWith("https://")) {
                // A height of 0 or less keeps the view's params; otherwise the view gets full
                // width (-1 is MATCH_PARENT) by imgHeight, with a 10 px bottom margin.
                if (imgHeight > 0) {
                    ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(-1, imgHeight);
                    params.bottomMargin = 10;
                    imageView.setLayoutParams(params);
                }

                RequestBuilder reqBuilder;
                if (FileUtil.fileExists(path)) {
                    reqBuilder = Glide.with(context).load(path);
                } else {
                    // Missing local file: show the fallback drawable, keyed by app version and night mode
                    RequestManager request = Glide.with(context);
                    // This is the same drawable later set as the error image, so a missing file
                    // looks the same as a failed load.
                    Integer resourceId = R.drawable.load_fail2;
                    reqBuilder = request.load(resourceId);
                }

                ((RequestBuilder) ((RequestBuilder) reqBuilder.placeholder(R.drawable.img_load_fail)).error(R.drawable.load_fail2)).into(imageView);
            } else {
                RequestManager request = Glide.with(context);
                RequestBuilder<Bitmap> bitmapReq = request.asBitmap().load(path);
                // With animation disabled, a GIF at the URL decodes to a single still bitmap
                // rather than an animated drawable.
                RequestBuilder<Bitmap> bitmapBuilder = bitmapReq.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
                bitmapBuilder.into(new GlideBitmapTarget(holder, imgHeight, imageView, path));
            }

        }
    }
}

package richeditor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evteria.mrichtext.DataImageView;
import com.evteria.todo.GlideBitmapTarget;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoader {

    public static ImageLoader instance;
    public ImageHost host;

    /**
     * Created lazily under the class lock. Later calls return the same instance.
     */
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
        // Nothing is loaded while no host is set.
        if (host != null) {
            // The host must be a com.evteria.todo.ContextHolder. Its context is what Glide is started
            // with.
            com.evteria.todo.ContextHolder holder = (com.evteria.todo.ContextHolder) host;
            boolean isHttp = path.startsWith("http://");
            Context context = holder.context;

            if (!isHttp && !path.startsWith("https://")) {
                // A non-positive height keeps the view's current layout params. Otherwise the view
                // gets full width (-1 is MATCH_PARENT) at that height, with a 10 px bottom margin.
                if (imgHeight > 0) {
                    ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(-1, imgHeight);
                    params.bottomMargin = 10;
                    imageView.setLayoutParams(params);
                }

                e4.a_2 reqBuilder;
                // Both local branches then get the same error and fallback drawables before
                // loading into the view.
                if (FileUtil.fileExists(path)) {
                    reqBuilder = Glide.with(context).load(path);
                } else {
                    // Missing local file: show the fallback drawable, keyed by app version and night mode
                    RequestManager request = Glide.with(context);
                    Integer resourceId = R.drawable.load_fail2;
                    RequestBuilder drawableBuilder = new RequestBuilder<>(request.glide, request, Drawable.class, request.context);
                    RequestBuilder thumbReq = drawableBuilder.C(resourceId);
                    Context builderContext = drawableBuilder.context;
                    String packageName = builderContext.getPackageName();
                    ConcurrentHashMap versionKeys = h4.b_2.a;
                    m3.f_2 versionKey = (m3.f_2) versionKeys.get(packageName);
                    if (versionKey == null) {
                        PackageInfo packageInfo;
                        try {
                            packageInfo = builderContext.getPackageManager().getPackageInfo(builderContext.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("AppVersionSignature", "Cannot resolve info for" + builderContext.getPackageName(), e);
                            packageInfo = null;
                        }
                        // When package info cannot be read, a random UUID takes the version's
                        // place. Because it is stored in the shared map, it stays fixed while the
                        // map keeps it.
                        String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                                : UUID.randomUUID().toString();
                        h4.d_2 newKey = new h4.d_2(version);
                        // If another thread stored a key first, that key is reused, so every
                        // request for the package uses the same one.
                        versionKey = (m3.f_2) versionKeys.putIfAbsent(packageName, newKey);
                        if (versionKey == null) {
                            versionKey = newKey;
                        }
                    }
                    // 0x30 is Configuration.UI_MODE_NIGHT_MASK, so day and night get different
                    // keys.
                    int nightMode = builderContext.getResources().getConfiguration().uiMode & 0x30;
                    h4.a_2 signature = new h4.a_2(nightMode, versionKey);
                    reqBuilder = thumbReq.w((e4.g_2) new e4.g_2().p(signature));
                }

                ((RequestBuilder) ((RequestBuilder) reqBuilder.k(R.drawable.img_load_fail)).f(R.drawable.load_fail2)).into(imageView);
            } else {
                // Remote URLs load as a Bitmap into GlideBitmapTarget, which receives the height
                // and path. The layout params set above apply only to local paths.
                RequestManager request = Glide.with(context);
                e4.a_2 bitmapReq = new RequestBuilder<>(request.glide, request, Bitmap.class, request.context)
                        .w(RequestManager.k).C(path);
                RequestBuilder bitmapBuilder = (RequestBuilder) bitmapReq.o(z3.h_2.b, Boolean.TRUE);
                bitmapBuilder.A(new GlideBitmapTarget(holder, imgHeight, imageView, path), bitmapBuilder);
            }

        }
    }
}

/*
 * Builds two Glide RequestOptions once in the constructor so image loads can reuse them.
 */
package glide.options;

import com.evteria.todo.R;

import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.bumptech.glide.load.resource.gif.GifOptions;

/**
 * Holds two prebuilt RequestOptions option sets. Both end with the icon_image_error drawable; only
 * placeholderOptions also uses icon_image_default and PREFER_RGB_565.
 */
public final class ImageOptions implements Serializable {
    public final RequestOptions placeholderOptions;
    public final RequestOptions errorOptions;

    public ImageOptions() {
        // The first chain center-crops, then adds the settings below one after another.
        RequestOptions rounded = new RequestOptions()
                .centerCrop();

        // Sets the GIF option that turns animation off, so a GIF shows as a still frame.
        RequestOptions grayscale = rounded.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
        // cost of no alpha; the same preference is then set for GIF decoding.
        RequestOptions highQuality = grayscale.set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);

        RequestOptions cached = highQuality.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);

        placeholderOptions = cached
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_error);

        // errorOptions starts from a fresh RequestOptions, so it carries none of the settings
        // above; it skips the memory cache.
        errorOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.mipmap.icon_image_error);
    }
}

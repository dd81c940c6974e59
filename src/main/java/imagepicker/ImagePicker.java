/*
 * Collects image-picker options in the shared PictureConfig singleton and then launches
 * ImagePickerActivity for a result. Each static setter writes one PictureConfig field and returns
 * the static instance, so options must be set before startPicker. Chaining also needs getInstance
 * to have run first, or instance is still null.
 */
package imagepicker;

import android.content.Intent;

import com.evteria.imagepicker.activity.ImagePickerActivity;

import base.BaseActivity;

import glide.options.ImageOptions;

import picker.PictureConfig;

import imagepicker.callback.PathCallback;

public final class ImagePicker {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * object visible to other threads.
     */
    public static volatile ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    // ================= 链式配置 =================

    public static ImagePicker setCallback(ImageOptions callback) {
        PictureConfig.getInstance().imageLoader = callback;
        return instance;
    }

    /**
     * A count above 1 sets mode to 1. A count of 1 or less leaves mode unchanged and only stores
     * maxCount.
     */
    public static ImagePicker setMaxCount(int maxCount) {
        if (maxCount > 1) {
            PictureConfig.getInstance().mode = 1;
        }
        PictureConfig.getInstance().maxCount = maxCount;

        return instance;
    }

    public static ImagePicker setStyle(PathCallback style) {
        PictureConfig.getInstance().engine = style;
        return instance;
    }

    public static ImagePicker setSavePath(String name) {
        PictureConfig.getInstance().name = name;
        return instance;
    }

    /**
     * Writes the flag to PictureConfig.enableCrop.
     */
    public static ImagePicker setMultiSelect(boolean multiSelect) {
        PictureConfig.getInstance().enableCrop = multiSelect;
        return instance;
    }

    /**
     * Sets enableCompress to true; nothing here sets it back to false.
     */
    public static ImagePicker showCamera() {
        PictureConfig.getInstance().enableCompress = true;
        return instance;
    }

    // ================= 启动 =================
    public static void startPicker(BaseActivity activity, int requestCode) {
        // The intent carries no extras, so the configured options exist only in PictureConfig.
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}

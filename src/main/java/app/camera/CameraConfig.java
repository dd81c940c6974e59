package app.camera;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera's recording settings: id, chosen preview and picture sizes and the sizes it offers.
 * The config in use is kept as a static instance.
 */
public final class CameraConfig {
    public static CameraConfig instance;

    public final String cameraId;
    public final Size previewSize;
    public final Size pictureSize;
    public final List<Size> previewSizes;
    public final List<Size> pictureSizes;
    public final int exposure;

    public CameraConfig(Builder builder) {
        this.cameraId = builder.cameraId;
        this.previewSize = builder.previewSize;
        this.pictureSize = builder.pictureSize;
        this.previewSizes = builder.previewSizes;
        this.pictureSizes = builder.pictureSizes;
        this.exposure = builder.exposure;
    }

    public static CameraConfig getInstance() {
        return instance;
    }

    public static void setInstance(CameraConfig config) {
        instance = config;
    }

    public String getCameraId() {
        return cameraId;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public Size getPictureSize() {
        return pictureSize;
    }

    public int getExposure() {
        return exposure;
    }

    public List<Size> getPreviewSizes() {
        return previewSizes;
    }

    public List<Size> getPictureSizes() {
        return pictureSizes;
    }

    @Override
    public String toString() {
        return "CameraConfig{cameraId=" + cameraId + ", previewSize=" + previewSize + ", pictureSize=" + pictureSize + "}";
    }

    public static final class Builder {
        public String cameraId = "0";
        public Size previewSize = new Size(640, 480);
        public Size pictureSize = new Size(640, 480);
        public List<Size> previewSizes = new ArrayList<>();
        public List<Size> pictureSizes = new ArrayList<>();
        public int exposure = 0;
    }
}

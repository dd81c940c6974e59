package preview.listeners;

import app.listener.MediaLoader;

/** Holds the media loader; the shared instance is created lazily by {@link InstanceHolder}. */
public final class MediaLoaderHolder {

    public static final class InstanceHolder {
        public static final MediaLoaderHolder instance = new MediaLoaderHolder();
    }

    /**
     * volatile, so a loader assigned on one thread is seen by readers on others.
     */
    public volatile MediaLoader loader;

    public final MediaLoader getLoader() {
        // The loader must be assigned before first use. Unset, this fails at once.
        if (loader == null) throw new NullPointerException("ZoomMediaLoader loader  no init");
        return loader;
    }
}

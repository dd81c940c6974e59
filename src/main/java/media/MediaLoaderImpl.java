package media;

import app.listener.MediaLoader;

/**
 * The app's media loader, set on MediaLoaderHolder when the app starts.
 */
public class MediaLoaderImpl implements MediaLoader {
}

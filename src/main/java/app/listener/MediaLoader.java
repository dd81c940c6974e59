package app.listener;

/**
 * Loads the images and videos that the media preview shows.
 */
public interface MediaLoader {
}

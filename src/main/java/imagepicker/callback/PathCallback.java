package imagepicker.callback;

/**
 * Called by the image picker with the path of a video the user taps, to play it.
 */
public interface PathCallback {
    void onPath(String path);
}

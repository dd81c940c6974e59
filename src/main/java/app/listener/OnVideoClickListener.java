package app.listener;

/**
 * Called when a video page of the media preview is tapped, with the video path and the name to
 * save it under.
 */
public interface OnVideoClickListener {
    void onVideoClick(String path, String name);
}

package app.image;

import android.graphics.Rect;

/**
 * One page of the media preview. videoPath is empty for an image; for a video it holds the video
 * file. rect is the on-screen bounds of the thumbnail the preview was opened from.
 */
public class ImageItem {
    public String path;
    public String videoPath;
    public String name;
    public Rect rect;

    public ImageItem(String path, String videoPath, String name) {
        this.path = path;
        this.videoPath = videoPath;
        this.name = name;
    }
}

package callback;

import java.util.ArrayList;

import model.MediaGroup;

/**
 * Gets the folders of the image picker once the media are loaded.
 */
public interface ImageLoadCallback {
    void onImagesLoaded(ArrayList<MediaGroup> folders);
}

package helper;

import android.content.Context;

import app.media.BucketSizeComparator;
import app.media.DateTakenComparator;

import model.MediaGroup;
import model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Groups the picker's media into folders.
 */
public final class DateFormatter {

    /**
     * Returns "all media" (newest first), "all videos" when there are videos, and one folder per
     * MediaStore bucket of the images; larger folders first. videos may be null.
     */
    public static ArrayList<MediaGroup> buildFolders(Context context, ArrayList<MediaItem> images, ArrayList<MediaItem> videos) {
        LinkedHashMap<String, MediaGroup> folders = new LinkedHashMap<>();
        ArrayList<MediaItem> all = new ArrayList<>();
        if (images != null) {
            all.addAll(images);
        }
        if (videos != null) {
            all.addAll(videos);
        }
        Collections.sort(all, new DateTakenComparator());
        if (!all.isEmpty()) {
            folders.put("-1", new MediaGroup("-1", "全部", all));
        }
        if (videos != null && !videos.isEmpty()) {
            folders.put("-2", new MediaGroup("-2", "全部视频", videos));
        }
        if (images != null) {
            for (MediaItem item : images) {
                String id = String.valueOf(item.bucketId);
                MediaGroup group = folders.get(id);
                if (group == null) {
                    group = new MediaGroup(id, item.bucketName, new ArrayList());
                    folders.put(id, group);
                }
                group.items.add(item);
            }
        }
        ArrayList<MediaGroup> list = new ArrayList<>(folders.values());
        Collections.sort(list, new BucketSizeComparator());
        return list;
    }

    /**
     * Width and height of a video file as shown (rotation applied), read with
     * MediaMetadataRetriever.
     */
    public static int[] getVideoSize(String path) throws java.io.IOException {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return new int[]{height, width};
            }
            return new int[]{width, height};
        } finally {
            retriever.release();
        }
    }
}

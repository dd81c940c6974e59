package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import model.MediaItem;

/**
 * Lists the images in MediaStore, like VideoQuery does for videos.
 */
public final class ImageQuery extends MediaQuery<MediaItem> {

    @Override
    public void beforeQuery() {
    }

    public ImageQuery(Context context) {
        super(context);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        String[] columns = new String[5];

        columns[0] = "_data";
        columns[1] = "mime_type";
        columns[2] = "bucket_id";
        columns[3] = "bucket_display_name";
        columns[4] = "datetaken";
        return columns;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public MediaItem mapCursor(Cursor cursor) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.path = cursor.getString(cursor.getColumnIndex("_data"));
        mediaItem.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        mediaItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
        mediaItem.bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        mediaItem.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
        return mediaItem;
    }
}

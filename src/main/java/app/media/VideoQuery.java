/*
 * Lists every video on external storage through MediaStore with no filter. Each row becomes a
 * MediaItem carrying its path, MIME type, bucket id and name, duration and date taken, and
 * queryAll orders the results newest first.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import model.MediaItem;

public final class VideoQuery extends MediaQuery<MediaItem> {

    /**
     * Nothing has to be prepared, because the query parts are fixed.
     */
    @Override
    public void beforeQuery() {
    }

    public VideoQuery(Context context) {
        super(context);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        // These six names must match the names read in mapCursor. getColumnIndex returns -1 for a
        // column that is not in the projection.
        String[] columns = new String[6];

        columns[0] = "_data";
        columns[1] = "mime_type";
        columns[2] = "bucket_id";
        columns[3] = "bucket_display_name";
        columns[4] = "duration";
        columns[5] = "datetaken";
        return columns;
    }

    @Override
    public String getSelection() {
        // A null selection together with null arguments matches every row in the table.
        return null;
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public MediaItem mapCursor(Cursor cursor) {
        // Each column index is looked up by name again for every row.
        String currentPath = cursor.getString(cursor.getColumnIndex("_data"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        // bucket_id is read as an int and boxed to fit the Integer field.
        Integer bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        // MediaStore reports duration in milliseconds and reads it as a long.
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));

        MediaItem mediaItem = new MediaItem();
        mediaItem.path = currentPath;
        mediaItem.mimeType = mimeType;
        mediaItem.bucketId = bucketId;
        mediaItem.bucketName = bucketName;
        mediaItem.duration = duration;
        mediaItem.dateTaken = dateTaken;

        return mediaItem;
    }
}

/*
 * Reads rows from an Android content provider into a list. Subclasses supply the URI, projection,
 * selection and the mapping for each row, and queryAll drives them: it reads the query parts,
 * calls beforeQuery, runs one query sorted by datetaken descending and maps each row in cursor
 * order.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import model.MediaItem;

public abstract class MediaQuery<T> {
    public final Context context;

    public abstract Uri getContentUri();
    public abstract String[] getProjection();
    public abstract String getSelection();
    public abstract String[] getSelectionArgs();
    public abstract MediaItem mapCursor(Cursor cursor);
    public abstract void beforeQuery();

    public MediaQuery(Context context) {
        this.context = context;
    }

    public final ArrayList<T> queryAll() {
        ArrayList<T> dataList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri currentContentUri = getContentUri();
        String[] currentProjection = getProjection();
        String currentSelection = getSelection();
        String[] currentSelectionArgs = getSelectionArgs();
        // beforeQuery runs after the query parts have been read, so nothing it changes can alter
        // this query's arguments.
        beforeQuery();

        // The sort order is fixed here, so the table behind every subclass's content URI must have
        // a datetaken column.
        Cursor cursor = resolver.query(
                currentContentUri,
                currentProjection,
                currentSelection,
                currentSelectionArgs,
                "datetaken desc");

        // A null cursor gives an empty list, not an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The cast to T is unchecked, so T must be a type that the MediaItem from
                // mapCursor can be assigned to.
                T item = (T) mapCursor(cursor);
                dataList.add(item);
            }
            cursor.close();
        }
        return dataList;
    }
}

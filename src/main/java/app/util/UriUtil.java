/*
 * Converts a content or file Uri into a local file path. getPathFromUri chooses a strategy by API
 * level. Below 29 it decodes document Uris from the external-storage, downloads and media
 * providers and reads their _data column through getDataColumn. From 29 on, and as a fallback
 * below it, content without a readable path is copied into app storage and the path of the copy is
 * returned. isInsideDir guards the copy target against names that resolve outside the cache
 * folder.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import android.os.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriUtil
{

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The appended
     * separator stops /cache/123 from counting as a parent of /cache/1234x.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads the _data column of the first row matched by the query.
     *
     * @return the column value, or null when nothing matched
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        // MediaStore.Images.Media.DATA is the generic _data column name, so the same query serves
        // the media and downloads lookups.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column, and the finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Resolves a local file path for the uri; content that has no readable path
     * is copied into the app's storage and the copy's path is returned.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        String result = null;
        // Document Uris are decoded only below API 29; from 29 on, every Uri takes the copy branch
        // further down.
        if (Build.VERSION.SDK_INT < 29 && DocumentsContract.isDocumentUri(context, uri)) {

            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids look like "primary:DCIM/a.jpg". The part before the colon is the
                // volume and the rest is the relative path, which gives <external
                // storage>/DCIM/a.jpg. Non-primary volumes fall through to the generic branch
                // below.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                try {
                    // The downloads id must be numeric. A non-numeric id raises
                    // NumberFormatException, which is swallowed so that the generic handling below
                    // runs instead.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                // An id such as "image:42" selects the images table and queries _id = 42 there.
                if ("image".equals(type)) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type)) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type)) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[] {
                        split[1]
                });
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            File file = null;
            // A file Uri already carries a path and is used as is.
            if (uri.getScheme().equals("file")) {
                file = new File(uri.getPath());
            } else if (uri.getScheme().equals("content")) {
                // copy the content into a fresh folder of the external cache dir
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    @SuppressLint("Range")
                    String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    try {
                        // Each call creates a new folder named by the current millisecond, so
                        // copies with the same display name do not overwrite each other.
                        File cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis());
                        if (!cacheDir.exists()) cacheDir.mkdir();
                        // getName strips directory parts from the display name, and isInsideDir
                        // then rejects any name that still resolves outside cacheDir. That
                        // IOException is caught below and leaves the result null.
                        File copy = new File(cacheDir.getPath(), new File(fileName).getName());
                        if (!isInsideDir(cacheDir, copy)) throw new IOException("Invalid file name: " + fileName);
                        InputStream is = resolver.openInputStream(uri);
                        FileOutputStream fos = new FileOutputStream(copy);
                        FileUtils.copy(is, fos);
                        // the copy is used even if closing the streams fails
                        file = copy;
                        fos.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
            if (file != null) {
                result = file.getAbsolutePath();
            }
        } else {
            // Non-document Uris below API 29, and document Uris that no branch above returned for,
            // end up here.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                //Google Photos
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) return uri.getLastPathSegment();
                String scheme = uri.getScheme();
                String data = null;
                if (scheme == null || "file".equals(scheme)) data = uri.getPath();
                else if ("content".equals(scheme)) {
                    String[] proj = {
                            MediaStore.Images.ImageColumns.DATA
                    };
                    // Tries to read the _data column directly. A missing column gives index -1 and
                    // leaves data null.
                    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (index > -1) data = cursor.getString(index);
                        }
                        cursor.close();
                    }
                }
                // A null or empty path from the provider triggers the copy fallback.
                if (!TextUtils.isEmpty(data)) result = data;
                else {
                    // no readable path: copy the content into the app's files dir
                    File dir = context.getApplicationContext().getFilesDir();
                    String lastPath = uri.getPath();
                    String name;
                    // The file name is the last segment of the Uri path, so /document/abc.pdf
                    // gives abc.pdf. A path without '/' or ending in '/' gives no name, and the
                    // result stays null.
                    int pos = lastPath.lastIndexOf('/');
                    if (pos != -1) name = lastPath.substring(pos + 1);
                    else name = null;
                    if (!TextUtils.isEmpty(name)) {
                        // Copies into filesDir under that name in 2 KB buffered chunks, replacing
                        // any earlier file with the same name.
                        File tempFile = new File(dir + File.separator + name);
                        try {
                            InputStream is = context.getContentResolver().openInputStream(uri);
                            if (is != null) {
                                OutputStream os = new FileOutputStream(tempFile);
                                byte[] bs = new byte[1024 * 2];
                                BufferedInputStream in = new BufferedInputStream(is, 1024 * 2);
                                BufferedOutputStream out = new BufferedOutputStream(os, 1024 * 2);
                                try {
                                    int len;
                                    while ((len = in.read(bs, 0, 1024 * 2)) != -1) {
                                        out.write(bs, 0, len);
                                    }
                                    out.flush();
                                } catch (Exception ignored) {
                                } finally {
                                    try {
                                        out.close();
                                        in.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                is.close();
                                os.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = tempFile.getAbsolutePath();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme()))
            {
                // A file Uri returns its path unchanged.
                result = uri.getPath();
            }
        }
        // null when no branch produced a path.
        return result;
    }
}

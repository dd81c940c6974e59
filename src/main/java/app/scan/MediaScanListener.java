/*
 * Receives media-scanner completion callbacks and ignores both the path and the URI.
 */
package app.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}

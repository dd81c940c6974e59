/*
 * Receives the media scanner's completion callback for a path and its URI, and takes no action.
 */
package app.taskshare.dialogs;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    // 扫描完成后不做处理
    @Override
    public void onScanCompleted(final String path, final Uri uri) {
    }
}

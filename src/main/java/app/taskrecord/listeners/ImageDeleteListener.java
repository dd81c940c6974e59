/*
 * When the editor removes a media item of type 1, 2 or 3 with a non-empty path, deletes that file.
 */
package app.taskrecord.listeners;

import android.text.TextUtils;

import com.evteria.mrichtext.RichTextEditor;

import app.util.FileUtil;

public final class ImageDeleteListener implements RichTextEditor.OnRtImageDeleteListener {
    @Override
    public void onImageDelete(int type, String path) {
        if (!TextUtils.isEmpty(path) && (type == 1 || type == 2 || type == 3)) {
            FileUtil.deleteFile(path);
        }
    }
}

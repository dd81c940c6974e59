/*
 * Deletes the backing file when the editor removes an image, video or attachment (types 1 to 3);
 * empty paths and other types are ignored.
 */
package app.vlog.callbacks;

import android.text.TextUtils;

import app.util.FileUtil;
import com.evteria.mrichtext.RichTextEditor;

public final class EditorResourceListener implements RichTextEditor.OnRtImageDeleteListener {
    @Override
    public void onImageDelete(int type, String path) {
        if (!TextUtils.isEmpty(path) && (type == 1 || type == 2 || type == 3)) {
            FileUtil.deleteFile(path);
        }
    }
}

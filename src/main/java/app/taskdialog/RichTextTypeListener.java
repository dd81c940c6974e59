/*
 * Deletes the backing file when the rich-text editor removes an item of type 1, 2 or 3 that has a
 * non-empty path; other types and empty paths are ignored.
 */
package app.taskdialog;

import android.text.TextUtils;

import app.util.FileUtil;

import com.evteria.mrichtext.RichTextEditor;

// 选择文件类型监听器
public final class RichTextTypeListener implements RichTextEditor.OnRtImageDeleteListener {
    @Override
    public final void onImageDelete(int type, String filePath) {
        if (!TextUtils.isEmpty(filePath) && (type == 1 ||
                type == 2 ||
                type == 3)) {
            FileUtil.deleteFile(filePath);
        }
    }
}

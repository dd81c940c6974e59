/*
 * Deletes the file behind an image, video or other attachment when the rich text editor reports
 * that item removed.
 */
package app.example.handlers;

import android.text.TextUtils;

import app.util.FileUtil;
import com.evteria.mrichtext.RichTextEditor;

public final class MediaInsertListener implements RichTextEditor.OnRtImageDeleteListener {
    @Override
    public void onImageDelete(int type, String path) {
        // 1 = image, 2 = video, 3 = other file
        if(!TextUtils.isEmpty(path)&&(type==1||type==2||type==3)){
            // Empty paths and any other type code are skipped.
            FileUtil.deleteFile(path);
        }

    }
}

/*
 * Handles taps on media items in the record's editor. File items, type 3, open through the file
 * helper. Images and videos open a preview gallery with save and long press enabled, and with
 * video playback and per-item saving handed to the sibling listeners.
 */
package app.taskrecord.listeners;

import android.text.TextUtils;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;

public final class ImageClickListener implements RichTextEditor.OnItemClickListener {
    public final TaskRecordAct activity;
    public final RichTextEditor editor;

    public ImageClickListener(TaskRecordAct activity, RichTextEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onItemClick(String src, int mediaType) {
        try {
            var content = activity.buildContentText(editor);
            // Sources are read from the text rebuilt from the editor, so an empty editor opens
            // nothing.
            if (!TextUtils.isEmpty(content)) {
                if (mediaType == 3) {
                    FileUtil.openFile(activity.activity, src);
                } else {
                    // Each stored source is prefixed with the external files directory so it can
                    // be compared with the src the editor reports, e.g. "a.jpg" becomes
                    // "<dir>/a.jpg".
                    var mediaList = GroupTaskUtil.getImageAndVideoSources(content);
                    if (!TextUtils.isEmpty(src)) {
                        for (int i = 0; i < mediaList.size(); i++) {
                            mediaList.set(i, (String) MyApplication.userInfo.get("externalFilesDir")
                                    + "/" + (String) mediaList.get(i));
                        }

                        // 判断点击的是那张图
                        int mediaIndex = mediaList.indexOf(src);
                        // 打开预览
                        ImagePreviewBuilder builder = new ImagePreviewBuilder(this.activity);
                        builder.setImages(activity.attachments);
                        // indexOf gives -1 when src matches none of the prefixed sources.
                        builder.setIndex(mediaIndex);
                        builder.enableSave();
                        builder.videoListener = new VideoPlayListener(this);
                        builder.saveCallback = new PreviewSaveListener(this);
                        builder.enableLongClick();
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the tap is ignored.
            e.printStackTrace();
        }
    }
}

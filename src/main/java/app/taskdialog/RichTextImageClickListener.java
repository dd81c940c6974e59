/*
 * Handles taps on media inside a rich-text editor. File items (type 3) open directly. Other items
 * open a preview of the activity's record media list, with save, video-play and long-press
 * handlers attached. Nothing happens when the editor has no content, and any exception is logged.
 */
package app.taskdialog;

import android.text.TextUtils;

import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

import java.util.ArrayList;

// 富文本中图片类型被点击时回调
public final class RichTextImageClickListener implements RichTextEditor.OnItemClickListener {
    public final TaskAct taskAct;
    public final RichTextEditor editor;

    public RichTextImageClickListener(TaskAct taskAct, RichTextEditor editor) {
        this.taskAct = taskAct;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(String imageUrl, int type) {
        try {
            // 取出编辑器中的全部内容
            String allContent = taskAct.editorToText(editor);
            if (!TextUtils.isEmpty(allContent)) {
                // 文件类型直接打开
                if (type == 3) {
                    FileUtil.openFile(taskAct.activityRef, imageUrl);
                    return;
                }

                // The sources are prefixed with externalFilesDir so that they take the same form
                // as the paths RichTextCallback gave the editor, for example "p.jpg" becomes
                // "<dir>/p.jpg".
                ArrayList<String> images = GroupTaskUtil.getImageAndVideoSources(allContent);
                if (!TextUtils.isEmpty(imageUrl)) {
                    for (int i = 0; i < images.size(); i++) {
                        images.set(i,
                                (String) MyApplication.userInfo.get("externalFilesDir") + "/"
                                        + images.get(i));
                    }
                    // indexOf gives -1 when the tapped path is not found; the position comes from
                    // this list while the preview is fed recordMediaList, so both lists must hold
                    // the media in the same order.
                    int position = images.indexOf(imageUrl);
                    // 预览图片
                    ImagePreviewBuilder builder = new ImagePreviewBuilder(taskAct);
                    builder.setImages(taskAct.recordMediaList);
                    builder.setIndex(position);
                    builder.enableSave();
                    // Both callbacks hold this listener and reach the activity through its taskAct
                    // field.
                    builder.videoListener = new VideoOpenListener(this);
                    builder.saveCallback = new ImageListItemListener(this);
                    builder.enableLongClick();
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

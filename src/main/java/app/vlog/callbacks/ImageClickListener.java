/*
 * Handles taps on media in the editor: attachments (type 3) open through FileUtil.openFile, while
 * images and videos open a preview at the tapped item, with save and video-play hooks that call
 * back through this listener's activity. Nothing happens when the editor text is empty, and any
 * exception is printed and dropped.
 */
package app.vlog.callbacks;

import android.text.TextUtils;

import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;
import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogContentAct;

import java.util.ArrayList;

public final class ImageClickListener implements RichTextEditor.OnItemClickListener {
    public final VlogContentAct activity;
    public final RichTextEditor editor;

    public ImageClickListener(VlogContentAct refActivity, RichTextEditor refEditor) {
        this.activity = refActivity;
        this.editor = refEditor;
    }

    @Override
    public void onItemClick(String path, int type) {
        VlogContentAct act = this.activity;
        try {
            boolean readOnly = VlogContentAct.readOnlyFlag;
            String content = act.getEditorText(this.editor); // 获取编辑的文本
            if (!TextUtils.isEmpty(content)) {
                if (type == 3) { // 附件
                    FileUtil.openFile(act.host, path); // 打开文件
                } else { // 图片或视频
                    // 提取内容中包含的图片与视频路径
                    ArrayList<String> paths = GroupTaskUtil.getImageAndVideoSources(content);
                    if (!TextUtils.isEmpty(path)) {
                        String s; // 拼接内存下的完整文件路径
                        // Each source gets externalFilesDir and a slash in front so it can be
                        // compared with the tapped path: with /x as the directory, [a.jpg, b.mp4]
                        // becomes [/x/a.jpg, /x/b.mp4], and tapping /x/b.mp4 gives index 1.
                        for (int i = 0; i < paths.size(); i++) {
                            s = (String) MyApplication.userInfo.get("externalFilesDir") + "/";
                            paths.set(i, s + paths.get(i));
                        }
                        int index = paths.indexOf(path); // 查找被点击文件的索引

                        // 创建预览控件构建器
                        ImagePreviewBuilder builder = new ImagePreviewBuilder(act);
                        // The preview shows act.mediaItems while the index comes from the editor
                        // text, so both must list the same media in the same order; a path not
                        // found gives -1.
                        builder.setImages(act.mediaItems); // 设置数据源
                        builder.setIndex(index); // 设置展示位置
                        builder.enableSave();
                        builder.videoListener = new VideoPlayCallback(this);
                        builder.saveCallback = new ImageSaveListener(this);
                        builder.enableLongClick();
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

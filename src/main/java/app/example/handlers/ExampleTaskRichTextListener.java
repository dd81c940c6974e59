/*
 * Click handler for items in a task's rich-text editor: file items are opened with
 * FileUtil.openFile, and image or video items open a preview positioned at the clicked item, with
 * its own video and save handlers.
 */
package app.example.handlers;

import android.text.TextUtils;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.ArrayList;

import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;

public final class ExampleTaskRichTextListener implements RichTextEditor.OnItemClickListener {
    public final ExampleTaskAct task;
    public final RichTextEditor editor;

    public ExampleTaskRichTextListener(ExampleTaskAct exampleTaskAct, RichTextEditor richTextEditor) {
        this.task = exampleTaskAct;
        this.editor = richTextEditor;
    }

    @Override
    public final void onItemClick(String str, int i) {
        ExampleTaskAct exampleTaskAct = this.task;
        try {
            // The editor's content is rebuilt first; if it is empty nothing opens, even for a file
            // item.
            String text = exampleTaskAct.buildContentText(this.editor);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // type 3 is an attached file
            if (i == 3) {
                FileUtil.openFile(exampleTaskAct.activity, str);
                return;
            }
            ArrayList<String> extractImageAndVideoSources = GroupTaskUtil.getImageAndVideoSources(text);
            if (!TextUtils.isEmpty(str)) {
                // Sources in the content text lack the directory while str carries it, so each is
                // prefixed with externalExampleDir to let indexOf match; a str not found gives
                // index -1.
                for (int i2 = 0; i2 < extractImageAndVideoSources.size(); i2++) {
                    extractImageAndVideoSources.set(i2, ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractImageAndVideoSources.get(i2));
                }
                int indexOf = extractImageAndVideoSources.indexOf(str);
                ImagePreviewBuilder imagePreviewBuilder = new ImagePreviewBuilder(exampleTaskAct);
                // The preview shows task.imageItems but takes its index from the rebuilt source
                // list, so both must list the media in the same order.
                imagePreviewBuilder.setImages(exampleTaskAct.imageItems);
                imagePreviewBuilder.setIndex(indexOf);
                imagePreviewBuilder.enableSave();
                imagePreviewBuilder.videoListener = new ExampleTaskVideoClickListener(this);
                imagePreviewBuilder.saveCallback = new ExampleTaskImageClickListener(this);
                imagePreviewBuilder.enableLongClick();
                imagePreviewBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

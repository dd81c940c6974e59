/*
 * Rebuilds editor contents from a stream of String fragments, such as those ParseContentTask
 * emits. Each fragment is sorted by its tag into an image, video, attachment or plain text and
 * appended at the editor's last index, so fragments land in arrival order. When the stream ends,
 * with or without error, the activity's progress dialog is dismissed, and the subscription is kept
 * on the activity.
 */
package app.vlog.callbacks;

import app.todo.group.GroupTaskUtil;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogContentAct;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class EditorInsertCallback implements Observer {
    public final VlogContentAct activity;
    public final RichTextEditor editor;

    public EditorInsertCallback(VlogContentAct refActivity, RichTextEditor refEditor) {
        this.activity = refActivity;
        this.editor = refEditor;
    }

    @Override
    public void onComplete() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        RichTextEditor editor = this.editor;
        if (editor != null) {
            // Only on normal completion; an error skips this empty trailing text entry.
            editor.insertText(editor.getLastIndex(), "", false);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onNext(Object obj) {
        String content = (String) obj;
        RichTextEditor editor = this.editor;
        if (editor != null) {
            // Failures are caught per fragment, so a bad fragment is printed and skipped while
            // later fragments still arrive.
            try {
                // 获取文本类型
                if (content.contains("<img") && content.contains("src=")) { // 图片
                    String path = (String) MyApplication.userInfo.get("externalFilesDir") + "/" + GroupTaskUtil.getImageSrc(content);
                    String name = GroupTaskUtil.getImageName(content);
                    editor.insertImage(editor.getLastIndex(), path, name);
                }
                else if (content.contains("<video") && content.contains("src=")) { // 视频
                    String path = (String) MyApplication.userInfo.get("externalFilesDir") + "/" + GroupTaskUtil.getVideoSrc(content);
                    String name = GroupTaskUtil.getVideoName(content);
                    editor.insertVideo(editor.getLastIndex(), path, name);
                }
                else if (content.contains("<file") && content.contains("src=")) { // 附件
                    String path = (String) MyApplication.userInfo.get("externalFilesDir") + "/" + GroupTaskUtil.getFileSrc(content);
                    String name = GroupTaskUtil.getFileName(content);
                    editor.insertFile(editor.getLastIndex(), path, name);
                }
                else { // 文本
                    // For example "a<n>b" becomes "a" and "b" on two lines.
                    content = content.replace("<n>", "\n"); // 加入换行
                    editor.insertText(editor.getLastIndex(), content, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable obj) {
        this.activity.disposable = obj;
    }
}

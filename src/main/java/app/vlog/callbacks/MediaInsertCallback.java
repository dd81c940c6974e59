/*
 * Puts media chosen by the user into the editor. Each emitted map, like those ActivityResultTask
 * builds, carries one path under key 1 (image), 2 (video) or 3 (attachment). The file is copied
 * into externalFilesDir under a name unique there, and the copy, not the source, is inserted with
 * the original file name. Completion closes the loading dialog and empties externalMediaDir; an
 * error only closes the dialog.
 */
package app.vlog.callbacks;

import app.util.FileUtil;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogContentAct;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public final class MediaInsertCallback implements Observer {
    public final VlogContentAct activity;
    public final RichTextEditor editor;

    public MediaInsertCallback(VlogContentAct refActivity, RichTextEditor refEditor) {
        this.activity = refActivity;
        this.editor = refEditor;
    }

    @Override
    public void onComplete() {
        VlogContentAct activity = this.activity;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        FileUtil.clearDirectory((String) MyApplication.userInfo.get("externalMediaDir")); // 清空选择的媒体目录
    }

    @Override
    public void onError(Throwable e) {
        VlogContentAct activity = this.activity;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onNext(Object value) {
        Map<Integer, String> data = (Map<Integer, String>) value;
        RichTextEditor editor = this.editor;
        // Keys are checked in the order 1, 2, 3 and only the first one present is handled, so a
        // map carrying several keys inserts just one item.
        if (data.get(1) != null) { // 图片
            String path = data.get(1); // 源路径
            String name = androidx.fragment.app.ListTextOutlines.afterLast(path, "/", 1); // 文件名称
            // uniqueFileName is given the target directory, so the copy's name is picked against
            // what is already there; for a.jpg the inserted label stays a.jpg even if the copy is
            // named differently.
            String uniqueName = FileUtil.uniqueFileName(name, (String) MyApplication.userInfo.get("externalFilesDir"));
            path = androidx.activity.TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueName); // 复制后的路径
            // If the copy fails, the item is left out of the editor without notice.
            if (FileUtil.copyFile(data.get(1), path)) {
                editor.insertImage(path, name);
            }
        }
        else if (data.get(2) != null) { // 视频
            String path = data.get(2); // 源路径
            String name = androidx.fragment.app.ListTextOutlines.afterLast(path, "/", 1); // 文件名称
            String uniqueName = FileUtil.uniqueFileName(name, (String) MyApplication.userInfo.get("externalFilesDir"));
            path = androidx.activity.TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueName); // 复制后的路径
            if (FileUtil.copyFile(data.get(2), path)) {
                editor.insertVideo(path, name);
            }
        }
        else if (data.get(3) != null) { // 附件
            String path = data.get(3); // 源路径
            String name = androidx.fragment.app.ListTextOutlines.afterLast(path, "/", 1); // 文件名称
            String uniqueName = FileUtil.uniqueFileName(name, (String) MyApplication.userInfo.get("externalFilesDir"));
            path = androidx.activity.TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueName); // 复制后的路径
            if (FileUtil.copyFile(data.get(3), path)) {
                editor.insertFile(path, name);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored on the activity as mediaDisposable so the activity can dispose of this stream.
        this.activity.mediaDisposable = d;
    }
}

/*
 * Observer that inserts newly picked media into a task's rich-text editor. Each emitted map names
 * one source path under key 1, 2 or 3; the file is copied under a unique name into
 * externalFilesDir and only the copy is inserted, so the editor never points at the source file.
 * Completion and error close the insert dialog; only completion empties externalMediaDir.
 */
package app.example.handlers;

import android.app.Dialog;

import androidx.activity.TextOutlines;
import androidx.fragment.app.ListTextOutlines;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.Map;

import app.util.FileUtil;

public final class ExampleTaskMediaCallback implements io.reactivex.Observer {
    public final ExampleTaskAct task;
    public final RichTextEditor editor;

    public ExampleTaskMediaCallback(ExampleTaskAct exampleTaskAct, RichTextEditor richTextEditor) {
        this.task = exampleTaskAct;
        this.editor = richTextEditor;
    }

    @Override
    public final void onComplete() {
        ExampleTaskAct exampleTaskAct = this.task;
        Dialog dialog = exampleTaskAct.insertDialog;
        if (dialog != null && dialog.isShowing()) {
            exampleTaskAct.insertDialog.dismiss();
        }
        // externalMediaDir is emptied once every map has been handled; this does not run on error.
        FileUtil.clearDirectory((String) MyApplication.userInfo.get("externalMediaDir"));
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        this.task.insertDisposable = disposable;
    }

    @Override
    public final void onNext(Object obj) {
        Map map = (Map) obj;
        // keys: 1 image, 2 video, 3 file; each source is copied into the files dir first
        if (map.get(1) != null) {
            String copyFile = (String) map.get(1);
            String str = ListTextOutlines.afterLast(copyFile, "/", 1);
            // The source's name is passed to FileUtil.uniqueFileName for externalFilesDir and the
            // result becomes the copy's file name, while the editor label keeps str.
            String uniqueFileName = FileUtil.uniqueFileName(str, (String) MyApplication.userInfo.get("externalFilesDir"));
            String destPath = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName);
            RichTextEditor richTextEditor = this.editor;
            // When the copy fails, nothing is inserted and no message is shown.
            if (FileUtil.copyFile(copyFile, destPath)) {
                richTextEditor.insertImage(destPath, str);
                return;
            }
            return;
        } else if (map.get(2) != null) {
            // Same copy-then-insert path as the image branch, ending in insertVideo.
            String copyFile2 = (String) map.get(2);
            String str2 = ListTextOutlines.afterLast(copyFile2, "/", 1);
            String uniqueFileName2 = FileUtil.uniqueFileName(str2, (String) MyApplication.userInfo.get("externalFilesDir"));
            String destPath2 = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName2);
            RichTextEditor richTextEditor2 = this.editor;
            if (FileUtil.copyFile(copyFile2, destPath2)) {
                richTextEditor2.insertVideo(destPath2, str2);
                return;
            }
            return;
        } else if (map.get(3) != null) {
            // Same path again for key 3, ending in insertFile.
            String copyFile3 = (String) map.get(3);
            String str3 = ListTextOutlines.afterLast(copyFile3, "/", 1);
            String uniqueFileName3 = FileUtil.uniqueFileName(str3, (String) MyApplication.userInfo.get("externalFilesDir"));
            String destPath3 = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName3);
            RichTextEditor richTextEditor3 = this.editor;
            if (FileUtil.copyFile(copyFile3, destPath3)) {
                richTextEditor3.insertFile(destPath3, str3);
                return;
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        Dialog dialog = this.task.insertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.task.insertDialog.dismiss();
        }
    }
}

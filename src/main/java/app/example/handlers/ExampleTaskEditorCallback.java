/*
 * Observer that rebuilds a task's rich-text content in an editor from a stream of String pieces,
 * such as those ExampleTaskTextLoader emits. Each piece becomes an image, video, file or text item
 * appended at the editor's end, and completion or error closes the task's loading dialog.
 */
package app.example.handlers;

import android.app.Dialog;
import android.os.Handler;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import app.todo.group.GroupTaskUtil;

public final class ExampleTaskEditorCallback implements io.reactivex.Observer {
    public final ExampleTaskAct task;
    public final RichTextEditor editor;

    public ExampleTaskEditorCallback(ExampleTaskAct exampleTaskAct, RichTextEditor richTextEditor) {
        this.task = exampleTaskAct;
        this.editor = richTextEditor;
    }

    @Override
    public final void onComplete() {
        ExampleTaskAct exampleTaskAct = this.task;
        Dialog dialog = exampleTaskAct.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        RichTextEditor richTextEditor = this.editor;
        if (richTextEditor != null) {
            // Completion appends one empty text item after the last piece, before the detail
            // editor is locked.
            richTextEditor.insertText(richTextEditor.getLastIndex(), "", Boolean.FALSE);
            // Only the task's detailEditor is made read-only; keyboardHidable is cleared 200 ms
            // later through a Handler bound to the calling thread's Looper, so onComplete must run
            // on a thread that has one.
            if (richTextEditor == exampleTaskAct.detailEditor) {
                exampleTaskAct.detailEditor.setEditable(Boolean.FALSE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ExampleTaskEditorCallback.this.task.keyboardHidable = Boolean.FALSE;
                    }
                }, 200L);
            }
        }
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        this.task.loadDisposable = disposable;
    }

    @Override
    public final void onNext(Object obj) {
        String str = (String) obj;
        RichTextEditor richTextEditor = this.editor;
        if (richTextEditor != null) {
            try {
                // Tag checks run in order image, video, file; a piece holding several tags is
                // handled by the first match, and each needs both the tag and a src= attribute or
                // it falls through to plain text.
                if (str.contains("<img") && str.contains("src=")) {
                    String extractImageSource = GroupTaskUtil.getImageSrc(str);
                    String extractImageName = GroupTaskUtil.getImageName(str);
                    // The extracted src is joined to externalExampleDir with a slash to form the
                    // path handed to the editor.
                    richTextEditor.insertImage(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractImageSource, extractImageName);
                } else if (str.contains("<video") && str.contains("src=")) {
                    String extractVideoSource = GroupTaskUtil.getVideoSrc(str);
                    String extractVideoName = GroupTaskUtil.getVideoName(str);
                    richTextEditor.insertVideo(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractVideoSource, extractVideoName);
                } else if (str.contains("<file") && str.contains("src=")) {
                    String extractFileSource = GroupTaskUtil.getFileSrc(str);
                    String extractFileName = GroupTaskUtil.getFileName(str);
                    richTextEditor.insertFile(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractFileSource, extractFileName);
                } else {
                    // Plain text uses <n> as its line-break marker, turned back into newlines
                    // here.
                    richTextEditor.insertText(richTextEditor.getLastIndex(), str.replace("<n>", "\n"), Boolean.FALSE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        // On error only the dialog closes; items already inserted stay in the editor.
        Dialog dialog = this.task.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

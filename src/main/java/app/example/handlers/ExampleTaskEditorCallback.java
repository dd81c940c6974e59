package app.example.handlers;

import android.app.Dialog;
import android.os.Handler;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import app.todo.group.GroupTaskUtil;

/**
 * Observer for ExampleTaskTextLoader: d receives one piece per emitted item, in order, then b runs
 * once on completion.
 */
public final class ExampleTaskEditorCallback implements vc.c_2 {
    public final ExampleTaskAct task;
    public final RichTextEditor editor;

    public ExampleTaskEditorCallback(ExampleTaskAct exampleTaskAct, RichTextEditor richTextEditor) {
        this.task = exampleTaskAct;
        this.editor = richTextEditor;
    }

    @Override
    public final void b() {
        ExampleTaskAct exampleTaskAct = this.task;
        Dialog dialog = exampleTaskAct.loadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        RichTextEditor richTextEditor = this.editor;
        if (richTextEditor != null) {
            richTextEditor.addText(richTextEditor.getLastIndex(), "", Boolean.FALSE);
            if (richTextEditor == exampleTaskAct.mainEditor) {
                exampleTaskAct.mainEditor.setEditable(Boolean.FALSE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ExampleTaskEditorCallback.this.task.isLoading = Boolean.FALSE;
                    }
                }, 200L);
            }
        }
    }

    @Override
    public final void c(xc.b_2 disposable) {
        this.task.loadDisposable = disposable;
    }

    @Override
    public final void d(Object obj) {
        String str = (String) obj;
        RichTextEditor richTextEditor = this.editor;
        if (richTextEditor != null) {
            try {
                if (str.contains("<img") && str.contains("src=")) {
                    String extractImageSource = GroupTaskUtil.extractImageSource(str);
                    String extractImageName = GroupTaskUtil.extractImageName(str);
                    richTextEditor.addImage(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractImageSource, extractImageName);
                } else if (str.contains("<video") && str.contains("src=")) {
                    String extractVideoSource = GroupTaskUtil.extractVideoSource(str);
                    String extractVideoName = GroupTaskUtil.extractVideoName(str);
                    richTextEditor.addVideo(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractVideoSource, extractVideoName);
                } else if (str.contains("<file") && str.contains("src=")) {
                    String extractFileSource = GroupTaskUtil.extractFileSource(str);
                    String extractFileName = GroupTaskUtil.extractFileName(str);
                    richTextEditor.addFile(richTextEditor.getLastIndex(), ((String) MyApplication.userInfo.get("externalExampleDir")) + "/" + extractFileSource, extractFileName);
                } else {
                    richTextEditor.addText(richTextEditor.getLastIndex(), str.replace("<n>", "\n"), Boolean.FALSE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        Dialog dialog = this.task.loadDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

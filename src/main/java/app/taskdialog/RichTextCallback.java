/*
 * An RxJava observer that streams a stored note into a rich-text editor, one segment per onNext.
 * Image, video and file tags become media blocks whose paths are resolved under the
 * externalFilesDir entry of the user info map, and any other segment is inserted as text.
 * onSubscribe hands the subscription to the activity, and both onComplete and onError close the
 * loading dialog. On completion it also restores the read-only or completed-task layout for
 * whichever of the activity's two editors was filled.
 */
package app.taskdialog;

import android.view.View;

import io.reactivex.disposables.Disposable;
import app.todo.group.GroupTaskUtil;
import io.reactivex.Observer;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

// 富文本设置回调
public final class RichTextCallback implements Observer {
    public final TaskAct taskAct;
    public final RichTextEditor editor;

    public RichTextCallback(TaskAct taskAct, RichTextEditor editor) {
        this.taskAct = taskAct;
        this.editor = editor;
    }

    @Override
    public final void onComplete() {
        if (taskAct.loadingDialog != null) {
            taskAct.loadingDialog.dismiss();
        }
        if (editor != null) {
            editor.insertText(editor.getLastIndex(), "", Boolean.FALSE);
            if (editor == taskAct.detailEditor) {
                // Outside detail edit mode, the detail editor is switched back to non-editable
                // once filling ends.
                if (!taskAct.detailEditMode) {
                    taskAct.setDetailEditMode(false);
                }
                // A completed task shows the alone layer in place of the full detail layer.
                if (taskAct.task.completed) {
                    taskAct.detailAloneLayer.setVisibility(View.VISIBLE);
                    taskAct.detailAllLayer.setVisibility(View.GONE);
                }
            }
            if (editor == taskAct.recordEditor) {
                // The record editor is locked again unless record editing is in progress.
                if (!taskAct.isRecordEditing) {
                    taskAct.setRecordEditable(false);
                }
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Only the latest subscription is kept, because a new subscribe overwrites any earlier
        // one.
        taskAct.pendingDisposable = d;
    }

    @Override
    public final void onNext(Object t) {
        // Each item must be a String; the cast sits outside the try block, so any other type
        // throws from here.
        String textSegment = (String) t;
        if (editor != null) {
            try {
                // A segment counts as media only when it contains both the tag opening and src=,
                // so "<img alt=x>" is inserted as text; the path is externalFilesDir plus "/" plus
                // the src value, so src "a.png" under "/data/x" gives "/data/x/a.png".
                if (textSegment.contains("<img") && textSegment.contains("src=")) {
                    // 拆分图片
                    String imagePath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getImageSrc(textSegment);
                    String fileName = GroupTaskUtil.getImageName(textSegment);
                    editor.insertImage(editor.getLastIndex(), imagePath, fileName);
                } else if (textSegment.contains("<video") && textSegment.contains("src=")) {
                    String videoPath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getVideoSrc(textSegment);
                    String fileName = GroupTaskUtil.getVideoName(textSegment);
                    editor.insertVideo(editor.getLastIndex(), videoPath, fileName);
                } else if (textSegment.contains("<file") && textSegment.contains("src=")) {
                    String videoPath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getFileSrc(textSegment);
                    String fileName = GroupTaskUtil.getFileName(textSegment);
                    editor.insertFile(editor.getLastIndex(), videoPath, fileName);
                } else {
                    // 显示到界面
                    textSegment = textSegment.replace("<n>", "\n");
                    // Each "<n>" marker is expanded to a line break before insertion, so "a<n>b"
                    // becomes two lines.
                    editor.insertText(editor.getLastIndex(), textSegment, Boolean.FALSE);
                }
            } catch (Exception e) {
                // A segment that fails is logged and skipped, so later segments are still
                // inserted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        // On error only the loading dialog closes; the editor keeps the segments that have already
        // arrived, and its editable state is not touched.
        if (taskAct.loadingDialog != null) {
            taskAct.loadingDialog.dismiss();
        }
    }
}

/*
 * Receives the note's pieces one at a time on the main thread and appends each to the end of the
 * rich text editor. Media tags become image, video or file items whose path is resolved under the
 * stored external files directory, and anything else becomes text. The activity keeps the
 * subscription handle, and its loading dialog is dismissed when the stream ends, whether it
 * completes or fails.
 */
package app.taskrecord.listeners;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import io.reactivex.disposables.Disposable;
import app.todo.group.GroupTaskUtil;
import io.reactivex.Observer;

public final class ContentLoadCallback implements Observer<String> {
    public final TaskRecordAct activity;
    public final RichTextEditor editor;

    public ContentLoadCallback(TaskRecordAct activity, RichTextEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onSubscribe(Disposable dspsbl) {
        // The handle goes to the activity; nothing in this class disposes it.
        this.activity.firstPickerDialog = dspsbl;
    }

    @Override
    public void onNext(String value) {
        if (editor != null) {
            try {
                // The checks run in order: image, then video, then file, and each also needs
                // "src=". A piece with an "<img" tag but no src falls through and is inserted as
                // plain text.
                if (value.contains("<img") && value.contains("src=")) {
                    String imagePath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getImageSrc(value);
                    String imageName = GroupTaskUtil.getImageName(value);
                    editor.insertImage(editor.getLastIndex(), imagePath, imageName);
                } else if (value.contains("<video") && value.contains("src=")) {
                    String videoPath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getVideoSrc(value);
                    String videoName = GroupTaskUtil.getVideoName(value);
                    editor.insertVideo(editor.getLastIndex(), videoPath, videoName);
                } else if (value.contains("<file") && value.contains("src=")) {
                    String filePath = (String) MyApplication.userInfo.get("externalFilesDir")
                            + "/" + GroupTaskUtil.getFileSrc(value);
                    String fileName = GroupTaskUtil.getFileName(value);
                    editor.insertFile(editor.getLastIndex(), filePath, fileName);
                } else {
                    // Text pieces mark line breaks as "<n>", so "a<n>b" is inserted as two lines.
                    String filteredValue = value.replace("<n>", "\n");
                    editor.insertText(editor.getLastIndex(), filteredValue, false);
                }
            } catch (Exception e) {
                // A failure on one piece is printed and skipped, and the later pieces still load.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        if (editor != null) {
            // Once all pieces are in, an empty text entry is appended at the end of the editor.
            editor.insertText(editor.getLastIndex(), "", false);
        }
    }
}

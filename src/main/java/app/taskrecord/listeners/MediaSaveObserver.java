/*
 * Receives picked media as maps from an RxJava stream, copies each file into the externalFilesDir
 * held in MyApplication.userInfo under a unique name, and inserts it into the RichTextEditor. The
 * subscription's Disposable is handed to the activity so the insertion can be cancelled from
 * there. Both termination paths dismiss the activity's insertingDialog if it is showing, and only
 * normal completion also clears externalMediaDir.
 */
package app.taskrecord.listeners;

import androidx.activity.TextOutlines;

import app.util.FileUtil;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.TaskRecordAct;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.Map;

/**
 * 逐条插入元素
 */
public final class MediaSaveObserver implements Observer {
    public final TaskRecordAct activity;
    public final RichTextEditor editor;

    public MediaSaveObserver(TaskRecordAct activity, RichTextEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeping the Disposable on the activity lets the activity cancel this stream later.
        activity.firstPickerDialog = d;
    }

    @Override
    public void onNext(Object o) {
        // Key 1 holds an image path, key 2 a video path and key 3 any other file. The checks run
        // in that order, so a map with several keys inserts only the first match, and a map with
        // none of them is ignored.
        Map mediaMap = (Map) o;
        if (mediaMap.get(1) != null) {
            //插入图片
            String filePath = (String) mediaMap.get(1);
            // The name taken from the source path is the label passed to the editor, while the
            // copy itself is stored under uniqueFileName.
            String fileName = androidx.fragment.app.ListTextOutlines.afterLast(filePath, "/", 1);
            String uniqueFileName = FileUtil.uniqueFileName(fileName, (String) MyApplication.userInfo.get("externalFilesDir"));
            String saveImagePath = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName);
            // The editor only gets the item when the copy succeeds. A failed copy drops that item
            // without notice, and the stream moves on to the next map.
            if (FileUtil.copyFile(filePath, saveImagePath)) {
                editor.insertImage(saveImagePath, fileName);
            }
        } else if (mediaMap.get(2) != null) {
            //插入视频
            String filePath = (String) mediaMap.get(2);
            String fileName = androidx.fragment.app.ListTextOutlines.afterLast(filePath, "/", 1);
            String uniqueFileName = FileUtil.uniqueFileName(fileName, (String) MyApplication.userInfo.get("externalFilesDir"));
            String saveVideoPath = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName);
            if (FileUtil.copyFile(filePath, saveVideoPath)) {
                editor.insertVideo(saveVideoPath, fileName);
            }
        } else if (mediaMap.get(3) != null) {
            //插入文件
            String filePath = (String) mediaMap.get(3);
            String fileName = androidx.fragment.app.ListTextOutlines.afterLast(filePath, "/", 1);
            String uniqueFileName = FileUtil.uniqueFileName(fileName, (String) MyApplication.userInfo.get("externalFilesDir"));
            String saveFilePath = TextOutlines.appendThree(new StringBuilder(), (String) MyApplication.userInfo.get("externalFilesDir"), "/", uniqueFileName);
            if (FileUtil.copyFile(filePath, saveFilePath)) {
                editor.insertFile(saveFilePath, fileName);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity.insertingDialog != null && activity.insertingDialog.isShowing()) {
            activity.insertingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        //完成插入
        if (activity.insertingDialog != null && activity.insertingDialog.isShowing()) {
            activity.insertingDialog.dismiss();
        }
        // The media directory is cleared only after every item has been handled; after an error it
        // is left as it is.
        FileUtil.clearDirectory((String) MyApplication.userInfo.get("externalMediaDir"));
    }
}

/*
 * Refills the record's content editor from the saved note. The note is split into pieces on an IO
 * thread, and the pieces are fed to the editor on the main thread. Media delete and click handlers
 * are then attached.
 */
package app.taskrecord.listeners;

import com.evteria.todo.ui.list.record.TaskRecordAct;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

public final class EditorContentLoader implements Runnable {
    public final TaskRecordAct activity;

    public EditorContentLoader(TaskRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        var editor = this.activity.contentEditor;
        var content = this.activity.taskRecord.note;
        // Clearing first keeps a reload from appending the note after the old content.
        editor.container.removeAllViews();

        NoteFileListLoader callback = new NoteFileListLoader(this.activity, content);
        new ObservableCreate<>(callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContentLoadCallback(this.activity, editor));
        editor.setOnRtImageDeleteListener(new ImageDeleteListener());
        editor.setOnRtImageClickListener(new ImageClickListener(this.activity, editor));
    }
}

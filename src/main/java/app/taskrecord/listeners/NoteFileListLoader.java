/*
 * Splits a note's text into media tags and text pieces and emits each piece in order, then
 * completes. EditorContentLoader runs it on an IO thread, and ContentLoadCallback consumes the
 * pieces.
 */
package app.taskrecord.listeners;

import com.evteria.todo.ui.list.record.TaskRecordAct;

import app.todo.group.GroupTaskUtil;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableOnSubscribe;

public final class NoteFileListLoader implements ObservableOnSubscribe<String> {
    public final TaskRecordAct activity;
    public final String content;

    public NoteFileListLoader(TaskRecordAct activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
        try {
            var content = this.content;
            var mediaList = GroupTaskUtil.splitMediaTags(content);
            for (int i = 0; i < mediaList.size(); i++) {
                emitter.onNext((String) mediaList.get(i));
            }
            // Completion comes after the last piece. A failure while splitting or emitting goes to
            // onError instead, so the loading dialog is dismissed either way.
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}

/*
 * Source for an Observable of String pieces: it splits the task text with
 * GroupTaskUtil.splitMediaTags and emits each piece in order, then completes.
 */
package app.example.handlers;

import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.ArrayList;

import app.todo.group.GroupTaskUtil;

public final class ExampleTaskTextLoader implements io.reactivex.ObservableOnSubscribe<String> {
    public final ExampleTaskAct task;
    public final String text;

    public ExampleTaskTextLoader(ExampleTaskAct exampleTaskAct, String str) {
        this.task = exampleTaskAct;
        this.text = str;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        String str = this.text;
        this.task.getClass();
        try {
            // The whole text is split before the first emission, so a split failure reaches
            // onError with no items emitted.
            ArrayList<String> splitMediaTags = GroupTaskUtil.splitMediaTags(str);
            for (int i = 0; i < splitMediaTags.size(); i++) {
                emitter.onNext(splitMediaTags.get(i));
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}

/*
 * Turns a group name into an RxJava stream by splitting it with GroupTaskUtil.splitMediaTags and
 * emitting each piece in list order, then completing.
 */
package app.taskdialog;

import app.todo.group.GroupTaskUtil;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableOnSubscribe;

import com.evteria.todo.ui.list.TaskAct;

import java.util.ArrayList;

public final class GroupListLoader implements ObservableOnSubscribe<String> {

    public final TaskAct task;

    public final String groupName;

    public GroupListLoader(TaskAct act, String name) {
        this.task = act;
        this.groupName = name;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
        try {
            // Any exception here, including a failed cast of an element, is printed and passed to
            // onError, possibly after some pieces were already emitted.
            ArrayList list = GroupTaskUtil.splitMediaTags(this.groupName);
            for (int i = 0; i < list.size(); i++) {
                emitter.onNext((String) list.get(i));
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}

/*
 * Source side of an RxJava Observable. On each subscription it splits the stored content with
 * GroupTaskUtil.splitMediaTags and emits the pieces one by one in list order, then completes.
 */
package app.taskrecord.listeners;

import com.evteria.todo.ui.list.record.RecordFragment;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableOnSubscribe;
import app.todo.group.GroupTaskUtil;

import java.util.ArrayList;

public final class DataSyncEmitter implements ObservableOnSubscribe<String> {
    public final RecordFragment recordFragment;
    public final String content;

    public DataSyncEmitter(RecordFragment recordFragment, String content) {
        this.recordFragment = recordFragment;
        this.content = content;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        String processContent = this.content;
        /*拆分文本，逐条发射*/
        try {
            ArrayList<String> splitList = GroupTaskUtil.splitMediaTags(processContent);
            for (int splitIndex = 0; splitIndex < splitList.size(); splitIndex++) {
                emitter.onNext(splitList.get(splitIndex));
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure ends the stream with onError instead of onComplete. Pieces emitted
            // before the failure have already reached the observer.
            emitter.onError(e);
        }
    }
}

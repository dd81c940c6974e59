/*
 * Splits vlog content text into fragments with GroupTaskUtil.splitMediaTags and emits them one by
 * one in list order, then completes, so a subscriber can rebuild the content piece by piece.
 */
package app.vlog.callbacks;

import app.todo.group.GroupTaskUtil;
import com.evteria.todo.ui.vlog.VlogContentAct;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

// 内容分割任务实现
public final class ParseContentTask implements ObservableOnSubscribe<String> {
    public final VlogContentAct activity; // Vlog内容活动视图
    public final String content; // 内容文本

    public ParseContentTask(VlogContentAct refActivity, String content) {
        this.activity = refActivity;
        this.content = content;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        String text = this.content;

        try {
            ArrayList<String> fragments = GroupTaskUtil.splitMediaTags(text); // 文本内容分段列表
            // 发射片段
            for (int i = 0; i < fragments.size(); i++) {
                emitter.onNext(fragments.get(i));
            }
            // Completion is sent only after every fragment; if splitting or emitting throws, the
            // error is printed and sent instead, possibly after some fragments have already gone
            // out.
            emitter.onComplete(); // 文本内容分割完成
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}

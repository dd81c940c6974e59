/*
 * Shows the chat list scrolled to its last message and, after the next layout pass, records the
 * on-screen rectangles of the five attachment image views in every visible row. The activity's
 * unusedList is rebuilt with one list per chatList entry. Each visible adapter position gets five
 * rectangles in attachment order, and other positions stay empty. The layout listener removes
 * itself at the end, so the rectangles are taken once per run call.
 */
package app.feedback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;
import com.evteria.todo.ui.setting.feedback.FeedbackAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚到最后一项并完成布局后收集可见矩形.
 * <p>
 * 先滚动到最后一项并显示列表, 再通过 getViewTreeObserver().addOnGlobalLayoutListener 等布局完成后
 * 遍历 firstVisible ~ lastVisible 的项, 收集5个 ImageView 的全局可见矩形
 * 存入 unusedList 对应位置.
 */
public final class VisibleRectsCollector implements Runnable {

    public final FeedbackAct activity;

    public VisibleRectsCollector(FeedbackAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatRecyclerView.scrollToPosition(activity.chatAdapter.getItemCount() - 1);
        // 0 is View.VISIBLE; the list is scrolled to the newest item before it is shown.
        activity.chatRecyclerView.setVisibility(0);
        // Positions are read in a global layout callback because the scroll and the visibility
        // change only take effect after the next layout pass.
        activity.chatRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int firstVisible = ((LinearLayoutManager) activity.chatRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisible = ((LinearLayoutManager) activity.chatRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                activity.unusedList.clear();
                for (int i = 0; i < activity.chatList.size(); i += 1) {
                    List<Rect> inner = new ArrayList();
                    activity.unusedList.add(inner);
                }

                // Walks adapter positions rather than child indexes, so slot i always matches
                // position i; e.g. with firstVisible 3 and lastVisible 5, slots 3, 4 and 5 are
                // filled.
                for (int i = firstVisible; i <= lastVisible; i += 1) {
                    RecyclerView.ViewHolder holder = activity.chatRecyclerView.findViewHolderForAdapterPosition(i);
                    // A position reported as visible may have no bound holder yet; such rows are
                    // skipped and their slot stays an empty list.
                    if (holder != null) {
                        View childView = holder.itemView;
                        ImageView iv1 = childView.findViewById(R.id.item_feedback_chat_iv_att1);
                        ImageView iv2 = childView.findViewById(R.id.item_feedback_chat_iv_att2);
                        ImageView iv3 = childView.findViewById(R.id.item_feedback_chat_iv_att3);
                        ImageView iv4 = childView.findViewById(R.id.item_feedback_chat_iv_att4);
                        ImageView iv5 = childView.findViewById(R.id.item_feedback_chat_iv_att5);
                        Rect rect1 = new Rect();
                        iv1.getGlobalVisibleRect(rect1);
                        Rect rect2 = new Rect();
                        iv2.getGlobalVisibleRect(rect2);
                        Rect rect3 = new Rect();
                        iv3.getGlobalVisibleRect(rect3);
                        Rect rect4 = new Rect();
                        iv4.getGlobalVisibleRect(rect4);
                        Rect rect5 = new Rect();
                        iv5.getGlobalVisibleRect(rect5);
                        ((List) activity.unusedList.get(i)).add(rect1);
                        ((List) activity.unusedList.get(i)).add(rect2);
                        ((List) activity.unusedList.get(i)).add(rect3);
                        ((List) activity.unusedList.get(i)).add(rect4);
                        ((List) activity.unusedList.get(i)).add(rect5);
                    }
                }

                // Removing the listener here stops later layout passes from rebuilding unusedList
                // again; without it, the collection would repeat on every layout.
                activity.chatRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}

/*
 * Records where each visible chat row's five attachment image views sit on screen whenever the
 * chat list stops scrolling. The activity's unusedList is rebuilt with one empty list per chatList
 * entry. Then every attached child view fills the slot at its adapter position with five global
 * visible rectangles in attachment order. Slots for rows that are not on screen stay empty.
 */
package app.feedback;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;
import com.evteria.todo.ui.setting.feedback.FeedbackAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动状态监听器 - 空闲时收集可见矩形.
 * <p>
 * 滚动状态为空闲时, 遍历聊天RecyclerView所有子项, 获取其中5个ImageView的全局可见矩形,
 * 按实际(firstVisible + i)索引存入unusedList对应位置的子列表.
 */
public final class FeedbackScrollListener extends RecyclerView.OnScrollListener {

    public final FeedbackAct activity;

    public FeedbackScrollListener(FeedbackAct activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so rectangles are taken only after motion
        // ends and the positions are stable.
        if (newState == 0) {
            int firstVisible = ((LinearLayoutManager) activity.chatRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // Clearing and refilling keeps unusedList the same length as chatList, with one slot
            // per chat item, so old rectangles never survive a scroll.
            activity.unusedList.clear();
            for (int i = 0; i < activity.chatList.size(); i += 1) {
                activity.unusedList.add(new ArrayList<>());
            }
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i += 1) {
                View view = recyclerView.getChildAt(i);
                // Each child row must contain all five attachment ids; findViewById returns null
                // for a missing one and the getGlobalVisibleRect call on it would throw.
                ImageView iv1 = view.findViewById(R.id.item_feedback_chat_iv_att1);
                ImageView iv2 = view.findViewById(R.id.item_feedback_chat_iv_att2);
                ImageView iv3 = view.findViewById(R.id.item_feedback_chat_iv_att3);
                ImageView iv4 = view.findViewById(R.id.item_feedback_chat_iv_att4);
                ImageView iv5 = view.findViewById(R.id.item_feedback_chat_iv_att5);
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
                // Child i is taken to be adapter position firstVisible + i; e.g. with firstVisible
                // 7, the third child (i = 2) fills slot 9.
                int index = i + firstVisible;
                ((List) activity.unusedList.get(index)).add(rect1);
                ((List) activity.unusedList.get(index)).add(rect2);
                ((List) activity.unusedList.get(index)).add(rect3);
                ((List) activity.unusedList.get(index)).add(rect4);
                ((List) activity.unusedList.get(index)).add(rect5);
            }
        }
    }
}

package app.taskshare.dialogs;

import android.view.View;

import app.model2.TodoProgress;

public final class MemberRemoveClickListener implements View.OnClickListener {
    public final TaskShareMemberAdapter adapter;

    public MemberRemoveClickListener(TaskShareMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        TaskShareMemberAdapter ref = adapter;
        // 500 ms throttle: a click at t=1000 blocks the one at t=1400 but not the one at t=1501.
        if (currentTime - ref.lastRemoveClick > 500) {
            ref.lastRemoveClick = currentTime;
            if (ref.listener != null) {
                Object tag = view.getTag();
                TaskShareMemberAdapter.MemberActionListener listener = ref.listener;
                listener.onMemberRemoved((TodoProgress) tag);
            }
        }
    }
}

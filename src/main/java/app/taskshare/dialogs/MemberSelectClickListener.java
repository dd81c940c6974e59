/*
 * Forwards a tap on a member row to onMemberSelected with the row's Integer tag, at most once per
 * 500 ms as tracked by the adapter's lastSelectClick.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class MemberSelectClickListener implements View.OnClickListener {
    public final TaskShareMemberAdapter adapter;

    public MemberSelectClickListener(TaskShareMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        TaskShareMemberAdapter ref = adapter;
        if (currentTime - ref.lastSelectClick > 500) {
            ref.lastSelectClick = currentTime;
            if (ref.listener != null) {
                Object tag = view.getTag();
                // The adapter tags each row with the member's sortOrder, so that value is the id
                // passed here.
                ref.listener.onMemberSelected(((Integer) tag).intValue());
            }
        }
    }
}

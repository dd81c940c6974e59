/*
 * Handles a tap on a friend row's second control by passing the view's Integer tag to onRemove of
 * the adapter's select listener, throttled to 500 ms through the adapter's lastId field, which
 * holds a click time.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class ItemSecondaryClickListener implements View.OnClickListener {
    public final ShareFriendAdapter owner;

    public ItemSecondaryClickListener(ShareFriendAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        ShareFriendAdapter ref = owner;
        // lastId is kept apart from the primary listener's lastTime, so a select tap and a remove
        // tap do not throttle each other.
        if (currentTime - ref.lastId > 500) {
            ref.lastId = currentTime;
            if (ref.selectListener != null) {
                Object tag = view.getTag();
                Integer id = (Integer) tag;
                ShareFriendAdapter.SelectListener listener = owner.selectListener;
                listener.onRemove(id);
            }
        }
    }
}

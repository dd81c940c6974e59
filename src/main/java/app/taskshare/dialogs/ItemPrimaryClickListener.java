/*
 * Handles a tap on a friend row by passing the view's Integer tag to onSelect of the adapter's
 * select listener, accepting at most one tap per 500 ms through the adapter's lastTime field.
 */
package app.taskshare.dialogs;

import android.view.View;

public final class ItemPrimaryClickListener implements View.OnClickListener {
    public final ShareFriendAdapter owner;

    public ItemPrimaryClickListener(ShareFriendAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        ShareFriendAdapter ref = owner;
        if (currentTime - ref.lastTime > 500) {
            ref.lastTime = currentTime;
            // The tag is only read when a listener is set, and it must be an Integer or the cast
            // throws.
            if (ref.selectListener != null) {
                Object tag = view.getTag();
                Integer id = (Integer) tag;
                ShareFriendAdapter.SelectListener listener = owner.selectListener;
                listener.onSelect(id);
            }
        }
    }
}

/*
 * Carries the owning MineFriendFragment so the adapter's row listeners can cast the adapter's
 * listener and reach that fragment's dialogs, lists and view models.
 */
package com.evteria.todo.ui.setting.friend;

public final class MineFragmentListener implements MineFriendAdapter.MineFriendListener {
    public final MineFriendFragment fragment;

    public MineFragmentListener(MineFriendFragment fragment) {
        super();
        this.fragment = fragment;
    }
}

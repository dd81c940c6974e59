/*
 * Carries the owning OtherFriendFragment so the other-friends listeners can reach its friend list,
 * dialog and view model.
 */
package com.evteria.todo.ui.setting.friend;

public final class OtherFragmentListener implements OtherFriendAdapter.OtherFriendListener {

    public final OtherFriendFragment fragment;

    public OtherFragmentListener(OtherFriendFragment fragment) {
        super();
        this.fragment = fragment;
    }


}

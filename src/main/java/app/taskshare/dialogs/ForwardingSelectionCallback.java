/*
 * Member-list callback that ignores taps on a member and passes each removal straight to the
 * host's removeMember.
 */
package app.taskshare.dialogs;

import app.model2.TodoProgress;

public final class ForwardingSelectionCallback implements TaskShareMemberAdapter.MemberActionListener {
    public final NoteListFragment host;

    public ForwardingSelectionCallback(NoteListFragment host, long sourceId) {
        this.host = host;
    }

    @Override
    public final void onMemberSelected(int position) {
        // No-op
    }

    @Override
    public final void onMemberRemoved(TodoProgress member) {
        host.removeMember(member);
    }
}

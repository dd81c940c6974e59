/*
 * Removes the selected collaborators as one batch. Each row is marked pinned rather than deleted,
 * which is the state AddCollaboratorCallback later revives, and one history event is logged per
 * row. The fragment is then refreshed, any open member dialogs are rebuilt, this dialog closes and
 * the listener is told. Clicks within 500 ms of the fragment's last handled click are ignored.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evteria.todo.MyApplication;

import app.model2.TaskEvent;
import app.model2.TodoProgress;

import java.util.ArrayList;
import java.util.List;

public final class DeleteCollaboratorsOnClick implements View.OnClickListener {
    public final NoteListFragment host;
    public final List selected;
    public final Dialog dialog;

    public DeleteCollaboratorsOnClick(NoteListFragment host, List selected, AlertDialog alertDialog) {
        this.host = host;
        this.selected = selected;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        NoteListFragment fragment = host;
        // The comparison is strict and uses a click time shared by the fragment's dialog
        // listeners. A click 300 ms or exactly 500 ms after the last handled one does nothing,
        // while one 600 ms later runs.
        if (now - fragment.lastClickTime > 500L) {
            fragment.lastClickTime = now;

            ArrayList events = new ArrayList();
            for (TodoProgress p2 : (List<TodoProgress>) selected) {
                // The row stays in storage; pinned marks it as removed.
                p2.pinned = true;

                TaskEvent event = new TaskEvent();
                event.userId = MyApplication.userId;
                // startTimeValue holds the task row id, as set by AddCollaboratorCallback.
                event.taskId = p2.startTimeValue;
                event.recordId = 0L;
                event.tag = 11; // Delete Collaborator
                event.title = "删除协同人(" + p2.title + ")";
                event.contentOld = "";
                event.contentNew = "";
                event.submitUserId = MyApplication.userId;
                event.submitNickName = (String) MyApplication.userInfo.get("nickname");
                event.deleted = false;
                events.add(event);
            }

            // All rows go in one update and all events in one insert. With an empty selection both
            // arrays are empty, but the refresh and dismiss still happen.
            TodoProgress[] taskArray = (TodoProgress[]) selected.toArray(new TodoProgress[selected.size()]);
            fragment.taskRepository.updateTasks(taskArray);

            TaskEvent[] eventArray = (TaskEvent[]) events.toArray(new TaskEvent[events.size()]);
            fragment.eventRepository.insertTasks(eventArray);

            // Refresh
            NoteListFragment.refresh(fragment);

            // Rebuilt after refresh, from fragment.members as it then stands. The first list shows
            // every member except the current user, matched by sortOrder.
            Dialog dialog2 = fragment.dialog;
            if (dialog2 != null && dialog2.isShowing()) {
                fragment.memberList.clear();
                if (fragment.members != null && fragment.members.size() > 0) {
                    for (TodoProgress p : fragment.members) {
                        if (p.sortOrder != MyApplication.userId) {
                            fragment.memberList.add(p);
                        }
                    }
                }
                fragment.memberAdapter.notifyDataSetChanged();
            }

            // The second list keeps only members whose sortOrder appears in selectedIds.
            Dialog dialog3 = fragment.secondDialog;
            if (dialog3 != null && dialog3.isShowing()) {
                fragment.secondMemberList.clear();
                if (fragment.members != null && fragment.members.size() > 0) {
                    for (TodoProgress p : fragment.members) {
                        if (fragment.selectedIds.contains(p.sortOrder)) {
                            fragment.secondMemberList.add(p);
                        }
                    }
                }
                fragment.secondMemberAdapter.notifyDataSetChanged();
            }

            dialog.dismiss();

            // The listener is notified only after the dialog has been dismissed.
            NoteListFragment.OnDoneListener listener = fragment.listener;
            if (listener != null) {
                listener.onMembersDeleted();
            }
        }
    }
}

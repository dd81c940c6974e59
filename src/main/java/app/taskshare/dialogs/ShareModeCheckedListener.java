/*
 * Switches the share screen between its two lists when a radio button is checked: the first button
 * shows submittedRecycler alone, the second shows unsubmittedRecycler together with submitButton.
 */
package app.taskshare.dialogs;

import android.view.View;
import android.widget.RadioGroup;

import com.evteria.todo.R;
import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

public final class ShareModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final TaskShareMoreAct activity;

    public ShareModeCheckedListener(TaskShareMoreAct act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        TaskShareMoreAct act = activity;

        // Any checked id other than the two handled here leaves all three views as they are.
        if (checkedId == R.id.act_task_share_more_rb1) {
            act.submittedRecycler.setVisibility(View.VISIBLE);

            act.unsubmittedRecycler.setVisibility(View.GONE);

            act.submitButton.setVisibility(View.GONE);

            return;
        }

        // submitButton's visibility always follows unsubmittedRecycler's, in both branches.
        if (checkedId == R.id.act_task_share_more_rb2) {
            act.submittedRecycler.setVisibility(View.GONE);

            act.unsubmittedRecycler.setVisibility(View.VISIBLE);

            act.submitButton.setVisibility(View.VISIBLE);
        }
    }
}

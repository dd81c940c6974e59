/*
 * Opens GroupAct2 with "id_user_share" set to 0, ignoring clicks that arrive within 500 ms of the
 * last accepted one, timed through the dialog's lastShowTime.
 */
package grouplist;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.disuse.GroupAct2;
import com.evteria.todo.ui.list.disuse.GroupDialog;

public final class DebouncedGroupOpenListener implements View.OnClickListener {

    public final GroupDialog helper;

    public DebouncedGroupOpenListener(GroupDialog helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        GroupDialog helper = this.helper;
        // The comparison is strict: clicks at 1000 and 1500 ms open the activity once, and the
        // stamp moves only on accepted clicks.
        if (currentTimeMillis - helper.lastShowTime > 500) {
            helper.lastShowTime = currentTimeMillis;
            Intent intent = new Intent(helper.context, GroupAct2.class);
            intent.putExtra("id_user_share", 0);
            helper.context.startActivity(intent);
        }
    }
}

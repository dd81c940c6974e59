/*
 * Closes the SaveHolder dialog and starts RemindPermissionAct with the host's context. A tap is
 * dropped unless more than 500 ms have passed since the last tap accepted by any SaveHolder
 * listener.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.setting.remind.RemindPermissionAct;

public final class RemindPermissionClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public RemindPermissionClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            Intent intent = new Intent(this.host.context, RemindPermissionAct.class);
            this.host.context.startActivity(intent);
        }

    }
}

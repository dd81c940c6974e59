/*
 * Closes the SaveHolder dialog and starts SearchAct using the host's context. It drops any tap
 * that comes within 500 ms of the last tap accepted on any SaveHolder button.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public SearchClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - host.lastClickTime > 500L) {
            host.lastClickTime = click;
            host.dialog.dismiss();
            Intent intent;
            intent = new Intent(host.context, SearchAct.class);
            host.context.startActivity(intent);
        }

    }
}

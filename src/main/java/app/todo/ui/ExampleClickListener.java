/*
 * Closes the SaveHolder dialog and starts ExampleAct from the host's context. Taps are debounced
 * through the host's lastClickTime, which the other SaveHolder listeners share, so any tap
 * accepted in the previous 500 ms blocks this one.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.setting.example.ExampleAct;

public final class ExampleClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public ExampleClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            Intent intent = new Intent(this.host.context, ExampleAct.class);
            this.host.context.startActivity(intent);
        }

    }
}

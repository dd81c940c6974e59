/*
 * Performs the same toggle as SwitchToggleClickListener: each tap sets the switch to the opposite
 * of its current state, which notifies the switch's change listener.
 */
package app.todo.ui;

import android.view.View;
import android.widget.Switch;

public final class SwitchToggleClickListener2 implements View.OnClickListener {
    public final Switch switchView;

    public SwitchToggleClickListener2(Switch switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        this.switchView.setChecked(!this.switchView.isChecked());
    }
}

/*
 * Inverts the wrapped switch on every tap. Because it goes through setChecked, this also fires any
 * checked-change listener set on that switch.
 */
package app.todo.ui;

import android.view.View;
import android.widget.Switch;

public final class SwitchToggleClickListener implements View.OnClickListener {
    public final Switch switchView;

    public SwitchToggleClickListener(Switch switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        switchView.setChecked(!switchView.isChecked());
    }
}

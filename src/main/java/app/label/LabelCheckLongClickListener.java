/*
 * Long presses on the name area do nothing and return false, leaving the press unconsumed so a
 * click can still follow on release.
 */
package app.label;

import android.view.View;

public final class LabelCheckLongClickListener implements View.OnLongClickListener {
    public final LabelAdapter adapter;

    public LabelCheckLongClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        LabelAdapter.LabelEventListener listener = adapter.listener;
        if (listener != null) {
            int position = (int) v.getTag();
        }

        return false;
    }
}

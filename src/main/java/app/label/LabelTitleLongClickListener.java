/*
 * Long presses on a row do nothing and return false, leaving the press unconsumed so the normal
 * click can still fire on release.
 */
package app.label;

import android.view.View;

public final class LabelTitleLongClickListener implements View.OnLongClickListener {
    public final LabelAdapter              adapter;

    public LabelTitleLongClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        final LabelAdapter.LabelEventListener listener = adapter.listener;
        if (listener != null) {
            final int position = (int) v.getTag();
        }

        return false;
    }
}

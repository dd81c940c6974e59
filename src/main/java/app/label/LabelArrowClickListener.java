/*
 * Handles taps on a row's arrow after a 500 ms debounce on the adapter's arrowClickTime. It reads
 * the row position from the tag and reaches the dialog through the adapter's listener. It then
 * toggles that node and refreshes the whole list, since rows may have been inserted or removed.
 */
package app.label;

import android.view.View;

public final class LabelArrowClickListener implements View.OnClickListener {
    public final LabelAdapter              adapter;

    public LabelArrowClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final long currTime = System.currentTimeMillis();
        //忽略500毫秒内的重复点击
        if (currTime - adapter.arrowClickTime > 500) {
            adapter.arrowClickTime = currTime;
            final LabelAdapter.LabelEventListener listener = adapter.listener;

            if (listener != null) {
                final int position = (int) v.getTag();
                final LabelRelateDialog dialog = ((LabelRelateDialog.LabelEditListener) listener).dialog;
                dialog.adapter.toggleExpand(position, dialog.labels);
                dialog.adapter.notifyDataSetChanged();
            }
        }
    }
}

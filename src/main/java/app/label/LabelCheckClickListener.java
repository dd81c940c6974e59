/*
 * Handles taps on a row's name area with a 500 ms debounce on checkClickTime. For a row with a
 * positive lastSyncTime it flips the check state and keeps the dialog's relatedIds in step. It
 * also copies the new state to every row with the same lastSyncTime. For any other row it creates
 * a new label from the trimmed text of the dialog's input field. The label is stored, its first
 * returned id is added to relatedIds, and the field is cleared.
 */
package app.label;

import android.view.View;
import android.widget.EditText;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.model2.RandomLabelColor;

public final class LabelCheckClickListener implements View.OnClickListener {
    public final LabelAdapter              adapter;

    public LabelCheckClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final long currTime = System.currentTimeMillis();
        //忽略500毫秒内的重复点击
        if (currTime - adapter.checkClickTime > 500) {
            adapter.checkClickTime = currTime;
            final LabelAdapter.LabelEventListener listener = adapter.listener;

            if (listener != null) {
                final int position = (int) v.getTag();
                final LabelRelateDialog.LabelEditListener editListener = (LabelRelateDialog.LabelEditListener) listener;
                final LabelRelateDialog dialog = editListener.dialog;
                final RandomLabelColor item = (RandomLabelColor) dialog.labels.get(position);
                final long lastSyncTime = item.lastSyncTime;
                if (lastSyncTime > 0L) {
                    final boolean checked = !item.isChecked;
                    if (checked) {
                        dialog.relatedIds.add(Long.valueOf(lastSyncTime));
                    } else {
                        // Removing the boxed Long removes the entry equal to this id.
                        dialog.relatedIds.remove(Long.valueOf(lastSyncTime));
                    }
                    // Every row carrying this id gets the same state, so duplicate rows of one
                    // label stay in step.
                    for (RandomLabelColor label : (ArrayList<RandomLabelColor>) dialog.labels) {
                        if (label.lastSyncTime == item.lastSyncTime) {
                            label.isChecked = checked;
                        }
                    }
                    dialog.adapter.notifyDataSetChanged();
                } else {
                    //用输入框的内容新建标签
                    final RandomLabelColor label = new RandomLabelColor();
                    label.pageIndex = MyApplication.userId;
                    label.createTime = 0L;
                    label.pageSize = 0;
                    final EditText editText = editListener.editText;
                    label.keyword = editText.getText().toString().trim();
                    label.isLoading = false;
                    // Only the first returned id is added; a null or empty result adds nothing,
                    // but the field is still cleared.
                    final List<Long> ids = dialog.labelStore.insertEntries(label);
                    if (ids != null && ids.size() > 0) {
                        dialog.relatedIds.add(ids.get(0));
                    }
                    editText.setText("");
                }
            }
        }
    }
}

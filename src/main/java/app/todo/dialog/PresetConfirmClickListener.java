/*
 * Confirm button of the preset picker dialog: it adds or replaces a preset with the picked
 * minutes, saves the list, closes the dialog and reloads the buttons.
 */
package app.todo.dialog;

import android.view.View;

import app.util.SharedPreUtil;

public final class PresetConfirmClickListener implements View.OnClickListener {

    public final CountTimeDialogHelper owner;
    public final Boolean isAdd;
    public final int[] result;
    public final int position;

    public PresetConfirmClickListener(CountTimeDialogHelper countTimeDialogHelper, Boolean isAdd, int[] result, int i) {
        this.owner = countTimeDialogHelper;
        this.isAdd = isAdd;
        this.result = result;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // This shares lastPresetClickTime with the remove button, so the two cannot both fire
        // within 500 ms.
        if (currentTimeMillis - owner.lastPresetClickTime <= 500) {
            return;
        }
        owner.lastPresetClickTime = currentTimeMillis;

        if (isAdd) {
            // Appended values stay unsorted here until refreshPresetViews sorts them on reload; an
            // edit replaces the entry at the index the dialog was opened for.
            owner.presetTimes.add(result[0]);
        } else {
            owner.presetTimes.set(position, result[0]);
        }
        SharedPreUtil.setCountDownCommentTimes(owner.context, owner.presetTimes);
        owner.addDialog.dismiss();

        // 刷新按钮文字
        owner.refreshPresetViews();
    }

}

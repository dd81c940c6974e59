/*
 * Left button of the preset picker dialog. In edit mode with more than one preset, it clears that
 * preset, saves the list and reloads the buttons. Otherwise it only closes the dialog.
 */
package app.todo.dialog;

import android.view.View;

import app.util.SharedPreUtil;

public final class PresetRemoveClickListener implements View.OnClickListener {

    public final CountTimeDialogHelper owner;
    public final Boolean isAdd;
    public final int position;

    public PresetRemoveClickListener(int i, CountTimeDialogHelper countTimeDialogHelper, Boolean isAdd) {
        this.owner = countTimeDialogHelper;
        this.isAdd = isAdd;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - owner.lastPresetClickTime <= 500) {
            return;
        }

        owner.lastPresetClickTime = currentTimeMillis;

        // 点击移除，更新界面
        if (!isAdd && owner.presetTimes.size() != 1) {
            // The slot is set to 0 rather than removed; refreshPresetViews drops values under 5,
            // so the entry is gone from presetTimes after the reload.
            owner.presetTimes.set(position, 0);
            SharedPreUtil.setCountDownCommentTimes(owner.context, owner.presetTimes);
            owner.addDialog.dismiss();

            // 刷新按钮文字
            owner.refreshPresetViews();
        } else {
            owner.addDialog.dismiss();
        }

    }

}

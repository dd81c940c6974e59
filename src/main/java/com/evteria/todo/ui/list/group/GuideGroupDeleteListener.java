/*
 * Runs the guide-group deletion once the user confirms. GroupTaskUtil.deleteGroup removes the
 * group by its id, and the result is then passed to whatever callback the GuideGroupDeleter holds
 * at that moment, so a callback set after the dialog opened is still reached.
 */
package com.evteria.todo.ui.list.group;

import android.content.Context;

import app.repeat.TwoButtonDialog;
import app.todo.group.GroupTaskUtil;

// 引导分组删除确认回调
public final class GuideGroupDeleteListener implements TwoButtonDialog.ConfirmCallback {
    public final Context context;
    public final long groupId;

    public final GuideGroupDeleter guideGroupDeleter;

    public GuideGroupDeleteListener(GuideGroupDeleter guideGroupDeleter, Context context1, long groupId1) {
        this.guideGroupDeleter = guideGroupDeleter;
        context = context1;
        groupId = groupId1;
    }

    @Override
    public void onConfirm() { // 确认删除
        GroupTaskUtil.deleteGroup(context, groupId);

        if (guideGroupDeleter.callback != null) {
            guideGroupDeleter.callback.onConfirm();
        }
    }

    @Override
    public void onCancel() { // 取消删除
        if (guideGroupDeleter.callback != null) {
            guideGroupDeleter.callback.onCancel();
        }
    }
}

/*
 * Opens a confirmation for deleting a guide group and its guide items. It reuses one
 * TwoButtonDialog, replaces its listener on each call, and leaves the deletion to
 * GuideGroupDeleteListener.
 */
package com.evteria.todo.ui.list.group;

import android.content.Context;

import app.repeat.TwoButtonDialog;

// 专门处理引导分组删除的类
public final class GuideGroupDeleter {

    public TwoButtonDialog confirmDialog;
    public GuideDeleteCallback callback; // 删除回调接口

    public interface GuideDeleteCallback { // 删除回调接口
        void onConfirm();

        void onCancel();
    }

    // 显示删除引导分组对话框-删除引导分组
    public void showDeleteGuideDialog(Context context, String name, long groupId) {
        // 只处理id小于100的分组
        if (groupId >= 100) return;

        // Ids of 100 or more return above without any dialog or callback; for smaller ids the
        // dialog is created once and then kept.
        if (null == confirmDialog) confirmDialog = new TwoButtonDialog();
        confirmDialog.listener = new GuideGroupDeleteListener(this, context, groupId);
        confirmDialog.show4(context, "删除引导分组",
                "删除引导分组：\" " + name + " \" 及包含的引导项？",
                "删除", "取消");
    }
}

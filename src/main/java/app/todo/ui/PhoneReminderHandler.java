/*
 * Finishes a phone reminder request started by PhoneReminderClick. Both the granted and the denied
 * result select the click's icon and show the same toast through the dialog's context.
 */
package app.todo.ui;

import toast.ToastUtils;
import app.permission.dialog.PermissionRequests;

import java.util.List;

/**
 * 来电提醒权限请求回调 - 两种结果都会开启来电提醒。
 */
public final class PhoneReminderHandler implements PermissionRequests.PermissionCallback {
    public final PhoneReminderClick click;

    public PhoneReminderHandler(PhoneReminderClick click) {
        this.click = click;
    }

    @Override
    public void onGranted() {
        PhoneReminderClick click = this.click;
        click.phoneIcon.setSelected(true);
        ToastUtils.show(click.addDialog.context, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
    }

    @Override
    public void onDenied(List<String> list) {
        PhoneReminderClick click = this.click;
        // Denial takes the same path as a grant, so the icon ends up selected whatever the
        // permission result.
        click.phoneIcon.setSelected(true);
        ToastUtils.show(click.addDialog.context, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
    }
}

/*
 * Toggles the phone reminder icon of a TaskAddDialog. A selected icon is cleared at once and a
 * toast is shown. An unselected icon starts a permission request, and the PhoneReminderHandler
 * callback selects it when the result comes back.
 */
package app.todo.ui;

import android.view.View;
import android.widget.ImageView;

import toast.ToastUtils;
import app.permission.dialog.PermissionRequests;

/**
 * 来电提醒图标点击 - 已开启时关闭，否则先请求权限再开启。
 */
public final class PhoneReminderClick implements View.OnClickListener {
    public final TaskAddDialog addDialog;
    public final ImageView phoneIcon;

    public PhoneReminderClick(TaskAddDialog addDialog, ImageView phoneIcon) {
        this.addDialog = addDialog;
        this.phoneIcon = phoneIcon;
    }

    @Override
    public void onClick(View view) {
        boolean selected = phoneIcon.isSelected();
        TaskAddDialog dialog = addDialog;
        // The icon's selected state is the reminder flag; the add button later copies it into
        // task.isArchived.
        if (selected) {
            phoneIcon.setSelected(false);
            ToastUtils.show(dialog.context, "\u5173\u95ed\u6765\u7535\u63d0\u9192");
        } else {
            if (dialog.phoneReminder == null) {
                dialog.phoneReminder = new PermissionRequests();
            }
            PermissionRequests.PermissionCallback callback = new PhoneReminderHandler(this);
            // The callback is stored in a static field before the request starts, so the result
            // reaches the handler bound to this click.
            PermissionRequests.callback = callback;
            PermissionRequests.requestVirtualCallPermissions(dialog.context);
        }
    }
}

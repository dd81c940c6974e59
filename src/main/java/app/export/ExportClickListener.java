/*
 * Handles taps on the export control of ExportDataAct, reading and writing that activity's
 * lastClickTime, flag, helper and records fields. A tap is dropped inside the 500 ms debounce
 * window. It is refused with a toast while flag is set, or when records is null or empty.
 * Otherwise it installs a static PermissionRequests callback and asks PermissionX for
 * WRITE_EXTERNAL_STORAGE, with a rationale shown first. That callback uploads the records on grant
 * or lists the denied permissions.
 */
package app.export;

import android.view.View;
import com.permissionx.guolindev.PermissionMediator;
import com.evteria.todo.ui.setting.more.ExportDataAct;
import toast.ToastUtils;
import app.permission.PermissionLabels;
import com.permissionx.guolindev.request.PermissionBuilder;
import java.io.IOException;
import java.util.List;
import app.permission.dialog.RationaleHandler;
import app.model2.TodoItem2;
import app.permission.dialog.ExportDataPermissionCallback;
import app.permission.dialog.ExportDataRationale;
import app.permission.dialog.PermissionRequests;
import upload.AlarmRecordUploadUtil;

public final class ExportClickListener implements View.OnClickListener {
    public final ExportDataAct activity;

    public ExportClickListener(ExportDataAct exportDataAct) {
        this.activity = exportDataAct;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime only moves on an accepted tap. With the last accepted tap at 700, a tap at
        // 1000 (gap 300) is ignored and one at 1300 (gap 600) goes through.
        if (now - this.activity.lastClickTime > 500) {
            this.activity.lastClickTime = now;
            // flag must be non-null here, since booleanValue is called on it directly.
            if (this.activity.flag.booleanValue()) {
                ToastUtils.show(this.activity.activity, "正在导出数据，请稍后！");
                return;
            }
            List<TodoItem2> list = this.activity.records;
            if (list != null && list.size() > 0) {
                this.activity.flag = Boolean.valueOf(true);
                // The helper is created lazily on the first export and reused afterwards.
                if (this.activity.helper == null) {
                    this.activity.helper = new PermissionRequests();
                }
                // The permission result is delivered through this shared callback
                PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        try {
                            // Sends every record with DEFAULT_VALUE; an IOException only shows a
                            // failure toast.
                            new AlarmRecordUploadUtil().sendRequest(ExportClickListener.this.activity.activity, ExportDataAct.DEFAULT_VALUE, ExportClickListener.this.activity.records);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show(ExportClickListener.this.activity.activity, "导出失败！");
                        }
                    }

                    @Override
                    public final void onDenied(List<String> permissions) {
                        StringBuilder msg = new StringBuilder();
                        // Each denied permission becomes one newline-prefixed readable label, so
                        // two denials yield a message with two lines after the prefix.
                        for (String s : permissions) {
                            msg.append("\n" + PermissionLabels.getPermissionLabel(ExportClickListener.this.activity.activity, s));
                        }
                        String deniedPermissions = msg.toString();
                        ToastUtils.show(ExportClickListener.this.activity.activity, "您拒绝了如下权限：" + deniedPermissions);
                    }
                };
                PermissionBuilder request = new PermissionMediator(this.activity.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE");
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallbackWithBeforeParam = new ExportDataRationale();
                request.forwardToSettingsCallback = new RationaleHandler();
                request.request(new ExportDataPermissionCallback());
                this.activity.flag = Boolean.valueOf(false);
            } else {
                ToastUtils.show(this.activity.activity, "没有可以导出的数据！");
            }
        }
    }
}

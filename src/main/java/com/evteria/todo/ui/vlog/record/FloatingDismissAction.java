/*
 * Runs when the floating window is dismissed: it logs, then unregisters the receiver held in the
 * static ServiceVideoVlog.timeView through the owner's service broadcastHelper and nulls that
 * field, so a second dismiss finds null and does nothing more.
 */
package com.evteria.todo.ui.vlog.record;

import app.vlog.binding.VideoTimeReceiver;
import kotlin.jvm.functions.Function0;
import app.util.LogUtil;

public final class FloatingDismissAction implements Function0 {
    public final ServiceVideoVlog.FloatingWindowOwner owner;

    public FloatingDismissAction(ServiceVideoVlog.FloatingWindowOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        String TAG = "___ServiceVideoVlog";
        LogUtil.log(1, TAG, "registerCallback ---> dismiss ---> 悬浮窗关闭");
        VideoTimeReceiver receiver = ServiceVideoVlog.timeView;
        if (receiver != null) {
            this.owner.service.broadcastHelper.unregisterReceiver(receiver);
            ServiceVideoVlog.timeView = null;
        }

        return null;
    }
}

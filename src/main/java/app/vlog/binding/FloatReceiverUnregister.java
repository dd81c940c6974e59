/*
 * Runs as the popup's cancel callback and unregisters the static time receiver from the broadcast
 * helper set in FloatClickBinder.onViewCreated, reaching the service through the owning
 * FloatViewBinder.
 */
package app.vlog.binding;

import com.evteria.todo.ui.vlog.record.ServiceAudioVlog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 注销悬浮窗的录制时间广播接收器
public final class FloatReceiverUnregister implements Function0<Unit> {
    public final FloatViewBinder binder;

    public FloatReceiverUnregister(FloatViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public Unit invoke() {
        binder.vlog.broadcastHelper.unregisterReceiver(ServiceAudioVlog.timeReceiver);
        return null;
    }
}

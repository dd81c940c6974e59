/*
 * Fills the popup callback set with three handlers: cancel unregisters the time receiver, touch
 * turns the window red, and dismiss restores an edge background by position. Only the cancel
 * handler needs this binder, to reach the service.
 */
package app.vlog.binding;

import com.evteria.todo.ui.vlog.record.ServiceAudioVlog;

import popup.PopupConfig;

import kotlin.jvm.functions.Function1;

// 配置悬浮窗回调 - FloatViewBinder
public final class FloatViewBinder implements Function1<PopupConfig.PopupCallbacks, Object> {
    public final ServiceAudioVlog vlog;

    public FloatViewBinder(ServiceAudioVlog vlog) {
        this.vlog = vlog;
    }

    @Override
    public Object invoke(PopupConfig.PopupCallbacks popupCallbacks) {
        popupCallbacks.onCancel = new FloatReceiverUnregister(this);
        popupCallbacks.onTouch = new FloatRedBackgroundBinder();
        popupCallbacks.onDismiss = new FloatEdgeBackgroundBinder();
        return null;
    }
}

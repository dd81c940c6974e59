/*
 * Holds a PopupCallbacks set of Kotlin function slots for confirm, cancel, dismiss and touch.
 * getBuilder returns it, or throws UninitializedPropertyAccessException naming builder while it is
 * still null.
 */
package popup;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class PopupConfig {
    public PopupCallbacks builder;

    public final PopupCallbacks getBuilder() {
        PopupCallbacks current = this.builder;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            throw null;
        }

        return current;
    }

    /**
     * Inner, not static, so each instance needs an enclosing PopupConfig; all four slots start
     * null.
     */
    public final class PopupCallbacks {
        public Function3<? super Boolean, ? super String, ? super View, Unit> onConfirm;
        public Function0<Unit> onCancel;
        public Function1<? super View, Unit> onDismiss;
        public Function2<? super View, ? super MotionEvent, Unit> onTouch;
    }
}

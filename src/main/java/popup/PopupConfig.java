package popup;

import android.view.MotionEvent;
import android.view.View;

import lang.UnitObject;

import functions.ConfigBlock;
import functions.ResultCallback;
import functions.VoidAction;
import functions.ViewMotionAction;

import internal.Intrinsics;

public final class PopupConfig {
    public PopupCallbacks builder;

    /**
     * Fails fast when builder was never assigned, so this never returns null.
     */
    public final PopupCallbacks getBuilder() {
        PopupCallbacks current = this.builder;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            throw null;
        }

        return current;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing PopupConfig. Unset
     * callbacks stay null.
     */
    public final class PopupCallbacks {
        public ResultCallback<? super Boolean, ? super String, ? super View, UnitObject> onConfirm;
        public VoidAction<UnitObject> onCancel;
        public ConfigBlock<? super View, UnitObject> onDismiss;
        public ViewMotionAction<? super View, ? super MotionEvent, UnitObject> onTouch;
    }
}

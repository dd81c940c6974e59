/*
 * Runs after each floating-window creation attempt: it ignores the success flag, message and view
 * it receives, logs, looks up the window registered as "floating_video", hides it if found and
 * returns null.
 */
package com.evteria.todo.ui.vlog.record;

import kotlin.jvm.functions.Function3;
import floatmanager.FloatWindow;
import floatmanager.FloatWindowManager;
import app.util.LogUtil;

public final class FloatingWindowCallback implements Function3 {

    @Override
    public final Object invoke(Object success, Object message, Object view) {

        String TAG = "___ServiceVideoVlog";
        LogUtil.log(1, TAG, "registerCallback ---> createResult ---> 每次打开悬浮窗后 立即隐藏悬浮窗");
        FloatWindow floatWindow = FloatWindowManager.get("floating_video");
        if (floatWindow != null) {
            floatWindow.hide(true);
        }

        return null;
    }
}

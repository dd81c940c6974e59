package floatmanager;

import android.view.View;
import android.view.WindowManager;

import floatparams.FloatWindowParams;

/**
 * Stand-in for EasyFloat's floating window (com.lzf.easyfloat, not served by any registry): one
 * view added to the WindowManager. Only the members the app calls.
 */
public final class FloatWindow {
    public final FloatWindowParams params;
    public final View view;
    public final WindowManager windowManager;

    public FloatWindow(FloatWindowParams params, View view, WindowManager windowManager) {
        this.params = params;
        this.view = view;
        this.windowManager = windowManager;
    }

    public void setHidden(boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void hide(boolean hidden) {
        setHidden(hidden);
    }

    void remove() {
        try {
            windowManager.removeView(view);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (params.listeners != null && params.listeners.builder != null
                && params.listeners.builder.onCancel != null) {
            params.listeners.builder.onCancel.invoke();
        }
    }
}

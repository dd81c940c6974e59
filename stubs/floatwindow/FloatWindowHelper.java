package floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;

import floatmanager.FloatWindow;
import floatmanager.FloatWindowManager;
import floatparams.FloatWindowParams;

/**
 * Stand-in for EasyFloat (com.lzf.easyfloat, not served by any registry): builds a floating window
 * from FloatWindowParams and adds its view to the WindowManager as an overlay. Only the members the
 * app calls.
 */
public final class FloatWindowHelper {

    private FloatWindowHelper() {
    }

    public static FloatWindowBuilder create(Context context) {
        return new FloatWindowBuilder(context);
    }

    public static final class FloatWindowBuilder {
        public final Context context;
        public final FloatWindowParams params = new FloatWindowParams();
        public final HashSet<Class<?>> filters = new HashSet<>();

        FloatWindowBuilder(Context context) {
            this.context = context;
        }

        public FloatWindowBuilder bindActivity(Class<?> activityClass) {
            filters.add(activityClass);
            return this;
        }

        public void show() {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            View view = LayoutInflater.from(context).inflate(params.layoutRes, null);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = params.gravity | Gravity.TOP;
            lp.x = params.dragRange.getFirst();
            lp.y = params.dragRange.getSecond();
            if (params.clickListener != null) {
                params.clickListener.onViewCreated(view);
            }
            if (!params.showOnStart) {
                view.setVisibility(View.GONE);
            }
            boolean created = true;
            try {
                windowManager.addView(view, lp);
            } catch (RuntimeException e) {
                created = false;
            }
            FloatWindowManager.put(params.tag, new FloatWindow(params, view, windowManager));
            if (params.listeners != null && params.listeners.builder != null
                    && params.listeners.builder.onConfirm != null) {
                params.listeners.builder.onConfirm.invoke(created, null, view);
            }
        }
    }
}

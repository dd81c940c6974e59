package floatmanager;

import java.util.HashMap;

/**
 * Stand-in for EasyFloat's FloatingWindowManager (com.lzf.easyfloat, not served by any registry):
 * the shown floating windows by tag. Only the members the app calls.
 */
public final class FloatWindowManager {
    private static final HashMap<String, FloatWindow> WINDOWS = new HashMap<>();

    private FloatWindowManager() {
    }

    public static FloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void put(String tag, FloatWindow window) {
        FloatWindow old = WINDOWS.put(tag, window);
        if (old != null) {
            old.remove();
        }
    }

    public static void dismiss(String tag) {
        FloatWindow window = WINDOWS.remove(tag);
        if (window != null) {
            window.remove();
        }
    }
}

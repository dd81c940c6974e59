/*
 * Conditional debug logging. log writes only when DEBUG_ENABLED is true, and the level picks the
 * Android log call. Levels 1–3 and 11–13 use Log.e, 4 and 14 use Log.w, and any other level is
 * ignored.
 */
package app.util;

import android.util.Log;

public final class LogUtil {
    public static final Boolean DEBUG_ENABLED = Boolean.FALSE; // 在这里开启和关闭调试信息，true打印，false不打印。
    public static final Boolean LOG_ENABLED = DEBUG_ENABLED;

    /**
     * 打印【信息】
     */
    public static void log(int logLevel, String tag, String msg) {
        // DEBUG_ENABLED is FALSE, so with these values no level writes anything.
        if (DEBUG_ENABLED) {
            // The tag is written both as the log tag and at the start of the message, for example
            // "Net ---> timeout".
            switch (logLevel) {
                case 1:
                case 11:
                    Log.e(tag, tag + " ---> " + msg);
                    break;
                case 2:
                case 12:
                    Log.e(tag, tag + " ---> " + msg);
                    break;
                case 3:
                case 13:
                    Log.e(tag, tag + " ---> " + msg);
                    break;
                case 4:
                case 14:
                    Log.w(tag, tag + " ---> " + msg);
                    break;
                default:
                    break;
            }
        }
        if (LOG_ENABLED) {
        }
    }
}

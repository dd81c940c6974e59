package account;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of AuthCodeDialog: bound to the main looper, so the code-request and code-check
 * callbacks can post their results from any thread.
 */
public class AuthHandler extends Handler {
    public AuthHandler() {
        super(Looper.getMainLooper());
    }
}

/*
 * Sends the binding QR code request and hands its reply, together with the given screen handler,
 * to WechatBindingCallback.
 */
package app.sync;

import app.net.ApiClient;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.remind.WechatBindingAct;

public final class WechatBindingLoader {

    /**
     * Set once, when the class is loaded.
     */
    public static Long lastCheckTime = System.currentTimeMillis();

    public static Boolean isBinding = false;

    public static void queryBinding(final WechatBindingAct.WechatRefreshHandler handler) {
        ApiClient.api.getWeworkQrcode(MyApplication.headers).enqueue(new WechatBindingCallback(handler));
    }
}

/*
 * Submits the typed code for account deletion and reports the result through the controller's
 * handler, under the shared 500 ms lastRequestTime window.
 */
package account;

import android.view.View;
import android.widget.EditText;

import app.net.ApiClient;
import app.sync.AuthCodeVerifyCallback;
import app.sync.WechatBindingLoader;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;

public final class SubmitCodeClickListener implements View.OnClickListener {

    public final AuthCodeController c;
    public final EditText codeInput;

    public SubmitCodeClickListener(AuthCodeController c, EditText codeInput) {
        this.c = c;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - c.lastRequestTime > 500) {
            c.lastRequestTime = now;

            // 拿到输入的验证码，提交验证
            String code = codeInput.getText().toString();
            // The timestamp is already updated, so a tap within 500 ms after this toast is
            // dropped; for example, "12345" (5 characters) is rejected here, while six or more
            // characters are sent.
            if (code.length() < 6) {
                ToastUtils.show(c.context, "请输入验证码");
                return;
            }

            Boolean flag = WechatBindingLoader.isBinding;
            ApiClient.api.confirmDeleteLogin(MyApplication.headers, code).enqueue(new AuthCodeVerifyCallback(c.handler));
        }

    }

}

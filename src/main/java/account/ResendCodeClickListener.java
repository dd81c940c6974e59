/*
 * Re-requests a deletion code when the resend label is tapped: it clears the typed code and
 * enqueues a new request whose callback receives the controller's handler. Its 500 ms window uses
 * lastClearTime, so a resend right after a submit or send is not dropped.
 */
package account;

import android.view.View;
import android.widget.EditText;

import app.net.ApiClient;
import app.sync.AuthCodeRequestCallback;
import app.sync.WechatBindingLoader;

import com.evteria.todo.MyApplication;

public final class ResendCodeClickListener implements View.OnClickListener {

    public final EditText codeInput;
    public final AuthCodeController c;

    public ResendCodeClickListener(AuthCodeController c, EditText codeInput) {
        this.c = c;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - c.lastClearTime > 500) {
            c.lastClearTime = now;

            // 清理录入的验证码
            codeInput.setText("");

            // 发起新的请求
            Boolean flag = WechatBindingLoader.isBinding;
            ApiClient.api.requestDeleteLoginCode(MyApplication.headers).enqueue(new AuthCodeRequestCallback(c.handler));
        }

    }
}

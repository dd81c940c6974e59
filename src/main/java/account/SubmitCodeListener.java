/*
 * Sends the typed code to be checked when submit is clicked, with clicks debounced through the
 * owner's lastSubmitTime.
 */
package account;

import android.view.View;
import android.widget.EditText;

import com.evteria.todo.MyApplication;

import app.net.ApiClient;
import app.sync.EmailAuthCodeCheckCallback;
import app.sync.UpdatePhoneCheckAuthCodeCallback;
import toast.ToastUtils;

public final class SubmitCodeListener implements View.OnClickListener {

    public final AuthCodeDialog owner;
    public final EditText codeInput;

    public SubmitCodeListener(AuthCodeDialog owner, EditText codeInput) {
        this.owner = owner;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View view) {
        long current = System.currentTimeMillis();
        if (current - owner.lastSubmitTime > 500) {
            owner.lastSubmitTime = current;
            String authCode = codeInput.getText().toString();
            // Fewer than 6 characters gives a toast and no request, e.g. "12345" is rejected while
            // "123456" or longer is sent.
            if (authCode.length() < 6) {
                ToastUtils.show(owner.context, "请输入验证码");
            } else {
                // Type 1 checks through the phone-update call, any other type through the email
                // call. Both callbacks get the owner's handler, so the outcome comes back as a
                // handler message.
                if (owner.type == 1) {
                    ApiClient.api.updatePhoneWithAuthCode(MyApplication.headers, owner.account, owner.ticket, authCode).enqueue(new UpdatePhoneCheckAuthCodeCallback(owner.handler));
                } else {
                    ApiClient.api.updateEmailWithAuthCode(MyApplication.headers, owner.account, owner.ticket, authCode).enqueue(new EmailAuthCodeCheckCallback(owner.handler));
                }
            }
        }
    }
}

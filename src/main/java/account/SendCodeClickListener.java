/*
 * Starts the code step of account deletion. On an accepted tap it builds a new code dialog, stores
 * it and its resend label on the controller, and requests a code. It then shows the dialog at 80%
 * of screen width with the keyboard up, wires the submit, resend and back handlers, and closes the
 * dialog it was constructed with. resendView is stored before the request is enqueued, so a reply
 * handled as case 2 finds its label.
 */
package account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;
import app.sync.AuthCodeRequestCallback;
import app.sync.WechatBindingLoader;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

public final class SendCodeClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final AuthCodeController c;

    public SendCodeClickListener(AuthCodeController c, AlertDialog dialog) {
        this.c = c;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - c.lastRequestTime > 500) {
            c.lastRequestTime = now;

            // Overwrites c.dialog, so the handler and CancelDismissListener act on this newest
            // dialog.
            c.dialog = new AlertDialog.Builder(c.context, R.style.dialog_corner).create();
            LayoutInflater inflater = LayoutInflater.from(c.context);
            View layout = inflater.inflate(R.layout.dialog_auth_code, null);

            TextView target = layout.findViewById(R.id.dialog_auth_code_tv_target);
            target.setText("已向 " + SharedPreUtil.getUserPhone(c.context) + " 发送验证码");

            EditText codeInput = layout.findViewById(R.id.dialog_auth_code_et_code);
            c.resendView = layout.findViewById(R.id.dialog_auth_code_tv_repeat);

            // 请求验证码
            Boolean flag = WechatBindingLoader.isBinding;
            // Enqueued, so the reply arrives later through the main-thread handler.
            ApiClient.api.requestDeleteLoginCode(MyApplication.headers).enqueue(new AuthCodeRequestCallback(c.handler));



            // 设置点击事件
            ResendCodeClickListener resendListener = new ResendCodeClickListener(c, codeInput);
            c.resendView.setOnClickListener(resendListener);

            // 显示和调整尺寸
            c.dialog.show();
            c.dialog.getWindow().setContentView(layout);
            Window window = c.dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // For example, a 1080 px wide screen gives 864 px; the cast drops any fraction.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(c.context) * 0.8f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            // 让弹窗可获得焦点并能弹出输入法
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // Focus the input field
            codeInput.requestFocus();

            // Show the keyboard
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // 补充 验证按钮的点击事件
            View submitView = layout.findViewById(R.id.dialog_auth_code_btn_submit);
            SubmitCodeClickListener listener = new SubmitCodeClickListener(c, codeInput);
            submitView.setOnClickListener(listener);

            // 设置返回监听器
            DialogInterface.OnCancelListener cancelListener = new CancelDismissListener(c);
            // Back or outside taps then pass through the shared 500 ms window before this dialog
            // closes.
            c.dialog.setOnCancelListener(cancelListener);

            // Closes the earlier dialog only after the new one is fully set up and shown.
            dialog.dismiss();
        }
    }
}

/*
 * Runs a verification-code flow. show() stores the activity, account, ticket and type, then either
 * lets the user pick phone or email when an email is saved, or asks for a phone code at once.
 * Requests go through GroupTaskUtil with the shared handler, whose msg.what codes become toasts,
 * the code-entry dialog, or closing the activity. The listener classes read and write this
 * object's public fields directly: the sendMode choice, and three timestamps used to drop clicks
 * less than 500 ms apart. show() must run before the handler gets a message, since every case
 * reads context.
 */
package account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evteria.todo.R;

import base.BaseActivity;
import toast.ToastUtils;
import app.util.ResendCountDownTimer;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;
import app.todo.group.GroupTaskUtil;

/**
 * 验证码输入的dialog
 *
 */
public final class AuthCodeDialog {

    public Context context;
    /**
     * Set by show(): 1 sends every request and check to the phone-update calls, and any other
     * value to the email calls.
     */
    public int type;
    // 1：手机，2：邮箱
    public int sendMode;
    public String ticket;
    public String account;
    public AlertDialog dialog;
    public TextView repeatView;

    /**
     * Stamp of the last accepted phone/email option click, shared by PhoneOptionListener and
     * EmailOptionListener.
     */
    public long lastSendTime = 0;
    /**
     * Stamp of the last accepted resend click, written only by ResendCodeListener.
     */
    public long lastClearTime = 0;
    /**
     * Stamp shared by SubmitCodeListener and both cancel listeners, so a submit and a cancel
     * inside 500 ms of each other block one another.
     */
    public long lastSubmitTime = 0;

    /**
     * Gets the results of code requests and checks, and msg.what picks the reaction.
     */
    public final AuthHandler handler = new AuthHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 请求验证码太过于频繁
                    ToastUtils.show(context, "请求频率过高，请稍后重试！");
                    break;
                case 2:
                    // 其他错误
                    ToastUtils.show(context, "发生错误，请稍后重试！");
                    break;
                case 3:
                    // Closes the code dialog and, if the context is an Activity, finishes it,
                    // which ends the whole flow.
                    dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
                case 4:
                    // 验证码错误
                    ToastUtils.show(context, "验证码错误！");
                    break;
                case 0: // 发送验证码
                    // If the entry dialog is already open, this message comes from a resend, so
                    // only the 60-second countdown on the current repeatView restarts.
                    if (dialog != null && dialog.isShowing()) {
                        new ResendCountDownTimer(repeatView, 60000L).start();
                    } else {
                        // First code sent: build the entry dialog and keep it in the shared field
                        // so later messages and AuthCancelListener can reach it.
                        dialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
                        View v = LayoutInflater.from(context).inflate(R.layout.dialog_auth_code, null);
                        // Shows the stored phone when sendMode is 1, otherwise the stored email.
                        if (sendMode == 1) {
                            ((TextView) (v.findViewById(R.id.dialog_auth_code_tv_target)))
                                    .setText("已向 " + SharedPreUtil.getUserPhone(context) + " 发送验证码");
                        } else {
                            ((TextView) (v.findViewById(R.id.dialog_auth_code_tv_target)))
                                    .setText("已向 " + SharedPreUtil.getUserEmail(context) + " 发送验证码");
                        }
                        final EditText editText = v.findViewById(R.id.dialog_auth_code_et_code);
                        repeatView = v.findViewById(R.id.dialog_auth_code_tv_repeat);
                        new ResendCountDownTimer(repeatView, 60000L).start();
                        // Resend and submit get the same EditText, so resend can clear what was
                        // typed.
                        repeatView.setOnClickListener(new ResendCodeListener(AuthCodeDialog.this, editText));
                        dialog.show();
                        // Content is set on the window after show(), so it replaces the layout
                        // AlertDialog installs while showing.
                        dialog.getWindow().setContentView(v);
                        Window w = dialog.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        // Width is 80% of the screen, e.g. a 1080 px wide screen gives 864 px.
                        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        w.setAttributes(lp);
                        // AlertDialog windows block input focus by default, and clearing these
                        // flags lets the EditText take focus and the soft keyboard.
                        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        editText.requestFocus();
                        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        v.findViewById(R.id.dialog_auth_code_btn_submit).setOnClickListener(new SubmitCodeListener(AuthCodeDialog.this, editText));
                        dialog.setOnCancelListener(new AuthCancelListener(AuthCodeDialog.this));
                    }
                    break;
            }
        }
    };

    /**
     * Stores the arguments on this object for the listeners and handler, then starts the code
     * request directly or through the selection dialog.
     */
    public void show(BaseActivity context, String account, String ticket, int type) {
        this.context = context;
        this.type = type;
        this.account = account;
        this.ticket = ticket;
        // A non-blank saved email means two channels exist, so the user chooses, and the option
        // listeners make the request.
        if (SharedPreUtil.getUserEmail(context).trim().length() > 0) {
            final AlertDialog dialog = new AlertDialog.Builder(this.context, R.style.dialog_corner).create();
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select_1o2, null);
            ((TextView) view.findViewById(R.id.dialog_select_1o2_tv_title)).setText("选择验证方式");
            RadioButton rb1 = view.findViewById(R.id.dialog_select_1o2_rb1);
            RadioButton rb2 = view.findViewById(R.id.dialog_select_1o2_rb2);
            rb1.setText("绑定手机：" + SharedPreUtil.getUserPhone(this.context));
            rb2.setText("安全邮箱：" + SharedPreUtil.getUserEmail(this.context));
            // Two backgrounds set the options apart; the chosen listener closes this selection
            // dialog.
            rb1.setBackground(this.context.getDrawable(R.color.user_back_main));
            rb2.setBackground(this.context.getDrawable(R.color.user_back_minor));
            rb1.setOnClickListener(new PhoneOptionListener(this, dialog));
            rb2.setOnClickListener(new EmailOptionListener(this, dialog));
            dialog.show();
            dialog.getWindow().setContentView(view);
            Window w = dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (ScreenUtil.getScreenWidth(this.context) * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
            dialog.setOnCancelListener(new SelectCancelListener(AuthCodeDialog.this, dialog));
        } else {
            // With no email saved, only the phone channel is used.
            sendMode = 1;
            if (this.type == 1) {
                GroupTaskUtil.requestUpdatePhoneAuthCode(sendMode, handler, account, ticket);
            } else {
                GroupTaskUtil.requestEmailAuthCode(sendMode, handler, account, ticket);
            }
        }
    }

}

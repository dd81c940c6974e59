/*
 * Lets the user change the account email. It checks the typed address and code on the device, then
 * either asks for a new code or submits the code through ApiClient, and reacts to the results that
 * the callbacks post back to EmailHandler. The two requests are independent: the screen does not
 * record whether a code was requested before OK is pressed. The resend countdown is kept in
 * ResendCountDownTimer's static secondsLeft, so a running countdown is picked up again whenever
 * this screen is recreated.
 */
package com.evteria.todo.ui.login;

import account.AuthCodeDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.input.UserUpdateEmailClearWatcher;
import app.input.UserUpdateEmailValidWatcher;
import app.net.ApiClient;
import app.sync.EmailCodeCallback;
import app.sync.UpdateEmailSendNewCodeCallback;
import app.util.ResendCountDownTimer;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

public class UserUpdateEmailAct extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this instance so the inner handler and the toast calls can pass the activity as a
     * Context.
     */
    public UserUpdateEmailAct activity;
    public EditText emailEdit;
    public EditText codeEdit;
    public TextView codeButton;
    public ImageView clearIcon;
    /**
     * Built at field initialisation, before onCreate runs, and handed to each network callback. It
     * is bound to the main looper, so its messages are handled on the UI thread whatever thread
     * sends them.
     */
    public final EmailHandler handler = new EmailHandler();
    /**
     * Debounce timestamps for the code and OK buttons. They start at 0, so the first click always
     * passes the 500 ms check.
     */
    public long lastCodeClickTime = 0L;
    public long lastOkClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_update_email);
        activity = this;

        Toolbar toolbar = findViewById(R.id.act_setting_user_update_email_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("邮箱");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        emailEdit = findViewById(R.id.act_setting_user_update_email_et_email);
        emailEdit.addTextChangedListener(new UserUpdateEmailClearWatcher(UserUpdateEmailAct.this));

        clearIcon = findViewById(R.id.act_setting_user_update_email_iv_clear);
        clearIcon.setOnClickListener(this);

        codeEdit = findViewById(R.id.act_setting_user_update_email_et_code);
        codeEdit.addTextChangedListener(new UserUpdateEmailValidWatcher(UserUpdateEmailAct.this));

        codeButton = findViewById(R.id.act_setting_user_update_email_tv_code);
        codeButton.setOnClickListener(this);
        // Resume a countdown that is still running, otherwise only set up the button
        if (ResendCountDownTimer.secondsLeft == 0) {
            new ResendCountDownTimer(codeButton, 60000);
        } else {
            // secondsLeft is in seconds and the timer takes milliseconds. For example, 42 seconds
            // left resumes a 42000 ms countdown.
            new ResendCountDownTimer(codeButton, ResendCountDownTimer.secondsLeft * 1000)
                    .start();
        }

        Button ok = findViewById(R.id.act_setting_user_update_email_btn_ok);
        ok.setOnClickListener(this);

        // Matches the clear icon to any text present at creation: non-empty text shows it and
        // empty text hides it.
        if (emailEdit.getText().length() > 0) clearIcon.setVisibility(View.VISIBLE);
        else clearIcon.setVisibility(View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the super call still runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        final EmailHandler handler = this.handler;
        switch (v.getId()) {
            case R.id.act_setting_user_update_email_btn_ok:
                // Ignores a click that comes 500 ms or less after the last accepted one. If a
                // click was accepted at 1000, a click at 1300 is dropped (300 ≤ 500) and one at
                // 1600 passes (600 > 500).
                if (now - lastOkClickTime > 500L) {
                    lastOkClickTime = now;

                    if (emailEdit.getText().toString().matches(
                            MyApplication.regexps.get("email_regexp"))) {
                        // Any code of six or more characters is submitted. Shorter input only
                        // shows a toast and sends no request.
                        if (codeEdit.getText().length() >= 6) {
                            String newEmail = emailEdit.getText().toString();
                            String smsCode = codeEdit.getText().toString();
                            // enqueue returns at once. EmailCodeCallback receives the address, the
                            // code and the handler, and the outcome arrives later as a handler
                            // message.
                            ApiClient.api.checkNewEmailCode(MyApplication.headers, newEmail,
                                            smsCode)
                                    .enqueue(new EmailCodeCallback(newEmail, smsCode, handler));

                            // Hides the keyboard right after queueing, without waiting for the
                            // reply.
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                        } else ToastUtils.showToast(activity, "请输入验证码");
                    } else ToastUtils.showToast(activity, "请输入正确的邮箱地址");
                }
                break;
            case R.id.act_setting_user_update_email_tv_code:
                // Uses the same 500 ms debounce with its own timestamp, so a click on one button
                // never blocks the other.
                if (now - lastCodeClickTime > 500L) {
                    lastCodeClickTime = now;

                    if (emailEdit.getText().toString().matches(
                            MyApplication.regexps.get("email_regexp"))) {
                        String email = emailEdit.getText().toString();
                        // The countdown is not started here. It starts only when message 0 reaches
                        // the handler.
                        ApiClient.api.requestNewEmailCode(MyApplication.headers, email)
                                .enqueue(new UpdateEmailSendNewCodeCallback(handler));
                    } else ToastUtils.showToast(activity, "请输入正确的邮箱地址");
                }
                break;
            case R.id.act_setting_user_update_email_iv_clear:
                // Emptying the field fires the text watcher added in onCreate, as any other edit
                // does.
                emailEdit.setText("");
                break;
        }
    }

    // Receives the results posted by the network callbacks
    public class EmailHandler extends Handler {
        EmailHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes: 0 starts a fresh 60-second countdown on the code button, 1, 2 and 4
            // each show an error toast, and 3 opens AuthCodeDialog with data from the message. Any
            // other value is ignored.
            switch (msg.what) {
                case 0:
                    ResendCountDownTimer rcdt = new ResendCountDownTimer(codeButton, 60000);
                    rcdt.start();
                    break;
                case 1:
                    ToastUtils.showToast(activity, "邮箱已被占用！");
                    break;
                case 2:
                    ToastUtils.showToast(activity, "请求频率过高，请稍后重试！");
                    break;
                case 3:
                    // Missing keys give 0 for target_type and null for the two strings, and these
                    // are passed to the dialog unchanged.
                    Bundle data = msg.getData();
                    int type = data.getInt("target_type");
                    String target = data.getString("identifier");
                    String code = data.getString("code_new");
                    AuthCodeDialog codeDialog = new AuthCodeDialog();
                    codeDialog.show(activity, target, code, type);
                    break;
                case 4:
                    ToastUtils.showToast(activity, "验证码错误！");
                    break;
            }
        }
    }
}

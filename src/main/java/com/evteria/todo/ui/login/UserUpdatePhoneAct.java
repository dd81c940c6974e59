/*
 * Lets the user change the account phone number. Input is checked on the device (exactly 11
 * characters for the number, at least 6 for the code) before ApiClient requests a code or checks
 * one. Results come back as messages to UserUpdatePhoneHandler on the main thread. The resend
 * countdown uses the same static ResendCountDownTimer.secondsLeft that the email screen reads, so
 * a countdown started on either screen carries over to the other.
 */
package com.evteria.todo.ui.login;

import account.AuthCodeDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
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
import app.input.UserUpdatePhoneClearWatcher;
import app.input.UserUpdatePhoneFilter;
import app.input.UserUpdatePhoneValidWatcher;
import app.net.ApiClient;
import app.sync.PhoneCodeCheckCallback;
import app.sync.UpdatePhoneCallback;
import app.util.ResendCountDownTimer;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

public class UserUpdatePhoneAct extends BaseActivity implements View.OnClickListener {
    /**
     * Self-reference used by the inner handler and the toast calls as their Context.
     */
    public UserUpdatePhoneAct activity;
    /**
     * Created before onCreate and passed to each network callback. Its main looper keeps its view
     * and toast work on the UI thread.
     */
    public final UserUpdatePhoneHandler handler = new UserUpdatePhoneHandler();
    public ImageView clearIcon;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView codeButton;
    /**
     * Separate debounce timestamps for the two buttons. The initial 0 lets the first click
     * through.
     */
    public long lastCodeClickTime = 0L;
    public long lastOkClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_update_phone);

        this.activity = this;

        Toolbar toolbar = findViewById(R.id.act_setting_user_update_phone_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("手机号");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        phoneEdit = findViewById(R.id.act_setting_user_update_phone_et_phone);
        InputFilter filter = new UserUpdatePhoneFilter();
        // setFilters replaces the view's whole filter array, so any filters declared in the layout
        // are dropped and only this one applies.
        phoneEdit.setFilters(new InputFilter[]{filter});
        phoneEdit.addTextChangedListener(new UserUpdatePhoneClearWatcher(UserUpdatePhoneAct.this));

        clearIcon = findViewById(R.id.act_setting_user_update_phone_iv_clear);
        clearIcon.setOnClickListener(this);

        codeEdit = findViewById(R.id.act_setting_user_update_phone_et_code);
        codeEdit.addTextChangedListener(new UserUpdatePhoneValidWatcher(UserUpdatePhoneAct.this));

        codeButton = findViewById(R.id.act_setting_user_update_phone_tv_code);
        codeButton.setOnClickListener(this);
        // Resume a countdown that is still running, otherwise only set up the button
        if (ResendCountDownTimer.secondsLeft == 0) {
            new ResendCountDownTimer(codeButton, 60000);
        } else {
            // Converts the remaining seconds to milliseconds, so 15 seconds left becomes a 15000
            // ms countdown.
            new ResendCountDownTimer(codeButton, ResendCountDownTimer.secondsLeft * 1000).start();
        }

        Button ok = findViewById(R.id.act_setting_user_update_phone_btn_ok);
        ok.setOnClickListener(this);

        // Sets the clear icon from the text present at creation: shown if non-empty, hidden if
        // empty.
        if (phoneEdit.getText().length() > 0) clearIcon.setVisibility(View.VISIBLE);
        else clearIcon.setVisibility(View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and every item still reaches the super implementation.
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
        final UserUpdatePhoneHandler handler = this.handler;
        switch (v.getId()) {
            case R.id.act_setting_user_update_phone_btn_ok:
                // Drops clicks that come 500 ms or less after the last accepted one. After a click
                // accepted at 2000, a click at 2400 is ignored and one at 2600 is handled.
                if (now - lastOkClickTime > 500L) {
                    lastOkClickTime = now;

                    // The length must be exactly 11: 10 or 12 characters only toast. Beyond the
                    // length check and the filter, the characters are not checked here.
                    if (phoneEdit.getText().length() == 11) {
                        // A code of six or more characters is submitted. Anything shorter only
                        // shows a toast.
                        if (codeEdit.getText().length() >= 6) {
                            String newPhone = phoneEdit.getText().toString();
                            String smsCode = codeEdit.getText().toString();
                            // The request is queued asynchronously. PhoneCodeCheckCallback gets
                            // the number, the code and the handler, and its outcome arrives later
                            // as a message.
                            ApiClient.api.checkNewPhoneCode(MyApplication.headers, newPhone,
                                            smsCode)
                                    .enqueue(new PhoneCodeCheckCallback(newPhone, smsCode, handler));

                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden as soon as the request is queued, not when
                            // the reply comes.
                            imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                        } else ToastUtils.showToast(activity, "请输入验证码");
                    } else ToastUtils.showToast(activity, "请输入手机号");
                }
                break;
            case R.id.act_setting_user_update_phone_tv_code:
                // Uses its own timestamp, so the code button and OK button debounce independently.
                if (now - lastCodeClickTime > 500L) {
                    lastCodeClickTime = now;

                    if (phoneEdit.getText().length() == 11) {
                        String newPhone = phoneEdit.getText().toString();
                        // The countdown does not start on this click. It starts only when message
                        // 0 reaches the handler.
                        ApiClient.api.requestNewPhoneCode(MyApplication.headers, newPhone)
                                .enqueue(new UpdatePhoneCallback(handler));
                    } else ToastUtils.showToast(activity, "请输入手机号");
                }
                break;
            case R.id.act_setting_user_update_phone_iv_clear:
                // Clearing the field goes through the registered text watcher like any user edit.
                phoneEdit.setText("");
                break;
        }
    }

    // Receives the results posted by the network callbacks
    public class UserUpdatePhoneHandler extends Handler {
        UserUpdatePhoneHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes: 0 starts a new 60-second countdown, 1, 2 and 4 show error toasts, and
            // 3 shows AuthCodeDialog. Any other value does nothing.
            switch (msg.what) {
                case 0:
                    ResendCountDownTimer rcdt = new ResendCountDownTimer(codeButton, 60000);
                    rcdt.start();
                    break;
                case 1:
                    ToastUtils.showToast(activity, "手机号已被占用！");
                    break;
                case 2:
                    ToastUtils.showToast(activity, "请求频率过高，请稍后重试！");
                    break;
                case 3:
                    // Absent keys yield 0 for target_type and null for identifier and code_new,
                    // and these are forwarded to the dialog as they are.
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

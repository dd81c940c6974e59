/*
 * Runs a two-stage screen for changing the account's phone number. In stage one the user enters
 * the old phone number, a security email and an emailed code; in stage two the user enters a new
 * phone number and a code sent to that phone. The visibility of the email field records which
 * stage is active, and onClick reads it to decide which API request to send. Each request's
 * callback reports back by posting a numbered Message to the shared handler, which shows toasts,
 * starts the resend countdown, stores the auth strings and switches the stage, or closes the
 * screen.
 */
package com.evteria.todo.ui.login;

import toast.ToastUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.input.AccountFindClearWatcher;
import app.input.AccountFindPhoneFilter;
import app.input.AccountFindPhoneWatcher;
import app.input.AccountFindValidWatcher;
import app.net.ApiClient;
import app.sync.AccountFindCodeCallback;
import app.sync.ChangePhoneCallback;
import app.sync.FindAccountAuthCallback;
import app.sync.FindAccountAuthCallback2;
import app.util.ResendCountDownTimer;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AccountFindAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate so the anonymous handler can pass the activity as the context for
     * toasts.
     */
    public AccountFindAct activity;
    public EditText etOldPhone, etEmail, etEmailCode;
    public ImageView ivPhoneClear, ivEmailClear;
    public TextView tvEmailCode;
    public Button btnOk;
    /**
     * These stay empty until a message with what 3 supplies them; both stage-two requests send
     * them back as the proof that stage one passed.
     */
    public String phoneAuth, emailAuth, codeAuth;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
     * message, and the view changes below are made there.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 5:
                    // A new 60-second countdown on the code button starts and the code field is
                    // cleared, so an older code is not submitted by mistake.
                    new ResendCountDownTimer(tvEmailCode, 60 * 1000).start();
                    etEmailCode.setText("");
                    break;
                case 1:
                    ToastUtils.show(activity, "不存在此账户！");
                    break;
                case 2:
                case 7:
                    ToastUtils.show(activity, "请求频率过高，请稍后重试！");
                    break;
                // Moves the screen to stage two: hiding the email field is the flag onClick
                // checks, and the reused phone and code fields are cleared and re-hinted.
                // getString yields null for a missing key, and that null is what the stage-two
                // requests would then send.
                case 3:
                    Bundle data = msg.getData();
                    phoneAuth = data.getString("phone_auth");
                    emailAuth = data.getString("email_auth");
                    codeAuth = data.getString("code_auth");
                    etEmail.setVisibility(View.GONE);
                    ivEmailClear.setVisibility(View.GONE);
                    etOldPhone.setText("");
                    etOldPhone.setHint("新手机号");
                    etEmailCode.setText("");
                    etEmailCode.setHint("手机验证码");
                    btnOk.setText("提交");
                    break;
                case 4:
                case 9:
                    ToastUtils.show(activity, "验证码错误！");
                    break;
                case 6:
                    ToastUtils.show(activity, "手机号已被占用！");
                    break;
                case 8:
                    // Closes the screen; nothing else on it is updated first.
                    finish();
                    break;
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_find);
        activity = this;
        Toolbar toolbar = findViewById(R.id.act_account_find_toolbar);
        setSupportActionBar(toolbar);
        ActionBar sa = getSupportActionBar();
        if (sa != null) {
            sa.setTitle("变更手机号");
            sa.setDisplayHomeAsUpEnabled(true);
        }

        etOldPhone = findViewById(R.id.act_account_find_et_phone_old);
        ivPhoneClear = findViewById(R.id.act_account_find_iv_phone_clear);
        etEmail = findViewById(R.id.act_account_find_et_email);
        ivEmailClear = findViewById(R.id.act_account_find_iv_email_clear);
        etEmailCode = findViewById(R.id.act_account_find_et_email_code);
        tvEmailCode = findViewById(R.id.act_account_find_tv_email_code);
        btnOk = findViewById(R.id.act_account_find_btn_ok);

        ivPhoneClear.setOnClickListener(this);
        ivEmailClear.setOnClickListener(this);
        tvEmailCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The filter and watchers get the activity itself, and through it can reach its public
        // view fields.
        etOldPhone.setFilters(new InputFilter[]{new AccountFindPhoneFilter()});
        etOldPhone.addTextChangedListener(new AccountFindPhoneWatcher(this));
        etEmail.addTextChangedListener(new AccountFindClearWatcher(this));
        etEmailCode.addTextChangedListener(new AccountFindValidWatcher(this));

        // Stage-one defaults: no auth strings yet, the email field visible, and both clear icons
        // hidden.
        phoneAuth = "";
        emailAuth = "";
        codeAuth = "";
        etOldPhone.setText("");
        etOldPhone.setHint("原注册手机号");
        ivPhoneClear.setVisibility(View.GONE);
        etEmail.setVisibility(View.VISIBLE);
        etEmail.setText("");
        etEmail.setHint("安全邮箱");
        ivEmailClear.setVisibility(View.GONE);
        etEmailCode.setText("");
        etEmailCode.setHint("邮箱验证码");
        btnOk.setText("下一步");
    }

    /**
     * Separate timestamps let each button have its own 500 ms debounce. For example, taps at 1000
     * and 1400 ms: the second gives 400, not over 500, so it is dropped and does not move the
     * timestamp; a tap at 1600 gives 600 and is accepted.
     */
    public long lastEmailCodeClickTime = 0;
    public long lastOkClickTime = 0;

    @Override
    public void onClick(View v) {
        long cur = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_account_find_iv_phone_clear:
                etOldPhone.setText("");
                break;
            case R.id.act_account_find_iv_email_clear:
                etEmail.setText("");
                break;
            case R.id.act_account_find_tv_email_code:
                // The timestamp is stored before validation, so a tap rejected for bad input also
                // blocks the next 500 ms.
                if (cur - lastEmailCodeClickTime > 500) {
                    lastEmailCodeClickTime = cur;
                    String phone;
                    if (etEmail.getVisibility() == View.VISIBLE) {
                        // Only the length is checked here, requiring at least 11 characters.
                        if (etOldPhone.getText().length() < 11) {
                            ToastUtils.show(activity, "请输入注册手机号");
                            return;
                        }
                        // String.matches needs the whole input to match the app's email pattern,
                        // not just a part of it.
                        if (!etEmail.getText().toString().matches(MyApplication.regexps.get("email_regexp"))) {
                            ToastUtils.show(activity, "请输入正确的邮箱地址");
                            return;
                        }
                        // Old auth strings are cleared so that a restarted stage one cannot reuse
                        // results from an earlier check.
                        phoneAuth = "";
                        emailAuth = "";
                        codeAuth = "";
                        phone = etOldPhone.getText().toString();
                        String email = etEmail.getText().toString();
                        ApiClient.api.requestFindAuthCode(MyApplication.headers, phone, email).enqueue(new FindAccountAuthCallback2(handler));
                    } else {
                        if (etOldPhone.getText().length() < 11) {
                            ToastUtils.show(activity, "请输入手机号");
                            return;
                        }
                        // In stage two the code is requested for the number now typed in, with the
                        // auth strings from stage one attached.
                        String phoneAuth1 = this.phoneAuth;
                        String emailAuth1 = this.emailAuth;
                        String codeAuth1 = this.codeAuth;
                        phone = etOldPhone.getText().toString();
                        ApiClient.api.requestFindNewCode(MyApplication.headers, phoneAuth1, emailAuth1, codeAuth1, phone).enqueue(new AccountFindCodeCallback(handler));


                    }
                }
                break;
            case R.id.act_account_find_btn_ok:
                if (cur - lastOkClickTime > 500) {
                    lastOkClickTime = cur;
                    // The same visibility flag picks between checking the stage-one code and
                    // submitting the new phone.
                    if (etEmail.getVisibility() == View.VISIBLE) {
                        if (etOldPhone.getText().length() < 11) {
                            ToastUtils.show(activity, "请输入注册手机号");
                            return;
                        } else if (!etEmail.getText().toString().matches(MyApplication.regexps.get("email_regexp"))) {
                            ToastUtils.show(activity, "请输入安全邮箱");
                            return;
                        } else if (etEmailCode.getText().length() < 6) {
                            ToastUtils.show(activity, "请输入验证码");
                            return;
                        }
                        phoneAuth = "";
                        emailAuth = "";
                        codeAuth = "";
                        String phone = etOldPhone.getText().toString();
                        String email = etEmail.getText().toString();
                        String code = etEmailCode.getText().toString();
                        // The callback is given the same phone, email and code that were sent,
                        // along with the handler it posts its result to.
                        ApiClient.api.checkFindAuthCode(
                                MyApplication.headers, phone, email, code).enqueue(new FindAccountAuthCallback(phone, email, code, handler));
                    } else {
                        if (etOldPhone.getText().length() < 11) {
                            ToastUtils.show(activity, "请输入新手机号");
                            return;
                        } else if (etEmailCode.getText().length() < 6) {
                            ToastUtils.show(activity, "请输入验证码");
                            return;
                        }
                        // The final submission pairs the new number and its code with the stored
                        // auth strings; the outcome comes back to the handler, where what 8 closes
                        // the screen.
                        String phoneAuth1 = this.phoneAuth;
                        String emailAuth1 = this.emailAuth;
                        String codeAuth1 = this.codeAuth;
                        String newPhone = etOldPhone.getText().toString();
                        String phoneCode = etEmailCode.getText().toString();
                        ApiClient.api.checkFindNewCode(
                                MyApplication.headers, phoneAuth1, emailAuth1, codeAuth1, newPhone, phoneCode).enqueue(new ChangePhoneCallback(handler));
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes the screen, and the item is still handed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}

package com.evteria.todo.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.input.LoginPhoneFilter;
import app.input.LoginPhoneValidWatcher;
import app.input.LoginPhoneWatcher;
import app.input.LoginPrivacyPactSpan;
import app.input.LoginUserPactSpan;
import app.net.ApiClient;
import app.sync.LoginTokenCallback;
import app.util.CaptchaGenerator;
import app.util.LogUtil;
import app.util.ResendCountDownTimer;
import base.BaseActivity;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerSyncAllData;
import com.evteria.todo.network.domain.LongResult;
import com.evteria.todo.ui.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by phone number and SMS code. When the server asks for it (need-bitmap), a picture
 * captcha has to be typed before a code can be requested. Results come back through handler.
 */
public class LoginAct extends BaseActivity implements View.OnClickListener {
    public LoginAct activity;
    public final LoginHandler handler = new LoginHandler();
    public EditText phoneEdit;
    public EditText captchaEdit;
    public EditText codeEdit;
    public ImageView clearIcon;
    public View captchaLayout;
    public ImageView captchaImage;
    public TextView codeButton;
    public CaptchaGenerator captchaGenerator;
    /**
     * Time in milliseconds of the last accepted click on each button, used for a 500 ms debounce.
     */
    public long lastCodeClickTime = 0L;
    public long lastLoginClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        this.activity = this;

        Toolbar toolbar = findViewById(R.id.act_login_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("登录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        phoneEdit = findViewById(R.id.act_login_et_phone);
        clearIcon = findViewById(R.id.act_login_iv_clear);
        captchaLayout = findViewById(R.id.act_login_layer_captcha);
        captchaEdit = findViewById(R.id.act_login_et_captcha);
        captchaImage = findViewById(R.id.act_login_iv_captcha);
        codeEdit = findViewById(R.id.act_login_et_code);
        codeButton = findViewById(R.id.act_login_tv_code);

        phoneEdit.setFilters(new InputFilter[]{new LoginPhoneFilter()});
        phoneEdit.addTextChangedListener(new LoginPhoneWatcher(LoginAct.this));
        captchaEdit.addTextChangedListener(new LoginPhoneValidWatcher(LoginAct.this));

        captchaGenerator = new CaptchaGenerator();
        captchaImage.setImageBitmap(captchaGenerator.createCaptchaBitmap());
        captchaLayout.setVisibility(View.GONE);
        captchaImage.setVisibility(View.GONE);

        clearIcon.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        Button loginButton = findViewById(R.id.act_login_btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.act_login_tv_find).setOnClickListener(this);

        // "登录即代表同意《用户协议》和《隐私政策》": each title opens its text in PactAct.
        TextView pactText = findViewById(R.id.act_login_tv_pact);
        String pact = "登录即代表同意《用户协议》和《隐私政策》";
        SpannableString spannable = new SpannableString(pact);
        int userStart = pact.indexOf("《用户协议》");
        int privacyStart = pact.indexOf("《隐私政策》");
        spannable.setSpan(new LoginUserPactSpan(LoginAct.this), userStart, userStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new LoginPrivacyPactSpan(LoginAct.this), privacyStart, privacyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pactText.setText(spannable);
        pactText.setMovementMethod(LinkMovementMethod.getInstance());

        clearIcon.setVisibility(View.GONE);
        // A countdown begun on another code screen is still running: resume it here.
        if (ResendCountDownTimer.secondsLeft != 0) {
            new ResendCountDownTimer(codeButton, ResendCountDownTimer.secondsLeft * 1000).start();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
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
        int id = v.getId();
        if (id == R.id.act_login_tv_code) {
            if (now - lastCodeClickTime > 500L) {
                lastCodeClickTime = now;
                if (phoneEdit.getText().length() != 11) {
                    ToastUtils.showToast(activity, "请输入手机号");
                } else if (captchaLayout.getVisibility() == View.VISIBLE
                        && !captchaEdit.getText().toString().equalsIgnoreCase(captchaGenerator.code)) {
                    // A wrong picture code gets a new picture.
                    ToastUtils.showToast(activity, "图形验证码错误");
                    captchaImage.setImageBitmap(captchaGenerator.createCaptchaBitmap());
                    captchaEdit.setText("");
                } else {
                    String phone = phoneEdit.getText().toString();
                    LogUtil.log(3, "______UtilLogin", "————————————————————————————— ---> requestLoginCode ---> start");
                    ApiClient.api.requestLoginCode(MyApplication.headers, phone).enqueue(new LoginCodeCallback(handler));
                }
            }
        } else if (id == R.id.act_login_btn_login) {
            if (now - lastLoginClickTime > 500L) {
                lastLoginClickTime = now;
                if (phoneEdit.getText().length() == 11) {
                    if (codeEdit.getText().length() >= 6) {
                        String phone = phoneEdit.getText().toString();
                        String code = codeEdit.getText().toString();
                        // identity_type 1: the identifier is a phone number (2 would be an e-mail).
                        ApiClient.api.loginByToken(MyApplication.headers, 1, phone, code)
                                .enqueue(new LoginTokenCallback(handler));
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                    } else ToastUtils.showToast(activity, "请输入验证码");
                } else ToastUtils.showToast(activity, "请输入手机号");
            }
        } else if (id == R.id.act_login_iv_captcha) {
            captchaImage.setImageBitmap(captchaGenerator.createCaptchaBitmap());
        } else if (id == R.id.act_login_iv_clear) {
            phoneEdit.setText("");
        } else if (id == R.id.act_login_tv_find) {
            startActivity(new Intent(activity, AccountFindAct.class));
        }
    }

    /**
     * Reply to the code request: 200 sends 2 (code sent), anything else 3.
     */
    public static final class LoginCodeCallback implements Callback<LongResult> {
        public final Handler handler;

        public LoginCodeCallback(LoginHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onResponse(Call<LongResult> call, Response<LongResult> response) {
            LogUtil.log(3, "______UtilLogin", "————————————————————————————— ---> requestLoginCode ---> onResponse " + response.code());
            handler.sendEmptyMessage(response.code() == 200 ? 2 : 3);
        }

        @Override
        public void onFailure(Call<LongResult> call, Throwable t) {
            LogUtil.log(3, "______UtilLogin", "————————————————————————————— ---> requestLoginCode ---> onFailure " + t);
            handler.sendEmptyMessage(3);
        }
    }

    // Receives the results posted by the network callbacks
    public class LoginHandler extends Handler {
        LoginHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 and 1 come from LoginTokenCallback (logged in / refused), 2 and 3 from the code
            // request.
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(activity, "登录成功");
                    // The tokens and folders of the new user are set: fetch all of its data.
                    Data inputData = new Data.Builder()
                            .putBoolean("force", true)
                            .putBoolean("downAllData", true)
                            .build();
                    OneTimeWorkRequest syncRequest = new OneTimeWorkRequest.Builder(WorkerSyncAllData.class)
                            .setInputData(inputData)
                            .build();
                    WorkManager.getInstance(activity).enqueue(syncRequest);
                    // Restart MainActivity as the new user; Back cannot return to the guest screens.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    ToastUtils.showToast(activity, "验证码错误！");
                    break;
                case 2:
                    ToastUtils.showToast(activity, "验证码已发送");
                    new ResendCountDownTimer(codeButton, 60000).start();
                    break;
                case 3:
                    ToastUtils.showToast(activity, "请求频率过高，请稍后重试！");
                    break;
            }
        }
    }
}

/*
 * Watches the login phone field. It clears the captcha while the number is short and shows
 * clearIcon only while text is present. At exactly 11 characters it asks the server through
 * ApiClient whether an image captcha is needed, then sets captcha visibility from
 * WechatBindingLoader.isBinding.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.login.LoginAct;

import app.net.ApiClient;
import app.sync.WechatBindingLoader;
import app.util.LogUtil;
import callback.ResultCallback;

public final class LoginPhoneWatcher implements TextWatcher {
    public final LoginAct activity;

    public LoginPhoneWatcher(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Below 11 characters the captcha is emptied unless it already is. For example, deleting
        // one digit from a full number clears it.
        if (editable.length() < 11 && activity.captchaEdit.getText().length() != 0) {
            activity.captchaEdit.setText("");
        }
        if (editable.length() > 0) {
            activity.clearIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearIcon.setVisibility(View.GONE);
        }
        // Only the exact length 11 triggers the request, so each edit that lands on 11 characters
        // sends one call, and 10 or 12 send none.
        if (editable.length() == 11) {
            String phone = editable.toString();
            LogUtil.log(3, "______UtilLogin", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getPhoneNeedBitmapCode ---> start");
            // enqueue returns at once, and ResultCallback, built with the activity, receives the
            // reply later.
            ApiClient.api.checkNeedBitmap(MyApplication.headers, phone).enqueue(new ResultCallback(activity));
            LogUtil.log(3, "______UtilLogin", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getPhoneNeedBitmapCode ---> end");
            // show the captcha input only when the flag asks for it
            if (WechatBindingLoader.isBinding) {
                activity.captchaLayout.setVisibility(View.VISIBLE);
                activity.captchaImage.setVisibility(View.VISIBLE);
            } else {
                activity.captchaLayout.setVisibility(View.GONE);
                activity.captchaImage.setVisibility(View.GONE);
            }
        }

    }
}

package callback;

import android.view.View;

import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.LoginAct;

import app.sync.WechatBindingLoader;
import app.util.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the need-bitmap check of a phone number: keeps in WechatBindingLoader.isBinding whether
 * the login screen has to show the picture captcha, and shows or hides it on that screen. A failure
 * leaves the last answer in place.
 */
public final class ResultCallback implements Callback<BooleanResult> {
    public final LoginAct activity;

    @Override
    public void onResponse(Call<BooleanResult> call, Response<BooleanResult> response) {
        LogUtil.log(3, "______UtilLogin", "————————————————————————————— ---> getPhoneNeedBitmapCode ---> onResponse " + response.code());
        if (response.code() == 200 && response.body() != null) {
            WechatBindingLoader.isBinding = response.body().isData();
            int visibility = WechatBindingLoader.isBinding ? View.VISIBLE : View.GONE;
            // Retrofit calls back on the main thread on Android only, not under Robolectric.
            activity.runOnUiThread(() -> {
                activity.captchaLayout.setVisibility(visibility);
                activity.captchaImage.setVisibility(visibility);
            });
        }
    }

    @Override
    public void onFailure(Call<BooleanResult> call, Throwable t) {
        LogUtil.log(3, "______UtilLogin", "————————————————————————————— ---> getPhoneNeedBitmapCode ---> onFailure " + t);
    }

    public ResultCallback(LoginAct activity) {
        this.activity = activity;
    }
}

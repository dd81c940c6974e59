package app.sync;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.UserInfoResult;
import com.evteria.todo.ui.setting.remind.RemindAct;

import java.util.HashMap;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WechatUserInfoCallback implements Callback<UserInfoResult> {

    /**
     * Stored as a plain Handler, but the constructor accepts only RemindAct.UiHandler.
     */
    public final Handler handler;

    public WechatUserInfoCallback(RemindAct.UiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserInfoWechat ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        if (response.raw().code() == 200) {
            final UserInfoResult data = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());
            // The global user id is overwritten with the reply's id before any profile field is
            // stored.
            MyApplication.userId = data.getData().getId_user();
            SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
            HashMap userInfo = MyApplication.userInfo;
            userInfo.put("nickname", data.getData().getNickname());
            userInfo.put("avatar", data.getData().getAvatar());
            userInfo.put("tagline", data.getData().getTagline());
            userInfo.put("virtualID", data.getData().getId_virtual());
            SharedPreUtil.setUserNickname(MyApplication.instance, (String) userInfo.get("nickname"));
            SharedPreUtil.setUserAvatar(MyApplication.instance, (String) userInfo.get("avatar"));
            SharedPreUtil.setUserTagline(MyApplication.instance, (String) userInfo.get("tagline"));
            String userVirtualId = (String) userInfo.get("virtualID");
            SharedPreferences sharedPreferences = MyApplication.instance.getSharedPreferences("todo_Options", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userVirtualId", userVirtualId);
            editor.apply();
            // Any non-zero state from the server is stored as true, and 0 as false.
            SharedPreUtil.setUserWechatState(MyApplication.instance, data.getData().getWechat_state() != 0);
            SharedPreUtil.setUserWeworkState(MyApplication.instance, data.getData().getWework_state() != 0);
            SharedPreUtil.setUserWechatNickname(MyApplication.instance, data.getData().getWechat_nickname());
            String wechatHeadImg = data.getData().getWechat_head_img().trim();
            wechatHeadImg = wechatHeadImg.startsWith("http://") ? "https://" + wechatHeadImg.substring(7) : wechatHeadImg;
            SharedPreUtil.setUserWechatHeadImg(MyApplication.instance, wechatHeadImg);
            // Message 0 carries no data and is sent only after every field above has been written.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFailure(Call<UserInfoResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserInfoWechat ---> onFailure "), 3, "______UtilAccount");
    }
}

package app.sync;

import android.app.Activity;
import android.content.SharedPreferences;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.UserInfoResult;

import java.util.HashMap;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.FileUtil;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserInfoCallback implements Callback<UserInfoResult> {
    @Override
    public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserInfo ---> onResponse "), response.raw().code(), 3, "______UtilAccount");
        if (response.raw().code() == 200) {
            final UserInfoResult data = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, data.getTime());
            // Set before the directory paths below, which append this id.
            MyApplication.userId = data.getData().getId_user();
            SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);

            // Writes go into the shared map itself, so other readers of MyApplication.userInfo see
            // the new values. The SharedPreUtil calls then read back from the map.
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

            //生成外部存储个人目录
            StringBuilder filesDirBuilder = new StringBuilder();
            // Takes the first entry of getExternalFilesDirs("upload"). Logger.appendPath fills the
            // builder using "/" as the separator, and the user id is appended after it.
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("upload")[0], filesDirBuilder, "/");
            userInfo.put("externalFilesDir", filesDirBuilder.append(MyApplication.userId).toString());
            StringBuilder vlogDirBuilder = new StringBuilder();
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("upload")[0], vlogDirBuilder, "/");
            // The vlog directory is the same upload path with "/vlog" after the user id.
            userInfo.put("externalVlogDir", vlogDirBuilder.append(MyApplication.userId).append("/vlog").toString());

            StringBuilder audioDirBuilder = new StringBuilder();
            // Audio uses a separate "audio" base and again ends in the user id.
            Logger.appendPath(MyApplication.instance.getExternalFilesDirs("audio")[0], audioDirBuilder, "/");
            userInfo.put("externalAudioDir", audioDirBuilder.append(MyApplication.userId).toString());
            //生成个人目录
            FileUtil.makeDirs((String) userInfo.get("externalFilesDir"));
            FileUtil.makeDirs((String) userInfo.get("externalVlogDir"));
            FileUtil.makeDirs((String) userInfo.get("externalAudioDir"));

            // Uses the avatar URL just stored in the map, with Boolean.FALSE as the second
            // argument.
            FileUtils.downloadAvatar((String) userInfo.get("avatar"), Boolean.FALSE);
        }
    }

    @Override
    public void onFailure(Call<UserInfoResult> call, Throwable t) {
        Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getUserInfo ---> onFailure "), 3, "______UtilAccount");
    }
}

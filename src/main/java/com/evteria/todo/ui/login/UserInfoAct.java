/*
 * Shows the user's avatar and links to the account screen through the name row or a menu item. A
 * logout menu item clears the session the same way UserAccountAct does. The avatar is reloaded in
 * every onResume from the name stored in MyApplication.userInfo, so a change made on the account
 * screen shows when the user returns.
 */
package com.evteria.todo.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.net.ApiClient;
import app.repeat.TwoButtonDialog;
import app.sync.WechatBindingLoader;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;
import com.evteria.todo.core.worker.WorkerIncreaseDate;
import com.evteria.todo.ui.MainActivity;

import java.util.HashMap;

import app.sync.LogoutCallback;
import androidx.work.WorkManager;

import androidx.work.OneTimeWorkRequest;

public class UserInfoAct extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference assigned in onCreate and used by the click handler and the logout callback as
     * their context.
     */
    public UserInfoAct activity;

    public CircleImageView avatarView;
    public TwoButtonDialog logoutDialog;
    /**
     * Checked in onClick: a tap counts only if more than 500 ms passed since the last accepted
     * one, e.g. taps at 10000 and 10300 ms open the account screen once. Nothing resets it.
     */
    public long lastNameClickTime = 0;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (v.getId() == R.id.act_setting_user_info_layer_name) {
            if (currentTime - lastNameClickTime > 500) {
                lastNameClickTime = currentTime;
                Intent intent = new Intent(activity, UserAccountAct.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_info);
        activity = this;
        Toolbar toolbar = findViewById(R.id.act_setting_user_info_toolbar);
        setToolbar(toolbar);

        ActionBar actionBarCompat = getActionBarCompat();
        if (actionBarCompat != null) {
            // The title is left empty on purpose; only the back arrow shows in the toolbar.
            actionBarCompat.setTitle("");
            actionBarCompat.setDisplayHomeAsUpEnabled(true); //显示后退图标
        }

        avatarView = findViewById(R.id.act_setting_user_info_iv_avatar);

        // Only the name row is wired to onClick.
        findViewById(R.id.act_setting_user_info_layer_name).setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu_userinfo, menu); //加载自定义的菜单
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.option_menu_userinfo_account) {
            Intent intent = new Intent(activity, UserAccountAct.class);
            startActivity(intent);
        } else if (id == R.id.option_menu_userinfo_exit) {
            // The dialog is created once and reused; its listener is replaced each time the item
            // is chosen.
            if(logoutDialog == null){
                logoutDialog = new TwoButtonDialog();
            }
            logoutDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    Boolean binding = WechatBindingLoader.isBinding;

                    // The request is queued with the current headers before the user id and tokens
                    // are cleared. The storage paths are then rebuilt and created for user id 0,
                    // e.g. <primary upload dir>/0 and <primary upload dir>/0/vlog.
                    ApiClient.api.logout(MyApplication.headers).enqueue(new LogoutCallback());
                    MyApplication.userId = 0;
                    SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
                    MyApplication.setAccessToken("");
                    MyApplication.setRefreshToken("");

                    HashMap<String, String> userInfo = MyApplication.userInfo;
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(activity.getExternalFilesDirs("upload")[0]).append("/").append(MyApplication.userId);
                    userInfo.put("externalFilesDir", sb1.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(activity.getExternalFilesDirs("upload")[0]).append("/").append(MyApplication.userId).append("/vlog");
                    userInfo.put("externalVlogDir", sb2.toString());
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(activity.getExternalFilesDirs("audio")[0]).append("/").append(MyApplication.userId);
                    userInfo.put("externalAudioDir", sb3.toString());
                    FileUtil.makeDirs(userInfo.get("externalFilesDir"));
                    FileUtil.makeDirs(userInfo.get("externalVlogDir"));
                    FileUtil.makeDirs(userInfo.get("externalAudioDir"));
                    LogUtil.log(2, "UserInfoAct","UserInfoAct确定退出登录后 ---> 立即启动 ---> WorkerIncreaseDate");
                    OneTimeWorkRequest workRequestIncreaseDate = new OneTimeWorkRequest.Builder(WorkerIncreaseDate.class).build();
                    WorkManager.getInstance(activity).enqueue(workRequestIncreaseDate);
                    //重启MainActivity
                    Intent intent = new Intent(activity, MainActivity.class);
                    // Clearing the task removes this screen and everything under it, so Back
                    // cannot return to them after logout.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            };
            logoutDialog.show4(activity, "退出", "确定要退出登录吗？", "确定", "取消");
        }
        // Every item is also passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The avatar is loaded here rather than in onCreate, so a new avatar saved by
        // UserAccountAct shows when the user comes back.
        final HashMap<String, String> userInfo = MyApplication.userInfo;
        //没有头像文件名时显示默认头像
        if (userInfo.get("avatar").trim().length() == 0) {
            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
        } else {
            String filePath = userInfo.get("externalAvatarDir") + "/" + userInfo.get("avatar");
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            avatarView.setImageBitmap(bitmap);
        }
    }
}

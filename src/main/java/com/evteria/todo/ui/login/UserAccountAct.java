/*
 * Shows the signed-in user's avatar, nickname, tagline, phone and email, and lets each be changed.
 * Taps on the rows reach onClick, which drops repeat taps within 500 ms and then opens an edit
 * dialog, a photo source popup, another screen, or the logout dialog. The avatar goes through
 * camera or gallery, then a crop screen, and all of these return through onActivityResult. That
 * method copies the cropped file into the avatar directory, updates memory and shared preferences,
 * and queues the server calls. onResume refetches phone and email, and their callbacks report back
 * through the main-thread handler.
 */
package com.evteria.todo.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.sync.UpdateAvatarCallback;
import app.input.CameraOptionClickListener;
import app.input.GalleryOptionClickListener;
import app.input.PopupCancelClickListener;
import app.input.UserAccountPopupDismissListener;
import app.net.ApiClient;
import app.net.TodoApi;
import app.permission.dialog.PermissionRequests;
import app.repeat.EditDialog;
import app.repeat.TwoButtonDialog;
import app.sync.FileUtils;
import app.sync.UserEmailCallback;
import app.sync.UserPhoneCallback;
import app.sync.WechatBindingLoader;
import app.sync.UpdateNicknameCallback;
import app.sync.UpdateTaglineCallback;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import account.AuthCodeController;
import account.CancelClickListener;
import account.ConfirmTextWatcher;
import account.DeleteAgreeCheckListener;
import account.DeleteAgreeCheckListenerTwo;
import account.DismissCancelListener;
import account.SendCodeClickListener;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;
import com.evteria.todo.common.avatarupload.ClipImageAct;
import com.evteria.todo.core.worker.WorkerIncreaseDate;
import com.evteria.todo.ui.MainActivity;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.sync.LogoutCallback;
import androidx.work.WorkManager;

import toast.ToastUtils;

import androidx.work.OneTimeWorkRequest;

public class UserAccountAct extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference assigned in onCreate; the handler and the anonymous dialog callbacks use it
     * as their context, so it is null until onCreate runs.
     */
    public UserAccountAct activity;

    /**
     * Built when the activity object is created and handed to the phone and email callbacks in
     * onResume.
     */
    public final UserAccountHandler handler = new UserAccountHandler();

    public CircleImageView avatarView;
    public TextView nicknameView;
    public TextView taglineView;
    public TextView phoneView;
    public TextView emailView;
    public Button logoutButton;
    /**
     * 防快速多次点击机制
     */
    public long lastAvatarClickTime = 0L;
    /**
     * Zero means the next tap on that row is always accepted, since any current time minus 0
     * exceeds 500; the dialog callbacks and onResume set these back to 0 for that reason.
     */
    public long lastNicknameClickTime = 0;
    public long lastTaglineClickTime = 0;
    public long lastPhoneClickTime = 0;
    public long lastEmailClickTime = 0;
    public long lastLogoutClickTime = 0;
    public long lastUnusedClickTime = 0L;
    public long lastUnusedClickTime2 = 0L;

    /**
     * 权限申请弹窗
     */
    public PermissionRequests pendingDialog;
    /**
     * 拍摄的原始图片文件
     */
    public File photoFile;

    /**
     * One EditDialog instance serves both the nickname and tagline rows; each tap replaces its
     * callback before showing it, so the callback set last decides which field a confirm updates.
     */
    public EditDialog nicknameDialog;
    /**
     * Created on the first logout tap and reused after that; its listener is replaced on every
     * tap.
     */
    public TwoButtonDialog logoutDialog;

    /**
     * Passed to the crop screen as the "type" extra.
     */
    public final int clipType = 1;


    /**
     * 根据消息更新手机号（0）或邮箱（1）的显示
     */
    public final class UserAccountHandler extends Handler {

        public UserAccountHandler() {
            super(Looper.getMainLooper()); //用handler主要保证了handleMessage()在主线程的执行
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 0 (phone) and 1 (email) change a view; any other code is ignored. The
            // value is read from shared preferences, not from the message, so the view shows
            // whatever is stored when the message is handled.
            switch (msg.what) {
                case 0 ->
                        phoneView.setText(SharedPreUtil.getUserPhone(activity));
                case 1 -> emailView.setText(SharedPreUtil.getUserEmail(activity));
            }
        }
    }


    /**
     * 启动图片裁剪界面
     */
    public final void startClipActivity(Uri uri) {
        // A null uri means there is nothing to crop; onActivityResult relies on this when it calls
        // here after a crop result, where uri stays null.
        if (uri == null) {
            return;
        }
        LogUtil.log(11, "UserAccountAct", "gotoClipActivity ---> uri=" + uri);
        Intent intent = new Intent(activity, ClipImageAct.class);
        intent.putExtra("type", clipType);
        intent.setData(uri);
        // The crop result comes back to onActivityResult as request 102.
        startActivityForResult(intent, 102);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 100 and 101 set uri and fall through to startClipActivity at the end. A non-OK
        // result returns early. Request 102, or any other code, leaves uri null, so the final call
        // does nothing.
        Uri uri = null;
        switch (requestCode) {
            case 100 -> {
                //拍摄照片
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result is read from photoFile, not from data; photoFile must be
                    // non-null here, as Uri.fromFile does not accept null.
                    uri = Uri.fromFile(photoFile);
                } else {
                    return;
                }
            }
            case 101 -> {
                //相册选择图片
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery picker returns the chosen image as the data URI of the result
                    // intent.
                    uri = data.getData();
                } else {
                    return;
                }
            }
            case 102 -> {
                //拍摄和相册选择都完成了，进入切割图片界面，等待切割完成返回
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen returns the cropped image's URI; with no URI nothing
                    // changes.
                    Uri newUri = data.getData();
                    if (newUri == null) return;
                    Context mContext = getApplicationContext();
                    String filePath = null;
                    String scheme = newUri.getScheme();
                    // A URI with no scheme or a file: scheme already holds a filesystem path. A
                    // content: URI is resolved through the MediaStore DATA column, and filePath
                    // stays null when the row or column is missing.
                    if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
                        filePath = newUri.getPath();
                    } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                        //如果是content类型的Uri
                        Cursor cursor = mContext.getContentResolver()
                                .query(newUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        if (null != cursor) {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                if (columnIndex > -1) {
                                    filePath = cursor.getString(columnIndex);
                                }
                            }
                            cursor.close();
                        }
                    }
                    //显示剪切过的图片
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    avatarView.setImageBitmap(bitmap);

                    //从uri的路径中取出文件名
                    String startStr = newUri.getPath();
                    // The text after the last slash is taken as the file name, e.g. /x/y/clip.jpg
                    // gives clip.jpg; with no slash sendFile stays null.
                    int startIndex = startStr.lastIndexOf('/');
                    String sendFile = null;
                    if (startIndex != -1) {
                        sendFile = startStr.substring(startIndex + 1);
                    }

                    //把新头像复制到头像目录
                    HashMap<String, String> userInfo = MyApplication.userInfo;
                    // The file of that name is read from externalFilesDir and copied into
                    // externalAvatarDir, which onCreate later reads the avatar from.
                    String newFilePath = userInfo.get("externalFilesDir") + "/" + sendFile;
                    String avatarFilePath = (String) userInfo.get("externalAvatarDir") + "/" + sendFile;
                    FileUtil.copyFile(newFilePath, avatarFilePath);

                    /**
                     * 将旧的目录中与旧头像名字对应的图片删除
                     */
                    String oldAvatar = (String) userInfo.get("avatar");
                    String oldFilePath2 = userInfo.get("externalFilesDir") + "/" + oldAvatar;
                    String oldAvatarFilePath2 = userInfo.get("externalAvatarDir") + "/" + oldAvatar;
                    FileUtil.deleteFile(oldFilePath2);
                    FileUtil.deleteFile(oldAvatarFilePath2);

                    //更新UserInfo数据
                    userInfo.put("avatar", sendFile); //内存
                    SharedPreUtil.setUserAvatar(activity, sendFile); //sp

                    //api更新avatar文件名
                    ApiClient.api.updateAvatar(MyApplication.headers, sendFile).enqueue(new UpdateAvatarCallback());

                    //上传头像文件
                    ArrayList<String> sendList = new ArrayList<>();
                    sendList.add(sendFile);
                    FileUtils.uploadFiles(sendList, 0L);
                }
            }
        }
        startClipActivity(uri);
    }


    @Override
    public void onClick(View v) {
        // One timestamp is taken per tap and compared with the timer of whichever row was hit.
        long currentTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.act_setting_user_account_btn_logout) {
            // A tap counts only if more than 500 ms passed since the last accepted one. For
            // example, after an accepted tap at 10000 ms, a tap at 10300 ms (300 ms later) is
            // dropped and one at 10600 ms (600 ms later) is taken.
            if (currentTime - lastLogoutClickTime > 500) {
                lastLogoutClickTime = currentTime;
                if (logoutDialog == null) {
                    logoutDialog = new TwoButtonDialog();
                }
                logoutDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Boolean binding = WechatBindingLoader.isBinding;

                        // The logout request is queued with the current headers before the user id
                        // and tokens are cleared; its reply goes to LogoutCallback.
                        ApiClient.api.logout(MyApplication.headers).enqueue(new LogoutCallback());
                        MyApplication.userId = 0;
                        SharedPreUtil.setUserId(MyApplication.instance, MyApplication.userId);
                        MyApplication.setAccessToken("");
                        MyApplication.setRefreshToken("");

                        // The storage paths are rebuilt for the user id 0 set just above, e.g.
                        // <primary upload dir>/0, <primary upload dir>/0/vlog and <primary audio
                        // dir>/0, and then created. Index 0 of getExternalFilesDirs is the primary
                        // external storage.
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
                        LogUtil.log(2, "UserAccountAct", "UserAccountAct确定退出登录后 ---> 立即启动 ---> WorkerIncreaseDate");
                        OneTimeWorkRequest workRequestIncreaseDate = new OneTimeWorkRequest.Builder(WorkerIncreaseDate.class).build();
                        WorkManager.getInstance(activity).enqueue(workRequestIncreaseDate);
                        //重启MainActivity
                        Intent intent = new Intent(activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                        // this one included, so Back cannot return to the account screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                logoutDialog.show4(activity, "退出", "确定要退出登录吗？", "确定", "取消");
            }
        } else if (id == R.id.act_setting_user_account_layer_avatar) {
            if (currentTime - lastAvatarClickTime > 500) {
                lastAvatarClickTime = currentTime;
                //创建弹出式窗口
                LayoutInflater layoutInflaterAvatar = LayoutInflater.from(this);
                //弹出式窗口图标布局
                final View popupWindowView = layoutInflaterAvatar.inflate(R.layout.popup_window_avatar, null);
                TextView menuCamera = popupWindowView.findViewById(R.id.btn_camera);
                TextView menuPhoto = popupWindowView.findViewById(R.id.btn_photo);
                TextView menuCancel = popupWindowView.findViewById(R.id.btn_cancel);
                final PopupWindow pop = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置PopupWindow背景色透明效果
                pop.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
                //点击外部区域自动dismiss窗口
                pop.setOutsideTouchable(true);
                //在底部显示弹窗
                LayoutInflater layoutInflaterAvatar1 = LayoutInflater.from(this);
                final View contentView = layoutInflaterAvatar1.inflate(R.layout.act_setting_user_account, null);
                pop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

                //修改screen的亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                pop.setOnDismissListener(new UserAccountPopupDismissListener(this, lp));
                // Each option listener is handed this activity and the popup; their results come
                // back through onActivityResult as requests 100 and 101.
                menuCamera.setOnClickListener(new CameraOptionClickListener(this, pop));
                menuPhoto.setOnClickListener(new GalleryOptionClickListener(this, pop));
                menuCancel.setOnClickListener(new PopupCancelClickListener(this, pop));
            }
        } else if (id == R.id.act_setting_user_account_layer_nickname) {
            if (currentTime - lastNicknameClickTime > 500) {
                lastNicknameClickTime = currentTime;
                if (nicknameDialog == null) {
                    nicknameDialog = new EditDialog();
                }
                EditDialog editDialog = nicknameDialog;
                // Confirm stores the new nickname in memory, shared preferences and the view, then
                // queues the server update. Both confirm and cancel reset the timer, so the row
                // can be tapped again at once.
                editDialog.mCallback = new EditDialog.Callback() {
                    @Override
                    public void onConfirm(String nickname) {
                        MyApplication.userInfo.put("nickname", nickname);
                        SharedPreUtil.setUserNickname(activity, nickname); //sp
                        nicknameView.setText(nickname);
                        //api
                        ApiClient.api.updateNickname(MyApplication.headers, nickname).enqueue(new UpdateNicknameCallback());
                        lastNicknameClickTime = 0;
                    }

                    @Override
                    public void onCancel() {
                        lastNicknameClickTime = 0;
                    }
                };
                // The current nickname is trimmed before it fills the dialog, so userInfo must
                // hold a non-null nickname entry.
                editDialog.showEditDialog(activity, "更改昵称", ((String) MyApplication.userInfo.get("nickname")).trim(), 0);
            }
        } else if (id == R.id.act_setting_user_account_layer_tagline) {
            if (currentTime - lastTaglineClickTime > 500) {
                lastTaglineClickTime = currentTime;
                if (nicknameDialog == null) {
                    nicknameDialog = new EditDialog();
                }
                EditDialog editDialog = nicknameDialog;
                // Same pattern as the nickname row, applied to the tagline entry, view and API
                // call.
                editDialog.mCallback = new EditDialog.Callback() {
                    @Override
                    public void onConfirm(String tagline) {
                        MyApplication.userInfo.put("tagline", tagline);
                        SharedPreUtil.setUserTagline(activity, tagline); //sp
                        taglineView.setText(tagline);
                        //api
                        ApiClient.api.updateTagline(MyApplication.headers, tagline).enqueue(new UpdateTaglineCallback());
                        lastTaglineClickTime = 0;
                    }

                    @Override
                    public void onCancel() {
                        lastTaglineClickTime = 0;
                    }
                };
                // userInfo must hold a non-null tagline entry, because it is trimmed here.
                editDialog.showEditDialog(activity, "更改签名", ((String) MyApplication.userInfo.get("tagline")).trim(), 3);
            }
        } else if (id == R.id.act_setting_user_account_layer_phone) {
            if (currentTime - lastPhoneClickTime > 500) {
                lastPhoneClickTime = currentTime;
                // After the phone screen closes, onResume fetches the phone number again.
                Intent intent = new Intent(activity, UserUpdatePhoneAct.class);
                startActivity(intent);
            }
        } else if (id == R.id.act_setting_user_account_layer_email) {
            if (currentTime - lastEmailClickTime > 500) {
                lastEmailClickTime = currentTime;
                Intent intent = new Intent(activity, UserUpdateEmailAct.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_account);
        // Set before any listener or callback is created, since they all use activity.
        activity = this;
        Toolbar toolbar = findViewById(R.id.act_setting_user_account_toolbar);
        setToolbar(toolbar);

        ActionBar actionBarCompat = getActionBarCompat();
        if (actionBarCompat != null) {
            actionBarCompat.setTitle("账户");
            actionBarCompat.setDisplayHomeAsUpEnabled(true); //显示后退图标
        }

        avatarView = findViewById(R.id.act_setting_user_account_iv_avatar);
        nicknameView = findViewById(R.id.act_setting_user_account_tv_nickname_show);
        taglineView = findViewById(R.id.act_setting_user_account_tv_tagline_show);
        phoneView = findViewById(R.id.act_setting_user_account_tv_phone_show);
        emailView = findViewById(R.id.act_setting_user_account_tv_email_show);
        logoutButton = findViewById(R.id.act_setting_user_account_btn_logout);

        final HashMap<String, String> userInfo = MyApplication.userInfo;
        //没有头像文件名时显示默认头像
        if (userInfo.get("avatar").trim().length() == 0) {
            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
        } else {
            // The path is externalAvatarDir + "/" + avatar, the directory the crop flow copies new
            // avatars into.
            String filePath = userInfo.get("externalAvatarDir") + "/" + userInfo.get("avatar");
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            avatarView.setImageBitmap(bitmap);
        }
        if (userInfo.get("nickname").trim().length() == 0) {
            nicknameView.setText("未命名");
        } else {
            nicknameView.setText(userInfo.get("nickname"));
        }
        if (userInfo.get("tagline").trim().length() == 0) {
            taglineView.setText("这个用户暂时没有设置签名");
        } else {
            taglineView.setText(userInfo.get("tagline"));
        }
        phoneView.setText(SharedPreUtil.getUserPhone(this)); //用sp上存储的，不要用userInfo
        emailView.setText(SharedPreUtil.getUserEmail(this));

        // Every row and the logout button route to onClick, which tells them apart by view id.
        findViewById(R.id.act_setting_user_account_layer_avatar).setOnClickListener(this);
        findViewById(R.id.act_setting_user_account_layer_nickname).setOnClickListener(this);
        findViewById(R.id.act_setting_user_account_layer_tagline).setOnClickListener(this);
        findViewById(R.id.act_setting_user_account_layer_phone).setOnClickListener(this);
        findViewById(R.id.act_setting_user_account_layer_email).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu_useraccount, menu); //加载自定义的菜单
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.option_menu_account_del) {
            //注销账户确认弹窗
            AuthCodeController controller = new AuthCodeController(activity);
            Context context = controller.context;
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_corner).create();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_account_del, null);
            EditText repeatText = dialogView.findViewById(R.id.dialog_account_del_et_repeat);
            CheckBox agreeBox1 = dialogView.findViewById(R.id.dialog_account_del_cb1);
            CheckBox agreeBox2 = dialogView.findViewById(R.id.dialog_account_del_cb2);
            TextView okView = dialogView.findViewById(R.id.dialog_account_del_tv_ok);
            // The dialog starts with empty text, both boxes unchecked, and the confirm label
            // disabled and gray. The three listeners below each get the same text box, both boxes
            // and the confirm label.
            repeatText.setText("");
            agreeBox1.setChecked(false);
            agreeBox2.setChecked(false);
            okView.setEnabled(false);
            okView.setTextColor(context.getColor(R.color.gray));
            repeatText.addTextChangedListener(new ConfirmTextWatcher(controller, repeatText, agreeBox1, agreeBox2, okView));
            agreeBox1.setOnCheckedChangeListener(new DeleteAgreeCheckListener(controller, repeatText, agreeBox1, agreeBox2, okView));
            agreeBox2.setOnCheckedChangeListener(new DeleteAgreeCheckListenerTwo(controller, repeatText, agreeBox1, agreeBox2, okView));
            // show() comes first; setContentView and the size changes are applied to the window of
            // the dialog that is already showing.
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 80 percent of the screen width, e.g. 1080 px gives 864 px, and the
            // height follows the content.
            attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            //允许弹窗内的输入框弹出软键盘
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The text box takes focus before the soft input mode is set, so the keyboard opens
            // for it.
            repeatText.requestFocus();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            okView.setOnClickListener(new SendCodeClickListener(controller, dialog));
            dialogView.findViewById(R.id.dialog_account_del_tv_cancel)
                    .setOnClickListener(new CancelClickListener(controller, dialog));
            dialog.setOnCancelListener(new DismissCancelListener(dialog));
        }
        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        //重置点击状态
        lastAvatarClickTime = 0;
        lastPhoneClickTime = 0;
        lastEmailClickTime = 0;
        //获取手机号和邮箱后通过handler在主线程更新显示
        TodoApi api = ApiClient.api;
        // Both requests run on every resume, so returning from the phone or email edit screens
        // shows the latest values.
        api.getAccountPhone(MyApplication.headers).enqueue(new UserPhoneCallback(handler));
        api.getAccountEmail(MyApplication.headers).enqueue(new UserEmailCallback(handler));
    }

}

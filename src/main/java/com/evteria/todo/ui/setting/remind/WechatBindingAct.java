package com.evteria.todo.ui.setting.remind;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.permission.PermissionLabels;
import app.model2.TodoSummary;
import app.userinfo.AvatarClickListener;
import app.scan.MediaScanListener;
import app.net.ApiClient;
import app.permission.dialog.PermissionRequests;
import app.repeat.TwoButtonDialog;
import sync.UnbindCallback;
import app.sync.WechatBindingLoader;
import toast.ToastUtils;

/** 微信绑定*/
public class WechatBindingAct extends BaseActivity implements View.OnClickListener {
    /** 截屏区域 */
    public ConstraintLayout screenLayout;
    /** 头像 */
    public CircleImageView avatarView;
    /** 昵称 */
    public TextView nicknameView;
    /** 个性签名 */
    public TextView taglineView;
    /** 二维码 */
    public ImageView qrCodeView;
    /** 保存二维码 */
    public TextView saveButton;
    /** 刷新二维码 */
    public TextView refreshButton;
    /** 解除绑定 dialog*/
    public TwoButtonDialog unbindDialog;
    /** 存储权限 */
    public PermissionRequests storagePermission;
    /** 当前Activity */
    public WechatBindingAct self;
    /** 二维码加载失败后剩余的重新查询次数 */
    public int retryCount = 5;
    /** 处理器 */
    /**
     * Main-thread handler type that WechatBindingLoader reports the QR code query to (message 0).
     */
    public static class WechatRefreshHandler extends Handler {
        public WechatRefreshHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * The same final handler instance is passed to every queryBinding call, including the calls
     * made from Glide failure callbacks, so every result comes back through this handleMessage.
     */
    public final WechatRefreshHandler refreshHandler = new WechatRefreshHandler() {
        // Bound to the main looper, so handleMessage and the Glide load into qrCodeView always run
        // on the UI thread. Only what == 0 is acted on, and only while the activity is not
        // destroyed; any other message is ignored.
        @SuppressLint("CheckResult")
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Glide.with rejects a destroyed activity, so the isDestroyed check stops a late query
            // result from starting a load after the screen has closed.
            if (msg.what == 0 && !self.isDestroyed()) {
                // The URL is read from preferences and not from the message, so a new code only
                // appears if the new URL was stored under "userWechatBindingQrcodeUrl" before
                // message 0 arrives. A missing key gives an empty string.
                String qrcodeQueryUrl = self.getSharedPreferences("todo_Options", 0)
                        .getString("userWechatBindingQrcodeUrl", "");
                ((RequestBuilder) Glide.with(self)
                        .load(qrcodeQueryUrl)
                        .placeholder(R.drawable.ic_default_image))
                        .listener(new RequestListener<Drawable>(){
                            @Override
                            public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Drawable drawable = (Drawable) resource;
                                // Returning false keeps Glide's normal handling, so the image is
                                // still set on qrCodeView.
                                return false;
                            }

                            @Override
                            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // retryCount is the activity field that the onCreate listener also
                                // uses, so both paths draw on one budget: five failed loads take
                                // it from 5 to 0, and the sixth failure starts no query.
                                if (retryCount > 0) {
                                    retryCount--;
                                    // The query result comes back through handleMessage, which
                                    // starts a new load with the same kind of listener, so the
                                    // load and query cycle repeats until a load succeeds or the
                                    // budget runs out.
                                    WechatBindingLoader.queryBinding(refreshHandler);
                                }
                                return false;
                            }
                        })
                        .into(qrCodeView);

            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wechat_binding);
        // self has to be set before any query or load starts below, because handleMessage and the
        // Glide callbacks reach the activity through it.
        self = this;
        setSupportActionBar((Toolbar) findViewById(R.id.act_wechat_binding_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        screenLayout = findViewById(R.id.act_wechat_binding_cl_screen);
        avatarView = findViewById(R.id.act_wechat_binding_iv_avatar);
        nicknameView = findViewById(R.id.act_wechat_binding_tv_nickname);
        taglineView = findViewById(R.id.act_wechat_binding_tv_tagline);
        // Each userInfo value is cast to String and trimmed, so "avatar", "nickname" and "tagline"
        // must be present and non-null or these checks throw.
        HashMap userInfo = MyApplication.userInfo;
        String avatarFilePath;
        if (((String) userInfo.get("avatar")).trim().length() == 0) {
            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
        } else {
            // For example, an externalAvatarDir of "/x" and an avatar of "a.png" give "/x/a.png".
            // If the file cannot be decoded, decodeFile returns null and the view is left with no
            // image.
            avatarFilePath = userInfo.get("externalAvatarDir") + "/" + userInfo.get("avatar");
            Bitmap avatarBitmap = BitmapFactory.decodeFile(avatarFilePath);
            avatarView.setImageBitmap(avatarBitmap);
            // Only the note field is filled, and it carries the avatar file name to
            // AvatarClickListener. The click listener is attached only when a custom avatar is
            // set.
            TodoSummary avatarItem = new TodoSummary();
            avatarItem.note = (String) userInfo.get("avatar");
            avatarView.setOnClickListener(new AvatarClickListener(avatarFilePath, avatarItem, avatarView, this));
        }
        if (((String) userInfo.get("nickname")).trim().length() == 0) {
            nicknameView.setText("未命名");
        } else {
            nicknameView.setText((CharSequence) userInfo.get("nickname"));
        }
        if (((String) userInfo.get("tagline")).trim().length() == 0) {
            taglineView.setText("这个用户暂时没有设置签名");
        } else {
            taglineView.setText((CharSequence) userInfo.get("tagline"));
        }
        // qrCodeView must be found before the query or load below, because both of them write into
        // it.
        qrCodeView = findViewById(R.id.act_wechat_binding_iv_code);
        saveButton = findViewById(R.id.act_wechat_binding_tv_save);
        refreshButton = findViewById(R.id.act_wechat_binding_tv_refresh);
        saveButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // 查询绑定二维码信息
        long userWechatTimestamp = self.getSharedPreferences("todo_Options", 0)
                .getLong("userWechatBindingTimestamp", 0L);   // 缓存时间戳
        // Queries again only when the stored timestamp is more than 604000000 ms (about 6.99 days)
        // before now. The default of 0 makes the difference large, so it takes the query
        // branch.
        if (System.currentTimeMillis() - userWechatTimestamp > 604000000L) {    // 重新查询
            WechatBindingLoader.queryBinding(refreshHandler);
        }else{      // 缓存查询
            // The cached branch uses the same Glide request and retry listener as handleMessage,
            // so a broken cached URL still leads to a fresh query.
            String qrcodeQueryUrl = self.getSharedPreferences("todo_Options", 0)
                    .getString("userWechatBindingQrcodeUrl", "");
            ((RequestBuilder) Glide.with(self)
                    .load(qrcodeQueryUrl)
                    .placeholder(R.drawable.ic_default_image))
                    .listener(new RequestListener<Drawable>(){
                        @Override
                        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Drawable drawable = (Drawable) resource;
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (retryCount > 0) {
                                retryCount--;
                                WechatBindingLoader.queryBinding(refreshHandler);
                            }
                            return false;
                        }
                    })
                    .into(qrCodeView);

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu_wechat, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 响应选项菜单按钮点击事件
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.option_menu_wechat_lift:
                // The dialog is created once and reused, but its listener is replaced each time
                // the menu item is chosen.
                if (unbindDialog == null) {
                    unbindDialog = new TwoButtonDialog();
                }
                unbindDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public final void onConfirm() {
                        Boolean isBinding = WechatBindingLoader.isBinding;
                        // The unbind request is queued asynchronously and finish() runs right
                        // away, so UnbindCallback handles the response after this screen has
                        // closed.
                        ApiClient.api.unbindWework(MyApplication.headers).enqueue(new UnbindCallback());
                        finish();
                    }

                    @Override
                    public final void onCancel() {

                    }
                };
                unbindDialog.show4(self, "解除绑定", "解除绑定后微信提醒将失效，确定解除吗？", "确定", "取消");
                break;
            default:
                break;
        }
        // Both handled items still fall through to super, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /** 保存屏幕截图 */
    public static void saveQrCode(WechatBindingAct act) {
        // Called only from the storage-permission granted callback. It draws screenLayout into its
        // drawing cache, builds a bitmap from that cache, writes it as a PNG into the user's
        // download directory, and turns any write failure into a RuntimeException.
        act.screenLayout.setDrawingCacheEnabled(true);    // 开启缓冲区
        act.screenLayout.buildDrawingCache();
        Bitmap screenBitmap = Bitmap.createBitmap(act.screenLayout.getDrawingCache());
        if (screenBitmap != null) {
            String downloadDir = (String) MyApplication.userInfo.get("downloadDir");
            // For example, a downloadDir of "/d" at time 123 gives "/d/二维码123.png". The
            // millisecond suffix keeps later saves from overwriting earlier ones.
            final String filePath = downloadDir + "/二维码" + System.currentTimeMillis() + ".png";
            File file = new File(filePath);
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            }catch (Exception e) {
                e.printStackTrace();
                // The cache is also turned off on the failure path, before rethrowing, so it is
                // released whether or not the write succeeds.
                act.screenLayout.setDrawingCacheEnabled(false);
                // onGranted's catch receives this exception and shows the failure toast.
                throw new RuntimeException(e);
            }
            // The cache is turned off only after compress has finished reading the bitmap, and the
            // media scan runs only after the file has been written.
            act.screenLayout.setDrawingCacheEnabled(false);
            // 刷新相册
            MediaScannerConnection.scanFile(act.self, new String[]{ filePath }, null, new MediaScanListener());
        }
    }

    // 上次点击保存按钮的时间戳
    public long lastSaveClick = 0;
    // 上次点击刷新按钮的时间戳
    public long lastRefreshClick = 0;

    @Override
    public void onClick(View view) {
        long click = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.act_wechat_binding_tv_save:
                // Each button has its own 500 ms timestamp. A save at t=1000 passes (1000 - 0 >
                // 500), one at t=1400 is dropped, and one at t=1600 passes.
                if (click - lastSaveClick > 500) {
                    lastSaveClick = click;
                    if (storagePermission == null) {
                        storagePermission = new PermissionRequests();
                    }
                    // callback is a static field on PermissionRequests, so it must be set before
                    // requestSaveStoragePermission runs, and the latest requester replaces any
                    // earlier one.
                    PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                saveQrCode(WechatBindingAct.this);
                                // The success toast appears only when saveQrCode returns without
                                // throwing.
                                ToastUtils.show(self, "保存成功！");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(self, "保存失败！");
                            }
                        }

                        @Override
                        public final void onDenied(@NonNull List<String> permissions) {
                            StringBuilder deniedSb = new StringBuilder();
                            for (String permission : permissions) {
                                // Each denied permission is added on its own line as a readable
                                // label.
                                deniedSb.append("\n").append(PermissionLabels.getPermissionLabel(WechatBindingAct.this.self, permission));
                            }
                            String deniedStr = deniedSb.toString();
                            ToastUtils.show(self,"您拒绝了如下权限：" + deniedStr);
                        }
                    };
                    PermissionRequests.requestSaveStoragePermission(self);
                }
                break;
            case R.id.act_wechat_binding_tv_refresh:
                if (click - lastRefreshClick> 500) {
                    lastRefreshClick = click;
                    // Refresh does not check or spend retryCount, and its result arrives through
                    // handleMessage.
                    WechatBindingLoader.queryBinding(refreshHandler);
                }
        }
    }
}

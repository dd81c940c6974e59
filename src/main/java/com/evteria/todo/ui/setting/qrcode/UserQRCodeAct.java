/*
 * Shows the signed-in user's avatar, nickname, tagline and a personal QR code, and lets the user
 * open a scanner, save a picture of the card or regenerate the code. The code text is a formatted
 * timestamp, then "=", then an AES-encrypted Gson JSON payload built from the user id, keyed by a
 * string resource prefix plus that same timestamp. onCreate decodes the cached PNG from the
 * external QR directory when it exists; otherwise it starts a QRCodeThread, as the refresh button
 * also does. The thread renders the code, writes the PNG and posts the bitmap back through
 * uiHandler with what 1. isGenerating is set when a thread starts and cleared by uiHandler, and
 * refresh builds no new code while it is set.
 */
package com.evteria.todo.ui.setting.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.util.ScreenUtil;
import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import app.qrcode.QRCodeUtil;
import app.scan.ExpiringItem;
import app.scan.MediaScanListener;
import app.scan.UserQrPreviewClickListener;
import toast.ToastUtils;
import app.util.AesUtil;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;

/**
 * 用户二维码界面
 */
public class UserQRCodeAct extends base.BaseActivity implements View.OnClickListener {

    /**
     * Root of the card that saveScreenAsImage captures; whatever is drawn inside this layout ends
     * up in the saved PNG.
     */
    public ConstraintLayout screenLayout;
    public CircleImageView avatarView;
    public TextView nicknameView;
    public TextView taglineView;

    public ImageView qrCodeView;

    public TextView scanButton;
    public TextView saveButton;
    public TextView refreshButton;

    /**
     * Self reference assigned in onCreate, used as the Context in the anonymous callbacks, by
     * QRCodeThread and by the static saveScreenAsImage; it is null until onCreate runs.
     */
    public UserQRCodeAct activity;

    /**
     * qrFileName is "user_" plus the user id plus ".png"; qrFilePath prefixes it with the
     * externalQRDir entry of MyApplication.userInfo, the same directory QRCodeThread writes into.
     */
    public String qrFileName;
    public String qrFilePath;

    /**
     * True from the moment a generation thread is started until uiHandler receives its result
     * message.
     */
    public Boolean isGenerating = false;

    /**
     * Holds the most recently started generator; onDestroy quits the thread referenced here.
     */
    public QRCodeThread qrCodeThread;

    /**
     * Created on the first accepted save click and reused afterwards; the callback itself lives on
     * the static PermissionRequests.callback field.
     */
    public PermissionRequests permissionHelper;

    /**
     * 处理后台任务结果，更新UI
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, which is the code QRCodeThread sends with the bitmap in obj.
            // A null bitmap, from a failed encode, leaves the current image in place but still
            // clears isGenerating, so a later refresh can try again.
            if (msg.what == 1) {
                Bitmap qrBitmap = (Bitmap) msg.obj;
                LogUtil.log(1, "UserQRCodeAct","uiHandler ---> 刷新PopupMenu 开始");

                // 展示二维码
                if (qrBitmap != null) {
                    qrCodeView.setImageBitmap(qrBitmap);
                }

                // 重置后台操作标志量
                isGenerating = false;

                LogUtil.log(1, "UserQRCodeAct","uiHandler ---> 刷新PopupMenu 结束");
            }
        }
    };

    // 各按钮上次点击时间，用于防止重复点击
    public long lastScanClickTime = 0L;
    public long lastSaveClickTime = 0L;
    public long lastRefreshClickTime = 0L;

    @Override
    public void onClick(View v) {
        // Shared by all three cases; each one reads the clock and compares it against its own
        // last-click field.
        long currentTime;
        switch (v.getId()) {
            case R.id.act_setting_qrcode_tv_scan:
                // 扫一扫
                currentTime = System.currentTimeMillis();
                // A click counts only if more than 500 ms have passed since the last accepted one.
                // For example, clicks at 1000 and 1400 differ by 400, so the second is ignored and
                // lastScanClickTime stays 1000.
                if (currentTime - lastScanClickTime > 500L) {
                    lastScanClickTime = currentTime;
                    startActivity(new Intent(activity, ScanAct.class));
                }
                break;

            case R.id.act_setting_qrcode_tv_save:
                // 保存
                currentTime = System.currentTimeMillis();
                if (currentTime - lastSaveClickTime > 500L) {
                    lastSaveClickTime = currentTime;

                    if (permissionHelper == null) {
                        permissionHelper = new PermissionRequests();
                    }
                    // Assigned to the static field before requestSaveStoragePermission is called;
                    // each accepted save click replaces the previous callback.
                    PermissionRequests.callback = new PermissionRequests.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            // The success toast is shown only if saveScreenAsImage returns
                            // normally; an IOException from it shows the failure toast instead.
                            try {
                                saveScreenAsImage(UserQRCodeAct.this);
                                ToastUtils.showToast(activity, "保存成功！");
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(activity, "保存失败！");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // Appends one newline-prefixed display label per denied permission, so
                            // two denied permissions give a toast with two labels on separate
                            // lines.
                            StringBuilder sb = new StringBuilder();
                            for (String permission : permissions) {
                                String permissionChineseName = PermissionLabels.getPermissionLabel(activity, permission);
                                sb.append("\n" + permissionChineseName);
                            }
                            String deniedPermissions = sb.toString();
                            ToastUtils.showToast(activity, "您拒绝了如下权限：" + deniedPermissions);
                        }
                    };

                    PermissionRequests.requestSaveStoragePermission(activity);
                }
                break;

            case R.id.act_setting_qrcode_tv_refresh:
                // 刷新
                currentTime = System.currentTimeMillis();
                // Same 500 ms debounce as the other buttons, kept in a separate timestamp so
                // clicks on different buttons do not block each other.
                if (currentTime - lastRefreshClickTime > 500L) {
                    lastRefreshClickTime = currentTime;

                    // 先把原来的二维码文件删掉
                    FileUtil.deleteFile(qrFilePath);

                    // 重新制作
                    if (!isGenerating) {
                        // 1、二维码内容
                        String dateTime = DateUtil.SHORT_DATE_TIME.format(Calendar.getInstance().getTime());

                        // 2、二维码密钥
                        String secretKey = getString(R.string.qr_key_prefix) + dateTime;

                        // 3、二维码消息体
                        ExpiringItem expiringItem = new ExpiringItem(MyApplication.userId, 0L, "addFriend");
                        // The payload is an ExpiringItem holding the user id, 0L and the
                        // "addFriend" tag, serialized to JSON with Gson.
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String message = gson.toJson(expiringItem);
                        LogUtil.log(11, "UserQRCodeAct", "message=" + message);

                        // 4、二维码消息体加密
                        String encryptMessage;
                        try {
                            // The key ends with the same dateTime that is placed in clear before
                            // "=" in the QR text.
                            encryptMessage = AesUtil.encryptAes(message, secretKey);

                            // The content has the shape dateTime "=" ciphertext. The thread
                            // receives only qrFileName and builds the full path itself from
                            // externalQRDir.
                            String qrContent = dateTime + "=" + encryptMessage;
                            qrCodeThread = new QRCodeThread(activity, qrContent, qrFileName, uiHandler);
                            // isGenerating is set after start. If encryption throws, no thread is
                            // started and the flag is left false.
                            qrCodeThread.start();

                            // 设置标志量
                            isGenerating = true;
                        } catch (Exception e) {
                            e.printStackTrace();

                            // 重置标志量
                            isGenerating = false;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 保存屏幕内容为图片
     *
     * @param activity    当前Activity
     * @throws IOException IO异常
     */
    public static void saveScreenAsImage(UserQRCodeAct activity) throws IOException {
        // 开启屏幕内容截屏
        activity.screenLayout.setDrawingCacheEnabled(true);
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered layout.
        activity.screenLayout.buildDrawingCache();

        // 截取屏幕内容为Bitmap
        Bitmap drawingCache = activity.screenLayout.getDrawingCache();
        // Taken while the cache is still enabled; the cache is disabled afterwards on both the
        // success and the failure path.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);

        if (bitmap != null) {
            // 保存 Bitmap 到文件
            String path = (String) MyApplication.userInfo.get("downloadDir") +"/二维码" + System.currentTimeMillis() + ".png";
            // The name is the fixed prefix plus the current milliseconds, so each save creates a
            // new file in downloadDir instead of overwriting an earlier one.
            File imageFile = new File(path);

            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                activity.screenLayout.setDrawingCacheEnabled(false);
                // The cache is turned off before rethrowing, and the wrapped exception reaches
                // onGranted, which then shows the failure toast.
                throw new IOException(e);
            }

            // 关闭屏幕内容截屏
            activity.screenLayout.setDrawingCacheEnabled(false);

            // 刷新媒体库
            MediaScannerConnection.scanFile(activity.activity, new String[]{path}, null, new MediaScanListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode);
        // Assigned before anything else because the click callbacks and QRCodeThread use this
        // field as their Context.
        this.activity = this;

        // 设置Toolbar
        Toolbar toolbar = findViewById(R.id.act_setting_qrcode_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 1、初始化屏幕内容布局
        screenLayout = findViewById(R.id.act_setting_qrcode_cl_screen);

        // 2、初始化用户信息控件
        avatarView = findViewById(R.id.act_setting_qrcode_iv_avatar);
        nicknameView = findViewById(R.id.act_setting_qrcode_tv_nickname);
        taglineView = findViewById(R.id.act_setting_qrcode_tv_tagline);

        HashMap userInfo = MyApplication.userInfo;

        // 2.1、设置用户头像
        String avatarId = (String) userInfo.get("avatar");
        // The avatar, nickname and tagline entries are cast and trimmed directly, so userInfo must
        // hold a String for each. A blank avatar id shows the default drawable with no click
        // listener. Otherwise the file under externalAvatarDir is decoded and the view gets a
        // UserQrPreviewClickListener for that path.
        if (avatarId.trim().length() == 0) {
            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
        } else {
            String avatarPath = (String) userInfo.get("externalAvatarDir") + "/" + avatarId;
            Bitmap avatarBitmap = BitmapFactory.decodeFile(avatarPath);
            avatarView.setImageBitmap(avatarBitmap);
            avatarView.setOnClickListener(new UserQrPreviewClickListener(this, avatarPath));
        }

        // 2.2、设置用户昵称
        String nickname = (String) userInfo.get("nickname");
        // A nickname or tagline that is blank after trimming is replaced by fixed placeholder
        // text; otherwise the stored value is shown as is.
        if (nickname.trim().length() == 0) {
            nicknameView.setText("未命名");
        } else {
            nicknameView.setText((CharSequence) userInfo.get("nickname"));
        }

        // 2.3、设置用户简介
        String tagline = (String) userInfo.get("tagline");
        if (tagline.trim().length() == 0) {
            taglineView.setText("这个用户暂时没有设置签名");
        } else {
            taglineView.setText((CharSequence) userInfo.get("tagline"));
        }

        // 3、初始化用户二维码控件
        qrCodeView = findViewById(R.id.act_setting_qrcode_iv_code);

        // 4、初始化按钮
        scanButton = findViewById(R.id.act_setting_qrcode_tv_scan);
        saveButton = findViewById(R.id.act_setting_qrcode_tv_save);
        refreshButton = findViewById(R.id.act_setting_qrcode_tv_refresh);

        // All three buttons share onClick, which switches on the view id.
        scanButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // 5、获取用户二维码图片
        qrFileName = "user_" + MyApplication.userId + ".png";
        qrFilePath = (String) userInfo.get("externalQRDir") + "/" + qrFileName;
        // A PNG saved earlier is decoded directly. Only when the file is missing is a new code
        // built, by the same steps as the refresh button, and nothing here checks isGenerating
        // because no thread has started yet.
        if (!FileUtil.fileExists(qrFilePath)) {
            // 二维码本地文件不存在
            // 1、二维码内容
            String dateTime = DateUtil.SHORT_DATE_TIME.format(Calendar.getInstance().getTime());

            // 2、二维码密钥
            String secretKey = getString(R.string.qr_key_prefix) + dateTime;

            // 3、二维码消息体
            ExpiringItem expiringItem = new ExpiringItem(MyApplication.userId, 0L, "addFriend");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String message = gson.toJson(expiringItem);
            LogUtil.log(11, "UserQRCodeAct", "message=" + message);

            // 4、二维码消息体加密
            String encryptMessage;
            try {
                encryptMessage = AesUtil.encryptAes(message, secretKey);

                String qrContent = dateTime + "=" + encryptMessage;
                qrCodeThread = new QRCodeThread(activity, qrContent, qrFileName, uiHandler);
                qrCodeThread.start();

                // 设置标志量
                isGenerating = true;

            } catch (Exception e) {
                e.printStackTrace();

                // 重置标志量
                isGenerating = false;
            }
        } else {
            // 二维码本地文件存在
            Bitmap qrBitmap = BitmapFactory.decodeFile(qrFilePath);
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely stops the looper once messages already due have been handled. The field stays
        // null when the cached file was loaded.
        if (qrCodeThread != null) {
            qrCodeThread.quitSafely();
        }
    }

    ///
    /// 工具栏
    ///

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    ///
    /// 自定义线程
    ///

    public static final class QRCodeThread extends HandlerThread {

        /**
         * Context is used for resources, for the dp-to-pixel conversion and for the logo drawable;
         * handler is the caller's main-thread uiHandler that receives the result.
         */
        public final Context context;
        public final String content;
        public final Handler handler;
        public final String fileName;

        public QRCodeThread(Context context, String content, String fileName, Handler handler) {
            super("CreateQRCodeWithLogoThread");
            this.context = context;
            this.content = content;
            this.handler = handler;
            this.fileName = fileName;
        }

        @Override
        public void onLooperPrepared() {
            // onLooperPrepared runs on the new thread before its loop starts. The posted runnable
            // executes once the loop begins, so the encoding and file writing happen off the main
            // thread, once per started thread.
            super.onLooperPrepared();
            //  Handler：创建一个关联到HandlerThread的Looper的Handler对象
            Handler childHandler = new Handler(getLooper());
            // HandlerThread中执行耗时操作
            childHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1, "UserQRCodeAct","CreateQRCodeWithLogoThread ---> 在HandlerThread中执行耗时操作 开始");

                    // 二维码
                    Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                    // The code bitmap is square, using this pixel size for both width and height.
                    int size = ScreenUtil.dpToPx(context, 150.0F);
                    Bitmap qrBitmap;
                    try {
                        // QRCodeWriter scales the matrix to size by size, with QRCodeUtil.hints
                        // passed through as encoding options.
                        BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, QRCodeUtil.hints);
                        // 逐像素填充：黑色为码点，透明为背景
                        int[] pixels = new int[size * size];
                        // The fill is row-major: module (x, y) lands at index y*size+x, so with
                        // size 450 the point (2, 1) goes to index 452. Set modules become opaque
                        // black and the rest are fully transparent, value 0.
                        for (int y = 0; y < size; y++) {
                            for (int x = 0; x < size; x++) {
                                if (bitMatrix.get(x, y)) {
                                    pixels[y * size + x] = 0xFF000000;
                                } else {
                                    pixels[y * size + x] = 0;
                                }
                            }
                        }
                        Bitmap codeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        codeBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                        // QRCodeUtil.addLogo combines the code with the R.drawable.icon bitmap.
                        // Any exception while encoding or drawing leaves qrBitmap null, and that
                        // null is what is later sent to uiHandler.
                        qrBitmap = QRCodeUtil.addLogo(codeBitmap, src);
                    } catch (Exception e) {
                        e.printStackTrace();
                        qrBitmap = null;
                    }

                    // 保存二维码文件
                    String path = (String) MyApplication.userInfo.get("externalQRDir") + "/" + fileName;
                    try {
                        File file = new File(path);
                        FileOutputStream fos = new FileOutputStream(file);
                        qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // 首先使用flush方法将缓冲区的数据强制输出
                        fos.flush();
                        // 然后使用close方法释放所有系统资源
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.log(1, "UserQRCodeAct","CreateQRCodeWithLogoThread ---> 在HandlerThread中执行耗时操作 结束");

                    // 创建Message对象
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = qrBitmap;
                    // 向uiHandler发送消息
                    handler.sendMessage(msg);
                }

            });
        }
    }
}

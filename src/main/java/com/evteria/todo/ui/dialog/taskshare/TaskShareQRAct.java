package com.evteria.todo.ui.dialog.taskshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.lifecycle.ViewModelProvider;

import app.taskshare.dialogs.MediaScanListener;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;
import com.evteria.todo.ui.setting.qrcode.UserQRCodeAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import com.google.gson.GsonBuilder;
import base.BaseActivity;

import app.model2.TodoItem2;
import app.model2.TodoProgress;

import app.repo.HistoryViewModel;
import app.repo.ProgressViewModel;

import app.scan.ExpiringItem;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;

import toast.ToastUtils;

import app.util.AesUtil;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;

public class TaskShareQRAct extends BaseActivity implements View.OnClickListener {

    public int userId;

    /**
     * True from thread start until uiHandler gets its message; it is only read and written on the
     * main thread, and it stops a second generation from starting meanwhile.
     */
    public Boolean generating = false;

    public PermissionRequests permissionHelper;

    public ProgressViewModel    taskViewModel;
    public HistoryViewModel memberViewModel;
    public TaskShareQRAct self;
    public long taskId;
    /**
     * Ids of the task owner and task written into the QR payload; they differ from
     * MyApplication.userId and taskId when the opened item is a joined task.
     */
    public long shareTaskId;

    public ConstraintLayout screenLayout;
    public CircleImageView avatarView;
    public TextView        nicknameView;
    public TextView        taglineView;
    public ImageView       qrImage;
    public TextView        saveButton;
    public TextView        refreshButton;

    /**
     * qrFileName is handed to QRCodeThread. qrFilePath is the same file under externalQRDir and is
     * checked on open and deleted on refresh.
     */
    public String qrFileName;
    public String qrFilePath;
    public UserQRCodeAct.QRCodeThread qrThread;

    /**
     * Runs on the main looper, so views and generating can be touched here. Message 1 carries the
     * finished bitmap; a null bitmap leaves the old image but still clears generating.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bitmap codeBitmap = (Bitmap) message.obj;
                    LogUtil.log(1, "TaskShareQRAct", "uiHandler ---> 刷新PopupMenu 开始");
                    if (codeBitmap != null) qrImage.setImageBitmap(codeBitmap);
                    generating = false;
                    LogUtil.log(1, "TaskShareQRAct", "uiHandler ---> 刷新PopupMenu 结束");
                default:
                    break;
            }
        }
    };

    /**
     * Static and takes the activity explicitly; it must run on the main thread because it reads
     * the view's drawing cache.
     */
    public static void saveQrScreen(TaskShareQRAct act) throws IOException {
        LogUtil.log(1, "TaskShareQRAct", "saveQRCodeScreen ---> 保存图片到本地");
        act.screenLayout.setDrawingCacheEnabled(true);
        act.screenLayout.buildDrawingCache();
        // Copies the cached bitmap so the copy stays valid after the drawing cache is disabled.
        Bitmap bitmap = Bitmap.createBitmap(act.screenLayout.getDrawingCache());
        if (bitmap != null) {
            // The current millisecond time in the file name keeps each saved image distinct, so
            // earlier saves are not overwritten.
            String qrPath = (String) MyApplication.userInfo.get("downloadDir") + "/二维码" + System.currentTimeMillis() + ".png";
            File filePic = new File(qrPath);
            try {
                FileOutputStream fos = new FileOutputStream(filePic);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The cache is turned off on the failure path as well before the error is rethrown
                // as IOException for the caller's toast.
                act.screenLayout.setDrawingCacheEnabled(false);
                throw new IOException(e);
            }
            act.screenLayout.setDrawingCacheEnabled(false);
            // The media scan makes the new PNG visible to gallery apps right after saving.
            MediaScannerConnection.scanFile(act.self, new String[] { qrPath }, null, new MediaScanListener());
        }
    }

    /**
     * Separate debounce timestamps, so a save click does not block a refresh click within 500 ms,
     * and the reverse.
     */
    public long lastSaveClickTime = 0;
    public long lastRefreshClickTime = 0;

    @Override
    public void onClick(View view) {
        LogUtil.log(1, "TaskShareQRAct", "onClick ---> 点击");
        long thisClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.act_task_share_qr_tv_save:
                if (thisClickTime - lastSaveClickTime > 500) {
                    lastSaveClickTime = thisClickTime;
                    LogUtil.log(1, "TaskShareQRAct", "onClick ---> 点击保存图片");
                    if (permissionHelper == null) permissionHelper = new PermissionRequests();
                    // The callback is static on PermissionRequests, so it must be set before the
                    // request below; the newest screen to set it receives the result.
                    PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            try {
                                TaskShareQRAct.saveQrScreen(self);
                                ToastUtils.show(self, "保存成功！");
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils.show(self, "保存失败！");
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions) {
                            // Each denied permission is turned into its readable label and put on
                            // its own line of the toast.
                            StringBuilder permissionNames = new StringBuilder();
                            for (String permission : permissions) {
                                String label = PermissionLabels.getPermissionLabel(self, permission);
                                permissionNames.append("\n").append(label);
                            }
                            ToastUtils.show(self, "您拒绝了如下权限：" + permissionNames);
                        }
                    };
                    PermissionRequests.requestSaveStoragePermission(self);
                }
                break;
            case R.id.act_task_share_qr_tv_refresh:
                if (thisClickTime - lastRefreshClickTime > 500) {
                    lastRefreshClickTime = thisClickTime;
                    // The cached file is deleted even while a generation is running, so the next
                    // open of this screen builds a new code either way.
                    FileUtil.deleteFile(qrFilePath);
                    // This mirrors the generation in onCreate; a new timestamp gives a new key and
                    // new content each time.
                    if (!generating) {
                        String timeStr = DateUtil.SHORT_DATE_TIME.format(Calendar.getInstance().getTime());
                        // 以当前时间派生密钥，加密后的内容前附带该时间
                        String password = getString(R.string.qr_key_prefix) + timeStr;
                        ExpiringItem expiringItem = new ExpiringItem(userId, shareTaskId, "joinTask");
                        GsonBuilder jsonBuilder = new GsonBuilder();
                        jsonBuilder.enableComplexMapKeySerialization();
                        String message = jsonBuilder.create().toJson(expiringItem);
                        LogUtil.log(11, "TaskShareQRAct", "message=" + message);
                        try {
                            String codeContent = AesUtil.encryptAes(message, password);
                            // The payload has the form timestamp, "=", ciphertext; a reader needs
                            // the timestamp in front to rebuild the key before it can decrypt.
                            codeContent = timeStr + "=" + codeContent;
                            qrThread = new UserQRCodeAct.QRCodeThread(self, codeContent, qrFileName, uiHandler);
                            qrThread.start();
                            generating = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            generating = false;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_share_qr);
        self = this;
        // A missing extra gives 0, which is then looked up like any other id and normally fails
        // the check below.
        taskId = getIntent().getLongExtra("taskId", 0);

        ViewModelProvider provider = new ViewModelProvider(this);
        taskViewModel = provider.get(ProgressViewModel.class);
        memberViewModel = provider.get(HistoryViewModel.class);

        TodoItem2 taskTodoItem = taskViewModel.getProgress(MyApplication.userId, taskId);
        // Only locked items with sortOrder 3 or lower can be shared; anything else closes the
        // screen with a failure toast.
        if (taskTodoItem == null || taskTodoItem.sortOrder > 3 || !taskTodoItem.isLocked) {
            ToastUtils.show(self, "打开失败！");
            finish();
            return;
        }
        if (taskTodoItem.sortOrder < 3) {
            userId = MyApplication.userId;
            shareTaskId = taskId;
        } else {
            // An unarchived or missing record also closes the screen, so shareTaskId is never left
            // unset when the QR code is built.
            TodoProgress todoProgress = memberViewModel.repository.getTask(MyApplication.userId, taskId);
            if (todoProgress == null || !todoProgress.archived) {
                ToastUtils.show(self, "打开失败！");
                finish();
                return;
            }
            userId = todoProgress.colorIndex;
            shareTaskId = todoProgress.remindTime;
        }

        Toolbar toolbar = findViewById(R.id.act_task_share_qr_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        screenLayout = findViewById(R.id.act_task_share_qr_screen);
        avatarView = findViewById(R.id.act_task_share_qr_iv_avatar);
        nicknameView = findViewById(R.id.act_task_share_qr_tv_nickname);
        taglineView = findViewById(R.id.act_task_share_qr_tv_tagline);
        HashMap<String, String> map = MyApplication.userInfo;
        if ((map.get("avatar")).trim().length() == 0) {
            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
        } else {
            Bitmap avatar = BitmapFactory.decodeFile(map.get("externalAvatarDir") + "/" + map.get("avatar"));
            avatarView.setImageBitmap(avatar);
        }
        if ((map.get("nickname")).trim().length() == 0) nicknameView.setText("未命名");
        else nicknameView.setText(map.get("nickname"));
        if ((map.get("tagline")).trim().length() == 0) taglineView.setText("这个用户暂时没有设置签名");
        else taglineView.setText(map.get("tagline"));

        qrImage = findViewById(R.id.act_task_share_qr_iv_code);
        saveButton = findViewById(R.id.act_task_share_qr_tv_save);
        refreshButton = findViewById(R.id.act_task_share_qr_tv_refresh);
        saveButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // The file name depends only on shareTaskId, so every copy of the same shared task reuses
        // one cached image.
        qrFileName = "task_" + shareTaskId + ".png";
        qrFilePath = map.get("externalQRDir") + "/" + qrFileName;
        // A cached image is shown as is, with no new timestamp; only refresh replaces it.
        if (FileUtil.fileExists(qrFilePath)) {
            Bitmap qrBitmap = BitmapFactory.decodeFile(qrFilePath);
            qrImage.setImageBitmap(qrBitmap);
        } else if (!generating) {
            String timeStr = DateUtil.SHORT_DATE_TIME.format(Calendar.getInstance().getTime());
            // 以当前时间派生密钥，加密后的内容前附带该时间
            String password = getString(R.string.qr_key_prefix) + timeStr;
            ExpiringItem expiringItem = new ExpiringItem(userId, shareTaskId, "joinTask");
            GsonBuilder jsonBuilder = new GsonBuilder();
            jsonBuilder.enableComplexMapKeySerialization();
            String message = jsonBuilder.create().toJson(expiringItem);
            LogUtil.log(11, "TaskShareQRAct", "message=" + message);
            try {
                String codeContent;
                codeContent = AesUtil.encryptAes(message, password);
                codeContent = timeStr + "=" + codeContent;
                qrThread = new UserQRCodeAct.QRCodeThread(self, codeContent, qrFileName, uiHandler);
                qrThread.start();
                generating = true;
            } catch (Exception e) {
                e.printStackTrace();
                generating = false;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the generator thread so it does not outlive the activity; uiHandler may still
        // receive a message it has already sent.
        if (qrThread != null) qrThread.quitSafely();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the event still goes to the superclass.
        if (item.getItemId() == android.R.id.home) this.finish();
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Scans QR codes from the camera or from a picked image, decrypts the payload and acts on it as a
 * friend request or a shared task. onScanQRCodeSuccess splits the text at the first '=', builds an
 * AES key from a string resource plus the part before it, Base64-decodes and decrypts the rest,
 * and parses the JSON into the ExpiringItem kept in qrMessage. Friend and task lookups run
 * asynchronously and report back to ScanHandler on the main looper, which combines them through
 * the flags addFriendPending, friendSyncDone and taskInfoReady. Every failure shows a dialog whose
 * confirm restarts spotting, and a non-cancelable progress dialog covers the wait between a scan
 * and its outcome.
 */
package com.evteria.todo.ui.setting.qrcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import cn.bingoogolapple.qrcode.core.ProcessDataTask;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.setting.friend.FriendAct;

import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;
import model.MediaItem;
import app.model2.TodoSummary;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.permission.dialog.PermissionRequests;
import app.scan.ExpiringItem;
import app.scan.FriendRequestCallback;
import app.scan.ScanActionCallback;
import app.sync.FriendSync;
import app.sync.TaskSyncUtil;
import app.userinfo.EditorState;
import app.util.LogUtil;
import app.repo.ExportViewModel;
import app.repo.FriendViewModel;
import app.repo.HistoryViewModel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Acts as the scanner's delegate and as the click listener for the two bottom layers; onCreate
 * must run before any callback, since it wires scanView, the view models and the listeners.
 */
public class ScanAct extends base.BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private static final String TAG = "ScanAct";
    /**
     * Message code the handler treats as the friend-sync reply; the task reply (1) and the failure
     * (2) are handled as plain numbers in the same switch.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Set to this in onCreate so anonymous listeners and the inner handler can hand the activity
     * to dialogs.
     */
    public ScanAct activity;
    public EditorState editorState;
    public ZXingView scanView;
    public ProgressDialog progressDialog;
    public ExportViewModel exportViewModel;
    public FriendViewModel friendViewModel;
    public HistoryViewModel historyViewModel;
    public TwoButtonDialog twoButtonDialog = null;
    public ConfirmTextDialog confirmDialog = null;
    /**
     * Payload of the latest successful decode; the handler reads count and timestamp from it when
     * the async replies arrive, so a new scan changes what those replies are matched against.
     */
    public ExpiringItem qrMessage = null;
    public PermissionRequests permissionRequests;
    /**
     * True only when an add-friend scan found no local record; then handler code 0 opens FriendAct
     * instead of counting toward the task gate.
     */
    public boolean addFriendPending = false;
    /**
     * This flag and taskInfoReady must both be true before the task confirmation is shown; each
     * joinTask scan resets both.
     */
    public boolean friendSyncDone = false;
    public boolean taskInfoReady = false;
    /**
     * Filled by handler code 1 before taskInfoReady turns true, so the boxed Booleans are non-null
     * whenever the gate unboxes them.
     */
    public String taskTitle;
    public Boolean taskDeleted;
    public Boolean taskIsolate;

    /**
     * Per-button timestamps for the 500 ms click debounce in onClick.
     */
    public long lastQrClickTime = 0;
    public long lastPicClickTime = 0;

    /**
     * Does nothing when the dialog was never created or is already hidden, so every path can call
     * it freely.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 200 ms buzz on every decode, given before the payload is checked, so even invalid codes
        // vibrate.
        vibrator.vibrate(200);
    }

    @Override
    public final void onBackPressed() {
        // The progress dialog is not cancelable, so back is handled here: it drops the wait and
        // resumes spotting instead of leaving the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
            if (scanView != null) {
                scanView.startSpotAndShowRect();
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan);
        activity = this;
        //获得view model
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // Scoped to this activity through ViewModelProvider(this); the handler later uses their
        // repositories for the local friend and task lookups.
        this.exportViewModel = viewModelProvider.get(ExportViewModel.class);
        this.friendViewModel = viewModelProvider.get(FriendViewModel.class);
        this.historyViewModel = viewModelProvider.get(HistoryViewModel.class);
        Toolbar toolbar = findViewById(R.id.act_setting_scan_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        scanView = findViewById(R.id.act_setting_scan_zxingview);
        // Routes decode results, from camera or from a picked image, into onScanQRCodeSuccess.
        scanView.setDelegate(this);
        findViewById(R.id.act_setting_scan_layer_qr).setOnClickListener(this);
        findViewById(R.id.act_setting_scan_layer_pic).setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The camera is opened on every onStart and closed in onStop, so coming back from the
        // image picker or the QR page restarts preview and spotting.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
        View scanRectView = scanView.mScanBoxView;
        if (scanRectView != null) {
            scanRectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        scanView.stopCamera();
        // Clearing the delegate keeps a decode that finishes after destruction from calling back
        // into this activity.
        scanView.mDelegate = null;
        super.onDestroy();
    }

    public final void onScanQRCodeSuccess(String result){
        // One progress dialog is reused across scans; it is built once, non-cancelable, and only
        // shown if not already visible.
        if(progressDialog == null || !progressDialog.isShowing()) {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在查询，请稍候...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
        LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> result="+result);
        // Split with limit 2 so '=' padding in the Base64 part survives: "abc=xyz=" gives "abc"
        // and "xyz=". Text with no '=' leaves message_encrypt empty.
        String[] array_str = result.split("=", 2);
        String password_public = array_str[0];
        String message_encrypt = array_str.length > 1 ? array_str[1] : "";
        // The AES key is the resource prefix followed by the public part; cipher.init rejects any
        // UTF-8 key that is not 16, 24 or 32 bytes, which lands in the catch below.
        String password = getString(R.string.qr_key_prefix) + password_public;
        LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> password_public="+password_public);
        vibrate();
        try {
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> message_encrypt="+message_encrypt);
            //解密
            //设置密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES");
            //获取解密密文的加密对象
            Cipher cipher = Cipher.getInstance("AES");
            //设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            //解密
            byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(message_encrypt));
            String message = new String(bytes, StandardCharsets.UTF_8);
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> message="+message);
            com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
            gson.enableComplexMapKeySerialization();
            // Gson maps the decrypted JSON onto ExpiringItem; label selects the action, count is
            // compared with the current user id, and timestamp is passed on to the task query.
            qrMessage = (ExpiringItem) gson.create().fromJson(message, ExpiringItem.class);  //json字符串转bean对象
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage.getAction()="+qrMessage.label);
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage.getUserId()="+qrMessage.count);
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage.getTaskId()="+qrMessage.timestamp);
            LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage.getDeadline()="+qrMessage.expiresOn);
            // Null payload: hide the progress, show the retry dialog, and restart spotting on
            // confirm.
            if(qrMessage == null) {
                LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage == null");
                dismissProgress();
                //提示是一个无效的配置信息
                if(confirmDialog == null) {
                    confirmDialog = new ConfirmTextDialog();
                }
                confirmDialog.show3(activity, "提示", "识别失败，请重新扫码！");
                confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                    @Override
                    public void onConfirm() {
                        if (null != scanView) {
                            scanView.startSpotAndShowRect();
                        }
                    }
                };
            } else {
                LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> qrMessage != null");
                // A count of 0 is treated as an invalid payload and gets the same retry dialog.
                if(qrMessage.count == 0) {
                    LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> 识别失败，请重新扫码");
                    dismissProgress();
                    //提示是一个无效的配置信息
                    if(confirmDialog == null) {
                        confirmDialog = new ConfirmTextDialog();
                    }
                    confirmDialog.show3(activity, "提示", "识别失败，请重新扫码！");
                    confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                        @Override
                        public void onConfirm() {
                            if (null != scanView) {
                                scanView.startSpotAndShowRect();
                            }
                        }
                    };
                } else if(qrMessage.count == MyApplication.userId) {
                    LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> 扫描的是自己的二维码");
                    dismissProgress();
                    //提示是一个无效的配置信息
                    if(confirmDialog == null) {
                        confirmDialog = new ConfirmTextDialog();
                    }
                    confirmDialog.show3(activity, "提示", "这是自己的二维码！");
                    confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                        @Override
                        public void onConfirm() {
                            if (null != scanView) {
                                scanView.startSpotAndShowRect();
                            }
                        }
                    };
                } else if(qrMessage.label.equals("addFriend")) {  //添加好友
                    LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> 扫描的是他人的二维码");
                    //判断是否已经添加了好友
                    TodoSummary friendSummary = exportViewModel.repository.findItem(MyApplication.userId, qrMessage.count);
                    if (friendSummary == null) {//用户列表没有该用户
                        addFriendPending = true;
                        // Navigation is deferred: the progress stays up until handler code 0 sees
                        // addFriendPending and opens FriendAct.
                        FriendSync.fetchFriendInfo(qrMessage.count, scanHandler);
                    } else {
                        dismissProgress();
                        addFriendPending = false;
                        // The user is already known, so FriendAct opens at once with fm_index 0
                        // and add_user set to the scanned count; the sync still runs but is not
                        // waited for.
                        FriendSync.fetchFriendInfo(qrMessage.count, scanHandler);
                        Intent intent = new Intent(this, FriendAct.class);
                        intent.putExtra("fm_index", 0);
                        intent.putExtra("add_user", qrMessage.count);
                        this.startActivity(intent);
                        finish();
                    }
                } else if(qrMessage.label.equals("joinTask")) {//加入任务
                    //a.创建Worker执行任务
                    androidx.work.Constraints.Builder builder = new androidx.work.Constraints.Builder();
                    builder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
                    androidx.work.Constraints constraints = builder.build();
                    // The sync worker only runs once the network is connected, and it is queued
                    // before the user confirms the share.
                    androidx.work.WorkRequest.Builder workRequestBuilder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
                    workRequestBuilder.setConstraints(constraints);
                    androidx.work.OneTimeWorkRequest workRequest = (androidx.work.OneTimeWorkRequest) workRequestBuilder.build();
                    androidx.work.impl.WorkManagerImpl workScheduler = androidx.work.impl.WorkManagerImpl.getInstance(activity);
                    workScheduler.enqueue(workRequest); //将要执行的Worker放入队列
                    //b.重置状态量，好友信息和任务信息都返回后才进行下一步
                    addFriendPending = false;
                    friendSyncDone = false;//是否已同步到好友信息
                    taskInfoReady = false;//是否已查询到任务信息
                    //c.获取分享者用户信息
                    FriendSync.fetchFriendInfo(qrMessage.count, scanHandler);
                    //d.查询任务属性
                    TaskSyncUtil.queryForTaskInfo(qrMessage.count, qrMessage.timestamp, scanHandler);
                }
                else {
                    LogUtil.log(11, TAG, "onScanQRCodeSuccess ---> 识别失败，请重新扫码");
                    dismissProgress();
                    //提示是一个无效的配置信息
                    if(confirmDialog == null) {
                        confirmDialog = new ConfirmTextDialog();
                    }
                    confirmDialog.show3(activity, "提示", "识别失败，请重新扫码！");
                    confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                        @Override
                        public void onConfirm() {
                            if (null != scanView) {
                                scanView.startSpotAndShowRect();
                            }
                        }
                    };
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            //提示是一个无效的配置信息
            if(confirmDialog == null) {
                confirmDialog = new ConfirmTextDialog();
            }
            confirmDialog.show3(activity, "提示", "识别失败，请重新扫码！");
            confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                @Override
                public void onConfirm() {
                    if (null != scanView) {
                        scanView.startSpotAndShowRect();
                    }
                }
            };
        }
    }

    /**
     * Created along with the activity and passed to every async request started by a scan.
     */
    public final ScanHandler scanHandler = new ScanHandler();

    /**
     * Results of the friend sync (0), the task query (1) and failures (2) started by a scan.
     */
    public final class ScanHandler extends Handler {
        public ScanHandler() {
            // Bound to the main looper so handleMessage can touch dialogs and the shared flags
            // without synchronisation.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEFAULT_CODE: {
                    //添加好友时，好友同步返回
                    if (addFriendPending) {  //将完成添加好友
                        dismissProgress();
                        Intent intent = new Intent(activity, FriendAct.class);
                        intent.putExtra("fm_index", 0);
                        intent.putExtra("add_user", qrMessage.count);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // Outside the pending add-friend case, the reply counts toward the task
                        // gate.
                        friendSyncDone = true;
                    }
                    break;
                }
                case 1: {  //查询到任务信息
                    // Task reply fields come from the bundle keys task_title, task_deleted and
                    // task_isolate.
                    Bundle data = msg.getData();
                    taskTitle = data.getString("task_title");
                    taskDeleted = data.getBoolean("task_deleted");
                    taskIsolate = data.getBoolean("task_isolate");
                    taskInfoReady = true;
                    break;
                }
                case 2: {
                    // Failure stops the wait; the flags stay as they are and the return skips the
                    // gate, so a later scan starts fresh.
                    dismissProgress();
                    //网络请求失败
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmTextDialog();
                    }
                    confirmDialog.show3(activity, "请求失败", "网络请求失败，请稍后再试！");
                    confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                        @Override
                        public void onConfirm() {
                            if (scanView != null) {
                                scanView.startSpotAndShowRect();
                            }
                        }
                    };
                    return;
                }
            }
            // Checked after codes 0 and 1; whichever reply arrives second opens the confirmation.
            if (friendSyncDone && taskInfoReady) {
                dismissProgress();
                //根据最新的网络返回信息判断该taskId是否有效
                if (!taskDeleted && taskIsolate) { //任务可以访问
                    //根据userId和taskId获取friend和task信息
                    TodoSummary friendSummary = exportViewModel.repository.findItem(MyApplication.userId, qrMessage.count);
                    TodoRecurrence myFriend = friendViewModel.getFriend(MyApplication.userId, qrMessage.count, false);
                    TodoProgress history = historyViewModel.repository.findTask(qrMessage.timestamp, qrMessage.count, MyApplication.userId);
                    // Treated as already done when the friend exists, is not pinned, has level 3
                    // and a local task record is found; no confirmation is offered then.
                    if (myFriend != null  && !myFriend.pinned && myFriend.level == 3 && history != null) {
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmTextDialog();
                        }
                        confirmDialog.show3(activity, "提示", "已完成操作，不需要重复扫描此二维码！");
                        confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                            @Override
                            public void onConfirm() {
                                if (scanView != null) {
                                    scanView.startSpotAndShowRect();
                                }
                            }
                        };
                    } else {
                        String alertMinorMessage = null;
                        // The sharer's name is the friend's trimmed label if non-blank, else the
                        // trimmed friendSummary title; a label of "  x " shows as "x".
                        if (myFriend != null && !myFriend.pinned) { //当前用户已经在好友列表中
                            if (!myFriend.label.trim().equals("")) {
                                alertMinorMessage = "同意接受用户(" + myFriend.label.trim() + ")分享的任务：" + taskTitle;
                            } else {
                                alertMinorMessage = "同意接受用户(" + friendSummary.title.trim() + ")分享的任务：" + taskTitle;
                            }
                        } else {  //当前用户不在好友列表中
                            alertMinorMessage = "同意接受用户(" + friendSummary.title.trim() + ")分享的任务：" + taskTitle;
                        }
                        if (twoButtonDialog == null) {
                            twoButtonDialog = new TwoButtonDialog();
                        }
                        // The confirm/cancel dialog gets a callback that holds this activity,
                        // which decides what happens on each button.
                        twoButtonDialog.listener = new FriendRequestCallback(ScanAct.this);
                        twoButtonDialog.show4(activity, "操作确认", alertMinorMessage, "确定", "取消");
                    }
                } else {
                    //弹出一个无效二维码提示
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmTextDialog();
                    }
                    confirmDialog.show3(activity, "提示", "此二维码已失效！");
                    confirmDialog.listener = new ConfirmTextDialog.DismissListener() {
                        @Override
                        public void onConfirm() {
                            if (scanView != null) {
                                scanView.startSpotAndShowRect();
                            }
                        }
                    };
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 91 is handled here; everything still reaches super
        // afterwards.
        if (resultCode == RESULT_OK) {
            if (requestCode == 91) {
                List<MediaItem> Selects = (List<MediaItem>) data.getSerializableExtra("selectItems");
                // Only the first item of the selectItems list is decoded.
                String realPath = Selects.get(0).path;
                //解析图片
                ProcessDataTask decodeTask = new ProcessDataTask(scanView, realPath);
                decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The running task is stored on scanView, alongside the view's own decode work.
                scanView.mProcessDataTask = decodeTask;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Debounce: with a last click at 1000 ms, a click at 1400 is ignored (400 is not above
        // 500) and one at 1501 goes through.
        long nowTime = System.currentTimeMillis();
        switch(view.getId()) {
            case R.id.act_setting_scan_layer_qr: {
                if(nowTime - lastQrClickTime > 500) {
                    lastQrClickTime = nowTime;
                    Intent intent = new Intent(this, UserQRCodeAct.class);
                    this.startActivity(intent);
                }
                break;
            }
            case R.id.act_setting_scan_layer_pic: {
                if(nowTime - lastPicClickTime > 500) {
                    lastPicClickTime = nowTime;
                    // The instance is created lazily, but the callback and request used below are
                    // static members.
                    if(permissionRequests == null) {
                        permissionRequests = new PermissionRequests();
                    }
                    //请求权限
                    PermissionRequests.callback = new ScanActionCallback(ScanAct.this);
                    PermissionRequests.requestScanPermissions(activity);
                }
                break;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow finishes the screen the same way back does when no query is
        // pending.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}

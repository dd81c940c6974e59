/*
 * Runs the video diary as a foreground service with a floating camera preview. onCreate publishes
 * the notification, registers a receiver for command broadcasts and prepares a timer task.
 * onStartCommand then lists the device cameras, picks one config, announces its preview size,
 * shows the floating window (whose view callback builds the recorder) and refreshes the
 * notification. Commands arrive as local broadcasts carrying an integer state that starts or stops
 * recording, hides or shows the window, switches camera or stops the service. While recording, a
 * self-rescheduling task broadcasts elapsed milliseconds every 500 ms. onDestroy stops the preview
 * and tears down the window, receivers and task.
 */
package com.evteria.todo.ui.vlog.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.CameraConfig;
import app.camera.CameraRecorder;
import app.camera.SizeSelector;

import androidx.core.content.ContextCompat;

import floatwindow.FloatWindowLayoutMode;

import floatmanager.FloatWindow;
import floatmanager.FloatWindowManager;

import floatparams.FloatWindowParams;

import floatwindow.FloatWindowHelper;

import kotlin.jvm.functions.Function1;

import androidx.core.app.NotificationCompat;

import popup.PopupConfig;

import app.vlog.binding.VideoTimeReceiver;

import app.repository.VlogRecordRepository;

import kotlin.Pair;

import app.util.LogUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

public class ServiceVideoVlog extends Service {

    public BroadcastReceiver actionReceiver;   // 监听服务广播
    /**
     * Local broadcast manager used to register both receivers; FloatViewCallback also assigns it
     * when the window view is created.
     */
    public LocalBroadcastManager broadcastHelper;
    /**
     * Created lazily on the first start-recording command and reused afterwards.
     */
    public VlogRecordRepository recordCounter; // 记录Vlog保存的数量
    public int recordIndex;                    // 生成 cont+1
    public RemoteViews remoteView;             // 自定义通知样式
    public Notification notification;          // 通知
    /**
     * Time of the last accepted tap on the floating window, read and updated by
     * PreviewClickListener; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    /**
     * Set in onCreate and used as the Context by the callbacks and static helpers, so it must be
     * set before any of them run.
     */
    public static ServiceVideoVlog instance = null;

    /**
     * Handed to each new recorder in FloatViewCallback.onViewCreated.
     */
    public static SurfaceView previewSurface;
    /**
     * Receiver created with the window view; onDestroy unregisters it and clears the field.
     */
    public static VideoTimeReceiver timeView;
    /**
     * Recorder replaced each time the window view is created; the command receiver starts and
     * stops recording on whichever one is current.
     */
    public static CameraRecorder cameraModule;
    /**
     * Filled in onStartCommand with one CameraConfig per camera id, in getCameraIdList order; the
     * switch command searches it for another camera.
     */
    public ArrayList cameraInfos;            // 获取摄像头列表

    /**
     * Stamped when recording starts; timeTask derives the elapsed time from it.
     */
    public Calendar startTime;
    public static boolean recording;  // 视频录制状态 (true:正在录制，false：暂停录制)
    /**
     * Reset to 0 on stop, which also keeps timeTask from broadcasting.
     */
    public long recordedMillis;    // 已录制视频时长(单位：毫秒)
    /**
     * Created in onCreate without a looper argument, so it posts to the main thread where onCreate
     * runs.
     */
    public Handler handler;
    public Runnable timeTask;    // time任务


    /**
     * Binding is not supported: any bind request throws UnsupportedOperationException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        //TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps only the night bits of uiMode; anything other than UI_MODE_NIGHT_YES, including
        // UI_MODE_NIGHT_UNDEFINED, switches the notification to light colors.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES: //手机处于深色模式，跟随修改字体颜色
                LogUtil.log(1, "___ServiceVideoVlog", "系统进入深色模式");
                updateTextColor(true);
                break;
            default:
                LogUtil.log(1, "___ServiceVideoVlog", "系统进入浅色模式");
                updateTextColor(false);
                break;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because notificationBuilder reads the night mode through instance and
        // updateTextColor takes colors from it.
        instance = this;
        recording = false;// 初始化状态为未录制
        recordedMillis = 0;
        // Builds the notification and calls startForeground, so the notification is up before the
        // receiver and timer exist.
        notificationBuilder();

        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The receiver is registered only for this action, so the check matches every
                // delivered intent; a missing state extra gives -1 and ends in the error toast.
                if (action.equals("com.evteria.todo.action_video_vlog_service")) {
                    int status = intent.getIntExtra("btn_state_video_vlog", -1);
                    switch (status) {
                        case 0:// 点击->开始录制
                            if (recordCounter == null) {
                                recordCounter = new VlogRecordRepository(instance);
                            }
                            // Next record number: the user's stored count plus one, e.g. 3 saved
                            // records give 4.
                            recordIndex = recordCounter.countRecords(MyApplication.userId);
                            recordIndex++;
                            updateNotificationText("录制中，轻击以查看");
                            // startTime is stamped before recording becomes true and the task is
                            // posted, so the first tick measures from this moment.
                            startTime = Calendar.getInstance();
                            cameraModule.startRecorder();
                            recording = true;
                            // Starts the 500 ms tick loop, which reschedules itself until removed.
                            handler.post(timeTask);
                            LogUtil.log(1, "___ServiceVideoVlog", "点击->开始录制");
                            break;
                        case 1:// 点击->停止录制
                            updateNotificationText("预览中，轻击以查看");
                            cameraModule.stopRecorder();
                            recording = false;
                            // Zeroed and broadcast once so the window's time display resets;
                            // timeTask skips broadcasting while the value is 0, so this send is
                            // the one that carries the reset.
                            recordedMillis = 0;
                            sendRecordTime(ServiceVideoVlog.this);
                            if (handler != null) {
                                if (timeTask != null) {
                                    // Removes any pending tick so the loop stops until the next
                                    // start.
                                    handler.removeCallbacks(timeTask);
                                }
                            }
                            LogUtil.log(1, "___ServiceVideoVlog", "点击->停止录制");
                            break;
                        case 2:// 点击->隐藏悬浮窗
                            // Looked up by the tag set in showFloatWindow; when no window is found
                            // only the log line runs.
                            FloatWindow floatWindow = FloatWindowManager.get("floating_video");
                            if (floatWindow != null) {
                                floatWindow.setHidden(true);
                            }
                            LogUtil.log(1, "___ServiceVideoVlog", "点击->隐藏悬浮窗");
                            break;
                        case 3:// 点击->显示悬浮窗
                            // Same tag lookup as the hide case.
                            FloatWindow floatWindow1 = FloatWindowManager.get("floating_video");
                            if (floatWindow1 != null) {
                                floatWindow1.setHidden(false);
                            }
                            LogUtil.log(1, "___ServiceVideoVlog", "点击->显示悬浮窗");
                            break;
                        case 4:// 点击->切换摄像头
                            ArrayList list = cameraInfos;
                            // With no collected camera configs the command is ignored apart from a
                            // warning.
                            if (list == null || list.size() == 0) {
                                Log.w("___ServiceVideoVlog", "CameraUtil getCameraInfo is empty");
                                break;
                            }

                            // Takes the first config whose camera id differs from the current one,
                            // e.g. with ids 0 and 1 and 1 active, 0 is chosen; with one camera
                            // nothing matches and only the log line runs.
                            for (Iterator localIterator = cameraInfos.iterator(); localIterator.hasNext() == true; ) {
                                CameraConfig cameraConfig = (CameraConfig) localIterator.next();
                                if (cameraConfig.getCameraId() != CameraConfig.getInstance().getCameraId()) {
                                    // Set before the window is rebuilt so the new recorder and the
                                    // announced size both come from this config.
                                    CameraConfig.setInstance(cameraConfig);

                                    int height = CameraConfig.getInstance().getPreviewSize()
                                            .getHeight();
                                    int width = CameraConfig.getInstance().getPreviewSize()
                                            .getWidth();
                                    LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(instance);
                                    Intent sizeIntent = new Intent("com.evteria.todo.action_video_vlog_send_size");
                                    sizeIntent.putExtra("video_vlog_recording_size_height", height);
                                    sizeIntent.putExtra("video_vlog_recording_size_width", width);
                                    // Announces the new preview height and width on the same size
                                    // action used in onStartCommand.
                                    broadcastHelper.sendBroadcast(sizeIntent);

                                    // The window is rebuilt rather than updated.
                                    // FloatViewCallback.onViewCreated makes the recorder from
                                    // CameraConfig.getInstance(), so it must see the newly set
                                    // config.
                                    FloatWindowManager.dismiss("floating_video");
                                    showFloatWindow();  // 重置悬浮窗
                                    // Leaves only the loop; the log line and the case's own break
                                    // follow.
                                    break;
                                }
                            }
                            LogUtil.log(1, "___ServiceVideoVlog", "点击->切换摄像头");
                            break;
                        case 5:// 点击->退出录制
                            // Stopping the service runs onDestroy, which stops the preview and
                            // removes the window and receivers.
                            stopSelf();
                            break;
                        default:// 系统出错
                            // Reached for -1 (no state extra) or any value outside 0 to 5.
                            Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT)
                                 .show();
                            break;
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy.
        broadcastHelper = LocalBroadcastManager.getInstance(instance);
        IntentFilter filter =  new IntentFilter("com.evteria.todo.action_video_vlog_service");
        broadcastHelper.registerReceiver(actionReceiver, filter);

        handler = new Handler();
        // Tick task: while recording it recomputes elapsed time from startTime, e.g. started at
        // 12000 ms and now 15250 ms gives 3250, and broadcasts it whenever it is positive.
        timeTask = new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    recordedMillis = System.currentTimeMillis() - startTime.getTimeInMillis();
                }

                if (recordedMillis > 0) {
                    sendRecordTime(ServiceVideoVlog.this);
                }

                // Reposts itself every 500 ms whatever the state, so only removeCallbacks in the
                // stop case or onDestroy ends the loop.
                handler.postDelayed(this, 500);
            }
        };
    }

    @Override
    public void onDestroy() {
        LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> start");
        // Null when the window view was never created, so there is no recorder to stop.
        if(cameraModule != null){
            cameraModule.stopPreview();
        }
        LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> stopPreview 停止预览");
        // Unregistered through broadcastHelper, which FloatViewCallback set to the same
        // LocalBroadcastManager it registered with.
        if (timeView != null) {
            // timeView is registered in FloatViewCallback.onViewCreated; it is cleared so a later
            // setup starts fresh.
            broadcastHelper.unregisterReceiver(timeView);
            timeView = null;
        }
        LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> 注销悬浮窗的广播监听 unregisterReceiver");

        // Dismissal failures are only logged so the receiver and timer cleanup below still runs.
        try {
            FloatWindowManager.dismiss("floating_video");// 关闭悬浮窗
        } catch (Exception e) {
            LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> dismiss 关闭悬浮窗时出现异常" + e);
        }
        LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> dismiss 关闭悬浮窗");

        // Pairs with the registration in onCreate.
        broadcastHelper.unregisterReceiver(actionReceiver);
        if (handler != null) {
            if (timeTask != null) {
                // Stops the tick loop so no task keeps running after the service is gone.
                handler.removeCallbacks(timeTask);
            }
        }
        LogUtil.log(1, "___ServiceVideoVlog", "结束录制");
        //关闭服务
        super.onDestroy();
        LogUtil.log(1, "___ServiceVideoVlog", "onDestroy ---> end");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the instance set in onCreate as the Context for camera and display lookups.
        Context context = ServiceVideoVlog.instance;
        ArrayList list = new ArrayList<>();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        try {
            // Builds one CameraConfig per camera id: full preview and JPEG size lists plus the
            // best match for the screen width among the 3:4 and 9:16 ratios.
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (int i = 0; i < cameraIdList.length; i++) {
                String cameraId = cameraIdList[i];
                StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] previewSizes = map.getOutputSizes(SurfaceTexture.class);
                Size[] pictureSizes = map.getOutputSizes(ImageFormat.JPEG);
                float[] ratios = {0.75F, 0.5625F}; // 3:4 和 9:16
                Size previewSize = SizeSelector.chooseOptimalSize(previewSizes, screenWidth, ratios);
                Size pictureSize = SizeSelector.chooseOptimalSize(pictureSizes, screenWidth, ratios);
                CameraConfig.Builder builder = new CameraConfig.Builder();
                builder.cameraId = cameraId;
                builder.previewSizes = Arrays.asList(previewSizes);
                // When chooseOptimalSize gives null, the builder keeps its existing value for this
                // field; the same holds for the picture size below.
                if (previewSize != null) {
                    builder.previewSize = previewSize;
                }
                builder.pictureSizes = Arrays.asList(pictureSizes);
                if (pictureSize != null) {
                    builder.pictureSize = pictureSize;
                }
                list.add(new CameraConfig(builder));
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        cameraInfos = list;
        // Starts on the second camera in getCameraIdList order, or the first when only one config
        // was collected. With none the service stops.
        if (list.isEmpty()) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        int index = list.size() > 1 ? 1 : 0;
        // Set before the size broadcast and window creation, both of which read
        // CameraConfig.getInstance().
        CameraConfig.setInstance((CameraConfig) list.get(index));

        int height = CameraConfig.getInstance().getPreviewSize()
                                              .getHeight();
        int width = CameraConfig.getInstance().getPreviewSize()
                              .getWidth();
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(instance);
        Intent sizeIntent = new Intent("com.evteria.todo.action_video_vlog_send_size");
        sizeIntent.putExtra("video_vlog_recording_size_height", height);
        sizeIntent.putExtra("video_vlog_recording_size_width", width);
        // Tells listeners the preview height and width of the chosen camera, using the same action
        // and keys as the switch command.
        broadcastHelper.sendBroadcast(sizeIntent);

        // The window's FloatViewCallback builds the recorder from the config just set.
        showFloatWindow();

        remoteView.setTextViewText(R.id.remote_view_vlog_tv_title, "视频日记");
        // Notification id 19 is shared by every startForeground call, so each call updates this
        // one notification rather than adding another.
        startForeground(19, notification);
        updateNotificationText("预览中，轻击以查看");
        // Returns the default Service restart mode.
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * 构建通知，初始化顺序：先构建通知 -> 发送通知 -> 注册监听事件 -> 启动悬浮窗
     */
    private void notificationBuilder(){
        // Low-importance channel with lights, vibration and sound turned off, so status updates
        // stay quiet.
        final String channelID = "todo_video_vlog";
        NotificationChannel notificationChannel = new NotificationChannel(channelID, "视频日记",
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(false);

        //是否需要震动
        notificationChannel.enableVibration(false);
        //震动模式
        notificationChannel.setVibrationPattern(new long[] { 0L });
        //取消通知的声音
        notificationChannel.setSound(null, null);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        Intent intent;
        PendingIntent pendingIntent;
        intent = new Intent(this, VideoVlogRecordAct.class);
        LogUtil.log(2, "___ServiceVideoVlog", "initNotification ---> SDK_INT=" + Build.VERSION.SDK_INT + "    VERSION_CODES.S=" + Build.VERSION_CODES.S);
        // From Android 12 (API S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there; older versions use FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            LogUtil.log(2, "___ServiceVideoVlog", "initNotification ---> SDK_INT>=S PendingIntent.FLAG_IMMUTABLE");
            pendingIntent = PendingIntent.getActivity(this,123,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            LogUtil.log(2, "___ServiceVideoVlog", "initNotification ---> SDK_INT<S PendingIntent.FLAG_UPDATE_CURRENT");
            pendingIntent = PendingIntent.getActivity(this,123,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //通知创建
        remoteView = new RemoteViews(getPackageName(), R.layout.remote_view_vlog);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);
        // The RemoteViews object is kept in a field so the text and color helpers can change it
        // and repost this same notification.
        notification = notificationBuilder.setCustomContentView(remoteView)
        .setDefaults(NotificationManager.IMPORTANCE_LOW)
        .setSmallIcon(R.drawable.icon)
        .setContentTitle("视频日记")
        .setPriority(Notification.PRIORITY_HIGH)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(pendingIntent)
        .build();
        // 可以增加到上下滑动展开完整样式
        notification.bigContentView = remoteView;

        // Checks the night mode once at creation, with later changes arriving through
        // onConfigurationChanged; only MODE_NIGHT_YES switches to dark colors, so MODE_NIGHT_AUTO
        // keeps the light ones here.
        int nightMode = ((UiModeManager) instance.getSystemService(UI_MODE_SERVICE))
                                .getNightMode();
        if (nightMode == UiModeManager.MODE_NIGHT_YES) {
            LogUtil.log(1, "___ServiceVideoVlog", "系统处于深色模式");
            ServiceVideoVlog.instance.updateTextColor(true);
        }

        // Puts the service in the foreground as soon as the notification exists.
        startForeground(19, notification);
    }


    /**
     * Creates and shows the floating preview window; called on every start and again after a
     * camera switch, which dismisses the old window first.
     */
    public final void showFloatWindow(){
        // 创建悬浮窗
        FloatWindowHelper.FloatWindowBuilder build = FloatWindowHelper.create(instance);
        FloatWindowParams params = build.params;
        params.draggable = true;// 悬浮窗是否可以拖动
        // 悬浮窗的Layout和监听事件
        params.layoutRes = R.layout.float_video_vlog;
        // Its onViewCreated wires the inflated layout: tap handling, recorder and time receiver.
        params.clickListener = new FloatViewCallback(this);
        params.showPattern = 4;
        params.layoutMode = FloatWindowLayoutMode.RESULT_HORIZONTAL;
        // Tag used by the hide, show and switch commands and by onDestroy to find or dismiss this
        // window.
        params.tag = "floating_video";
        params.showOnStart = true;
        params.gravity = Gravity.END;
        params.dragRange = new Pair<>(0, 600);
        params.anchorGravity = Gravity.END;
        // Fills a PopupCallbacks with the confirm and cancel handlers; it is invoked once just
        // below on a fresh instance, which then becomes the popup config's builder.
        Function1 dialogBlock = new Function1() {
            @Override
            public Object invoke(Object o) {
                PopupConfig.PopupCallbacks popupCallbacks = (PopupConfig.PopupCallbacks) o;
                popupCallbacks.onConfirm = new FloatingWindowCallback();
                // The cancel handler gets this service wrapped in a FloatingWindowOwner.
                popupCallbacks.onCancel = new FloatingDismissAction(new FloatingWindowOwner(ServiceVideoVlog.this));
                return null;
            }
        };
        PopupConfig popupConfig = new PopupConfig();
        PopupConfig.PopupCallbacks popupCallbacks = popupConfig.new PopupCallbacks();
        dialogBlock.invoke(popupCallbacks);
        popupConfig.builder = popupCallbacks;
        params.listeners = popupConfig;
        build.show();
    }


    /**
     * 更新字体颜色
     *
     * @param newTheme true 为深色模式
     */
    public final void updateTextColor(boolean newTheme) {
        int titleColor;
        int stateColor;
        if (newTheme) {
            titleColor = ContextCompat.getColor(instance, R.color.white);
            stateColor = titleColor;
            remoteView.setTextColor(R.id.remote_view_vlog_tv_title, titleColor);
            remoteView.setTextColor(R.id.remote_view_vlog_tv_state, stateColor);
        } else {
            titleColor = ContextCompat.getColor(instance, R.color.user_fore_text_main);
            stateColor = ContextCompat.getColor(instance, R.color.system_back_gray);
            remoteView.setTextColor(R.id.remote_view_vlog_tv_title, titleColor);
            remoteView.setTextColor(R.id.remote_view_vlog_tv_state, stateColor);
        }
        // RemoteViews changes only show after the notification is posted again, so it is reposted
        // under the same id 19.
        startForeground(19, notification);
    }

    /**
     * 更新通知栏的文字
     *
     * @param markText 通知栏显示的状态文字
     */
    public final void updateNotificationText(String markText) {
        // The new status text shows only once the notification is reposted, done on the next line
        // with the same id 19.
        remoteView.setTextViewText(R.id.remote_view_vlog_tv_state, markText);
        startForeground(19, notification);
    }


    /**
     * Broadcasts the given service's recordedMillis on the time action that VideoTimeReceiver
     * listens to; the broadcast manager comes from the static instance, not from the argument.
     */
    public static void sendRecordTime(ServiceVideoVlog vlog) {
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(ServiceVideoVlog.instance);
        Intent intent = new Intent("com.evteria.todo.action_video_vlog_send_time");
        intent.putExtra("video_vlog_recording_time", vlog.recordedMillis);
        broadcastHelper.sendBroadcast(intent);
    }

    /**
     * The service a floating-window callback belongs to.
     */
    public static final class FloatingWindowOwner {
        public final ServiceVideoVlog service;

        public FloatingWindowOwner(ServiceVideoVlog service) {
            this.service = service;
        }
    }
}

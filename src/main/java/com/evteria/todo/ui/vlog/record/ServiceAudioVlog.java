/*
 * Runs a foreground service that records microphone audio into an AAC file, shows a draggable
 * floating window and a custom notification while recording, and saves a record once the file is
 * finished. onCreate builds the notification, registers a local receiver for pause, resume and
 * stop commands, and creates the timer and amplitude loops. onStartCommand then creates and starts
 * the MediaRecorder once, starts both loops and shows the floating window. Progress goes out as
 * local broadcasts: elapsed seconds, a rough decibel level and, after stopping, the id of the
 * stored record. Shared state sits in static fields (instance, isRecording, isPaused,
 * recordingSeconds, groupId), which the static helper and runnables read.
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
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import floatmanager.FloatWindowManager;

import floatwindow.FloatWindowHelper;

import floatparams.FloatWindowParams;

import floatwindow.FloatWindowLayoutMode;

import popup.PopupConfig;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;

import app.model2.VlogRecord2;

import app.repository.VlogRecordRepository;

import app.vlog.binding.AudioTimeReceiver;
import app.vlog.binding.FloatViewBinder;
import app.vlog.binding.FloatClickBinder;
import app.vlog.binding.RecorderErrorListener;
import app.vlog.binding.RecorderInfoListener;

import app.util.LogUtil;
import app.util.DateUtil;
import app.util.FileUtil;

public class ServiceAudioVlog extends Service {

    // region 变量
    public MediaRecorder recorder;
    /**
     * Set only when a new recorder is created in onStartCommand; stopRecording stores fileName in
     * the record and uses filePath to delete a file whose stop failed.
     */
    public String fileName, filePath;
    /**
     * Copied into showId of the saved record; nothing in this class assigns it.
     */
    public static int groupId;

    /**
     * Set in onCreate and used as the Context for broadcasts, the floating window and the
     * repository, so those calls need the service to have been created.
     */
    public static ServiceAudioVlog instance;
    /**
     * isPaused gates both runnables and tells stopRecording to resume before stopping; both flags
     * are reset when a recording starts.
     */
    public static boolean isRecording = false, isPaused = false;
    /**
     * Counted up by timerRunnable, written as the record's duration, and reset to 0 after each
     * stop.
     */
    public static int recordingSeconds = 0;

    public long startTime = 0L;

    public static AudioTimeReceiver timeReceiver;
    /**
     * Captured when the recorder is created and formatted as the saved record's start date.
     */
    public Calendar recordTime;

    /**
     * Serves as both the normal and the big notification content, so changing it and calling
     * startForeground again republishes its text and colors.
     */
    public RemoteViews remoteViews;

    public Notification notification;
    /**
     * Created in onCreate with the no-argument Handler constructor, so both runnables execute on
     * the thread that ran onCreate.
     */
    public Handler timerHandler, amplitudeHandler;
    public Runnable timerRunnable, amplitudeRunnable;

    public VlogRecordRepository repository;

    public LocalBroadcastManager broadcastHelper;
    public long lastClickTime;
    // endregion

    // region 录音计时器
    public static void sendRecordingTime() {
        // Uses the static instance as Context, so it relies on onCreate having set it.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(instance);
        Intent intent = new Intent("com.evteria.todo.action_audio_vlog_send_time");
        intent.putExtra("audio_vlog_recording_time", recordingSeconds);
        localBroadcastManager.sendBroadcast(intent);
    }
    // endregion

    // region 启动服务
    // 启动服务，并且改变服务中程序的参数
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        long timeMillis = System.currentTimeMillis();
        // Produces names such as 7_<millis>.aac. A millisecond timestamp keeps each recording's
        // file name distinct for the same user.
        // 初始化并配置MediaRecorder的各项参数
        if (recorder == null) {
            // Only a null recorder starts a new session; a repeated start command during recording
            // skips to the notification refresh below and keeps the current file.
            fileName = MyApplication.userId + "_" + timeMillis + ".aac";
            filePath = (String) MyApplication.userInfo.get("externalVlogDir") + "/" + fileName;
            recordTime = Calendar.getInstance();
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(new RecorderErrorListener());
            recorder.setOnInfoListener(new RecorderInfoListener(this));
            // MediaRecorder needs the source, then the output format, then the encoder; reordering
            // these setters makes them throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频来源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 44.1 kHz sampling at 96 kbit/s AAC comes to 12,000 bytes per second, about 21.6 MB
            // at the 30-minute cap.
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            // 1000*60*30 = 1,800,000 ms; at that point MediaRecorder stops by itself and reports
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the info listener.
            recorder.setMaxDuration(1000 * 60 * 30); // 30分钟后自动停止
            recorder.setOutputFile(filePath);
            try {
                // prepare must come before start; an IOException from prepare is handled by the
                // catch below.
                recorder.prepare();
                recorder.start();
                isRecording = true;
                isPaused = false;
                recordingSeconds = 0;
                // 振幅以及时间跟踪开始运作
                timerHandler.post(timerRunnable);
                amplitudeHandler.post(amplitudeRunnable);
                // 音频日记悬浮窗
                FloatWindowHelper.FloatWindowBuilder builder = FloatWindowHelper.create(instance);
                FloatWindowParams params = builder.params;
                params.showOnStart = true;
                params.layoutRes = R.layout.float_audio_vlog;
                params.clickListener = new FloatClickBinder(this);
                params.showPattern = 4;
                params.layoutMode = FloatWindowLayoutMode.RESULT_HORIZONTAL;
                // 设置Tag
                params.tag = "float_audio";
                // 设置可拖动
                params.draggable = true;
                // 设置窗体位置
                params.gravity = Gravity.END;
                // 设置偏移量
                params.dragRange = new Pair<>(0, 600);
                // ========== 悬浮锚配置 ==========
                params.anchorGravity = Gravity.END;
                builder.bindActivity(AudioVlogRecordAct.class);
                // 悬浮窗回调
                FloatViewBinder callbackBinder = new FloatViewBinder(this);
                // The callbacks object is an inner instance of this PopupConfig; FloatViewBinder
                // fills it, and it is then attached to the same config that goes into params.
                PopupConfig listeners = new PopupConfig();
                PopupConfig.PopupCallbacks listenersBuilder = listeners.new PopupCallbacks();
                callbackBinder.invoke(listenersBuilder);
                listeners.builder = listenersBuilder;
                params.listeners = listeners;
                builder.show();
                LogUtil.log(1, "ServiceAudioVlog", "开始录制");
            } catch (IOException e) {
                LogUtil.log(1, "ServiceAudioVlog", "开始录制出错");
                e.printStackTrace();
                // The failed recorder is released and nulled so a later start command can build a
                // fresh one; START_NOT_STICKY keeps the system from recreating the stopped
                // service.
                recorder.release();
                recorder = null;
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        // updateStatus posts the notification before the title is set; the startForeground call
        // below posts it again with both texts in place.
        updateStatus("录制中，轻击以查看");
        remoteViews.setTextViewText(R.id.remote_view_vlog_tv_title, "音频日记");
        // Every call in this class uses id 18, so each one replaces the existing notification
        // instead of adding another.
        startForeground(18, notification); // 标识为前台服务
        return super.onStartCommand(intent, flags, startId);
    }
    // endregion 启动服务

    // region 监听器
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evteria.todo.action_audio_vlog_service")) {
                // Yields -1 when the extra is missing, which falls to the default branch and shows
                // the error toast.
                int button = intent.getIntExtra("btn_state_audio_vlog", -1);
                switch (button) {
                    // Pause removes the pending posts so neither the counter nor the meter
                    // advance; the status text changes even when no recorder exists.
                    case 0: {
                        if (recorder != null) {
                            recorder.pause();
                            isPaused = true;
                            if (timerHandler != null && timerRunnable != null) {
                                timerHandler.removeCallbacks(timerRunnable);
                            }
                            if (amplitudeHandler != null && amplitudeRunnable != null) {
                                amplitudeHandler.removeCallbacks(amplitudeRunnable);
                            }
                            LogUtil.log(1, "ServiceAudioVlog", "暂停录制");
                        }
                        updateStatus("录制已暂停，轻击以查看");
                        break;
                    }
                    case 1: {
                        // Acts only while paused, so a duplicate resume does not post the
                        // runnables twice; since a post runs immediately, the counter gains one
                        // second on each resume.
                        if (recorder != null && isPaused) {
                            recorder.resume();
                            isPaused = false;
                            timerHandler.post(timerRunnable);
                            amplitudeHandler.post(amplitudeRunnable);
                            LogUtil.log(1, "ServiceAudioVlog", "继续录制");
                        }
                        updateStatus("录制中，轻击以查看");
                        break;
                    }
                    case 2: {
                        // stopSelf leads to onDestroy, which calls stopRecording again; that
                        // second call skips the recorder block because recorder is already null.
                        updateStatus("录制完成");
                        stopRecording();
                        stopSelf();
                        break;
                    }
                    default: {
                        Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    // endregion

    // region onCreate
    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned first because the notification setup and the static helpers use instance as
        // their Context.
        instance = this;

        // 新建或创建频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With low importance and lights, vibration and sound disabled, the ongoing
            // notification stays silent on API 26 and later.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("todo_audio_vlog", "音频日记", importance);
            // 关闭指示灯
            notificationChannel.enableLights(false);
            // 关闭震动
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(this, AudioVlogRecordAct.class);
        // 日志
        int SDK_INT = Build.VERSION.SDK_INT;
        LogUtil.log(2, "ServiceAudioVlog", "initNotification ---> SDK_INT=" + SDK_INT + "    VERSION_CODES.S=" + Build.VERSION_CODES.S);
        // 创建PendingIntent
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtil.log(2, "ServiceAudioVlog", "initNotification ---> SDK_INT>=S PendingIntent.FLAG_IMMUTABLE");
            // 如果 SDK 版本 >= Android 12，则使用 FLAG_IMMUTABLE
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            LogUtil.log(2, "ServiceAudioVlog", "initNotification ---> SDK_INT<S PendingIntent.FLAG_UPDATE_CURRENT");
            // 否则，使用 FLAG_UPDATE_CURRENT
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // On API 31 and later a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE;
        // request code 123 with the same intent returns the same PendingIntent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 123, notificationIntent, flags);

        // 大屏通知
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_vlog);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "todo_audio_vlog");
        // The channel id matches the one created above; on API 26 and later the channel's
        // importance, not this priority, decides how the notification behaves.
        builder.setContent(remoteViews).setDefaults(2).setSmallIcon(R.drawable.icon).setContentTitle("音频日记").setPriority(NotificationCompat.PRIORITY_HIGH).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent);
        notification = builder.build();
        // bigContentView is set directly so the expanded notification shows the same layout.
        notification.bigContentView = remoteViews;

        // Night mode is checked only once here, and only dark mode triggers a recolor; later
        // switches arrive through onConfigurationChanged.
        if (((UiModeManager) ServiceAudioVlog.instance.getSystemService(Context.UI_MODE_SERVICE)).getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            LogUtil.log(1, "ServiceAudioVlog", "系统处于深色模式");
            updateTextColors(true);
        }

        // The service enters the foreground during onCreate, before any start command is handled.
        startForeground(18, notification); // 标识为前台服务

        // LocalBroadcast
        broadcastHelper = LocalBroadcastManager.getInstance(instance);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_audio_vlog_service");
        // Pause, resume and stop commands reach the service only through this local receiver,
        // which onDestroy unregisters.
        broadcastHelper.registerReceiver(receiver, intentFilter);

        // 录音时间
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public final void run() {
                // The counter advances only when not paused, but the current value is broadcast on
                // every run.
                if (!isPaused) {
                    recordingSeconds++;
                }
                sendRecordingTime();
                timerHandler.postDelayed(this, 1000);
            }
        };

        // 振幅
        amplitudeHandler = new Handler();
        amplitudeRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!isPaused) {
                    if (recorder != null) {
                        // getMaxAmplitude returns the peak since its previous call as an int, and
                        // the int division drops the remainder: a peak of 3250 gives 32, and 30 *
                        // log10(32) ≈ 45.2, sent as 45.
                        double amplitude = recorder.getMaxAmplitude() / 100;
                        double db = 0; // 分贝

                        // Peaks of 199 or less give an amplitude of at most 1 and report 0 dB,
                        // which also keeps log10 away from 0.
                        if (amplitude > 1)
                            db = 30 * Math.log10(amplitude);

                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(instance);
                        Intent intent = new Intent("com.evteria.todo.action_audio_vlog_send_db");
                        intent.putExtra("audio_vlog_recording_db", (int) Math.round(db));
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
                // Reschedules every 200 ms, five times a second, even while paused or with no
                // recorder.
                amplitudeHandler.postDelayed(this, 200L);
            }
        };
    }
    // endregion onCreate

    // region 调整文字颜色
    public final void updateTextColors(boolean isDarkMode) {
        int stateColor;
        int titleColor;
        // Dark mode makes both texts white; light mode gives the title and the state separate
        // colors.
        if (isDarkMode) {
            int color = ContextCompat.getColor(instance, R.color.white);
            remoteViews.setTextColor(R.id.remote_view_vlog_tv_title, color);
            remoteViews.setTextColor(R.id.remote_view_vlog_tv_state, color);
        } else {
            titleColor = ContextCompat.getColor(instance, R.color.user_fore_text_main);
            stateColor = ContextCompat.getColor(instance, R.color.system_back_gray);
            remoteViews.setTextColor(R.id.remote_view_vlog_tv_title, titleColor);
            remoteViews.setTextColor(R.id.remote_view_vlog_tv_state, stateColor);
        }
        // Republishing is what makes the recolored views visible in the shown notification.
        startForeground(18, notification); // 标识为前台服务
    }
    // endregion 调整文字颜色

    // region onConfigurationChanged 系统颜色模式切换
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Masking keeps only the night bits, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // count as light.
        boolean isDarkMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (isDarkMode) {
            LogUtil.log(1, "ServiceAudioVlog", "系统进入深色模式");
            updateTextColors(true);
        } else {
            LogUtil.log(1, "ServiceAudioVlog", "系统进入浅色模式");
            updateTextColors(false);
        }
    }
    // endregion

    // region onBind
    @Override
    public final IBinder onBind(Intent intent) {
        // Binding always throws; the service is driven only by start commands and local
        // broadcasts.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    // endregion onBind

    // region 结束、销毁
    public final void stopRecording() {
        // The window and both loops are stopped before the recorder is touched, so no amplitude
        // read reaches a released recorder.
        FloatWindowManager.dismiss("float_audio");
        isRecording = false;
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (amplitudeHandler != null && amplitudeRunnable != null) {
            amplitudeHandler.removeCallbacks(amplitudeRunnable);
        }
        if (null != recorder) {
            // A paused recorder is resumed first, so stop is called from the recording state.
            if (isPaused) {
                recorder.resume();
                isPaused = false;
            }
            // Listeners are detached before stop, so no callbacks reach this service during
            // teardown.
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop() throws a RuntimeException when no audio was captured, for example right
                // after start(). The file is then unusable: it is deleted and no record is saved.
                recorder.stop();
            } catch (Exception e) {
                // This path resets the counter and broadcasts 0 seconds but sends no record id.
                LogUtil.log(1, "ServiceAudioVlog", "结束录制出错");
                e.printStackTrace();
                recorder.release();
                recorder = null;
                isPaused = false;
                FileUtil.deleteFile(filePath);
                recordingSeconds = 0;
                sendRecordingTime();
                return;
            }
            recorder.release();
            recorder = null;
            isPaused = false;
            LogUtil.log(1, "ServiceAudioVlog", "结束录制 ---> 音频日记 ---> 路径 ---> " + filePath);
            // 保存录音记录
            VlogRecord2 vlogRecord = new VlogRecord2();
            vlogRecord.userId = MyApplication.userId;
            vlogRecord.showId = groupId;
            vlogRecord.setStartDate(DateUtil.DATE_TIME_SEC.format(recordTime.getTime()));
            vlogRecord.type = 0;
            vlogRecord.filenameProto = fileName;
            vlogRecord.duration = recordingSeconds;
            vlogRecord.deleted = false;
            // The repository is created lazily on the first successful save and kept for later
            // ones.
            if (null == repository) {
                repository = new VlogRecordRepository(instance);
            }
            // Only one record is passed in, and the first returned id is broadcast as the new
            // row's id.
            List<Long> longs = repository.stampRecords(vlogRecord);
            long sqliteId = longs.get(0);
            // 通知新记录的id
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(instance);
            Intent intent = new Intent("com.evteria.todo.action_audio_vlog_send_sqlite");
            intent.putExtra("audio_vlog_recording_sqlite", sqliteId);
            localBroadcastManager.sendBroadcast(intent);
            // The reset comes after the save so the stored duration stays intact, and listeners
            // then see 0 seconds.
            recordingSeconds = 0;
            sendRecordingTime();
        }
    }

    /**
     * Relies on onCreate having built remoteViews and the notification; each call republishes
     * under id 18.
     */
    public final void updateStatus(String status) {
        remoteViews.setTextViewText(R.id.remote_view_vlog_tv_state, status);
        startForeground(18, notification);
    }

    @Override
    public final void onDestroy() {
        // stopRecording runs first so an unfinished recording is saved or deleted before the
        // command receiver goes away.
        stopRecording();
        broadcastHelper.unregisterReceiver(receiver);
        // 移除计时器和振幅回调，防止内存泄漏
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (amplitudeHandler != null && amplitudeRunnable != null) {
            amplitudeHandler.removeCallbacks(amplitudeRunnable);
        }
        super.onDestroy();
    }
    // endregion
}

/*
 * Runs a focus timer as a foreground service, either counting down from a set number of seconds or
 * counting up as a stopwatch, and shows the time as mm:ss in a custom ongoing notification. start2
 * stores the mode and duration in static fields and starts the service; onCreate builds the
 * channel, notification and local broadcast receiver; onStartCommand silences and pauses
 * everything, then starts the chosen mode. While running, the countdown and the stopwatch
 * broadcast their current seconds locally and repost the notification. Later commands arrive as
 * local broadcasts carrying an int button state, which pause, resume, stop or switch the looping
 * background sound, whose index is shared with the preferences.
 */
package com.evteria.todo.ui.concentration;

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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;

import java.io.IOException;

import app.sync.ResourceDownloader;

import app.concentration.ui.ReleaseOnCompletionListener;
import app.concentration.ui.StopServiceOnCompletionListener;

import app.util.LogUtil;

import androidx.core.app.NotificationCompat.Builder;

public class ServiceConcentration extends Service {

    /**
     * Assigned in onCreate and used as the Context for system services, colors and broadcasts in
     * later callbacks.
     */
    public static ServiceConcentration instance;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;

    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * Looping background sound built by prepareTickSound; it is paused, not stopped, on pause so
     * that start() can resume it, and it is released and nulled in onDestroy.
     */
    public static MediaPlayer tickPlayer;
    /**
     * One-shot finish sound created only when a countdown ends; stopFinishSound stops it, releases
     * it and ends the service.
     */
    public static MediaPlayer finishPlayer;
    /**
     * Obtained in each onStartCommand; the shown code only ever cancels it.
     */
    public static Vibrator vibrator;
    //用于查看是否正在计时
    public Boolean isRunning = false;
    //倒计时剩余秒数，或秒表已计秒数
    public float elapsedSeconds = 0f;
    /**
     * The handler, stopwatchTask and countDownTimer are replaced on every start, so a running one
     * must be cancelled or removed first, which each start path does through the pause methods.
     */
    public Handler handler;
    public Runnable stopwatchTask;
    public CountDownTimer countDownTimer;

    /**
     * Written by start2 before the service starts and read by onStartCommand.
     */
    public static int countdownSeconds = 60;
    //true:倒计时模式，false:秒表模式
    public static Boolean isTimerMode = true;
    /**
     * 0 means no background sound; a positive value is the position in
     * ResourceDownloader.resourceFileNames of the file played in a loop. Read from preferences in
     * onCreate and changed by receiver states 10 to 15.
     */
    public static int soundIndex = 0;

    /**
     * Does nothing when no player has been prepared, so callers need not check.
     */
    public static void playTickSound() {
        if (tickPlayer != null) {
            tickPlayer.start();
        }
    }
    /**
     * stop() throws IllegalStateException when the player is not in a stoppable state; it is
     * caught and printed. After stop() the player needs a new prepare, which prepareTickSound
     * provides by creating a fresh one.
     */
    public static void stopTickSound() {
        if (tickPlayer != null) {
            try {
                tickPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A positive seconds value selects countdown mode for that length, zero or less selects the
     * stopwatch; for example start2(ctx, 1500) gives 25:00 and start2(ctx, 0) counts up from
     * 00:00. The statics must be set before startForegroundService because onStartCommand reads
     * them.
     */
    public static void start2(Context context, int seconds) {
        countdownSeconds = seconds;
        isTimerMode = seconds > 0;
        context.startForegroundService(new Intent(context, ServiceConcentration.class));
    }


    /**
     * Started only, never bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    //系统深色模式改变事件
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks out the night bits of uiMode; dark mode switches the title and time text to white
        // so they stay readable.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            LogUtil.log(1, "ConcentrationService", "系统进入深色模式");
            //通知提醒栏 标题 时间内容 变更颜色
            updateNotificationTheme(true);
        } else {
            LogUtil.log(1, "ConcentrationService", "系统进入浅色模式");
            updateNotificationTheme(false);
        }
    }
    //initNotification
    @Override
    public final void onCreate() {
        LogUtil.log(2, "ConcentrationService", "onCreate");
        super.onCreate();
        instance = this;
        // 创建NotificationChannel
        NotificationChannel channel = new NotificationChannel(
                "concentration", "专注", NotificationManager.IMPORTANCE_DEFAULT);
        // Lights, vibration and sound are all off so that the once-per-second notification updates
        // do not alert the user.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager nm = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(channel);
        //初始化通知栏
        Intent clickIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity with 4 under "index_fragment".
        clickIntent.putExtra("index_fragment", 4);
        //通知点击事件，打开主界面
        int SDK_INT = Build.VERSION.SDK_INT;
        LogUtil.log(2, "ConcentrationService",
                "initNotification ---> SDK_INT=" + SDK_INT + "    VERSION_CODES.S=" + Build.VERSION_CODES.S);
        int flags = 0;
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // used there and FLAG_UPDATE_CURRENT below.
        if (SDK_INT >= Build.VERSION_CODES.S) {
            LogUtil.log(2, "ConcentrationService",
                    "initNotification ---> SDK_INT>=S PendingIntent.FLAG_IMMUTABLE");
            flags = PendingIntent.FLAG_IMMUTABLE;
        }else {
            LogUtil.log(2, "ConcentrationService",
                    "initNotification ---> SDK_INT<S PendingIntent.FLAG_UPDATE_CURRENT");
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 123, clickIntent, flags);
        //设置自定义布局
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_concentration);

        // 创建通知对象
        Builder builder = new Builder(this, "concentration");
        // The same RemoteViews object is changed later by the theme and time methods and reposted
        // through startForeground, so it must stay the one set here.
        builder.setContent(remoteViews);
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle("专注");
        builder.setPriority(1);//Android8.0之下用来设置优先级
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(clickPendingIntent);
        notification = builder.build();
        //设置自定义布局
        notification.bigContentView = remoteViews;
        //检测系统状态
        UiModeManager uiModeManager = (UiModeManager) instance.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            LogUtil.log(1, "ConcentrationService", "系统处于深色模式");
            updateNotificationTheme(true);
        }

        //系统开启前台服务
        startForeground(12, notification);
        //注册广播
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(instance);
        // Commands come only through this local action; the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evteria.todo.action_concentration_service");
        localBroadcastManager.registerReceiver(actionReceiver, intentFilter);
        //铃声模式：正常播放声音、震动、静音
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.getRingerMode();
        //播放背景音的类型
        soundIndex = instance.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                .getInt("countdown_sound", 0);
    }

    /**
     * Cancels both timers, unregisters the receiver, silences sounds and vibration, then releases
     * both players and nulls the statics so the next start builds new ones.
     */
    @Override
    public final void onDestroy() {
        LogUtil.log(2, "ConcentrationService", "onDestroy");

        super.onDestroy();
        //暂停倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //停止秒表
        if (!isTimerMode) {
            handler.removeCallbacks(stopwatchTask);
        }
        //移除广播处理
        localBroadcastManager.unregisterReceiver(actionReceiver);
        //静音
        stopTickSound();
        stopFinishSound();
        if (vibrator != null) {
            vibrator.cancel();
        }
        //释放资源
        if (finishPlayer != null) {
            finishPlayer.release();
            finishPlayer = null;
        }
        if (tickPlayer != null) {
            tickPlayer.release();
            tickPlayer = null;
        }
    }

    /**
     * Every start resets the service: a fresh tick player is prepared when a sound is chosen, both
     * modes are paused, and then the countdown restarts from countdownSeconds or the stopwatch
     * restarts from 0. START_STICKY asks the system to recreate the service after it is killed;
     * the intent is not read.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (soundIndex > 0) {
            prepareTickSound();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //停止倒计时
        pauseCountdown();
        //停止计秒
        pauseStopwatch();
        //停止结束提示音
        stopFinishSound();
        //停止震动
        if (vibrator != null) {
            vibrator.cancel();
        }
        //开始定时或计秒
        if (isTimerMode) {
            startCountdown(countdownSeconds);
        } else {
            elapsedSeconds = 0;
            startStopwatch();
        }
        return START_STICKY;
    }


    /**
     * Stops any old player, then builds a new one from externalResDir + "/" + the file name at
     * soundIndex, prepared synchronously and set to loop; IOException is only printed.
     */
    public final void prepareTickSound() {
        if (tickPlayer != null) {
            try {
                tickPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        try {
            tickPlayer = new MediaPlayer();
            tickPlayer.setDataSource(this,
                    Uri.parse((String) MyApplication.userInfo.get("externalResDir") + "/" + ResourceDownloader.resourceFileNames.get(soundIndex)));
            tickPlayer.prepare();
            tickPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //开始倒计时
    public final void startCountdown(float seconds) {
        isRunning = true;
        countDownTimer = new CountDownTimer((long) (seconds * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 1499999 ms left gives 1499; elapsedSeconds then
                // holds the remaining time, which receiver state 0 resumes from.
                int remainingSeconds = (int) (millisUntilFinished / 1000);
                elapsedSeconds = remainingSeconds;
                //更新子视图
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(instance).sendBroadcast(
                        new Intent("com.evteria.todo.action_countdown_second")
                        .putExtra("extra_countdown_second", elapsedSeconds));
                //更新通知栏
                int minutes = (int) Math.floor(elapsedSeconds / 60);
                remainingSeconds = (int) elapsedSeconds % 60;
                String text = (minutes > 9 ? "" : "0") + minutes + ":" + (remainingSeconds > 9 ? "" : "0") + remainingSeconds;
                updateNotificationTime(text);
            }

            // Stops the tick, builds the finish sound from the first resource file name, clears
            // the notification time and plays the sound once.
            public void onFinish() {
                isRunning = false;
                //计时结束
                stopTickSound();
                //播放
                try {
                    finishPlayer = new MediaPlayer();
                    finishPlayer.setDataSource(ServiceConcentration.this, Uri.parse((String) MyApplication.userInfo.get("externalResDir") + "/" + ResourceDownloader.resourceFileNames.get(0)));
                    finishPlayer.prepare();
                    finishPlayer.setLooping(false);
                    finishPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                updateNotificationTime("");
                if (finishPlayer != null) {
                    // MediaPlayer keeps a single completion listener, so this one replaces the
                    // ReleaseOnCompletionListener set above and receives this service.
                    finishPlayer.setOnCompletionListener(new StopServiceOnCompletionListener(ServiceConcentration.this));
                    finishPlayer.start();
                }
            }
        }.start();
        // Starts the tick sound together with the timer; it needs a player already prepared by
        // prepareTickSound.
        if (soundIndex > 0) {
            playTickSound();
        }
    }
    //开始计秒
    public final void startStopwatch() {
        isRunning = true;
        handler = new Handler();
        stopwatchTask = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds += 0.5;
                //更新子视图
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(instance).sendBroadcast(
                        new Intent("com.evteria.todo.action_countdown_second")
                        .putExtra("extra_countdown_second", elapsedSeconds));
                // 0.5 is exact in binary, so the remainder is exactly 0 on whole seconds: 0.5 is
                // skipped, 1.0 shows "00:01" and 125.0 shows "02:05".
                float mod = elapsedSeconds % 1;//per sec
                if (mod == 0) {
                    //更新通知栏
                    int minutes = (int) Math.floor(elapsedSeconds / 60);
                    int remainingSeconds = (int) elapsedSeconds % 60;
                    String text = (minutes > 9 ? "" : "0") + minutes + ":" + (remainingSeconds > 9 ? "" : "0") + remainingSeconds;
                    updateNotificationTime(text);
                }
                //enable loop unless pausing
                handler.postDelayed(this, 500);
            }
        };
        // Zero delay makes the first step run at once, so the first broadcast carries 0.5.
        handler.postDelayed(stopwatchTask, 0);
        if (soundIndex > 0) {
            playTickSound();
        }
    }

    /**
     * Cancels the timer but keeps elapsedSeconds, and pauses rather than stops the tick player so
     * both can resume.
     */
    public final void pauseCountdown() {
        isRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //声音暂停
        if (tickPlayer != null && tickPlayer.isPlaying()) {
            tickPlayer.pause();
        }
    }
    /**
     * Ends the service through stopSelf when a finish player exists; because the receiver calls
     * this first for every command, any command sent while the finish sound is held also stops the
     * service.
     */
    public final void stopFinishSound() {
        //结束提示音
        if (finishPlayer != null) {
            try {
                finishPlayer.stop();
                stopSelf();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            finishPlayer.release();
            finishPlayer = null;
        }
    }
    /**
     * Removes the pending half-second step, which breaks the loop, and pauses the tick sound;
     * elapsedSeconds is kept.
     */
    public final void pauseStopwatch() {
        isRunning = false;
        if (handler != null && stopwatchTask != null) {
            handler.removeCallbacks(stopwatchTask);
        }
        if (tickPlayer != null && tickPlayer.isPlaying()) {
            tickPlayer.pause();
        }
    }

    /**
     * True sets the white color on the title and time; false sets the main text color on the title
     * and the gray on the time. Reposting is needed because RemoteViews changes only reach the
     * shown notification when it is posted again.
     */
    public final void updateNotificationTheme(boolean mode) {
        //背景色由系统设定的为默认，只修改标题字和时间字
        if (mode) {//true:深色模式
            //设置文本颜色
            int black = androidx.core.content.ContextCompat.getColor(instance, R.color.white);
            remoteViews.setTextColor(R.id.remote_view_concentration_tv_title, black);
            remoteViews.setTextColor(R.id.remote_view_concentration_tv_time, black);
        } else {//false:浅色模式
            //设置文本颜色
            int title = androidx.core.content.ContextCompat.getColor(instance, R.color.user_fore_text_main);
            int time = androidx.core.content.ContextCompat.getColor(instance, R.color.system_back_gray);
            remoteViews.setTextColor(R.id.remote_view_concentration_tv_title, title);
            remoteViews.setTextColor(R.id.remote_view_concentration_tv_time, time);
        }
        startForeground(12, notification);
    }

    /**
     * Called once per second while timing, and with "" when the countdown ends, which clears the
     * time.
     */
    public final void updateNotificationTime(String time) {
        remoteViews.setTextViewText(R.id.remote_view_concentration_tv_time, time);
        startForeground(12, notification);
    }

    /**
     * Dispatches on the "btn_state_concentration" extra, which defaults to -1 and shows an error
     * toast when missing or unknown. States 0 to 5 control timing (0 resumes the countdown, 1 the
     * stopwatch, 2 and 3 pause, 4 silences, 5 stops); 10 to 15 set soundIndex to the state minus
     * 10.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evteria.todo.action_concentration_service")) {
                //关闭结束提示音
                stopFinishSound();
                if (vibrator != null) {
                    vibrator.cancel();
                }
                int btnState = intent.getIntExtra("btn_state_concentration", -1);
                switch (btnState) {
                    case 0:
                        //再次开始倒计时
                        pauseCountdown();
                        pauseStopwatch();
                        // Resumes from the remaining seconds that the last onTick stored.
                        startCountdown(elapsedSeconds);
                        break;
                    case 1:
                        //继续，重新计时
                        pauseCountdown();
                        pauseStopwatch();
                        startStopwatch();
                        break;
                    case 2:
                        pauseCountdown();
                        break;
                    case 3:
                        pauseStopwatch();
                        break;
                    case 4:
                        //关闭结束提示音
                        stopFinishSound();
                        break;
                    case 5:
                        //返回
                        //停止服务
                        stopSelf();
                        break;
                    case 10:
                        //无背景音
                        soundIndex = 0;
                        // Only stops the tick when timing; when paused the player just stays
                        // paused, and soundIndex 0 keeps the start methods from playing it.
                        if (isRunning) {
                            stopTickSound();
                        }
                        break;
                    case 11:
                        //索引1的背景音
                        soundIndex = 1;
                        // A new player is prepared at once but only started while timing;
                        // otherwise the next start of either mode plays it.
                        prepareTickSound();
                        if (isRunning) {
                            playTickSound();
                        }
                        break;
                    case 12:
                        //索引2的背景音
                        soundIndex = 2;
                        prepareTickSound();
                        if (isRunning) {
                            playTickSound();
                        }
                        break;
                    case 13:
                        //索引3的背景音
                        soundIndex = 3;
                        prepareTickSound();
                        if (isRunning) {
                            playTickSound();
                        }
                        break;
                    case 14:
                        //索引4的背景音
                        soundIndex = 4;
                        prepareTickSound();
                        if (isRunning) {
                            playTickSound();
                        }
                        break;
                    case 15:
                        //索引5的背景音
                        soundIndex = 5;
                        prepareTickSound();
                        if (isRunning) {
                            playTickSound();
                        }
                        break;
                    default:
                        //系统错误
                        Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}

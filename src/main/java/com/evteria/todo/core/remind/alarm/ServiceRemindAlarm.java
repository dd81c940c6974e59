/*
 * Foreground service that rings an alarm for the task ids held in the static alarmIds list.
 * onCreate builds an ongoing notification on a silent channel with close and snooze buttons,
 * registers a local-broadcast receiver and captures the ringer mode. onStartCommand then plays the
 * alarm ringtone and vibrates as the ringer mode allows, launches the full-screen alarm activity
 * and arms a 60-second timeout. Close (0) and snooze (1) broadcasts, and the timeout, set the
 * result state, finish the activity and stop the service. onDestroy saves an outcome record,
 * stamps qualifying task progress with the start time and releases the audio. Many fields are
 * static and shared with the activity.
 */
package com.evteria.todo.core.remind.alarm;

import android.app.Activity;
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
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.remind.virtualcall.ServiceVirtualCall;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoSettings;

import app.repository.EventRepository;
import app.repository.TaskRepository4;
import app.repository.TaskRepository5;

import org.joda.time.LocalDate;

import app.util.LogUtil;
import app.util.SharedPreUtil;

public class ServiceRemindAlarm extends Service {

    /**
     * True from onStartCommand until onDestroy.
     */
    public static boolean running;

    /**
     * Latest created service, used as the Context for repositories. The timeout also uses it to
     * ignore messages left from an earlier service object.
     */
    public static ServiceRemindAlarm instance;
    public Notification notification;
    public RemoteViews remoteViews;

    public EventRepository recordDao;
    public TaskRepository5 reminderStore;
    public TaskRepository4 repository;

    /**
     * Minutes since midnight, for example 450 for 7:30. The notification, the outcome record and
     * the activity all read it.
     */
    public static int alarmMinuteOfDay;
    /**
     * Only the first id supplies the notification title. The activity shows up to five ids, and
     * onDestroy walks all of them.
     */
    public static List<Long> alarmIds = new ArrayList<>();
    /**
     * Set on each start. It becomes the doneTime stamped into task progress and identifies the
     * start in the timeout check.
     */
    public long startTime;
    public TodoItem2 alarmRecord;
    public LocalBroadcastManager broadcastManager;

    /**
     * Set by the activity so this service can finish it; it is weak so a finished activity is not
     * held. Every path that finishes the activity clears it.
     */
    public static WeakReference<Activity> activityRef;

    public static int snoozeCount = 0;

    /**
     * True once the activity is launched. Close, snooze and the timeout clear it, and the re-ring
     * case and the timeout only act while it is true.
     */
    public static boolean alarming;
    // 提醒结果：1 未处理，2 拖延，3 关闭
    public int state = 1;

    /**
     * At most one player exists. prepareMediaPlayer releases and replaces it, and onDestroy
     * releases it and sets the field to null.
     */
    public static MediaPlayer mediaPlayer;
    public static Vibrator vibrator;
    /**
     * Captured in onCreate. Each start of this service object reuses it, so a ringer change during
     * an alarm is not seen.
     */
    public static int ringerMode;
    public static AudioManager audioManager;
    public static final long timeoutMillis = 60_000;

    public static final String actionRemindAlarm = "com.evteria.todo.action_remind_alarm";
    /**
     * Extra key whose int value selects the action: 0 close, 1 snooze, 2 stop ringing, 3 ring
     * again.
     */
    public static final String extraBtnState = "btn_state_remind_alarm";

    /**
     * Requires vibrator to be set. Callers only invoke this when the ringer is not silent, the
     * same condition under which they assign vibrator. The first 200 is the initial delay, then
     * vibrate and pause alternate at 200 ms each, and repeat index 0 loops until cancel() in
     * onDestroy.
     */
    public static void vibratePattern() {
        if (vibrator.hasVibrator()) {
            long[] pattern = { 200, 200, 200, 200, 200, 200 };
            vibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Both calls in this class pass true. Setting the system stream to its current volume with
     * FLAG_SHOW_UI shows the volume panel without changing the level.
     */
    public static void setSpeakerMode(Boolean useSpeaker) {
        if (audioManager == null) return;
        if (useSpeaker) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, streamVolume, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamMaxVolume, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A broadcast without the extra yields
     * -1 and falls to the error toast.
     */
    public final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ServiceRemindAlarm.actionRemindAlarm)) {
                int code = intent.getIntExtra(ServiceRemindAlarm.extraBtnState, -1);
                switch (code) {
                    /* 关闭 */
                    case 0: {
                        // State 3 is set before stopSelf so onDestroy writes "closed" into the
                        // record. The snooze case below differs only in storing 2.
                        state = 3;
                        ServiceRemindAlarm.alarming = false;
                        if(activityRef != null) {
                            Activity activity = activityRef.get();
                            if(activity != null) {
                                activity.finish();
                            }
                            activityRef = null;
                        }
                        stopSelf();
                    }
                    break;
                    /* 拖延 */
                    case 1: {
                        state = 2;
                        ServiceRemindAlarm.alarming = false;
                        if(activityRef != null) {
                            Activity activity = activityRef.get();
                            if(activity != null) {
                                activity.finish();
                            }
                            activityRef = null;
                        }
                        stopSelf();
                    }
                    break;
                    /* 停止响铃 */
                    case 2: {
                        // Stops playback only. Vibration continues, the service keeps running, and
                        // the stopped player stays in the field until case 3 prepares a fresh one.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }
                    break;
                    /* 重新提醒 */
                    case 3: {
                        // Ignored once close, snooze or the timeout has cleared alarming. It
                        // repeats the ringing steps of onStartCommand without relaunching the
                        // activity, arming a new timeout or checking the virtual call service.
                        if (ServiceRemindAlarm.alarming) {
                            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                                prepareMediaPlayer();
                            }
                            if(ringerMode != AudioManager.RINGER_MODE_SILENT) {
                                vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                            }
                            if(ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                                setSpeakerMode(true);
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }
                            }
                            if(ringerMode != AudioManager.RINGER_MODE_SILENT) {
                                vibratePattern();
                            }
                        }
                    } break;
                    default:
                        Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtil.log(2,"ServiceRemindAlarm", "onCreate");
        instance = this;
        // The title comes from the first id only. With an empty list, alarmRecord stays null and
        // the layout's default title remains.
        if(alarmIds != null && alarmIds.size() > 0) {
            if(repository == null) {
                repository = new TaskRepository4(instance);
            }

            alarmRecord = repository.getTask(MyApplication.userId, alarmIds.get(0));
        }
        // 将Service对象转变为前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with no lights, vibration or sound keeps the notification itself
            // silent; the MediaPlayer and Vibrator produce the ringing. The id "alarm_on_time"
            // must match the builder's channel below.
            NotificationChannel notificationChannel = new NotificationChannel("alarm_on_time", "闹钟", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false); // 去呼吸灯
            notificationChannel.enableVibration(false);  // 去震动
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.setLightColor(Color.BLUE); // 呼吸灯颜色
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 锁屏显示
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        // Before Android S the content intent uses FLAG_UPDATE_CURRENT. From S on it uses
        // FLAG_IMMUTABLE alone, replacing rather than adding. Tapping the notification opens the
        // alarm activity.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(this, RemindAlarmAct.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pingIntent = PendingIntent.getActivity(this, 123, intent, flags);

        String time;
        if(alarmMinuteOfDay < 6 * 60) {
            // AM 0:00 - 6:00
            time = "凌晨 ";
        } else if(alarmMinuteOfDay < 12 * 60) {
            // AM 6:00 - 12:00
            time = "上午 ";
        } else if(alarmMinuteOfDay < 13 * 60) {
            // 12: 00 - 13: 00
            time = "中午 ";
        } else if (alarmMinuteOfDay < 18 * 60){
            // PM 13:00 - 18:00
            time = "下午 ";
        } else {
            // PM 18:00 - 0:00
            time = "晚上 ";
        }
        // Same period label and 12-hour format as the activity. For example 450 gives 450 / 60 %
        // 12 = 7 and 450 % 60 = 30, so the text is "上午 07:30".
        time += String.format("%02d:%02d", alarmMinuteOfDay / 60 % 12, alarmMinuteOfDay % 60);

        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_alarm);
        // The title is set only when the trimmed title is not blank.
        if(alarmRecord != null && alarmRecord.title.trim().length() > 0) {
            remoteViews.setTextViewText(R.id.remote_view_alarm_tv_title, alarmRecord.title.trim());
        }
        remoteViews.setTextViewText(R.id.remote_view_alarm_tv_time, time);
        // Request codes 0 and 1 differ, so the close and snooze buttons get separate
        // PendingIntents instead of one overwriting the other.
        remoteViews.setOnClickPendingIntent(R.id.remote_view_alarm_iv_close, createPendingIntent(this, 0));
        remoteViews.setOnClickPendingIntent(R.id.remote_view_alarm_iv_sleep, createPendingIntent(this, 1));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "alarm_on_time");
        builder.setContent(remoteViews);

        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.task_alarm);
        builder.setContentTitle("闹钟");

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        builder.setWhen(System.currentTimeMillis());

        builder.setContentIntent(pingIntent);

        this.notification = builder.build();
        // The expanded notification uses the same custom layout as the collapsed one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.notification.bigContentView = remoteViews;
        }
        // In dark mode the text turns white. updateTextColors itself posts the notification with
        // id 11, and the next line posts it again under the same id.
        if (((UiModeManager) instance.getSystemService(UI_MODE_SERVICE)).getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            LogUtil.log(1,"ServiceRemindAlarm", "系统处于深色模式");
            this.updateTextColors(true);
        }
        startForeground(11, this.notification);

        broadcastManager = LocalBroadcastManager.getInstance(instance);
        IntentFilter itFilter = new IntentFilter(ServiceRemindAlarm.actionRemindAlarm);
        broadcastManager.registerReceiver(alarmReceiver, itFilter);

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // onStartCommand depends on ringerMode and audioManager, and it runs only after onCreate
        // has set them.
        ringerMode = audioManager.getRingerMode();
    }

    /**
     * Builds an explicit broadcast to the close receiver (0) or the sleep receiver (1), with the
     * button code as request code. Each receiver turns the tap into the matching local broadcast.
     * The flag is FLAG_IMMUTABLE from Android S and FLAG_UPDATE_CURRENT before.
     */
    public final PendingIntent createPendingIntent(Context context, int code_btn) {
        Intent intentButton = null;
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag + PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntentClose;

        switch (code_btn) {
            case 0:
                intentButton = new Intent(this, NotificationReceiver_Alarm_Close.class);
                break;
            case 1:
                intentButton = new Intent(this, NotificationReceiver_Alarm_Sleep.class);
                break;
        }
        pendingIntentClose = PendingIntent.getBroadcast(context, code_btn, intentButton, flag);

        return pendingIntentClose;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.log(2,"ServiceRemindAlarm", "onDestroy");

        String rIds = "";
        // Outcome record fields: priority holds the user id, title today's date, colorIndex the
        // alarm minute, repeatCount the state, note the ids separated by spaces, and level the
        // target minute the reminder pass rang for. For example, ids 5 and 9 give note "5 9 ".
        TodoSettings record = new TodoSettings();
        record.priority = MyApplication.userId;
        record.title = new LocalDate().toString();
        record.colorIndex = alarmMinuteOfDay;
        // State is 1 if the timeout ended the alarm, 2 after a snooze and 3 after a close.
        record.repeatCount = state;
        if(alarmIds != null && alarmIds.size() > 0) {
            List<TodoProgress> list = new ArrayList<>();

            if(repository == null) {
                repository = new TaskRepository4(instance);
            }
            if(reminderStore == null) {
                reminderStore = new TaskRepository5(instance);
            }

            // Every id goes into the note. Only tasks with sortOrder above 2 that also have a
            // progress row get doneTime set to startTime. For ids 5 and 9 where only task 9
            // qualifies, the batch holds just task 9's progress.
            for (Long aLong : alarmIds) {
                rIds += (aLong + " ");

                TodoItem2 item = repository.getTask(MyApplication.userId, aLong);
                if(item != null && item.sortOrder > 2) {
                    TodoProgress progress = reminderStore.getTask(MyApplication.userId, aLong);
                    if(progress != null) {
                        progress.doneTime = startTime;
                        list.add(progress);
                    }
                }
            }
            // With no qualifying task, no update is issued.
            if(list.size() > 0) {
                TodoProgress[] progresses = new TodoProgress[list.size()];
                reminderStore.updateTasks(list.toArray(progresses));
            }
        }
        record.note = rIds;
        record.level = alarmMinuteOfDay;
        record.archived = false;

        if(recordDao == null) {
            recordDao = new EventRepository(instance);
        }
        // Stamped with increasing ids and saved; the sync uploads the dirty AlarmRecord table.
        SharedPreUtil.setTableDirty(MyApplication.instance, "AlarmRecord", true);
        new EventRepository.UpdateEntriesTask(recordDao.dao).execute(record);

        // Playback is stopped and vibration cancelled before the player is released. The null
        // assignment keeps the static field from pointing at a released player.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if(vibrator != null) {
            vibrator.cancel();
        }
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The receiver is unregistered here, so later broadcasts with this action no longer reach
        // this service object.
        broadcastManager.unregisterReceiver(alarmReceiver);
        running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log(2,"ServiceRemindAlarm", "onStartCommand");
        running = true;

        // startTime and state are reset on every start, so each start reports its own outcome and
        // timeout.
        startTime = System.currentTimeMillis();
        state = 1;
        // With a normal ringer both the ringtone and vibration run, with a vibrate ringer only
        // vibration runs, and with a silent ringer neither runs, leaving the screen and
        // notification.
        if(ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            prepareMediaPlayer();
        }
        if(ringerMode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        }

        // A service is not an activity, so launching from it needs a new task.
        Intent intentAlarm = new Intent(this, RemindAlarmAct.class);
        // 设置标志位
        intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentAlarm);
        ServiceRemindAlarm.alarming = true;

        if(ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            setSpeakerMode(true);
            // The ringtone is not started while ServiceVirtualCall reports it is running, but
            // vibration below still runs.
            if(!ServiceVirtualCall.isServiceRunning && mediaPlayer != null)
                mediaPlayer.start();
        }
        if(ringerMode != AudioManager.RINGER_MODE_SILENT) {
            vibratePattern();
        }

        // 超时未处理时自动结束提醒
        final long started = startTime;
        // The Handler uses the looper of the calling thread, so the timeout runs on the thread
        // that handled this start command.
        Handler handler = new Handler(message -> {
            // Each start posts its own timeout. It acts only if the alarm is still active and
            // belongs to this start, so a close or snooze within the window makes it a no-op.
            if(ServiceRemindAlarm.alarming && instance == ServiceRemindAlarm.this && startTime == started) {
                ServiceRemindAlarm.alarming = false;
                if(activityRef != null) {
                    Activity activity = activityRef.get();
                    if(activity != null) {
                        activity.finish();
                    }
                    activityRef = null;
                }
                stopSelf();
            }
            return false;
        });
        handler.sendEmptyMessageDelayed(0, timeoutMillis);

        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Passing true sets white text for dark backgrounds, and false sets the normal title and gray
     * time colors. RemoteViews changes only take effect once the notification is posted again,
     * which startForeground does under the same id 11.
     */
    public final void updateTextColors(boolean light) {
        if (light) {
            int color = ContextCompat.getColor(instance, R.color.white);
            this.remoteViews.setTextColor(R.id.remote_view_alarm_tv_title, color);
            this.remoteViews.setTextColor(R.id.remote_view_alarm_tv_time, color);
        } else {
            int titleColor = ContextCompat.getColor(instance, R.color.user_fore_text_main);
            int timeColor = ContextCompat.getColor(instance, R.color.system_back_gray);
            this.remoteViews.setTextColor(R.id.remote_view_alarm_tv_title, titleColor);
            this.remoteViews.setTextColor(R.id.remote_view_alarm_tv_time, timeColor);
        }
        this.startForeground(11, this.notification);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bit of uiMode is tested, and any other configuration change re-applies
        // the light-mode colors.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            LogUtil.log(1, "ServiceRemindAlarm", "系统进入深色模式");
            updateTextColors(true);
        } else {
            LogUtil.log(1, "ServiceRemindAlarm", "系统进入浅色模式");
            updateTextColors(false);
        }
    }

    /**
     * Loads the default alarm ringtone, looping until stopped. prepare() blocks the calling
     * thread. On IOException the error is printed and the player is released, leaving it null.
     */
    public final void prepareMediaPlayer() {
        try {
            // Releasing the previous player first keeps re-ring broadcasts from leaving older
            // players allocated.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // 设置要播放音频文件的URI
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mediaPlayer.prepare(); // might take long! (for buffering, etc)
            // 设置是否循环播放
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

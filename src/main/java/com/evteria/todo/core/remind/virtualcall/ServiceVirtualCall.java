/*
 * Runs a simulated incoming phone call as a foreground service. startCall stores the audio file
 * names, the ids and a type in static fields and starts the service. onCreate posts the ongoing
 * notification and registers callReceiver. onStartCommand starts ringtone, vibration and the
 * incoming-call activity with a 60-second timeout. Button ids arriving on callReceiver answer,
 * hang up or toggle speaker and mic, and answering plays the named files in turn through
 * playAudioFile, which chains itself via its completion listener. finishCall stops the service,
 * and onDestroy writes a call-log entry and database records from the shared state before
 * releasing the players.
 */
package com.evteria.todo.core.remind.virtualcall;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.remind.alarm.ServiceRemindAlarm;

import app.model2.AlarmSettings;
import app.model2.NoteRecord;
import app.model2.TodoHeader;
import app.model2.TodoItem2;
import app.model2.TodoProgress;

import app.repository.NoteStore;
import app.repository.ScheduleRepository;
import app.repository.TaskRepository4;
import app.repository.TaskRepository5;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

import app.util.LogUtil;
import app.util.SharedPreUtil;

public class ServiceVirtualCall extends Service {

    /**
     * Set in onCreate and used as context by static helpers such as sendIncomeCallAction and by
     * resource lookups, so those need the service to have been created first.
     */
    public static ServiceVirtualCall instance;

    /**
     * Binding throws, so the service works only as a started service through startCall.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static boolean callFlag;

    /**
     * Counts extra passes over the whole file list after the first one; with the reset value 1
     * each file is played twice before the call ends.
     */
    public static int repeatsLeft = 1;         //剩余播放次数

    public static AudioManager audioManager;
    /**
     * Read once in onCreate; normal mode enables the ringtone, and any mode but silent enables
     * vibration, both in onStartCommand and in callReceiver.
     */
    public static int ringerMode;

    public RemoteViews remoteViews;
    public Notification notification;
    /**
     * Starts false, so answering switches to the earpiece; case 2 of callReceiver flips it.
     */
    public static boolean speakerOn = false;
    public static boolean micOn = true;
    /**
     * Reset to 0 on each start and set to 1 when the call is answered.
     */
    public static int state_virtual_call_accept = 0;

    public Bitmap loudOnBitmap, loudOffBitmap, micOnBitmap, micOffBitmap;

    /**
     * callStartTime is the wall-clock start and the call-log date; connectedTime stays 0 until
     * answered, which onDestroy uses to tell answered from unanswered calls; callStartElapsed is
     * the elapsedRealtime base for the notification chronometer.
     */
    public long callStartTime;
    public long connectedTime;
    public static long callStartElapsed = 0;
    /**
     * Index of the next file to play; playAudioFile advances it and wraps it to 0 once per
     * remaining repeat, and onDestroy treats any nonzero value as a sign that playback happened.
     */
    public static int playIndex = 0;

    /**
     * Takes 5 at start, 3 when the 60-second timeout ends an unanswered call, 2 on answer and 1
     * once the last file of the first pass has started; onDestroy writes it into the call record
     * and into updated note records.
     */
    public int callRecordState = 5;    // 虚拟来电通话记录状态

    /**
     * Created lazily in onDestroy, and only when there are call ids to process.
     */
    public TaskRepository4 callInfoDao;
    public TaskRepository5 callDetailDao;
    public NoteStore remindDao;
    public ScheduleRepository recordRepository;

    /**
     * finishCall finishes the referenced activity if it is still alive and then clears the
     * reference.
     */
    public static WeakReference<Activity> activityRef;

    /**
     * Filled by startCall before the service starts; playAudioFile builds each file path from
     * these names, and onDestroy checks the first name.
     */
    public static List<String> fileNames;
    public static List<Long> callIds;
    public static int remindType;
    public static MediaPlayer ringtonePlayer, audioPlayer;
    public static Vibrator vibrator;
    /**
     * Minutes since midnight at start, e.g. 14:35 gives 14*60+35 = 875; stored in the call record
     * and in updated note records.
     */
    public int timeOfDayMinutes;

    /**
     * True from the start of ringing until the call is answered or finished; the 60-second timeout
     * acts only while it is still true.
     */
    public static boolean isRinging = false;           // 标志是否处于响铃状态
    public static boolean isServiceRunning = false;    // 标志服务是否处于运行状态

    public LocalBroadcastManager localBroadcast;    // 本地广播


    @Override
    public void onCreate() {
        LogUtil.log(2, "ServiceVirtualCall", "onCreate");
        super.onCreate();
        // Must be assigned before initNotification, the broadcast manager lookup and loadBitmaps,
        // which all use instance as their context.
        instance = ServiceVirtualCall.this;
        // initNotification ends with startForeground, which a service launched through
        // startForegroundService has to reach promptly.
        initNotification();
        localBroadcast = LocalBroadcastManager.getInstance(instance);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_virtual_call");
        // Button presses arrive as local broadcasts with this action and are handled by
        // callReceiver until onDestroy unregisters it.
        localBroadcast.registerReceiver(callReceiver, intentFilter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringerMode = audioManager.getRingerMode();
        loadBitmaps();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resets every static and per-call value so a new call does not inherit the speaker, mic,
        // playback position or record state of the previous one.
        isServiceRunning = true;
        repeatsLeft = 1 ;
        speakerOn = false;
        micOn = true;
        state_virtual_call_accept = 0;
        playIndex = 0;
        callStartTime = System.currentTimeMillis();
        connectedTime = 0;
        callStartElapsed = 0;
        callRecordState = 5;    // 初始化虚拟来电通话记录状态

        Calendar calendarNow = Calendar.getInstance();
        timeOfDayMinutes = calendarNow.get(Calendar.HOUR_OF_DAY)*60+calendarNow.get(Calendar.MINUTE);

        // 提醒模式为响铃模式
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // The default ringtone is prepared synchronously and set to loop, so it rings until
            // callReceiver stops it on answer or onDestroy stops it.
            try {
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtonePlayer = new MediaPlayer();
                ringtonePlayer.setDataSource(ServiceVirtualCall.this, ringtoneUri);
                ringtonePlayer.prepare();
                ringtonePlayer.setLooping(true);

            } catch (IOException e) {
                e.printStackTrace();
                // On a load failure the player is released and nulled, so the later start check
                // skips it and the call goes on without a ringtone.
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        }
        // 非静音模式时振动
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        Intent incomeCallIntent =
                new Intent(ServiceVirtualCall.this, IncomeCallAct.class);
        incomeCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(incomeCallIntent);

        // Broadcasts ServiceRemindAlarm's action with button state 2 when ringing begins;
        // onDestroy sends the same action with state 3 when the call ends.
        Intent remindAlarmIntent = new Intent(ServiceRemindAlarm.actionRemindAlarm);
        Bundle remindAlarmBundle = new Bundle();
        remindAlarmBundle.putInt(ServiceRemindAlarm.extraBtnState, 2);
        remindAlarmIntent.putExtras(remindAlarmBundle);
        LocalBroadcastManager.getInstance(instance).sendBroadcast(remindAlarmIntent);

        isRinging = true;

        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // Ringing is routed to the loudspeaker; answering later switches to the route given by
            // speakerOn.
            setSpeakerphone(true);
            if (ringtonePlayer != null) ringtonePlayer.start();
        }
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            if (vibrator.hasVibrator()) {
                // Alternating 200 ms off and on; repeat index 0 loops the whole pattern until
                // cancel is called on answer or in onDestroy.
                long pattern[] = { 200, 200, 200, 200, 200, 200 };
                vibrator.vibrate(pattern,0);
            }
        }
        // The handler uses the looper of the thread running onStartCommand. After 60 000 ms a call
        // still ringing is marked 3 and finished, so onDestroy computes at least 60 s and logs it
        // as missed; an answered or hung-up call has isRinging false and the message does nothing.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isRinging) {
                    callRecordState = 3;
                    finishCall();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 60_000);
        return super.onStartCommand(intent, flags, startId);
    }

    public void finishCall(){
        // Clearing isRinging first keeps the pending timeout from acting; stopSelf then leads to
        // onDestroy, where records are written and players released.
        isRinging = false;
        if (activityRef != null) {
            Activity act = activityRef.get();
            if (act != null) act.finish();
            activityRef = null;
        }
        stopSelf();
    }

    /**
     * Caches the four speaker and mic icons as bitmaps so callReceiver can swap them into the
     * RemoteViews; the casts require each drawable to be a BitmapDrawable.
     */
    private void loadBitmaps() {
        loudOnBitmap = ((BitmapDrawable) ContextCompat.getDrawable(
                instance, R.drawable.call_loud_on
        )).getBitmap();
        loudOffBitmap = ((BitmapDrawable) ContextCompat.getDrawable(
                instance, R.drawable.call_loud_off
        )).getBitmap();
        micOnBitmap = ((BitmapDrawable) ContextCompat.getDrawable(
                instance, R.drawable.call_mic_on
        )).getBitmap();
        micOffBitmap = ((BitmapDrawable) ContextCompat.getDrawable(
                instance, R.drawable.call_mic_off
        )).getBitmap();
    }

    @Override
    public void onDestroy() {
        LogUtil.log(2, "ServiceVirtualCall","onDestroy ---> state_virtual_call_record=" + callRecordState);
        super.onDestroy();
        // Unanswered calls keep state 5 or 3, so they are always recorded; an answered call (state
        // 2 or 1) is recorded only once playback has moved playIndex or used up a repeat.
        if (callRecordState >= 3 || playIndex != 0 || repeatsLeft != 1) {
            long currentTimeMillis = System.currentTimeMillis();
            // 通话记录类型: 1 来电, 3 未接, 5 拒接
            String callLogType = "1";
            String callLogNew = "0";
            int durationSeconds;
            // Answered calls count duration from connectedTime; otherwise from callStartTime,
            // where 60 s or more is logged as missed and marked new, and less as rejected.
            // Example: hanging up 12 s into ringing gives 12 and type 5, while the timeout gives
            // 60 and type 3.
            if (connectedTime > 0) {
                durationSeconds = (int)(currentTimeMillis-connectedTime)/1000;
            } else {
                durationSeconds = (int)(currentTimeMillis-callStartTime)/1000;
                if (durationSeconds >= 60 ) {
                    callLogType = "3";
                    callLogNew = "1";
                } else {
                    callLogType = "5";
                }
            }
            String callLogDuration = durationSeconds+"";
            // The system call log is written only when WRITE_CALL_LOG is granted; the database
            // record below is written either way.
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED) {
                String callLogName;
                // The entry shows the app's own label as caller name, or null if the package
                // lookup fails.
                try {
                    PackageManager packageManager = instance.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(
                            instance.getPackageName(), 0);
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    callLogName = instance.getResources().getString(labelRes);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    callLogName = null;
                }
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.CACHED_NAME, callLogName);
                // A fixed number string is used for every entry; the date is the ring start, not
                // the answer time.
                values.put(CallLog.Calls.NUMBER, "10000000000");
                values.put(CallLog.Calls.DATE, callStartTime);
                values.put(CallLog.Calls.DURATION, callLogDuration);
                values.put(CallLog.Calls.TYPE, callLogType);
                values.put(CallLog.Calls.NEW, callLogNew);
                getContentResolver().insert(CallLog.Calls.CONTENT_URI,values);
            }
            // Fills the call record with user id, today's date string, minute of day and record
            // state; the id list as label and the remind type are added below.
            TodoHeader callRecord = new TodoHeader();
            callRecord.priority = MyApplication.userId;
            callRecord.title = new LocalDate().toString();
            callRecord.colorIndex = timeOfDayMinutes;
            callRecord.level = callRecordState;

            String label = "";
            if (callIds != null && callIds.size() > 0) {
                Boolean isOtherUserRemind = false;       // 标志是否为其他用户的提醒
                LocalDate localDateNow = new LocalDate();  // 当前日期对象
                // Any first file name other than these two marks the call as another user's, which
                // enables the note-record updates below.
                if (!(fileNames.get(0).equals("1001") || fileNames.get(0).equals("1002"))) {
                    isOtherUserRemind = true;
                    LogUtil.log(2, "ServiceVirtualCall",
                            "onDestroy ---> 此次虚拟来电 是其他用户手动发起的");
                }
                ArrayList<TodoProgress> delList = new ArrayList<>();
                ArrayList<NoteRecord> upList = new ArrayList<>();
                if (callInfoDao == null) {
                    callInfoDao = new TaskRepository4(instance);
                }
                if (callDetailDao == null) {
                    callDetailDao = new TaskRepository5(instance);
                }
                if (remindDao == null) {
                    remindDao = new NoteStore(instance);
                }
                for (Long callId : callIds) {
                    // Every id is appended to the label, including ids skipped below; ids 7 and 9
                    // give "7 9 ".
                    label = label + callId + " ";
                    // 如果callId对应任务id不存在，则不添加这个callId
                    TodoItem2 info = callInfoDao.getTask(MyApplication.userId, callId);
                    // Only tasks that exist and have sortOrder above 2 get their progress doneTime
                    // set to the call start time.
                    if (info != null && info.sortOrder > 2) {
                        TodoProgress detail =
                                callDetailDao.getTask(MyApplication.userId, callId);
                        if (detail != null) {
                            detail.doneTime = callStartTime;
                            delList.add(detail);
                            if (isOtherUserRemind) {
                                // For another user's call, today's note record matching the
                                // progress colorIndex and the current user gets the call minute
                                // and the record state.
                                NoteRecord remind = remindDao.load(
                                        localDateNow.toString(),
                                        detail.colorIndex,
                                        MyApplication.userId
                                );
                                if (remind != null) {
                                    remind.incomeMinute = timeOfDayMinutes;
                                    remind.state = callRecordState;
                                    upList.add(remind);
                                }
                            }
                        }
                    }
                }
                // Changes are gathered first and written in one batch call per table; the note
                // table is marked dirty before its asynchronous write is started.
                if (delList.size() > 0) {
                    TodoProgress[] taskDetails = delList.toArray(new TodoProgress[delList.size()]);
                    callDetailDao.updateTasks(taskDetails);
                }
                if (upList.size() > 0) {
                    NoteRecord[] taskRemindRecords =
                            upList.toArray(new NoteRecord[upList.size()]);
                    SharedPreUtil.setTableDirty(MyApplication.instance, "SendRemind", true);
                    new NoteStore.StampAndRemoveTask(remindDao.noteDao).execute(taskRemindRecords);
                }
            }
            callRecord.label = label;
            callRecord.repeatCount = remindType;
            callRecord.archived = false;
            if (recordRepository == null) {
                recordRepository = new ScheduleRepository(instance);
            }
            // Marks the record table dirty and saves the call record through an asynchronous task.
            SharedPreUtil.setTableDirty(MyApplication.instance, "VirtualCallRecord", true);
            new ScheduleRepository.UpdateTimesTask(recordRepository.dao).execute(callRecord);
        }
        // Media is stopped only after the records are queued; players are then released and
        // nulled, and audio routing returns to speaker off and normal mode.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) ringtonePlayer.stop();
        if (vibrator != null) vibrator.cancel();
        if (audioPlayer != null && audioPlayer.isPlaying()) audioPlayer.stop();
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        Intent remindAlarmIntent = new Intent(ServiceRemindAlarm.actionRemindAlarm);
        Bundle remindAlarmBundle = new Bundle();
        remindAlarmBundle.putInt(ServiceRemindAlarm.extraBtnState, 3);
        remindAlarmIntent.putExtras(remindAlarmBundle);
        LocalBroadcastManager.getInstance(instance).sendBroadcast(remindAlarmIntent);

        // Unregistered after the end-of-call broadcast, and isServiceRunning is cleared only once
        // all cleanup is done.
        localBroadcast.unregisterReceiver(callReceiver);

        isServiceRunning = false;
    }

    /**
     * The lists and type go into static fields, not intent extras, because onStartCommand,
     * playAudioFile and onDestroy read them from there; they must be set before the service
     * starts.
     */
    public static void startCall(Context context, ArrayList<String> fileNames, List<Long> callIds, int remindType) {
        LogUtil.log(2, "ServiceVirtualCall", "startService");
        ServiceVirtualCall.fileNames = fileNames;
        ServiceVirtualCall.callIds = callIds;
        ServiceVirtualCall.remindType = remindType;

        // Builds "(a,b,)" for names a and b and saves it with the user id and current time as an
        // app log entry.
        String fileNamesTxt = "(";
        for (String fileName : fileNames) {
            fileNamesTxt = fileNamesTxt + fileName + ",";
        }
        String log = "VirtualCallService--->启动来电提醒--->音频"+fileNamesTxt+")--->";
        AlarmSettings virtualCallLog = new AlarmSettings();
        virtualCallLog.level = MyApplication.userId;
        virtualCallLog.endTime = System.currentTimeMillis();
        virtualCallLog.colorIndex = 1;
        virtualCallLog.label = log;
        virtualCallLog.archived = false;
        SharedPreUtil.saveAppLog(context, virtualCallLog.endTime, virtualCallLog);
        Intent serviceIntent = new Intent(context, ServiceVirtualCall.class);
        // startForegroundService obliges the service to call startForeground soon, which
        // initNotification does from onCreate.
        context.startForegroundService(serviceIntent);
    }

    private void initNotification() {
        int notificationIconId = R.drawable.ic_call_accept;
        String notificationTitle = "来电";
        // Low importance with lights, vibration and sound all off keeps the notification silent,
        // since ringing and vibration are driven directly by the service.
        int notificationChannelImportance = NotificationManager.IMPORTANCE_LOW;
        int notificationId = 10;
        String notificationChannelId = "virtual_call";
        String notificationChannelName = "来电";

        NotificationChannel channel = new NotificationChannel(notificationChannelId,
                notificationChannelName, notificationChannelImportance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        Intent notificationIntent =
                new Intent(this, IncomeCallAct.class);

        int flagUpdateCurrent;

        LogUtil.log(2, "ServiceVirtualCall",
                "initNotification ---> SDK_INT="+Build.VERSION.SDK_INT+"    " +
                        "VERSION_CODES.S="+Build.VERSION_CODES.S);
        // From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there and FLAG_UPDATE_CURRENT before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;
            LogUtil.log(2, "ServiceVirtualCall",
                    "initNotification ---> "+"SDK_INT>=S"+" "+"PendingIntent.FLAG_IMMUTABLE");
        } else {
            flagUpdateCurrent = PendingIntent.FLAG_UPDATE_CURRENT;
            LogUtil.log(2, "ServiceVirtualCall",
                    "initNotification ---> "+"SDK_INT<S"+" "+"PendingIntent.FLAG_UPDATE_CURRENT");
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 123, notificationIntent,
                flagUpdateCurrent
        );
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_call);
        // Each button gets its own broadcast PendingIntent; the numbers match the button ids
        // described on buildActionIntent.
        remoteViews.setOnClickPendingIntent(R.id.remote_view_call_iv_reject, buildActionIntent(this, 1));  // 挂断 1
        remoteViews.setOnClickPendingIntent(R.id.remote_view_call_iv_accept, buildActionIntent(this, 0));  // 接听 0
        remoteViews.setOnClickPendingIntent(R.id.remote_view_call_iv_loud, buildActionIntent(this, 2));    // 扬声器 2
        remoteViews.setOnClickPendingIntent(R.id.remote_view_call_iv_mic, buildActionIntent(this, 3));     // 麦克风 3

        // Initial ringing layout: number and accept button shown, chronometer, speaker and mic
        // hidden; answering swaps these.
        remoteViews.setViewVisibility(R.id.remote_view_call_tv_num, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.remote_view_call_chronometer, View.GONE);
        remoteViews.setViewVisibility(R.id.remote_view_call_iv_accept, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.remote_view_call_iv_loud, View.GONE);
        remoteViews.setViewVisibility(R.id.remote_view_call_iv_mic, View.GONE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                notificationChannelId)
                .setContent(remoteViews)
                .setOngoing(true)
                .setSmallIcon(notificationIconId)
                .setContentText(notificationTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())    // 设置当前时间
                .setContentIntent(pendingIntent);
        notification = builder.build();
        // Setting bigContentView to the same RemoteViews makes the expanded notification use the
        // custom layout too.
        notification.bigContentView = remoteViews;

        UiModeManager uiModeManager = (UiModeManager)
                instance.getSystemService(Context.UI_MODE_SERVICE);
        int currentNightMode = uiModeManager.getNightMode();
        // Only dark mode is applied at creation; light colors are applied only when
        // onConfigurationChanged reports a change.
        if (currentNightMode == UiModeManager.MODE_NIGHT_YES) {
            LogUtil.log(1, "ServiceVirtualCall", "系统处于深色模式");
            updateNotificationTheme(true);
        }

        // Id 10 is reused by every later startForeground call, which replaces the posted
        // notification with the updated RemoteViews.
        startForeground(notificationId, notification);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks uiMode to its night bits and recolors the notification for the new theme.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        {
            LogUtil.log(1,"ServiceVirtualCall", "系统进入深色模式");
            updateNotificationTheme(true);
        }
        else {
            LogUtil.log(1,"ServiceVirtualCall", "系统进入浅色模式");
            updateNotificationTheme(false);
        }
    }

    /**
     * Changes only text colors on the shared RemoteViews and reposts the notification; in dark
     * mode all three texts turn white, in light mode the name uses the main text color and the
     * number and timer use gray.
     */
    public void updateNotificationTheme(boolean isNightMode) {
        if (isNightMode) {
            int textColorWhite = ContextCompat.getColor(instance, R.color.white);
            remoteViews.setTextColor(R.id.remote_view_call_tv_name, textColorWhite);
            remoteViews.setTextColor(R.id.remote_view_call_tv_num, textColorWhite);
            remoteViews.setTextColor(R.id.remote_view_call_chronometer, textColorWhite);
        } else {
            int textColorBlack = ContextCompat.getColor(instance, R.color.user_fore_text_main);
            int textColorGray = ContextCompat.getColor(instance, R.color.system_back_gray);
            remoteViews.setTextColor(R.id.remote_view_call_tv_name, textColorBlack);
            remoteViews.setTextColor(R.id.remote_view_call_tv_num, textColorGray);
            remoteViews.setTextColor(R.id.remote_view_call_chronometer, textColorGray);
        }
        startForeground(10, notification);
    }

    /**
     * @param playIndex 准备播放第几段录音文件
     * @param executeCount 失败后剩余的重试次数
     */
    public void playAudioFile(final int playIndex, final int executeCount) {
        // Each call releases the previous player and creates a new one, so the static field holds
        // a single player at a time.
        if (audioPlayer != null) audioPlayer.release();
        audioPlayer = new MediaPlayer();
        String tag = "ServiceVirtualCall";
        String prefix = "playMediaPlayer_task ---> ";
        try {
            audioPlayer.reset();
            // The parameter playIndex picks the file; the static ServiceVirtualCall.playIndex is
            // the position that advances.
            String filePath =
                    (String) MyApplication.userInfo.get("externalAudioDir") + "/" + fileNames.get(playIndex) + ".mp3";
            File audioFile = new File(filePath);
            LogUtil.log(2, tag, prefix + "filePath=" + filePath);
            LogUtil.log(2, tag, prefix +
                    (audioFile.exists()?"存在对应文件":"不存在对应文件"));
            audioPlayer.setDataSource(instance, Uri.parse(filePath));
            audioPlayer.prepare();
            LogUtil.log(2, tag, prefix + "prepare()后");

            // 首次播放第一段录音前添加2秒延迟
            if (ServiceVirtualCall.playIndex == 0 && repeatsLeft == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new DelayedPlayerStart(), 2000); // 2000毫秒延迟
            } else {
                audioPlayer.start();
            }

            // Trace with two files and repeatsLeft 1: file 0 plays (index 1), file 1 plays (index
            // 2, wraps to 0, repeatsLeft 0, state 1), files 0 and 1 play again (index 2, no wrap),
            // and the next completion ends the call.
            ServiceVirtualCall.playIndex++;
            if (ServiceVirtualCall.playIndex == fileNames.size()) {
                if (repeatsLeft > 0) {
                    ServiceVirtualCall.playIndex = 0;
                    repeatsLeft--;
                    callRecordState = 1;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // executeCount 3 is the first try, so 4 - executeCount numbers the failure; the method
            // retries until executeCount reaches 0, giving at most four attempts per file.
            if (executeCount > 0) {
                LogUtil.log(2, tag, prefix + "抛出异常,第" + (4-executeCount) + "次失败,重试");
                playAudioFile(playIndex, executeCount-1);
                AlarmSettings remindError = new AlarmSettings();
                remindError.level = MyApplication.userId;
                remindError.endTime = System.currentTimeMillis();
                remindError.colorIndex = 1;
                remindError.label = "播放音频文件" + fileNames.get(playIndex) + ",第" +
                        (4 - executeCount) + "次失败,重试";
                remindError.archived = false;
                SharedPreUtil.saveAppLog(instance, remindError.endTime, remindError);
            } else {
                // After the fourth failure the file is deleted if present and the call is ended.
                LogUtil.log(2, tag, prefix + "抛出异常,第" + (4-executeCount) + "次失败,不再尝试,删除并结束");
                AlarmSettings remindError = new AlarmSettings();
                remindError.level = MyApplication.userId;
                remindError.endTime = System.currentTimeMillis();
                remindError.colorIndex = 1;
                remindError.label = "播放音频文件" + fileNames.get(playIndex) + ",第" +
                        (4 - executeCount) + "次失败,不再尝试,删除并结束";
                remindError.archived = false;
                SharedPreUtil.saveAppLog(instance, remindError.endTime, remindError);
                File failedFile = new File((String) MyApplication.userInfo.get("externalAudioDir") + "/" + fileNames.get(playIndex) + ".mp3");
                if (failedFile.exists()) {
                    boolean deleteSucc = failedFile.delete();
                    LogUtil.log(2, tag, prefix +
                            (deleteSucc?"删除文件成功":"删除文件失败"));
                } else {
                    LogUtil.log(2, tag, prefix + "文件不存在");
                }
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                finishCall();
            }
        }
        // Completion plays the next file with a fresh retry count of 3 while playIndex is inside
        // the list; past the end it stops and finishes the call.
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (ServiceVirtualCall.playIndex < fileNames.size()) {
                    playAudioFile(ServiceVirtualCall.playIndex, 3);
                } else {
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    finishCall();
                }
            }
        });
    }

    /**
     * Speaker mode uses MODE_NORMAL and re-applies the current system volume only to show the
     * volume UI; earpiece mode uses MODE_IN_COMMUNICATION and raises the voice-call stream to its
     * maximum. Nothing happens before onCreate has set audioManager.
     */
    public static void setSpeakerphone(Boolean setTo) {
        if (audioManager != null) {
            if (setTo) {        // 扬声器
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(audioManager.MODE_NORMAL);

                int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_SYSTEM,
                        systemVolume,
                        AudioManager.FLAG_SHOW_UI
                );
            } else {            // 听筒
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                int voiceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        voiceMax,
                        AudioManager.FLAG_SHOW_UI
                );
            }
        }
    }

    // 通知来电界面更新按钮状态
    public static void sendIncomeCallAction() {
        // Uses the static instance as context, so it needs a created service.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(instance);
        Intent intent = new Intent("com.evteria.todo.action_income_call");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_income_call", 1);
        intent.putExtras(bundle);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 根据buttonId返回相应的PendingIntent
     *
     * @param buttonId 0:接听 1:挂断 2:扬声器 3:麦克风
     * @return PendingIntent
     */
    public PendingIntent buildActionIntent(Context context, int buttonId) {
        // buttonId also serves as the request code, keeping each button's PendingIntent separate.
        Intent intent = null;
        switch (buttonId) {
            case 0:  // 接听
                intent = new Intent(this, NotificationReceiver_Call_Accept.class);
                break;
            case 1:  // 挂断
                intent = new Intent(this, NotificationReceiver_Call_Hangup.class);
                break;
            case 2:  // 扬声器
                intent = new Intent(this, NotificationReceiver_Call_Loud.class);
                break;
            case 3:  // 麦克风
                intent = new Intent(this, NotificationReceiver_Call_Mic.class);
                break;
        }
        int flagUpdateCurrent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(
                context,
                buttonId,
                intent,
                flagUpdateCurrent
        );
    }

    public final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The button id comes from the extra; -1 when it is absent falls to the default toast.
            if (action.equals("com.evteria.todo.action_virtual_call")) {
                int buttonId = intent.getIntExtra(
                        "btn_state_virtual_call",
                        -1
                );
                switch (buttonId) {
                    case 0:  // 接听 0
                        // Answering records the connect time and chronometer base, sets state 2,
                        // broadcasts the income-call update, stops ringtone and vibration, and
                        // switches to the earpiece unless speakerOn is set.
                        state_virtual_call_accept = 1;
                        connectedTime = System.currentTimeMillis();
                        callStartElapsed = SystemClock.elapsedRealtime();
                        callRecordState = 2;

                        sendIncomeCallAction();
                        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
                                ringtonePlayer.stop();
                            }
                        }
                        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                            if (vibrator != null) vibrator.cancel();
                        }
                        isRinging = false;
                        setSpeakerphone(speakerOn);
                        // Playback restarts from the first file; with no file names the call stays
                        // connected without audio until hung up.
                        if (fileNames != null && fileNames.size() > 0) {
                            playIndex = 0;
                            playAudioFile(playIndex, 3);
                        }
                        // Switches the layout to its connected state: number hidden, chronometer
                        // running from callStartElapsed, accept hidden, speaker and mic shown with
                        // icons for the current flags.
                        remoteViews.setViewVisibility(R.id.remote_view_call_tv_num, View.GONE);
                        remoteViews.setViewVisibility(R.id.remote_view_call_chronometer, View.VISIBLE);
                        remoteViews.setChronometer(
                                R.id.remote_view_call_chronometer,
                                callStartElapsed, null, true
                        );
                        remoteViews.setViewVisibility(R.id.remote_view_call_iv_accept, View.GONE);
                        remoteViews.setViewVisibility(R.id.remote_view_call_iv_loud, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.remote_view_call_iv_mic, View.VISIBLE);
                        remoteViews.setImageViewBitmap(
                                R.id.remote_view_call_iv_loud,
                                speakerOn ? loudOnBitmap : loudOffBitmap
                        );
                        remoteViews.setImageViewBitmap(
                                R.id.remote_view_call_iv_mic,
                                micOn ? micOnBitmap : micOffBitmap
                        );
                        startForeground(10, notification);
                        break;
                    case 1:  // 挂断 1
                        finishCall();
                        break;
                    case 2:  // 扬声器 2
                    {
                        // Flips speakerOn and applies the matching audio route at once.
                        Boolean speakerphone = null;
                        if (speakerOn) {
                            speakerOn = false;
                            speakerphone = false;
                        } else {
                            speakerOn = true;
                            speakerphone = true;
                        }
                        setSpeakerphone(speakerphone);
                        sendIncomeCallAction();
                        remoteViews.setImageViewBitmap(
                                R.id.remote_view_call_iv_loud,
                                speakerOn ? loudOnBitmap : loudOffBitmap
                        );
                        startForeground(10, notification);
                        break;
                    }
                    case 3:  // 麦克风 3
                        // Here only the micOn flag, the icon and the broadcast update change; the
                        // audio route stays as it is.
                        micOn = !micOn;
                        sendIncomeCallAction();
                        remoteViews.setImageViewBitmap(
                                R.id.remote_view_call_iv_mic,
                                micOn ? micOnBitmap : micOffBitmap
                        );
                        startForeground(10, notification);
                        break;
                    default:
                        Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

}

/*
 * Shows the video vlog recording screen and drives ServiceVideoVlog through local broadcasts
 * instead of direct calls. Clicks and lifecycle callbacks each send the service action with an int
 * btn_state_video_vlog: 0 on start, 1 on stop, 2 on resume, 3 on pause while recording, 4 on
 * camera switch and 5 on pause while idle. The static ServiceVideoVlog.recording flag chooses
 * between the idle and recording looks. recordReceiver handles three replies: elapsed time, a
 * saved row id that opens VlogDialog, and the preview size. onResume hands this activity's
 * SurfaceView to the service's static fields.
 */
package com.evteria.todo.ui.vlog.record;

import toast.ToastUtils;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.Calendar;

import base.BaseActivity;
import app.vlog.binding.VideoSurfaceCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import org.joda.time.LocalDate;
import app.repeat.VlogDialog;
import app.sync.FileUtils;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.repo.TagViewModel;

/**
 * Implements OnClickListener itself, so one onClick switch serves the back, start and switch
 * buttons registered in onCreate.
 */
public class VideoVlogRecordAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; the anonymous receiver, the dialog and the click handlers use it as
     * the Context, because inside those inner classes this is the inner object.
     */
    public VideoVlogRecordAct activity;

    /**
     * Obtained in onCreate; only its repository's countRecords is used, to show the next vlog
     * number.
     */
    public TagViewModel viewModel;

    public ImageView markerImage;
    public TextView durationText;
    public ImageView startButton;
    public Drawable startDrawable;
    public Drawable stopDrawable;
    /**
     * Loaded once from R.anim.fade and used both for the pulsing record marker and for the
     * over-time tips text.
     */
    public Animation fadeAnimation;

    public ImageView switchButton;
    /**
     * Tracks which way the flip animation last turned the switch button; it changes only on switch
     * clicks and is reset to false in onCreate.
     */
    public boolean isFrontCamera = false;
    public ObjectAnimator flipForwardAnimator;
    public ObjectAnimator flipBackAnimator;

    public ImageView backButton;
    public Drawable backDrawable;
    /**
     * The back button shows backDrawable while idle and floatingDrawable while recording; every
     * idle or recording UI change sets one of the two.
     */
    public Drawable floatingDrawable;

    public SurfaceView previewSurface;


    public TextView tipsText;

    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView taglineText;
    public TextView userIdText;
    public TextView vlogIdText;
    public TextView locationText;
    public TextView currentDateText;
    public TextView currentTimeText;

    /**
     * 上次点击返回键的时间（单位：毫秒）
     */
    public long lastBackClickTime = 0;
    /**
     * 上次点击切换摄像头的时间（单位：毫秒）
     */
    public long lastSwitchClickTime = 0;
    /**
     * 上次点击开始录制的时间（单位：毫秒）
     */
    public long lastStartClickTime = 0;

    /**
     * Static: set to true in onResume and to false in onPause, so it reflects the last lifecycle
     * change of whichever instance ran last.
     */
    public static boolean isVisible;

    public LocalBroadcastManager broadcastManager;
    /**
     * Registered for three actions in onCreate and unregistered in onDestroy; each branch only
     * updates views or opens the save dialog.
     */
    public final BroadcastReceiver recordReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.evteria.todo.action_video_vlog_send_time")) {

                // A missing extra reads as 0 and therefore takes the idle branch below.
                final long recordingTime = intent.getLongExtra("video_vlog_recording_time", 0);
                if (recordingTime > 0) {

                    // The cast applies to recordingTime before the division, which gives whole
                    // seconds; for example 125000 ms becomes 125.
                    int second = (int) recordingTime / 1000;
                    LogUtil.log(1, "VideoVlogRecordAct", "---___---___+++___已录制" + second + "秒");

                    // Integer division already floors, so 125 s gives minute 2 and secondOfMinute
                    // 5, shown as "02:05"; minutes above 99 grow to three digits with no cap.
                    int minute = (int) Math.floor(second / 60);
                    int secondOfMinute = second % 60;
                    String minuteStr = (minute > 9 ? "" : "0") + minute;
                    String secondStr = (secondOfMinute <= 9 ? "0" : "") + secondOfMinute;

                    durationText.setText(minuteStr + ":" + secondStr);

                    // Past 1740 s (29 minutes) the tips text fades in once and stays visible: the
                    // early return skips the hide at the end of the branch, and the INVISIBLE
                    // check keeps the animation from restarting on every tick.
                    if (second > 1740) {

                        if (tipsText.getVisibility() == View.INVISIBLE) {
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.startAnimation(fadeAnimation);
                        }

                        return;
                    }

                } else {

                    // A time of zero or less restores the idle look, the same as the stop branch
                    // in onClick and the idle branch in onCreate.
                    startButton.setImageDrawable(startDrawable);
                    markerImage.clearAnimation();
                    switchButton.setVisibility(View.VISIBLE);
                    backButton.setImageDrawable(backDrawable);

                    durationText.setText("预览中");

                    tipsText.clearAnimation();

                }

                // Reached for times up to 1740 s and for the idle case, so the tips stay hidden
                // outside the over-time window.
                tipsText.setVisibility(View.INVISIBLE);

            } else if (intent.getAction().equals("com.evteria.todo.action_video_vlog_send_sqlite")) {

                // Defaults to 0 when the extra is absent; the value goes to the dialog unchanged.
                final long rowId = intent.getLongExtra("video_vlog_recording_sqlite", 0);

                // The dialog is created on the first save broadcast and reused after that.
                if (saveDialog == null) {
                    saveDialog = new VlogDialog();
                }

                // The listener is replaced on every save broadcast, so only the newest callback
                // pair is live.
                saveDialog.listener = new VlogDialog.SaveCallback() {
                    @Override
                    public final void onDelete() {
                        LogUtil.log(1, "VideoVlogRecordAct", "onDel");
                    }

                    @Override
                    public final void onConfirm() {
                        LogUtil.log(1, "VideoVlogRecordAct", "onSave");

                        //更新最大可查看日期
                        MyApplication.cachedMaxDate = new LocalDate();

                        // Confirming closes the recording screen, while onDelete only logs and
                        // leaves the screen open.
                        finish();
                    }
                };

                saveDialog.show(activity, rowId);

            } else if (intent.getAction().equals("com.evteria.todo.action_video_vlog_send_size")) {

                int cameraSizeHeight = intent.getIntExtra("video_vlog_recording_size_height", 0);
                int cameraSizeWidth = intent.getIntExtra("video_vlog_recording_size_width", 0);

                LogUtil.log(1, "VideoVlogRecordAct", "接收到相机预览画面高度=" + cameraSizeHeight);
                LogUtil.log(1, "VideoVlogRecordAct", "接收到相机预览画面宽度=" + cameraSizeWidth);

                // The reported sizes are transposed onto the surface: a reported height of 1920
                // and width of 1080 give a surface 1920 wide and 1080 tall; missing extras default
                // to 0.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewSurface.getLayoutParams();
                layoutParams.width = cameraSizeHeight;
                layoutParams.height = cameraSizeWidth;
                previewSurface.setLayoutParams(layoutParams);

            }
        }
    };

    public Handler handler;

    public VlogDialog saveDialog;

    /**
     * Only logs before the default behaviour; the back button in onClick also routes here.
     */
    @Override
    public final void onBackPressed() {
        LogUtil.log(1, "VideoVlogRecordAct", "onBackPressed");

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // One timestamp per click feeds a separate 500 ms debounce for each button; the last-click
        // fields start at 0, so the first click on each button always passes.
        final long nowClickTime = System.currentTimeMillis();

        switch (view.getId()) {

            case R.id.act_video_vlog_record_iv_back:

                //防连点
                if (nowClickTime - lastBackClickTime > 500) {
                    lastBackClickTime = nowClickTime;

                    onBackPressed();
                }
                break;

            case R.id.act_video_vlog_record_iv_start:

                //防连点
                if (nowClickTime - lastStartClickTime > 500) {
                    lastStartClickTime = nowClickTime;

                    Bundle bundle;
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                    Intent intent = new Intent("com.evteria.todo.action_video_vlog_service");

                    // The static recording flag decides whether this click sends stop (1) or start
                    // (0); the UI changes at once, before the service has acted on the broadcast.
                    if (ServiceVideoVlog.recording) {

                        bundle = new Bundle();
                        bundle.putInt("btn_state_video_vlog", 1);

                        startButton.setImageDrawable(startDrawable);
                        markerImage.clearAnimation();
                        switchButton.setVisibility(View.VISIBLE);
                        backButton.setImageDrawable(backDrawable);

                    } else {
                        //register number
                        int virtualVlogNumber = viewModel.repository.countRecords(MyApplication.userId) + 1;
                        // Recounted before each start, so the label shows the user's record count
                        // plus one; for example, 4 saved records show 5.
                        vlogIdText.setText( virtualVlogNumber + "");

                        bundle = new Bundle();
                        bundle.putInt("btn_state_video_vlog", 0);

                        startButton.setImageDrawable(stopDrawable);
                        markerImage.startAnimation(fadeAnimation);
                        switchButton.setVisibility(View.GONE);
                        backButton.setImageDrawable(floatingDrawable);

                    }

                    intent.putExtras(bundle);
                    manager.sendBroadcast(intent);

                    // In both cases the over-time tips are cleared; they come back only through
                    // the 1740 s check in recordReceiver.
                    tipsText.clearAnimation();
                    tipsText.setVisibility(View.INVISIBLE);

                }
                break;

            case R.id.act_video_vlog_record_iv_switch:
                //防连点
                if (nowClickTime - lastSwitchClickTime > 500) {
                    lastSwitchClickTime = nowClickTime;

                    // Switching is refused during a recording, and then nothing is broadcast.
                    if (ServiceVideoVlog.recording) {

                        ToastUtils.show(activity, "请结束录制后，再尝试切换摄像头。");

                    } else {

                        // The flip alternates between 0 to 180 and 180 to 0 degrees of rotationY,
                        // so the button is back at its start angle after every second switch; code
                        // 4 is sent either way.
                        if (isFrontCamera) {
                            isFrontCamera = false;
                            flipBackAnimator.start();
                        } else {
                            isFrontCamera = true;
                            flipForwardAnimator.start();
                        }

                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                        Intent intent = new Intent("com.evteria.todo.action_video_vlog_service");
                        Bundle bundle = new Bundle();
                        bundle.putInt("btn_state_video_vlog", 4);
                        intent.putExtras(bundle);
                        manager.sendBroadcast(intent);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.log(1, "VideoVlogRecordAct", "onCreate");
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_video_vlog_record);

        activity = this;

        viewModel = new ViewModelProvider(activity).get(TagViewModel.class);

        //=== register receiver ===
        broadcastManager = LocalBroadcastManager.getInstance(activity);

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.evteria.todo.action_video_vlog_send_time");
        intentfilter.addAction("com.evteria.todo.action_video_vlog_send_sqlite");
        intentfilter.addAction("com.evteria.todo.action_video_vlog_send_size");
        // Registered before the views are looked up: LocalBroadcastManager delivers through a post
        // on the main thread, so onCreate has finished binding the views before any onReceive
        // runs.
        broadcastManager.registerReceiver(recordReceiver, intentfilter);

        //=== initialize view ===
        markerImage = (ImageView) findViewById(R.id.act_video_vlog_record_iv_marker);
        durationText = (TextView) findViewById(R.id.act_video_vlog_record_tv_duration);

        backButton = (ImageView) findViewById(R.id.act_video_vlog_record_iv_back);
        switchButton = (ImageView) findViewById(R.id.act_video_vlog_record_iv_switch);
        tipsText = (TextView) findViewById(R.id.act_video_vlog_record_tv_tips);
        startButton = (ImageView) findViewById(R.id.act_video_vlog_record_iv_start);
        avatarImage = (ImageView) findViewById(R.id.act_video_vlog_record_iv_avatar);
        nicknameText = (TextView) findViewById(R.id.act_video_vlog_record_tv_nickname);
        taglineText = (TextView) findViewById(R.id.act_video_vlog_record_tv_tagline);
        userIdText = (TextView) findViewById(R.id.act_video_vlog_record_tv_userId);
        vlogIdText = (TextView) findViewById(R.id.act_video_vlog_record_tv_vlogId);
        locationText = (TextView) findViewById(R.id.act_video_vlog_record_tv_location);
        currentDateText = (TextView) findViewById(R.id.act_video_vlog_record_tv_currentDate);
        currentTimeText = (TextView) findViewById(R.id.act_video_vlog_record_tv_currentTime);

        //=== load Drawable ===
        backDrawable = ContextCompat.getDrawable(activity, R.drawable.video_back);
        floatingDrawable = ContextCompat.getDrawable(activity, R.drawable.video_floating);
        startDrawable = ContextCompat.getDrawable(activity, R.drawable.video_start);
        stopDrawable = ContextCompat.getDrawable(activity, R.drawable.video_stop);

        //=== load Animation ===
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);

        flipForwardAnimator = ObjectAnimator.ofFloat(switchButton, "rotationY", 0f, 180f);
        // Each flip lasts 2000 ms and plays once.
        flipForwardAnimator.setDuration(2000);
        flipForwardAnimator.setRepeatCount(0);

        flipBackAnimator = ObjectAnimator.ofFloat(switchButton, "rotationY", 180f, 0f);
        flipBackAnimator.setDuration(2000);
        flipBackAnimator.setRepeatCount(0);

        //=== register listener ===
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        //=== initialize appearance ===
        isFrontCamera = false;

        // Makes the UI match the service's state, so reopening the screen during a recording shows
        // the stop button and the pulsing marker; the duration reads 00:00 until the next time
        // broadcast.
        if (ServiceVideoVlog.recording) {
            startButton.setImageDrawable(stopDrawable);
            markerImage.startAnimation(fadeAnimation);
            switchButton.setVisibility(View.GONE);
            backButton.setImageDrawable(floatingDrawable);
            durationText.setText("00:00");
        } else {
            startButton.setImageDrawable(startDrawable);
            markerImage.clearAnimation();
            switchButton.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(backDrawable);
            durationText.setText("预览中");
        }

        tipsText.clearAnimation();
        tipsText.setVisibility(View.INVISIBLE);

        //=== connect the camera ===
        previewSurface = (SurfaceView) findViewById(R.id.act_video_vlog_record_surface);
        previewSurface.getHolder().addCallback(new VideoSurfaceCallback(this));

        //=== bind data to view ===
        if (MyApplication.userId > 0) {
            // A positive userId counts as signed in; an avatar name that is blank after trimming
            // goes straight to the default image.
            if (((String) MyApplication.userInfo.get("avatar")).trim().length() != 0) {
                String avatarPath = (String) MyApplication.userInfo.get("externalAvatarDir") + "/"
                        + (String) MyApplication.userInfo.get("avatar");
                // The avatar file is looked for at externalAvatarDir/avatar; if it is absent, a
                // download starts and the default image is shown, and nothing here reloads the
                // image once the download ends.
                if (FileUtil.fileExists(avatarPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                    avatarImage.setImageBitmap(bitmap);
                } else {
                    FileUtils.downloadAvatar((String) MyApplication.userInfo.get("avatar"), Boolean.TRUE);
                    avatarImage.setImageDrawable(getDrawable(R.drawable.default_avatar));
                }
            } else {
                avatarImage.setImageDrawable(getDrawable(R.drawable.default_avatar));
            }

            // A nickname or tagline that is blank after trimming shows a fixed placeholder;
            // otherwise the trimmed text is shown.
            if (((String) MyApplication.userInfo.get("nickname")).trim().length() == 0) {
                nicknameText.setText("未命名");
            } else {
                nicknameText.setText(((String) MyApplication.userInfo.get("nickname")).trim());
            }

            if (((String) MyApplication.userInfo.get("tagline")).trim().length() == 0) {
                taglineText.setText("这个用户暂时没有设置签名");
            } else {
                taglineText.setText(((String) MyApplication.userInfo.get("tagline")).trim());
            }

            // virtualID is shown as it is, with no trim or blank check.
            userIdText.setText((CharSequence) MyApplication.userInfo.get("virtualID"));
        } else {
            avatarImage.setImageDrawable(getDrawable(R.drawable.default_avatar));
            nicknameText.setText("未登录");
            taglineText.setText("无");
            userIdText.setText("未登录");
        }

        //register number
        int virtualVlogNumber = viewModel.repository.countRecords(MyApplication.userId) + 1;
        // Same count-plus-one rule as in onClick, computed here for the first display, using
        // whatever MyApplication.userId holds.
        vlogIdText.setText(virtualVlogNumber + "");

        // The location label starts empty, and nothing in this class fills it.
        locationText.setText("");

        //=== define runnable task ===
        //间隔 1s 获取一次当前日期和时间
        handler = new Handler();
        // The first run comes right after onCreate and each run re-posts itself 1000 ms later, so
        // the date and time refresh about once a second until onDestroy removes all callbacks.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                currentDateText.setText(new LocalDate().toString());
                currentTimeText.setText(DateUtil.TIME_SECOND.format(Calendar.getInstance().getTime()));
                handler.postDelayed(this, 1000);
            }
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.log(1, "VideoVlogRecordAct", "onDestroy");
        // Unregistering the receiver and clearing the handler queue keep later broadcasts and the
        // clock runnable from touching the views of the destroyed activity.
        broadcastManager.unregisterReceiver(recordReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "VideoVlogRecordAct", "onPause");
        super.onPause();
        // Leaving the screen during a recording sends code 3 and moves the whole task to the back
        // instead of finishing, so this activity survives; while idle it sends code 5 and
        // finishes.
        isVisible = false;

        if (ServiceVideoVlog.recording) {

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
            Intent intent = new Intent("com.evteria.todo.action_video_vlog_service");
            Bundle bundle = new Bundle();
            bundle.putInt("btn_state_video_vlog", 3);
            intent.putExtras(bundle);
            manager.sendBroadcast(intent);

            moveTaskToBack(true);

        } else {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
            Intent intent = new Intent("com.evteria.todo.action_video_vlog_service");
            Bundle bundle = new Bundle();
            bundle.putInt("btn_state_video_vlog", 5);
            intent.putExtras(bundle);
            manager.sendBroadcast(intent);

            finish();
        }

    }

    @Override
    public final void onResume() {
        LogUtil.log(1, "VideoVlogRecordAct", "onResume");
        isVisible = true;

        if (previewSurface != null) {
            // The surface goes into the service's static previewSurface and, when present,
            // cameraModule.surfaceView before code 2 is sent, so whatever handles that broadcast
            // already sees this activity's surface.
            ServiceVideoVlog.previewSurface = previewSurface;
            if (ServiceVideoVlog.cameraModule != null) {
                ServiceVideoVlog.cameraModule.surfaceView = previewSurface;
            }
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        Intent intent = new Intent("com.evteria.todo.action_video_vlog_service");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_video_vlog", 2);
        intent.putExtras(bundle);
        manager.sendBroadcast(intent);

        // super.onResume runs last, after the surface handover and the code 2 broadcast.
        super.onResume();
    }
}

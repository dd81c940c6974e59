/*
 * Drives the screen for an audio vlog recording that runs in ServiceAudioVlog, a foreground
 * service. The screen reads that service's static flags and talks to it only through local
 * broadcasts. Start, pause, resume and stop taps send an int command extra, or start the service,
 * and update the button icons right away. Broadcasts coming back carry elapsed seconds, a volume
 * level and a saved-record value, which update the clock, the voice line, the time-limit tip and a
 * save dialog. onCreate rebuilds the UI from the service's static state, because a recording can
 * outlive this activity. The receiver is registered at the end of onCreate and removed in
 * onDestroy.
 */
package com.evteria.todo.ui.vlog.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.repeat.VlogDialog;
import app.repo.TagViewModel;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.voiceline.VoiceLineView;

import toast.ToastUtils;

public class AudioVlogRecordAct extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity for use as a Context inside the anonymous receiver and dialog callback.
     */
    public AudioVlogRecordAct activity;
    public LocalBroadcastManager broadcastManager;

    public VoiceLineView voiceLineView;
    public TextView timeText;
    public TextView tipsText;
    public ImageView backButton;
    public ImageView startButton;
    public ImageView stopButton;


    public Drawable startDrawable;
    public Drawable pauseDrawable;
    public Drawable backDrawable;
    public Drawable remindDrawable ;
    public Animation fadeAnimation;

    /**
     * Each button has its own timestamp, so a quick tap on one button does not block a tap on
     * another.
     */
    public long lastBackClickTime = 0, lastStartClickTime=0, lastStopClickTime=0;

    @Override
    public void onBackPressed() {
        LogUtil.log(1,"AudioVlogRecordAct", "onBackPressed");
        // While recording, back goes through the superclass handling. Otherwise the screen simply
        // finishes.
        if (ServiceAudioVlog.isRecording) super.onBackPressed();
        else finish();
    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_audio_vlog_record_iv_back:
                // Taps closer than 500 ms are ignored. For example, taps at 1000 and 1300 ms act
                // only once, because 300 is not more than 500.
                if (clickTime-lastBackClickTime>500L) {
                    lastBackClickTime = clickTime;
                    onBackPressed();
                }
                break;
            case R.id.act_audio_vlog_record_iv_start:
                if (clickTime-lastStartClickTime>500L) {
                    lastStartClickTime = clickTime;
                    if (!ServiceAudioVlog.isRecording) {
                        // The new recording's group id is this user's record count plus one. For
                        // example, four existing records give group 5.
                        int vlogCount = viewModel.repository.countRecords(MyApplication.userId);
                        int nextIndex = vlogCount + 1;
                        ServiceAudioVlog.groupId = nextIndex;
                        activity.startForegroundService(new Intent(activity, ServiceAudioVlog.class));
                        startButton.setImageDrawable(pauseDrawable);
                        stopButton.setVisibility(View.VISIBLE);
                    } else {
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                        Intent broadcastIntent = new Intent("com.evteria.todo.action_audio_vlog_service");
                        Bundle extra = new Bundle();
                        // Extra 1 asks the service to resume and extra 0 asks it to pause. The
                        // icon is set from the current flag, so it already shows the state that
                        // will follow.
                        if (ServiceAudioVlog.isPaused) {
                            extra.putInt("btn_state_audio_vlog", 1);
                            startButton.setImageDrawable(pauseDrawable);
                        } else {
                            extra.putInt("btn_state_audio_vlog", 0);
                            startButton.setImageDrawable(startDrawable);
                        }
                        broadcastIntent.putExtras(extra);
                        broadcastManager.sendBroadcast(broadcastIntent);
                    }
                    // While a recording is under way, the back button shows the remind icon. Stop
                    // and the idle layout switch it back.
                    backButton.setImageDrawable(remindDrawable);
                }
                break;
            case R.id.act_audio_vlog_record_iv_stop:
                if (clickTime-lastStopClickTime>500L) {
                    lastStopClickTime = clickTime;

                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                    Intent broadcastIntent = new Intent("com.evteria.todo.action_audio_vlog_service");
                    Bundle extra = new Bundle();
                    // Command 2 means stop. The buttons reset to idle at once instead of waiting
                    // for the service to reply.
                    extra.putInt("btn_state_audio_vlog", 2);
                    broadcastIntent.putExtras(extra);
                    broadcastManager.sendBroadcast(broadcastIntent);

                    startButton.setImageDrawable(startDrawable);
                    stopButton.setVisibility(View.GONE);
                    backButton.setImageDrawable(backDrawable);
                }
                break;
            default: break;
        }
    }

    public TagViewModel viewModel;

    public VlogDialog vlogDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1,"AudioVlogRecordAct", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_vlog_record);
        activity = AudioVlogRecordAct.this;

        viewModel = new ViewModelProvider(this).get(TagViewModel.class);

        backButton = findViewById(R.id.act_audio_vlog_record_iv_back);
        timeText = findViewById(R.id.act_audio_vlog_record_tv_time);
        tipsText = findViewById(R.id.act_audio_vlog_record_tv_tips);
        voiceLineView = findViewById(R.id.act_audio_vlog_record_voice_line);
        startButton = findViewById(R.id.act_audio_vlog_record_iv_start);
        stopButton = findViewById(R.id.act_audio_vlog_record_iv_stop);
        startDrawable = ContextCompat.getDrawable(activity, R.drawable.audio_start);
        pauseDrawable = ContextCompat.getDrawable(activity, R.drawable.audio_pause);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        backDrawable = ContextCompat.getDrawable(activity, R.drawable.video_back);
        remindDrawable = ContextCompat.getDrawable(activity, R.drawable.remind3);
        backButton.setOnClickListener(AudioVlogRecordAct.this);
        startButton.setOnClickListener(AudioVlogRecordAct.this);
        stopButton.setOnClickListener(AudioVlogRecordAct.this);

        // The service may still be recording from an earlier visit, so the clock, tip and buttons
        // are rebuilt from its static fields.
        if (ServiceAudioVlog.isRecording) {
            if (ServiceAudioVlog.recordingSeconds > 0) {
                // Integer division already drops the remainder. For example, 1805 seconds gives 30
                // and 5, shown as "30:05", and since that is past 1740 the tip is shown.
                int minute = (int) Math.floor(ServiceAudioVlog.recordingSeconds / 60);
                int second = ServiceAudioVlog.recordingSeconds % 60;
                String time = (minute < 10 ? "0" : "") +
                        minute + ":" + (second < 10 ? "0" : "") + second;
                timeText.setText(time);
                // Show the time-limit tip once the recording passes 29 minutes
                if (ServiceAudioVlog.recordingSeconds > 1740) {
                    // The fade starts only when the tip first becomes visible, so repeated updates
                    // past the limit do not restart it.
                    if (tipsText.getVisibility() == View.INVISIBLE) {
                        tipsText.setVisibility(View.VISIBLE);
                        tipsText.startAnimation(fadeAnimation);
                    }
                } else {
                    tipsText.setVisibility(View.INVISIBLE);
                }
            } else {
                // Recording with zero seconds so far shows a zeroed clock and hides the tip,
                // clearing any running animation.
                timeText.setText("00:00");
                tipsText.clearAnimation();
                tipsText.setVisibility(View.INVISIBLE);
            }
            // A paused recording shows the start icon so the next tap resumes it. A running one
            // shows pause.
            if (ServiceAudioVlog.isPaused) {
                startButton.setImageDrawable(startDrawable);
            } else {
                startButton.setImageDrawable(pauseDrawable);
            }
            stopButton.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(remindDrawable);
        } else {
            timeText.setText("00:00");
            tipsText.setVisibility(View.INVISIBLE);
            startButton.setImageDrawable(startDrawable);
            stopButton.setVisibility(View.GONE);
            backButton.setImageDrawable(backDrawable);
        }

        // Registered last, after every view the handlers touch has been found.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evteria.todo.action_audio_vlog_send_time");
        intentFilter.addAction("com.evteria.todo.action_audio_vlog_send_db");
        intentFilter.addAction("com.evteria.todo.action_audio_vlog_send_sqlite");
        broadcastManager.registerReceiver(receiver, intentFilter);

    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.evteria.todo.action_audio_vlog_send_db")) {

                int time = intent.getIntExtra("audio_vlog_recording_db", 0);
                // The level extra defaults to 0 when missing, which sets the voice line to
                // silence.
                voiceLineView.setVolume(time);

            } else if (intent.getAction().equals("com.evteria.todo.action_audio_vlog_send_time")) {

                int time = intent.getIntExtra("audio_vlog_recording_time", 0);
                LogUtil.log(1,"AudioVlogRecordAct", "已录制"+time+"秒");

                // Any positive count updates the clock, using the same mm:ss format and
                // 1740-second tip rule as onCreate.
                if (time > 0) {
                    int minute = (int) Math.floor(time / 60);
                    int second = time % 60;
                    String t = (minute > 9 ? "" : "0") + minute + ":" + (second > 9 ? "" : "0") + second;
                    timeText.setText(t);
                    if (time > 1740) {
                        if (tipsText.getVisibility() == View.INVISIBLE) {
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.startAnimation(fadeAnimation);
                        }
                    } else {
                        tipsText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A count of 0, including a missing extra, is taken as the end of recording:
                    // the buttons return to idle and a completion toast is shown.
                    timeText.setText("00:00");
                    startButton.setImageDrawable(startDrawable);
                    stopButton.setVisibility(View.GONE);
                    tipsText.clearAnimation();
                    tipsText.setVisibility(View.INVISIBLE);
                    ToastUtils.show(activity, "已完成本次录制!");
                }

            } else if (intent.getAction().equals("com.evteria.todo.action_audio_vlog_send_sqlite")) {

                long time = intent.getLongExtra("audio_vlog_recording_sqlite", 0L);

                // A single dialog is created once and reused. Its callback is replaced on each
                // broadcast, so confirm finishes this screen and delete leaves it open.
                if (vlogDialog==null) vlogDialog = new VlogDialog();
                vlogDialog.listener = new VlogDialog.SaveCallback() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                    @Override
                    public void onDelete() {  }
                };
                vlogDialog.show(activity,time);

            }
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.log(1,"AudioVlogRecordAct", "onDestroy");
        super.onDestroy();
        // Unregistering stops the local broadcast manager from holding this receiver, and through
        // it the destroyed activity's views.
        broadcastManager.unregisterReceiver(receiver);
    }


}

/*
 * Shows a full-screen incoming-call screen over the lock screen. It mirrors call state kept in
 * static fields of ServiceVirtualCall and reports button presses as local broadcasts. onCreate
 * binds the views, tints the icon drawables, prepares a DTMF tone player, stores itself in
 * ServiceVirtualCall.activityRef and registers callReceiver. refreshCallState then lays out one of
 * three screens from state_virtual_call_accept. Accept, reject, hang-up, speaker and mic clicks
 * only send action_virtual_call with btn_state_virtual_call 0 to 3. The record and keypad buttons
 * write ServiceVirtualCall fields directly and redraw at once, and an action_income_call broadcast
 * with btn_state_income_call 1 makes the whole screen redraw from those fields.
 */
package com.evteria.todo.core.remind.virtualcall;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import toast.ToastUtils;

import app.blur.StackBlur;
import app.util.LogUtil;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Layer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;

import com.evteria.todo.R;
import com.evteria.todo.view.AutoHideLeftTextView;

import androidx.core.view.WindowCompat;

import java.lang.ref.WeakReference;

/**
 * Every button on the screen is routed through the single onClick switch below, keyed on view id.
 */
public class IncomeCallAct extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; it is assigned in onCreate and read by
     * playDtmfTone, so a tone can only play after onCreate has run.
     */
    public static AudioManager audioManager;
    /**
     * Holds this activity once onCreate runs, and is used as the Context for colors, drawables,
     * toasts and broadcasts.
     */
    public IncomeCallAct activity;
    public Layer
            // * 布局
            incomeLayer,            // 来电状态布局
            acceptBottomLayer,      // 接听状态的底部布局
            acceptButtonLayer,      // 上方按钮
            acceptNumLayer,         // 拨号键盘布局
            // * 来电接听布局
            recordLayer,            // 录音
            holdLayer,              // 保持
            addLayer,               // 添加
            videoLayer,             // 视频
            micLayer,               // 麦克风
            contactLayer,           // 联系人
            // * 来电数字键盘布局
            num1Layer, num2Layer, num3Layer, num4Layer, num5Layer,
            num6Layer, num7Layer, num8Layer, num9Layer, num0Layer, numLeftLayer, numRightLayer;
    // * 点击接听按钮后的计时器
    public Chronometer timer;
    // * 扬声器图标
    public ImageView loudIcon;

    // * 名称，号码文本控件
    public AutoHideLeftTextView nameView;
    /**
     * Shown while ringing and in state 1, hidden in state 2 so the keypad has room.
     */
    public TextView phoneView;

    // * 录音图标控件,麦克风控件,文字标记控件
    public ImageView recordIcon, micIcon;
    public TextView recordLabel, micLabel;

    // * 文本
    public String dialedDigits = "";

    // * 颜色
    public int whiteColor, blueColor;

    // * 扬声器
    public Drawable loudOnDrawable, loudOffDrawable;

    // * 录音
    public Drawable recordOnDrawable, recordOffDrawable;

    // * 麦克风
    public Drawable micOnDrawable, micOffDrawable;

    // ******************** 拨键音效
    /**
     * 用于播放拨键音的部分
     */
    public ToneGenerator toneGenerator;
    /**
     * Both the creation in onCreate and startTone in playDtmfTone hold this lock, so a tone is not
     * started while the generator field is being assigned.
     */
    public final Object toneLock = new Object();
    /**
     * Read once in onCreate from the system dial-tone setting; when false, playDtmfTone returns
     * before touching any audio.
     */
    public boolean dtmfToneEnabled;


    // ******************** 系统方法 onCreate onDestroy onResume

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕亮起，显示在锁屏之上
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );


        setContentView(R.layout.activity_income_call);

        // Assigned before the ContextCompat and LocalBroadcastManager calls below, which pass
        // activity as their Context; moving it later would hand them null.
        activity = this;

        // Lets the layout draw behind the status and navigation bars instead of being inset by
        // them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // * 布局
        incomeLayer = findViewById(R.id.act_income_call_layer_income);
        acceptBottomLayer = findViewById(R.id.act_income_call_layer_accept_bottom);
        acceptButtonLayer = findViewById(R.id.act_income_call_layer_accept_btn);
        acceptNumLayer = findViewById(R.id.act_income_call_layer_accept_num);
        // * 绑定点击接听/拒绝按钮监听
        findViewById(R.id.act_income_call_iv_accept).setOnClickListener(IncomeCallAct.this);
        findViewById(R.id.act_income_call_iv_reject).setOnClickListener(IncomeCallAct.this);
        // Besides the caller name, this view also shows dialedDigits once any keypad key is
        // pressed.
        nameView = findViewById(R.id.act_income_call_tv_name);
        phoneView = findViewById(R.id.act_income_call_tv_phone);
        // Started from refreshCallState only when the service has a call start time.
        timer = findViewById(R.id.act_income_call_chronometer);

        // * 绑定底部几个按钮
        findViewById(R.id.act_income_call_iv_hangup).setOnClickListener(this);
        findViewById(R.id.act_income_call_layer_keyboard).setOnClickListener(this);
        findViewById(R.id.act_income_call_layer_loud).setOnClickListener(this);

        // * 扬声器图标
        loudIcon = findViewById(R.id.act_income_call_iv_loud);
        // * 录音/保持/添加
        recordLayer = findViewById(R.id.act_income_call_layer_record);
        holdLayer = findViewById(R.id.act_income_call_layer_hold);
        addLayer = findViewById(R.id.act_income_call_layer_add);
        videoLayer = findViewById(R.id.act_income_call_layer_video);
        micLayer = findViewById(R.id.act_income_call_layer_mic);
        contactLayer = findViewById(R.id.act_income_call_layer_contact);

        // * 录音按钮图标和图标下的文字
        recordIcon = findViewById(R.id.act_income_call_iv_record);
        recordLabel = findViewById(R.id.act_income_call_tv_record_little);

        // * 麦克风按钮图标和图标下的文字
        micIcon = findViewById(R.id.act_income_call_iv_mic);
        micLabel = findViewById(R.id.act_income_call_tv_mic_little);

        // * 拨号盘数字键布局
        num1Layer = findViewById(R.id.act_income_call_layer_num1);
        num2Layer = findViewById(R.id.act_income_call_layer_num2);
        num3Layer = findViewById(R.id.act_income_call_layer_num3);
        num4Layer = findViewById(R.id.act_income_call_layer_num4);
        num5Layer = findViewById(R.id.act_income_call_layer_num5);
        num6Layer = findViewById(R.id.act_income_call_layer_num6);
        num7Layer = findViewById(R.id.act_income_call_layer_num7);
        num8Layer = findViewById(R.id.act_income_call_layer_num8);
        num9Layer = findViewById(R.id.act_income_call_layer_num9);
        num0Layer = findViewById(R.id.act_income_call_layer_num0);
        numLeftLayer = findViewById(R.id.act_income_call_layer_num_left);
        numRightLayer = findViewById(R.id.act_income_call_layer_num_right);

        // * 壁纸模糊处理后作为背景
        // Without the storage permission, or when the wallpaper is not a bitmap (a live
        // wallpaper, for example), the layout's own background stays.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaper = wallpaperManager.getDrawable();
            if (wallpaper instanceof BitmapDrawable) {
                Bitmap bitmap = StackBlur.blur(((BitmapDrawable) wallpaper).getBitmap());
                findViewById(R.id.act_income_call_cl).setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        //* 绑定按钮
        recordLayer.setOnClickListener(this);
        holdLayer.setOnClickListener(this);
        addLayer.setOnClickListener(this);
        videoLayer.setOnClickListener(this);
        micLayer.setOnClickListener(this);
        contactLayer.setOnClickListener(this);

        // * 事件监听
        num1Layer.setOnClickListener(this);
        num2Layer.setOnClickListener(this);
        num3Layer.setOnClickListener(this);
        num4Layer.setOnClickListener(this);
        num5Layer.setOnClickListener(this);
        num6Layer.setOnClickListener(this);
        num7Layer.setOnClickListener(this);
        num8Layer.setOnClickListener(this);
        num9Layer.setOnClickListener(this);
        num0Layer.setOnClickListener(this);
        numLeftLayer.setOnClickListener(this);
        numRightLayer.setOnClickListener(this);

        // * 获取颜色
        whiteColor = ContextCompat.getColor(activity, R.color.white);
        blueColor = ContextCompat.getColor(activity, R.color.blue);

        // * 这里是扬声器打开后图标
        loudOnDrawable = ContextCompat.getDrawable(activity, R.drawable.call_loud_on);
        // * 这里是扬声器关闭后的图标
        loudOffDrawable = ContextCompat.getDrawable(activity, R.drawable.call_loud_off);

        // * 设置Tint
        loudOnDrawable.setTint(blueColor);
        loudOffDrawable.setTint(whiteColor);

        // * 这里是录音按钮打开后图标
        recordOnDrawable = ContextCompat.getDrawable(activity, R.drawable.call_record);
        // * 这里是录音按钮关闭后的图标
        recordOffDrawable = ContextCompat.getDrawable(activity, R.drawable.call_record);

        // * 设置Tint
        recordOnDrawable.setTint(blueColor);
        recordOffDrawable.setTint(whiteColor);

        // * 这里是麦克风按钮打开后图标
        micOnDrawable = ContextCompat.getDrawable(activity, R.drawable.call_mic_on);
        // * 这里是麦克风按钮关闭后的图标
        micOffDrawable = ContextCompat.getDrawable(activity, R.drawable.call_mic_off);

        // * 设置Tint
        micOnDrawable.setTint(whiteColor);
        micOffDrawable.setTint(blueColor);

        // * 刷新自身状态
        refreshCallState();

        /**
         * 拨键音效
         * */
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A missing setting defaults to 1, so tones stay on unless the system value is present and
        // differs from 1.
        dtmfToneEnabled = Settings.System.getInt(getContentResolver(),
                Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
        synchronized (toneLock) {
            if (toneGenerator == null) {
                try {
                    // Volume 80 is on ToneGenerator's 0 to 100 scale. If construction throws,
                    // toneGenerator stays null and playDtmfTone then plays nothing.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                    // Points the hardware volume keys at the same stream the tones use; this step
                    // is skipped when construction fails.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                } catch (Exception e) {
                    e.printStackTrace();
                    toneGenerator = null;
                }
            }
        }

        // * 界面关联Service
        ServiceVirtualCall.activityRef = new WeakReference<>(this);

        // * 本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Registered only after all views exist, because the receiver's refresh touches them;
        // onDestroy unregisters the same receiver.
        IntentFilter incomeFilter = new IntentFilter("com.evteria.todo.action_income_call");
        localBroadcastManager.registerReceiver(callReceiver, incomeFilter);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering drops the manager's hold on the anonymous receiver, which in turn holds
        // this activity.
        localBroadcastManager.unregisterReceiver(callReceiver);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // * 处理音量加减键
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Starts at 0 but is always replaced, since only the two volume keys reach this point.
            int dir = 0;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                dir = AudioManager.ADJUST_RAISE;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                dir = AudioManager.ADJUST_LOWER;
            }

            // * 调整音量
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Volume changes go to STREAM_MUSIC, the stream the DTMF tones play on, and
            // FLAG_SHOW_UI brings up the system volume slider.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    dir, AudioManager.FLAG_SHOW_UI);

            // Returning true consumes the key, so the default handler does not act on it as well.
            return true;
        }
        // Every other key keeps the normal activity behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // * 刷新扬声器图标
        if (ServiceVirtualCall.speakerOn) {
            loudIcon.setImageDrawable(loudOnDrawable);
        } else {
            loudIcon.setImageDrawable(loudOffDrawable);
        }

        // * 刷新录音布局状态
        updateRecordIcon();

        // * 刷新静音布局状态
        updateReceiverIcon();
    }

    // ******************** 本地广播

    public LocalBroadcastManager localBroadcastManager;
    public final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtil.log(2, "IncomeCallAct", "接收来自Service的广播");
            String action = intent.getAction();
            // Only action_income_call is registered for, so this check passes for every intent
            // that is delivered.
            if (action.equals("com.evteria.todo.action_income_call")) {
                LogUtil.log(2, "IncomeCallAct", "接收来自Service的广播 Action=notification_call_action");
                // An absent extra reads as -1. Any value other than 1, including -1, only shows
                // the error toast and leaves the screen unchanged.
                int btnState = intent.getIntExtra("btn_state_income_call", -1);
                if (btnState != 1) {
                    Toast.makeText(context, "系统出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtil.log(2, "IncomeCallAct", "接收来自Service的广播 Extra=刷新");
                    refreshCallState();
                }
            }
        }
    };

    // ******************** 方法

    public final void playDtmfTone(int tone) {

        // Three gates in turn: setting off, ringer silent or vibrate, or no generator. Any one of
        // them skips the tone, while the caller still appends its key.
        if (!dtmfToneEnabled) {
            return;
        }

        // * 音频管理器，如果是静音或者震动
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            return;
        }

        // * 播放拨号音效
        synchronized (toneLock) {
            if (toneGenerator == null) {
                return;
            }
            // 音效—— tone
            toneGenerator.startTone(tone, 150);
        }
    }

    /**
     * Mirrors ServiceVirtualCall.micOn on the mic icon and its label. This class never writes
     * micOn itself; the mic button only sends broadcast value 3.
     */
    public final void updateReceiverIcon() {
        if (ServiceVirtualCall.micOn) {
            micIcon.setImageDrawable(micOnDrawable);
            micLabel.setTextColor(whiteColor);
        } else {
            micIcon.setImageDrawable(micOffDrawable);
            micLabel.setTextColor(blueColor);
        }
    }

    /**
     * Follows ServiceVirtualCall.callFlag, which the record button toggles: blue when true,
     * white when false.
     */
    public final void updateRecordIcon() {
        if (ServiceVirtualCall.callFlag) {
            recordIcon.setImageDrawable(recordOnDrawable);
            recordLabel.setTextColor(blueColor);
        } else {
            recordIcon.setImageDrawable(recordOffDrawable);
            recordLabel.setTextColor(whiteColor);
        }
    }

    /**
     * Rebuilds the whole screen from the service statics. state_virtual_call_accept 0 is ringing, 1 is
     * answered with action buttons, and 2 is answered with the keypad. Any other value leaves the
     * layouts as they are.
     */
    public final void refreshCallState() {
        // * 0.等于0是未接听
        // * 1.代表已接听
        // * 2.第一次点击了数字键盘按钮，进入其他键盘页面
        switch (ServiceVirtualCall.state_virtual_call_accept) {
            // Ringing: only the income layer and the phone number show, and every in-call control
            // and keypad key is hidden.
            case 0:
                // * 未接听
                incomeLayer.setVisibility(View.VISIBLE);        // 显示Income布局
                acceptBottomLayer.setVisibility(View.GONE);     // 隐藏接听相关底部布局
                acceptButtonLayer.setVisibility(View.GONE);     // 隐藏接听的数字键盘上的几个按钮
                phoneView.setVisibility(View.VISIBLE);

                // * 点击接听后显示，没未接听时隐藏该布局
                recordLayer.setVisibility(View.GONE);
                holdLayer.setVisibility(View.GONE);
                addLayer.setVisibility(View.GONE);
                videoLayer.setVisibility(View.GONE);
                micLayer.setVisibility(View.GONE);
                contactLayer.setVisibility(View.GONE);

                // * 数字键盘布局
                acceptNumLayer.setVisibility(View.GONE);
                num1Layer.setVisibility(View.GONE);
                num2Layer.setVisibility(View.GONE);
                num3Layer.setVisibility(View.GONE);
                num4Layer.setVisibility(View.GONE);
                num5Layer.setVisibility(View.GONE);
                num6Layer.setVisibility(View.GONE);
                num7Layer.setVisibility(View.GONE);
                num8Layer.setVisibility(View.GONE);
                num9Layer.setVisibility(View.GONE);
                num0Layer.setVisibility(View.GONE);
                numLeftLayer.setVisibility(View.GONE);
                numRightLayer.setVisibility(View.GONE);

                break;
            // States 1 and 2 use the same helpers the keyboard button calls, so both paths build
            // identical layouts.
            case 1:
                // * 已接听
                showDialingLayout();
                break;
            case 2:
                // * 相关数字键盘 第一次点击后的布局
                showConnectedLayout();
                break;
        }

        // * 计时器
        long callStartTime = ServiceVirtualCall.callStartElapsed;
        // The value is used directly as the Chronometer base, so it must be a
        // SystemClock.elapsedRealtime time. For example, a start 65000 ms of elapsed time ago
        // shows 01:05. Zero or below leaves the timer stopped.
        if (callStartTime > 0) {
            timer.setBase(callStartTime);
            // 启动
            timer.start();
        }

        // * 刷新扬声器图标
        if (ServiceVirtualCall.speakerOn) {
            loudIcon.setImageDrawable(loudOnDrawable);
        } else {
            loudIcon.setImageDrawable(loudOffDrawable);
        }

        // * 刷新录音图标状态
        updateRecordIcon();

        // * 刷新静音图标状态
        updateReceiverIcon();
    }

    /**
     * Layout for state_virtual_call_accept 1: bottom bar and the six call-action buttons are shown, and the
     * keypad is hidden.
     */
    public final void showDialingLayout() {
        incomeLayer.setVisibility(View.GONE);           // 隐藏来电布局
        acceptBottomLayer.setVisibility(View.VISIBLE);  // 显示底部布局
        acceptButtonLayer.setVisibility(View.VISIBLE);  // 显示上方按钮区域
        phoneView.setVisibility(View.VISIBLE);          // 显示电话号码

        // * 点击接听后显示，没未接听时隐藏该布局
        recordLayer.setVisibility(View.VISIBLE);
        holdLayer.setVisibility(View.VISIBLE);
        addLayer.setVisibility(View.VISIBLE);
        videoLayer.setVisibility(View.VISIBLE);
        micLayer.setVisibility(View.VISIBLE);
        contactLayer.setVisibility(View.VISIBLE);

        // * 数字键盘布局
        acceptNumLayer.setVisibility(View.GONE);
        num1Layer.setVisibility(View.GONE);
        num2Layer.setVisibility(View.GONE);
        num3Layer.setVisibility(View.GONE);
        num4Layer.setVisibility(View.GONE);
        num5Layer.setVisibility(View.GONE);
        num6Layer.setVisibility(View.GONE);
        num7Layer.setVisibility(View.GONE);
        num8Layer.setVisibility(View.GONE);
        num9Layer.setVisibility(View.GONE);
        num0Layer.setVisibility(View.GONE);
        numLeftLayer.setVisibility(View.GONE);
        numRightLayer.setVisibility(View.GONE);
    }

    /**
     * Layout for state_virtual_call_accept 2: the keypad is shown, while the action buttons and the phone
     * number are hidden.
     */
    public final void showConnectedLayout() {
        incomeLayer.setVisibility(View.GONE);           // 隐藏来电布局
        acceptBottomLayer.setVisibility(View.VISIBLE);  // 显示底部布局
        acceptButtonLayer.setVisibility(View.GONE);     // 隐藏上方按钮区域
        phoneView.setVisibility(View.GONE);            // 隐藏电话号码

        // * 点击接听后显示，没未接听时隐藏该布局
        recordLayer.setVisibility(View.GONE);
        holdLayer.setVisibility(View.GONE);
        addLayer.setVisibility(View.GONE);
        videoLayer.setVisibility(View.GONE);
        micLayer.setVisibility(View.GONE);
        contactLayer.setVisibility(View.GONE);

        // * 数字键盘布局
        acceptNumLayer.setVisibility(View.VISIBLE);
        num1Layer.setVisibility(View.VISIBLE);
        num2Layer.setVisibility(View.VISIBLE);
        num3Layer.setVisibility(View.VISIBLE);
        num4Layer.setVisibility(View.VISIBLE);
        num5Layer.setVisibility(View.VISIBLE);
        num6Layer.setVisibility(View.VISIBLE);
        num7Layer.setVisibility(View.VISIBLE);
        num8Layer.setVisibility(View.VISIBLE);
        num9Layer.setVisibility(View.VISIBLE);
        num0Layer.setVisibility(View.VISIBLE);
        numLeftLayer.setVisibility(View.VISIBLE);
        numRightLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Accept, reject, hang-up, speaker and mic change nothing here. The screen only redraws
        // after an action_income_call broadcast or onResume.
        switch (view.getId()) {
            // * 未接听-接听
            case R.id.act_income_call_iv_accept: {
                // * 发送本地广播
                Intent callIntent = new Intent("com.evteria.todo.action_virtual_call");
                Bundle bundle = new Bundle();
                bundle.putInt("btn_state_virtual_call", 0);
                callIntent.putExtras(bundle);
                // getInstance returns the process-wide manager, so every receiver registered for
                // this action in the app gets the message.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(callIntent);
                break;
            }

            // * 未接听-拒绝 / 已接听-挂断
            case R.id.act_income_call_iv_reject:
            // Reject and hang-up share one case and send the same value 1, so whoever receives it
            // cannot tell them apart.
            case R.id.act_income_call_iv_hangup: {
                // * 发送本地广播
                Intent callIntent = new Intent("com.evteria.todo.action_virtual_call");
                Bundle bundle = new Bundle();
                bundle.putInt("btn_state_virtual_call", 1);
                callIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(callIntent);
                break;
            }

            // * 已接听 扬声器开启-关闭
            case R.id.act_income_call_layer_loud: {
                Intent callIntent = new Intent("com.evteria.todo.action_virtual_call");
                Bundle bundle = new Bundle();
                bundle.putInt("btn_state_virtual_call", 2);
                callIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(callIntent);
                break;
            }

            // * 已接听 录音 开启-关闭
            case R.id.act_income_call_layer_record:
                // Record is toggled locally: callFlag flips and the icon redraws right away, with
                // no broadcast sent.
                if (ServiceVirtualCall.callFlag) {
                    ServiceVirtualCall.callFlag = false;
                } else {
                    ServiceVirtualCall.callFlag = true;
                }

                updateRecordIcon();
                break;

            // * 已接听 麦克风开启-关闭
            case R.id.act_income_call_layer_mic: {
                Intent callIntent = new Intent("com.evteria.todo.action_virtual_call");
                Bundle bundle = new Bundle();
                bundle.putInt("btn_state_virtual_call", 3);
                callIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(callIntent);
                break;
            }

            // * 已接听 保持
            case R.id.act_income_call_layer_hold:
                // Hold, add and video only show a toast and change no state.
                ToastUtils.showToast(activity, "无法保持通话");
                break;

            // * 已接听 添加
            case R.id.act_income_call_layer_add:
                ToastUtils.showToast(activity, "无法添加通话");
                break;

            // * 已接听 视频
            case R.id.act_income_call_layer_video:
                ToastUtils.showToast(activity, "当前通话不支持视频通话");
                break;

            // * 已接听 联系人
            case R.id.act_income_call_layer_contact:

                // Opens a contact picker on the legacy contacts URI. It is started with
                // startActivity, so no picked contact comes back to this screen.
                Uri cntctUri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, cntctUri);
                startActivity(intent);
                break;

            // * 已接听 键盘
            case R.id.act_income_call_layer_keyboard:
                // Toggles between states 1 and 2, and any other value, including 0, goes to 1. The
                // new state is written to the shared static, so a later refreshCallState keeps the
                // same layout.
                if (ServiceVirtualCall.state_virtual_call_accept == 1) {
                    // * 修改状态，显示键盘按钮布局
                    ServiceVirtualCall.state_virtual_call_accept = 2;
                    showConnectedLayout();
                } else {
                    // * 修改状态，显示接听的底部按钮
                    ServiceVirtualCall.state_virtual_call_accept = 1;
                    showDialingLayout();
                }
                break;

            // * 键盘 - 左边点击
            case R.id.act_income_call_layer_num_left:
                // TONE_DTMF_S is the star tone and TONE_DTMF_P the pound tone, matching the * and
                // # appended. Example: pressing 1, 2 and then # leaves dialedDigits as "12#",
                // shown in nameView.
                playDtmfTone(ToneGenerator.TONE_DTMF_S);
                dialedDigits += "*";
                nameView.setText(dialedDigits);
                break;

            // * 键盘 - 右边点击
            case R.id.act_income_call_layer_num_right:
                playDtmfTone(ToneGenerator.TONE_DTMF_P);
                dialedDigits += "#";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 1点击
            case R.id.act_income_call_layer_num1:
                // Each digit case plays its matching DTMF tone, appends the digit and redisplays
                // the whole string.
                playDtmfTone(ToneGenerator.TONE_DTMF_1);
                dialedDigits += "1";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 2点击
            case R.id.act_income_call_layer_num2:
                playDtmfTone(ToneGenerator.TONE_DTMF_2);
                dialedDigits += "2";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 3点击
            case R.id.act_income_call_layer_num3:
                playDtmfTone(ToneGenerator.TONE_DTMF_3);
                dialedDigits += "3";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 4点击
            case R.id.act_income_call_layer_num4:
                playDtmfTone(ToneGenerator.TONE_DTMF_4);
                dialedDigits += "4";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 5点击
            case R.id.act_income_call_layer_num5:
                playDtmfTone(ToneGenerator.TONE_DTMF_5);
                dialedDigits += "5";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 6点击
            case R.id.act_income_call_layer_num6:
                playDtmfTone(ToneGenerator.TONE_DTMF_6);
                dialedDigits += "6";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 7点击
            case R.id.act_income_call_layer_num7:
                playDtmfTone(ToneGenerator.TONE_DTMF_7);
                dialedDigits += "7";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 8点击
            case R.id.act_income_call_layer_num8:
                playDtmfTone(ToneGenerator.TONE_DTMF_8);
                dialedDigits += "8";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 9点击
            case R.id.act_income_call_layer_num9:
                playDtmfTone(ToneGenerator.TONE_DTMF_9);
                dialedDigits += "9";
                nameView.setText(dialedDigits);
                break;

            // * 键盘数字 0点击
            case R.id.act_income_call_layer_num0:
                // The digit is appended even when playDtmfTone skips the sound, so silent mode
                // still records every key.
                playDtmfTone(ToneGenerator.TONE_DTMF_0);
                dialedDigits += "0";
                nameView.setText(dialedDigits);
                break;
        }

    }
}

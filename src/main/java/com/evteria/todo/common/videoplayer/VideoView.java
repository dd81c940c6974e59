/*
 * Wraps a PLVideoTextureView in a playback layout with a title, play button, speed selector, seek
 * bar and time labels, and also plays audio files with a rotating icon in place of a picture.
 * loadVideo sets the path, decides audio mode from the file extension and scales the video
 * surface. The prepared callback then fills in the duration, shows the controls and starts
 * progressTask, which reposts itself every 200 ms to move the seek bar and notify the ticker
 * listener. Taps toggle the controls, and a half-second press plays at triple speed until release;
 * for video, hideControlsTask hides the controls five seconds after they appear or playback
 * resumes. playSpeed holds the chosen speed so resumes, seeks and the end of a long press restore
 * it, and the host receives back, save, rotate and visibility events through VideoControlListener.
 */
package com.evteria.todo.common.videoplayer;

import toast.ToastUtils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.evteria.todo.R;

import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import helper.DateFormatter;

import java.util.HashSet;

/**
 * Playback state changes post or remove progressTask and hideControlsTask on this view's own
 * message queue; removeCallbacks on the view clears every pending copy of a task, which is how
 * pause, completion and detach stop them.
 */
public class VideoView extends ConstraintLayout implements View.OnClickListener {

    // 音频文件扩展名
    public static final HashSet<String> AUDIO_EXTENSIONS = new HashSet<>();

    // 自定义数据
    public boolean audioOnly = false;
    /**
     * True means updateScale uses the screen's own width and height; each tap on the rotate button
     * flips it, which swaps the two dimensions.
     */
    public Boolean rotated = true;
    /**
     * The screen sizes are captured in loadVideo for video files only, and the video sizes are
     * read from the file; all four stay 0 until a video is loaded, and updateScale reads them.
     */
    public int screenWidth, videoWidth;
    public int screenHeight, videoHeight;

    // 上下文对象
    public final Context context;
    /**
     * Surface that decodes and renders the media; updateScale resizes it with setScaleX and
     * setScaleY rather than by changing the layout.
     */
    public final PLVideoTextureView player;
    public final ProgressBar progressBar;
    public final TextView fileNameView;
    public final TextView speedView;
    public final ImageView playButton;
    public final ImageView audioIcon;
    public final Layer infoLayer;
    public final TextView currentTimeView;
    public final TextView durationView;
    /**
     * Visible only while a long press is running playback at 3x; hidden again on release and on
     * completion.
     */
    public final TextView fastForwardView;
    public final SeekBar seekBar;

    // 自定义对象
    public PopupWindow speedPopup;
    /**
     * Speed chosen in the popup, starting at 1.0. A long press changes the player speed without
     * touching this field, so release and resume can restore it.
     */
    public float playSpeed;

    // 预设对象
    public VideoControlListener controlListener;
    public VideoTickerListener tickerListener;
    /**
     * Created in loadVideo only when the file is audio, so every pause or resume of it first
     * checks audioOnly.
     */
    public ObjectAnimator rotationAnimator;

    /**
     * Inflates the layout into this ConstraintLayout, looks up each child by id, and wires the
     * seek bar, player callbacks and button clicks to this view. It then applies speed 1.0 without
     * mirroring; the media path and control visibility are left to loadVideo and the prepared
     * callback.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.view_video, this);

        // 初始化组件
        player = findViewById(R.id.video_view_texture_view);
        progressBar = findViewById(R.id.video_view_progress_bar);
        fileNameView = findViewById(R.id.video_view_tv_filename);
        speedView = findViewById(R.id.video_view_tv_speed);
        playButton = findViewById(R.id.video_view_iv_play);
        audioIcon = findViewById(R.id.video_view_iv_audio);
        infoLayer = findViewById(R.id.video_view_layer_info);
        currentTimeView = findViewById(R.id.video_view_tv_current);
        durationView = findViewById(R.id.video_view_tv_duration);
        fastForwardView = findViewById(R.id.video_view_tv_fast);
        seekBar = findViewById(R.id.video_view_seek_bar);

        // 设置监听
        seekBar.setOnSeekBarChangeListener(mSeekBarListener);
        player.setDisplayAspectRatio(3);
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        playButton.setOnClickListener(this);
        speedView.setOnClickListener(this);
        findViewById(R.id.video_view_iv_back).setOnClickListener(this);
        findViewById(R.id.video_view_iv_save).setOnClickListener(this);
        findViewById(R.id.video_view_iv_rotate).setOnClickListener(this);

        // 初始化数据
        playSpeed = 1.0f;
        player.setPlaySpeed(playSpeed);
        speedView.setText("1.0X");
        fastForwardView.setVisibility(View.GONE);
        player.setMirror(false);
        player.start();

    }

    /*************************************************************************************************
     * 加载和自定义
     *************************************************************************************************/
    public final void loadVideo(String path, String title) {

        // 加载文件
        this.player.setVideoPath(path);
        // A null, empty or whitespace-only title falls back to FileUtil.getFileName(path); in
        // either case surrounding spaces are trimmed before display.
        if (title == null || title.trim().length() == 0) {
            title = FileUtil.getFileName(path);
        }
        this.fileNameView.setText(title.trim());

        // 判断是否是音频文件
        String extension = FileUtil.getExtension(path);
        // Audio mode needs a non-empty extension found in AUDIO_EXTENSIONS. The HashSet lookup is
        // an exact, case-sensitive string match, so an extension is recognised only in the form
        // the set holds.
        if (extension != null && extension.length() > 0 && AUDIO_EXTENSIONS.contains(extension)) {
            LogUtil.log(1, "VideoView", "当前播放的文件 是音频文件 控制组件不隐藏");
            this.audioOnly = true;
        } else {
            this.audioOnly = false;
        }

        // Audio files get their icon turned once every 6 s, repeating forever, with a linear
        // interpolator so the speed stays even; video files hide the icon and size the surface
        // instead.
        if (audioOnly) {
            // 动画播放图拍
            audioIcon.setVisibility(View.VISIBLE);
            rotationAnimator = ObjectAnimator.ofFloat(audioIcon, "rotation", 0f, 360f);
            rotationAnimator.setDuration(6000);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.start();
        }else{
            // 隐藏音频图标
            audioIcon.setVisibility(View.GONE);
            // Width comes from ScreenUtil and height from the display metrics; both are kept so
            // later rotate taps can rescale.
            this.screenWidth = ScreenUtil.getScreenWidth(context);
            this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Any failure while reading the video's dimensions is only logged, which leaves the
            // stored sizes and the surface scale as they were.
            try {
                // 计算缩放比例
                int[] videoSize = DateFormatter.getVideoSize(path);
                this.videoWidth = videoSize[0];
                this.videoHeight = videoSize[1];
                updateScale();
            } catch (Exception e) {
                LogUtil.log(1, "VideoView", "获取视频宽度高度失败！");
            }
        }
    }

    // 自定义监听
    public void setOnClickListener(VideoControlListener controlListener) {
        // Overloads rather than overrides View.setOnClickListener, because the parameter type
        // differs. It replaces any earlier listener, and every call site checks for null, so
        // passing null silences back, save, rotate and visibility events.
        this.controlListener = controlListener;
    }

    // 自定义监听
    public void setOnTickerListener(VideoTickerListener tickerListener) {
        // Receives the player's current position on each 200 ms tick while progressTask runs.
        this.tickerListener = tickerListener;
    }

    /*************************************************************************************************
     * 释放资源
     *************************************************************************************************/
    @Override
    public final void onDetachedFromWindow() {
        // Stops the player and cancels both pending tasks, so progressTask stops reposting itself
        // and neither task touches the views after detach.
        super.onDetachedFromWindow();
        player.stopPlayback();
        removeCallbacks(progressTask);
        removeCallbacks(hideControlsTask);
    }
    /*************************************************************************************************
     * 进度条处理
     *************************************************************************************************/
    // 展示进度条
    private final PLOnPreparedListener mPreparedListener = new PLOnPreparedListener() {
        // Runs once the media is ready. Setting the duration as the seek bar's maximum makes
        // progress values map straight onto player positions; ticking then starts after 200 ms and
        // the controls are shown.
        @Override
        public void onPrepared(int preparedTime) {

            progressBar.setVisibility(View.GONE);

            // 重置进度
            long duration = player.getDuration();
            durationView.setText(GroupTaskUtil.formatDuration(duration));
            seekBar.setMax((int) duration);
            // 启动进度
            VideoView.this.postDelayed(progressTask, 200);

            // 显示播放按钮和信息布局
            playButton.setVisibility(View.VISIBLE);
            infoLayer.setVisibility(View.VISIBLE);
            if (controlListener != null) {
                controlListener.onControlsVisibilityChanged(true);
            }
            // Selecting the title is what lets a marquee TextView scroll its text.
            fileNameView.setSelected(true);

            // 设置5秒后隐藏控件
            if (!audioOnly) {
                removeCallbacks(hideControlsTask); // 先移除任何待执行的隐藏任务
                postDelayed(hideControlsTask, 5000);  // 5秒后自动隐藏
            }
        }
    };

    // 监听播放完成
    private final PLOnCompletionListener mCompletionListener = new PLOnCompletionListener() {
        // At the end of the media, shows the play icon and controls with no auto-hide, stops
        // ticking, removes the fast-forward label and parks the seek bar at the duration, since
        // the last 200 ms tick may have landed short of the end.
        @Override
        public void onCompletion() {

            playButton.setImageResource(R.drawable.play_selector);
            removeCallbacks(progressTask);
            removeCallbacks(hideControlsTask);

            // 显示播放按钮和信息布局
            playButton.setVisibility(View.VISIBLE);
            infoLayer.setVisibility(View.VISIBLE);
            if (controlListener != null) {
                controlListener.onControlsVisibilityChanged(true);
            }

            // 文件名滚动
            fileNameView.setSelected(true);

            // 隐藏长按 快进按钮
            fastForwardView.setVisibility(View.GONE);

            // 音频图标停止旋转
            if (audioOnly) {
                // Non-null here because loadVideo creates the animator whenever it sets audioOnly.
                rotationAnimator.pause();
            }

            // 进度条 移动到最后
            int totalDuration = (int) player.getDuration();
            seekBar.setProgress(totalDuration);
        }
    };

    /*************************************************************************************************
     * 其他事件处理
     *************************************************************************************************/
    /* 触摸
     *************************************************************************************************/
    public final Handler handler = new Handler();
    /**
     * A fresh task is made on each press, so the removal on release cancels only the one scheduled
     * by the matching ACTION_DOWN.
     */
    public LongPressTask longPressTask;
    public boolean longPressed = false;

    /**
     * Returning true on ACTION_DOWN claims the gesture so ACTION_UP and ACTION_CANCEL reach this
     * view. Example: press at 0 ms, LongPressTask fires at 500 ms and sets 3x, and release at 900
     * ms restores playSpeed and hides the label. A release at 300 ms cancels the task first, so
     * longPressed stays false and the tap toggles the controls.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // Cleared on each press so that an earlier long press can't make this tap count as
                // the end of a fast-forward.
                longPressed = false;
                longPressTask = new LongPressTask();
                handler.postDelayed(longPressTask, 500);
                return true;
            case MotionEvent.ACTION_UP:
                // The pending task is cancelled before the flag is read. If the 500 ms task
                // already ran, this release ends a long press; if playback stopped meanwhile, the
                // speed is left alone and only the label is hidden.
                handler.removeCallbacks(longPressTask);
                // 处理松开
                if (longPressed) {
                    // 如何之前没有快进 不需要操作
                    if (player.isPlaying()) {
                        // 恢复为之前的倍速
                        player.setPlaySpeed(playSpeed);
                    }
                    fastForwardView.setVisibility(View.GONE);
                } else {
                    // Play button visibility stands for the whole control set. Hidden means show
                    // everything and, for video, rearm the 5 s auto-hide; shown means hide
                    // everything now and cancel the pending hide.
                    if (playButton.getVisibility() == View.GONE) {
                        // 显示控制布局
                        playButton.setVisibility(View.VISIBLE);
                        infoLayer.setVisibility(View.VISIBLE);
                        if (controlListener != null) {
                            controlListener.onControlsVisibilityChanged(true);
                        }
                        fileNameView.setSelected(true);

                        if (!audioOnly) {
                            // 5秒后隐藏
                            removeCallbacks(hideControlsTask);
                            postDelayed(hideControlsTask, 5000);
                        }
                    } else {
                        // 隐藏
                        removeCallbacks(hideControlsTask);
                        // 隐藏控制布局
                        playButton.setVisibility(View.GONE);
                        infoLayer.setVisibility(View.GONE);
                        if (controlListener != null) {
                            controlListener.onControlsVisibilityChanged(false);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only drops the pending long press; nothing else changes.
                handler.removeCallbacks(longPressTask);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs 500 ms after a press that has not been released or cancelled. The flag is set even when
     * playback is paused, so the release is still treated as a long press rather than a tap.
     */
    private class LongPressTask implements Runnable {
        @Override
        public void run() {
            // 修改标记
            longPressed = true;

            // 设置播放倍速为3倍速
            if (player.isPlaying()) {
                player.setPlaySpeed(3.0f);
                fastForwardView.setVisibility(View.VISIBLE);
            }
        }
    }
    /* 其他监听
     *************************************************************************************************/
    // 拖动进度条
    private final SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Position changes are applied only when the drag ends, not while the thumb moves.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        // Dragging cancels the auto-hide so the controls stay up while the thumb is held.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            removeCallbacks(hideControlsTask);
        }

        // The final progress can be used directly as a player position, because the seek bar's
        // maximum is the duration.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 更新播放位置
            final int position = seekBar.getProgress();
            // A paused or finished player is started first with the saved speed, and the seek is
            // posted 300 ms later from a short-lived HandlerThread that quits itself after that
            // single seek. A player that is already playing seeks at once.
            if (!player.isPlaying()) {
                player.start();
                player.setPlaySpeed(playSpeed);
                player.setMirror(false);
                // 刚开始播放，延迟300毫秒后再跳转到指定位置
                HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
                handlerThread.start();
                // 然后定义一个 Handler
                Handler handler = new Handler(handlerThread.getLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(position);
                        handlerThread.quit();
                    }
                }, 300);
            } else {
                player.seekTo(position);
            }
            // Playback is running on either path, so the icon switches to pause, auto-hide is
            // rearmed for video or the icon rotation resumes for audio, and ticking restarts after
            // 200 ms.
            playButton.setImageResource(R.drawable.pause_selector);

            if (!audioOnly) {
                // 5秒后隐藏
                removeCallbacks(hideControlsTask);
                postDelayed(hideControlsTask, 5000);
            } else {
                rotationAnimator.resume();
            }
            // 重新播放进度
            postDelayed(progressTask, 200);
        }
    };

    // 点击事件
    @Override
    public final void onClick(View v) {
        // One handler serves the control buttons and the six popup items, which are registered to
        // this view each time the popup is built.
        PLVideoTextureView player = this.player;

        int id = v.getId();
        // Play toggles. Pausing stops ticking and auto-hide and freezes the audio icon; resuming
        // reapplies playSpeed without mirroring, rearms auto-hide for video or the rotation for
        // audio, and restarts ticking.
        if (id == R.id.video_view_iv_play) {
            if (player.isPlaying()) {
                player.pause();
                playButton.setImageResource(R.drawable.play_selector);
                // 暂停 动画
                if (audioOnly) {
                    rotationAnimator.pause();
                }
                // 暂停 移除任务
                removeCallbacks(progressTask);
                removeCallbacks(hideControlsTask);
            } else {
                player.start();
                player.setMirror(false);
                player.setPlaySpeed(playSpeed);
                playButton.setImageResource(R.drawable.pause_selector);
                if (!audioOnly) {
                    // 播放 启动任务
                    removeCallbacks(hideControlsTask);
                    postDelayed(hideControlsTask, 5000);
                } else {
                    rotationAnimator.resume();
                }
                postDelayed(progressTask, 200);
            }
        } else if (id == R.id.video_view_tv_speed) {
            // 加载布局
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent because the PopupWindow hosts it; each tap builds a new
            // popup, and its reference replaces speedPopup.
            @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.popup_window_speed, null);
            popupView.findViewById(R.id.popup_window_speed_1).setOnClickListener(this);
            popupView.findViewById(R.id.popup_window_speed_2).setOnClickListener(this);
            popupView.findViewById(R.id.popup_window_speed_3).setOnClickListener(this);
            popupView.findViewById(R.id.popup_window_speed_4).setOnClickListener(this);
            popupView.findViewById(R.id.popup_window_speed_5).setOnClickListener(this);
            popupView.findViewById(R.id.popup_window_speed_6).setOnClickListener(this);
            // 创建弹出窗口，并设置宽度和高度
            int width = ScreenUtil.dpToPx(context, 150);
            speedPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes key and touch input ahead of the view below it.
            speedPopup.setFocusable(true);

            // 在右侧垂直居中弹出窗口
            speedPopup.showAtLocation(player, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);
        } else if (id == R.id.popup_window_speed_1) {
            // Each item stores its speed in playSpeed before applying it, so later resumes and
            // long-press releases return to it; it then updates the label, shows a toast and
            // closes the popup.
            playSpeed = 0.5f;
            player.setPlaySpeed(0.5f);
            speedView.setText("0.5X");
            ToastUtils.showToast(context, "已切换至0.5倍速");
            dismissSpeedPopup();
        } else if (id == R.id.popup_window_speed_2) {
            playSpeed = 0.75f;
            player.setPlaySpeed(0.75f);
            speedView.setText("0.75X");
            ToastUtils.showToast(context, "已切换至0.75倍速");
            dismissSpeedPopup();
        } else if (id == R.id.popup_window_speed_3) {
            playSpeed = 1.0f;
            player.setPlaySpeed(1.0f);
            speedView.setText("1.0X");
            ToastUtils.showToast(context, "已切换至1.0倍速");
            dismissSpeedPopup();
        } else if (id == R.id.popup_window_speed_4) {
            playSpeed = 1.25f;
            player.setPlaySpeed(1.25f);
            speedView.setText("1.25X");
            ToastUtils.showToast(context, "已切换至1.25倍速");
            dismissSpeedPopup();
        } else if (id == R.id.popup_window_speed_5) {
            playSpeed = 1.5f;
            player.setPlaySpeed(1.5f);
            speedView.setText("1.5X");
            ToastUtils.showToast(context, "已切换至1.5倍速");
            dismissSpeedPopup();
        } else if (id == R.id.popup_window_speed_6) {
            playSpeed = 2.0f;
            player.setPlaySpeed(2.0f);
            speedView.setText("2.0X");
            ToastUtils.showToast(context, "已切换至2.0倍速");
            dismissSpeedPopup();
        } else if (id == R.id.video_view_iv_back) {
            if (controlListener != null) {
                controlListener.onBack();
            }
        } else if (id == R.id.video_view_iv_save) {
            if (controlListener != null) {
                controlListener.onSave();
            }
        } else if (id == R.id.video_view_iv_rotate) {
            // The flag flips even when no listener is set, but the surface is rescaled only when
            // one is.
            rotated = !rotated;
            if (controlListener != null) {
                controlListener.onRotate(rotated);
                updateScale();
            }
        }
    }

    /*************************************************************************************************
     * 其他方法
     *************************************************************************************************/
    public final void updateScale() {
        // Scales the surface so the video fills the screen along its limiting side, never below 1.
        // Example, screen 1080x2340 with rotated true: a 720x1600 video has ratio 0.45, below
        // 0.4615, so scale = 2340/1600 = 1.4625. A 480x640 video has ratio 0.75, so scale =
        // 1080/480 = 2.25. A 1920x1080 video gives 1080/1920 = 0.5625, which is raised to 1.
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        // With rotated false the screen is treated as turned before the ratios are compared, so
        // 1080x2340 becomes 2340 wide and 1080 high.
        if (!rotated) {
            // 交换
            screenWidth = this.screenHeight;
            screenHeight = this.screenWidth;
        }
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;

        float scale;
        if ((float) videoWidth / videoHeight > (float) screenWidth / screenHeight) {
            scale = (float) screenWidth / videoWidth;
        } else {
            scale = (float) screenHeight / videoHeight;
        }
        if (scale < 1.0f) {
            scale = 1.0f;
        }

        // A NaN scale is not applied, so the previous scale stays in place.
        if (!Float.isNaN(scale)) {
            // 设置缩放比例
            player.setScaleX(scale);
            player.setScaleY(scale);
        }
    }

    /**
     * Does nothing when no popup has been built yet or the popup is already closed.
     */
    public final void dismissSpeedPopup() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }

    // 进度条自动跳动
    public final Runnable progressTask = new Runnable() {
        // Reads the position and the duration on each tick, so the duration label is refreshed
        // too. The task reposts itself before calling the ticker and keeps running until it is
        // removed with removeCallbacks.
        @Override
        public void run() {
            long current = player.getCurrentPosition();
            long duration = player.getDuration();

            // 更新进度条和进度文本
            seekBar.setProgress((int) current);
            currentTimeView.setText(GroupTaskUtil.formatDuration(current));
            durationView.setText(GroupTaskUtil.formatDuration(duration));
            // 200毫秒后再次更新
            VideoView.this.postDelayed(this, 200);

            if (tickerListener != null) {
                tickerListener.onTicker(current);
            }
        }
    };

    /**
     * Hides the play button and info layer together and tells the listener. It is posted 5 s after
     * the controls appear, for video only, and cancelled by pause, completion, dragging, a hiding
     * tap and detach.
     */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            playButton.setVisibility(GONE);
            infoLayer.setVisibility(GONE);
            if (controlListener != null) {
                controlListener.onControlsVisibilityChanged(false);
            }
        }
    };

    /*************************************************************************************************
     * 接口
     *************************************************************************************************/
    public interface VideoControlListener {
        void onBack();

        void onSave();

        /**
         * Called with true when the play button and info layer are shown, and with false when a
         * tap or the auto-hide task hides them.
         */
        void onControlsVisibilityChanged(Boolean visible);

        /**
         * Receives the rotated value after it has been flipped.
         */
        void onRotate(Boolean flag);
    }

    /**
     * Tick callback fed by progressTask with the current position.
     */
    public interface VideoTickerListener {
        void onTicker(long offset);
    }

    /*************************************************************************************************
     * 静态变量
     *************************************************************************************************/
    static {
        // Lookup set for the audio check in loadVideo; the entries are lowercase and are added
        // once, when the class loads.
        AUDIO_EXTENSIONS.add("mp3");
        AUDIO_EXTENSIONS.add("wav");
        AUDIO_EXTENSIONS.add("m4a");
        AUDIO_EXTENSIONS.add("aac");
        AUDIO_EXTENSIONS.add("flac");
        AUDIO_EXTENSIONS.add("wma");
    }
}

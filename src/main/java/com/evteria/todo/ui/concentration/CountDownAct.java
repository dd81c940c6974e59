/*
 * Runs a focus timer screen in a countdown mode or a count-up mode chosen by the launching Intent.
 * A java.util.Timer runs TickTask every 100 ms, and the main-thread handler turns messages into
 * CountDownView redraws, with message 1 also stepping remainingSeconds by one. The continue button
 * toggles state between running and paused, cancelling the Timer on pause and creating a new one
 * on resume. The end button, shown on pause and hidden on resume, closes the screen, asking first
 * when the session falls between 30 and 300 seconds. remainingSeconds, targetSeconds, countUp and
 * timer are shared by the click handler and the message handler.
 */
package com.evteria.todo.ui.concentration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.concentration.ui.TickTask;

import com.evteria.todo.R;
import com.evteria.todo.view.CountDownView;

import java.util.Calendar;
import java.util.Timer;

public class CountDownAct extends base.BaseActivity implements View.OnClickListener {

    public ImageView backButton;                                     //返回按钮
    public CheckBox brightCheckBox;                                  //亮屏按钮
    public ImageView soundButton;                                    //声音按钮
    public TextView targetText;                                      //专注目标（计时任务名）
    public CountDownView countDownView;                              //倒计时界面
    public Button continueButton;                                    //继续按钮
    public Button endButton;                                         //结束按钮

    public Timer timer = new Timer();                                //时钟
    /**
     * Changed only by the continue button; the end button is shown when it becomes 1.
     */
    public int state;                                                //倒计时状态（0开始1暂停）
    public Boolean countUp = true;                                   //计时模式（true倒计时，false正计时）
    /**
     * Overwritten in onCreate: targetSeconds - 1 in countdown mode, 1 in count-up mode.
     */
    public int remainingSeconds = 899;                               //剩余时间 单位秒
    public int targetSeconds = 900;                                  //倒计时目标 单位秒
    public String taskName = "专注";                                 //专注目标（计时任务名）


    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread even for messages posted
     * from another thread; what 1 steps and draws with mode 2, what 2 only draws with mode 3.
     */
    public final Handler handler =                                //传递设置专注界面进度
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    int what = message.what;
                    float progress;
                    // Progress and the time text are computed before case 1 steps the value, so
                    // each draw shows the value from before this tick. Countdown: 450 left of 900
                    // gives 1 - 0.5 = 0.5; count-up: 30 of 60 gives 0.5.
                    if (CountDownAct.this.countUp)
                        progress = 1.0F - (float) CountDownAct.this.remainingSeconds / (float) CountDownAct.this.targetSeconds;
                    else
                        progress = (float) CountDownAct.this.remainingSeconds / (float) CountDownAct.this.targetSeconds;
                    int minute = (int) Math.floor(CountDownAct.this.remainingSeconds / 60);
                    int second = CountDownAct.this.remainingSeconds % 60;
                    // Pads single-digit seconds: 65 gives "1 : 05", 450 gives "7 : 30".
                    String time = second > 9 ? minute + " : " + second : minute + " : 0" + second;
                    switch (what) {
                        case 1:
                            if (CountDownAct.this.countUp) {
                                --CountDownAct.this.remainingSeconds;
                                // End of a countdown: at 0 the tick draws "0 : 00" and steps to
                                // -1; the next tick steps to -2, cancels the timer and returns
                                // before drawing, so the screen stays at "0 : 00".
                                if (CountDownAct.this.remainingSeconds < -1) {
                                    CountDownAct.this.timer.cancel();
                                    return;
                                }
                            } else
                                ++CountDownAct.this.remainingSeconds;

                            CountDownAct.this.countDownView.update(CountDownAct.this.countUp, false, time, progress ,2);
                            break;
                        case 2:
                            CountDownAct.this.countDownView.update(CountDownAct.this.countUp, false, time, progress, 3);
                    }

                }
            };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_down_continue_btn:
                            // Cancelled in both branches; a cancelled java.util.Timer cannot be
                            // scheduled again, which is why resuming builds a new one.
                            timer.cancel();

                            if (state == 0) {
                                state = 1;
                                // Because the handler draws before stepping, the field is one step
                                // past the screen; this steps it back so the paused display
                                // matches the last drawn time. Example: screen shows 870 seconds,
                                // field holds 869, pausing restores 870.
                                float process = countUp ? 1 - (float) (++remainingSeconds) / (float) (targetSeconds) : (float) (--remainingSeconds) / (float) (targetSeconds);
                                int minute = (int) Math.floor(remainingSeconds / 60);
                                int second = remainingSeconds % 60;
                                String time = second > 9 ? minute + " : " + second : minute + " : 0" + second;

                                countDownView.update(countUp, false, time, process, 3);
                                continueButton.setText("继续");
                                endButton.setVisibility(View.VISIBLE);
                            } else if (state == 1) {
                                state = 0;
                                timer = new Timer();
                                timer.schedule(new TickTask(this), 0, 100);
                                continueButton.setText("暂停");
                                endButton.setVisibility(View.GONE);
                            }
                        break;

            case R.id.count_down_back_iv:
                finish();
                break;

            case R.id.count_down_end_btn: {
                        // Only counts elapsed time in countdown mode; count-up mode tests
                        // remainingSeconds itself, which rises there. Example: target 900 and
                        // remaining 700 give elapsed 200, inside the exclusive 30 to 300 range, so
                        // the dialog asks first; elapsed 20 or 400 closes at once.
                        int elapsed = targetSeconds - remainingSeconds;
                        if (((countUp && elapsed > 30 && elapsed < 300) || (!countUp && (remainingSeconds > 30 && remainingSeconds < 300)))) {
                            new android.app.AlertDialog.Builder(this).setTitle("提前放弃专注？")
                                    .setMessage("本次专注不足5分钟，记录将不会被保存。")
                                    .setNegativeButton("取消", null).setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    timer.cancel();
                                    finish();
                                }
                            }).create().show();
                        } else {
                            if (countUp && elapsed >= 300) {
                            } else if (!countUp) {
                            }
                            timer.cancel();
                            finish();
                        }
                    }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);

        Intent intent = getIntent();
        // Defaults to countdown mode and 15 minutes when the extras are missing.
        countUp = intent.getBooleanExtra("count_up_down", true);
        targetSeconds = intent.getIntExtra("second_target", 15 * 60);
        remainingSeconds = targetSeconds - 1;
        int idTask = intent.getIntExtra("id_task", -1);
        taskName = intent.getStringExtra("name_task");

        backButton = findViewById(R.id.count_down_back_iv);
        brightCheckBox = findViewById(R.id.fm_countdown_iv_bright);
        soundButton = findViewById(R.id.fm_concentration_iv_sound);
        targetText = findViewById(R.id.count_down_target_tv);
        countDownView = findViewById(R.id.count_down_view);
        continueButton = findViewById(R.id.count_down_continue_btn);
        endButton = findViewById(R.id.count_down_end_btn);

        backButton.setOnClickListener(this);
        // Keeps the screen on only while checked, by adding or clearing the window flag.
        brightCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
        soundButton.setOnClickListener(this);
        targetText.setOnClickListener(this);
        countDownView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        endButton.setOnClickListener(this);

        targetText.setText(taskName);
        // Countdown starts one below the target, so the first tick draws "14 : 59" for 900;
        // count-up starts at 1 with a fixed 60-second scale for progress.
        if (countUp)
            remainingSeconds = targetSeconds - 1;
        else {
            remainingSeconds = 1;
            targetSeconds = 60;
        }
        state = 0;

        Calendar calendar = Calendar.getInstance();

        // First tick runs with no delay, then every 100 ms.
        timer.schedule(new TickTask(this), 0, 100);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the timer however the screen closes, so no further ticks reach the handler after
        // the activity is gone.
        timer.cancel();
    }
}

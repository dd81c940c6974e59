/*
 * Runs a focus timer screen with countdown and stopwatch sessions and an optional rest countdown,
 * and saves finished sessions as records through recordDao. Timing runs in ServiceConcentration:
 * the fragment starts it with start2, sends it commands as local broadcasts carrying an int under
 * btn_state_concentration, and gets each tick through countdownReceiver, which redraws
 * countDownView and detects when a countdown drops below half a second. The screen's state lives
 * in static MyApplication flags, not in the fragment, so onCreateView and onResume rebuild the
 * layout from them in a fixed priority: rest running, session running, waiting for the next
 * session, then idle. When a countdown session ends, ConcentrationAlarmAct is launched, and its
 * result chooses between a rest, a return to idle, or waiting.
 */
package app.concentration.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.concentration.ConcentrationAlarmAct;
import com.evteria.todo.ui.concentration.ConcentrationReportAct;
import com.evteria.todo.ui.concentration.ServiceConcentration;
import com.evteria.todo.ui.concentration.TicktockAct;
import com.evteria.todo.view.CountDownView;

import java.util.Date;
import java.util.List;

import app.model2.DateRangeDraft;
import app.model2.TodoItem2;
import app.repeat.TwoButtonDialog;
import app.repo.ConcentrationRecordViewModel;
import app.repo.ProgressViewModel;
import app.todo.dialog.ConcentrationNoteDialog;
import app.todo.dialog.CountTimeDialogHelper;
import app.todo.dialog.SelectTaskDialog;
import app.util.DateUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

/**
 * Each of the eleven controls wired in onCreateView reports to this fragment, and onClick has a
 * case for every one of their ids.
 */
public class ConcentrationFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    public static final int NONE = 0;

    public androidx.fragment.app.FragmentActivity activity;
    public View rootView;
    public RadioGroup modeGroup;
    public RadioButton rbCountdown;
    public RadioButton rbStopwatch;
    public ImageView historyView;
    public ImageView lightView;
    public Layer targetLayer;
    public TextView targetText;
    public CountDownView countDownView;
    public TextView continueText;
    public ImageView soundView;
    public Button startButton;
    public ImageView startView;
    public ImageView finishView;
    public TextView recordText;
    /**
     * Tinted once in onCreateView and then swapped onto the icons as the state changes: the start
     * icon means paused or ready to start, the pause icon means running, and the jump icon is
     * shown on the start control during a rest.
     */
    public Drawable lightOffDrawable, lightOnDrawable, soundOffDrawable, soundOnDrawable, startDrawable, pauseDrawable, stopDrawable, jumpDrawable;
    /**
     * Resolved from color resources in onCreateView and used as tints for the icons.
     */
    public int colorMain, colorRelax, colorText, colorGray;
    /**
     * Record of the current session, created by startConcentration or rebuilt in onCreateView from
     * MyApplication.concentrationStart when the fragment is recreated mid-session, then completed
     * and inserted by saveRecord. It stays null until one of those runs, so saveRecord and the
     * note click depend on a session having started.
     */
    public DateRangeDraft record;
    /**
     * Countdown length in seconds. The 1500 default is replaced in onCreate by the saved
     * preference and swapped to restSeconds (300) while a rest runs, then restored from the
     * preference when the rest ends or is skipped. The tick percentage and the elapsed time in
     * saveRecord are both computed from it.
     */
    public int totalSeconds = 1500, restSeconds = 5 * 60;
    /**
     * Full-countdown label. onCreate recomputes it in the "m : ss" form, e.g. 1500 seconds gives
     * "25 : 00", while restText keeps the form without spaces.
     */
    public String countdownText = "25:00", restText = "5:00";
    /**
     * Whether the window should keep the screen on; it is reset to false each time the view is
     * created.
     */
    public Boolean lightOn = false;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public ConcentrationRecordViewModel recordDao;
    public ProgressViewModel taskDao;
    public SelectTaskDialog targetDialog;
    public ConcentrationNoteDialog recordDialog = null;
    public CountTimeDialogHelper countTimeDialog;
    public TwoButtonDialog giveUpDialog;
    /**
     * Set when a rest countdown reaches zero. The next click on any control then sends command 4
     * through sendStopIfPending before the click itself is handled.
     */
    public Boolean pendingStop = false;

    // 防止按键多次点击
    public long lastHistoryClick = 0L, lastLightClick = 0L, lastTargetClick = 0L,
            lastViewClick = 0L, lastSoundClick = 0L, lastStartClick = 0L,
            lastFinishClick = 0L, lastRecordClick = 0L;

    // 计时结束返回的Result
    public final androidx.activity.result.ActivityResultLauncher alarmLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            o -> {
                // Only an OK result that carries data is acted on; any other result leaves the
                // state the tick handler set before launching, with the break-ready layout shown.
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                Intent data = result.getData();
                if (data == null || result.getResultCode() != Activity.RESULT_OK) return;
                // clickBtn chooses the next step: 1 starts a rest, 3 returns to idle, and any
                // other value keeps the waiting state.
                int clickBtn = data.getIntExtra("clickBtn", 0);
                switch (clickBtn) {
                    case 1: // 开始休息
                        // loggedOutFlag marks a rest as running. onCreateView, onResume, the tick
                        // handler and the start and finish controls all test it to treat the
                        // countdown as a rest.
                        MyApplication.loggedOutFlag = true;
                        MyApplication.firstRunFlag = false;
                        modeGroup.setVisibility(View.INVISIBLE);
                        historyView.setVisibility(View.GONE);
                        lightView.setVisibility(View.VISIBLE);
                        continueText.setVisibility(View.VISIBLE);
                        continueText.setText("扭扭脖子，走动一下");
                        soundView.setVisibility(View.VISIBLE);
                        updateSoundIcon();
                        startView.setVisibility(View.VISIBLE);
                        startView.setImageDrawable(jumpDrawable);
                        finishView.setVisibility(View.VISIBLE);
                        finishView.setImageDrawable(stopDrawable);
                        recordText.setVisibility(View.INVISIBLE);
                        // Draws the full rest label at zero progress so the view is correct before
                        // the first rest tick arrives.
                        countDownView.update(MyApplication.enabledFlag, MyApplication.loggedOutFlag, restText, 0.0f, 2);
                        // The rest reuses totalSeconds, so tick percentages are computed against
                        // 300 seconds until the end of the rest restores the preference value.
                        totalSeconds = restSeconds;
                        ServiceConcentration.start2(activity, totalSeconds);
                        break;
                    case 3:
                        // debugFlag was already cleared by the tick handler before the alarm was
                        // launched, so only the layout needs resetting.
                        resetToIdle();
                        break;
                    default:
                        // Keeps the waiting state, so onCreateView and onResume redraw the
                        // break-ready layout.
                        MyApplication.firstRunFlag = true;
                        break;
                }
            }
    );

    // CountdownService广播
    public final BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        // Handles each tick broadcast by the service. It is registered in onCreate only for the
        // countdown action, so the fallback branch does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the action to 0 for the tick action and to 65535 for anything else; only case 0
            // does any work.
            char c;
            String action = intent.getAction();
            switch (action) {
                case "com.evteria.todo.action_countdown_second":
                    c = 0;
                    break;
                default:
                    c = 65535;
                    break;
            }
            switch (c) {
                case 0:
                    // 更新倒计时
                    MyApplication.scale = intent.getFloatExtra("extra_countdown_second", 0f);
                    // Countdown progress is the fraction used, e.g. 1500 total with 375 left gives
                    // 1 - 375/1500 = 0.75. In stopwatch mode it is seconds over 60, e.g. 45
                    // seconds gives 0.75.
                    float percent = MyApplication.enabledFlag ? 1.0f - MyApplication.scale / (float) totalSeconds : MyApplication.scale / 60.0f;
                    // Minutes and seconds come from truncation, e.g. 125.4 gives minute 2 and
                    // second 5.
                    final int minute = (int) Math.floor(MyApplication.scale / 60.0f);
                    final int second = (int) MyApplication.scale % 60;
                    // Seconds under ten get a leading zero, so 125.4 shows as "2 : 05".
                    final String timeFormat = second > 9 ? (minute + " : " + second) : (minute + " : 0" + second);
                    countDownView.update(MyApplication.enabledFlag, MyApplication.loggedOutFlag, timeFormat, percent, 2);

                    // A countdown focus session or rest counts as finished once fewer than 0.5
                    // seconds remain, since the tick value is a float. debugFlag and loggedOutFlag
                    // are cleared here, so later ticks cannot run this block again.
                    if ((MyApplication.debugFlag || MyApplication.loggedOutFlag) && MyApplication.enabledFlag && MyApplication.scale < 0.5d) {
                        // 记录专注内容并启动AlarmAct
                        MyApplication.debugFlag = false;
                        // Clearing syncFlag drops any paused state before the layout switches to
                        // waiting for the next session.
                        MyApplication.syncFlag = false;
                        // showBreakReady also sets firstRunFlag, which the lifecycle redraws use
                        // to restore this layout.
                        showBreakReady();
                        // A rest that reached zero is ended without a record or alarm, and the
                        // preference length is restored for the next session.
                        if (MyApplication.loggedOutFlag) {
                            totalSeconds = SharedPreUtil.getCountdownSecond(activity);
                            MyApplication.loggedOutFlag = false;
                            // The service command for an ended rest is sent later, by the next
                            // click on any control.
                            pendingStop = true;
                        } else {
                            // A focus session that reached zero is saved before the alarm activity
                            // is launched with the record's startTime as recordId.
                            saveRecord();
                            Intent alarmIntent = new Intent(activity, ConcentrationAlarmAct.class);
                            alarmIntent.putExtra("recordId", record.startTime);
                            alarmLauncher.launch(alarmIntent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Reads the saved countdown length and registers the tick receiver. The registration is paired
     * with the unregistration in onDestroy.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // activity is cached here. updateSoundIcon, the broadcast helpers and the dialogs all use
        // this field, so none of them may run before onCreate.
        activity = getActivity();

        // 获取countdown value
        totalSeconds = SharedPreUtil.getCountdownSecond(activity);
        // totalSeconds is an int, so the division already truncates; 1500 gives minute 25 and
        // second 0.
        int minute = (int) Math.floor(totalSeconds / 60);
        int second = totalSeconds % 60;
        countdownText = second > 9 ? (minute + " : " + second) : (minute + " : 0" + second);

        // register countdown receiver
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_countdown_second");
        broadcastManager.registerReceiver(countdownReceiver, intentFilter);
        // db
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // Both view models are scoped to this fragment. recordDao inserts session records and
        // taskDao looks up the bound task title.
        recordDao = viewModelProvider.get(ConcentrationRecordViewModel.class);
        taskDao = viewModelProvider.get(ProgressViewModel.class);
    }

    /**
     * Builds the layout and icons, then draws one of four layouts from the shared flags, so the
     * screen matches a session or rest that kept running while the fragment was gone.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.evteria.todo.R.layout.fm_concentration, container, false);

        // 获取并设置toolbar.
        Toolbar toolbar = rootView.findViewById(com.evteria.todo.R.id.fm_calendar_toolbar);
        // The host must be an AppCompatActivity for the toolbar to be installed as its action bar.
        androidx.appcompat.app.AppCompatActivity baseActivity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        baseActivity.setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = baseActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // get theme colors
        colorMain = androidx.core.content.ContextCompat.getColor(activity, com.evteria.todo.R.color.user_fore_main);
        colorRelax = androidx.core.content.ContextCompat.getColor(activity, com.evteria.todo.R.color.concentration_relax);
        colorText = androidx.core.content.ContextCompat.getColor(activity, com.evteria.todo.R.color.user_fore_text_main);
        colorGray = androidx.core.content.ContextCompat.getColor(activity, com.evteria.todo.R.color.gray);

        // get drawables
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.textview_border_default);
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.textview_border_relax);
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.textview_border_default).setTint(colorMain);
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.textview_border_default).setTint(colorRelax);

        (lightOffDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.bright_off)).setTint(colorText);
        (lightOnDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.bright_on)).setTint(colorMain);
        (soundOffDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.countdown_sound_0_off)).setTint(colorGray);
        (soundOnDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_sound)).setTint(colorGray);
        (startDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_start)).setTint(colorMain);
        (pauseDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_pause)).setTint(colorMain);
        (stopDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_stop)).setTint(colorGray);
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_start).setTint(colorRelax);
        (jumpDrawable = androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_jump)).setTint(colorRelax);
        androidx.core.content.ContextCompat.getDrawable(activity, com.evteria.todo.R.drawable.concentration_jump2).setTint(colorGray);

        modeGroup = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_rg);
        rbCountdown = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_rb1);
        rbStopwatch = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_rb2);
        historyView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_iv_history);
        lightView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_cb_light);
        targetLayer = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_layer_target);
        targetText = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_tv_target);
        countDownView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_view);
        continueText = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_tv_continue);
        soundView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_iv_sound);
        startButton = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_btn_start);
        startView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_iv_start);
        finishView = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_iv_finish);
        recordText = rootView.findViewById(com.evteria.todo.R.id.fm_concentration_tv_record);

        // Every control reports to onClick, which switches on the view id.
        rbCountdown.setOnClickListener(this);
        rbStopwatch.setOnClickListener(this);
        historyView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        targetLayer.setOnClickListener(this);
        countDownView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        recordText.setOnClickListener(this);

        // The sound icon reflects the stored preference. onResume repeats this check, so a change
        // made while the fragment was paused shows on return.
        updateSoundIcon();
        // The keep-screen-on choice starts off with each new view, and updateLight clears the
        // window flag to match.
        lightOn = false;
        updateLight();

        (MyApplication.enabledFlag ? rbCountdown : rbStopwatch).setChecked(true);

        // 设置bind task title
        if (MyApplication.lastSyncTime != 0) {
            // A nonzero lastSyncTime is looked up as a task for the current user. If none matches,
            // lastSyncTime is reset to 0 and the default label is shown.
            TodoItem2 progress = taskDao.getProgress(MyApplication.userId, MyApplication.lastSyncTime);
            if (progress != null) {
                targetText.setText(progress.title);
            } else {
                MyApplication.lastSyncTime = 0L;
                targetText.setText("专注");
            }
        } else {
            targetText.setText("专注");
        }

        // Only resetToIdle shows the large start button; every other state uses the small start
        // icon.
        startButton.setVisibility(View.INVISIBLE);
        // Rest has priority here: if both the rest flag and the session flag were set, the rest
        // layout wins.
        if (MyApplication.loggedOutFlag) {
            // 休息倒计时中
            MyApplication.firstRunFlag = false;
            modeGroup.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.GONE);
            lightView.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.VISIBLE);
            continueText.setText("扭扭脖子，走动一下");
            soundView.setVisibility(View.VISIBLE);
            updateSoundIcon();
            startView.setVisibility(View.VISIBLE);
            startView.setImageDrawable(jumpDrawable);
            finishView.setVisibility(View.VISIBLE);
            finishView.setImageDrawable(stopDrawable);
            recordText.setVisibility(View.INVISIBLE);

            // Only the full rest label is drawn; the next tick replaces it with the remaining
            // time.
            countDownView.update(true, true, restText, 0.0f, 2);
        } else if (MyApplication.debugFlag) {
            // 正在专注
            MyApplication.firstRunFlag = false;
            modeGroup.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.GONE);
            lightView.setVisibility(View.VISIBLE);
            continueText.setVisibility(View.INVISIBLE);
            soundView.setVisibility(View.VISIBLE);
            updateSoundIcon();
            startView.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.VISIBLE);
            finishView.setImageDrawable(stopDrawable);
            recordText.setVisibility(View.VISIBLE);

            // The record is null in a fresh fragment mid-session, so it is rebuilt from the start
            // time and note kept in MyApplication.
            if (record == null) {
                record = new DateRangeDraft();
                record.priority = MyApplication.userId;
                // colorIndex 1 marks a countdown session and 2 a stopwatch session, as in
                // startConcentration.
                record.colorIndex = MyApplication.enabledFlag ? 1 : 2;
                record.setStartDateText(MyApplication.concentrationStart);
                record.label = MyApplication.concentrationNote;
                record.archived = false;
            }

            // Same progress and label formula as the tick handler, so the last stored tick is
            // shown until the next one arrives.
            float percent = MyApplication.enabledFlag ? 1.0f - MyApplication.scale / (float) totalSeconds : MyApplication.scale / 60.0f;
            final int minute = (int) Math.floor(MyApplication.scale / 60.0f);
            final int second = (int) MyApplication.scale % 60;
            final String timeFormat = second > 9 ? (minute + " : " + second) : (minute + " : 0" + second);
            // A set syncFlag means the session is paused, so the start icon offers resume and the
            // view is drawn with style 3. Otherwise the pause icon and style 2 are used.
            if (MyApplication.syncFlag) {
                startView.setImageDrawable(startDrawable);
                countDownView.update(MyApplication.enabledFlag, false, timeFormat, percent, 3);
            } else {
                startView.setImageDrawable(pauseDrawable);
                countDownView.update(MyApplication.enabledFlag, false, timeFormat, percent, 2);
            }
        } else if (MyApplication.firstRunFlag) {
            // 等待开始下一个番茄
            showBreakReady();
        } else {
            // 初始状态
            resetToIdle();
        }

        return rootView;
    }

    /**
     * Unregisters the receiver registered in onCreate, so ticks stop reaching this fragment once
     * it is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(countdownReceiver);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Redraws from the shared flags when the screen returns, with the same priority as
     * onCreateView. In the rest and running branches only the timer view and sound icon are
     * refreshed, and control visibility is left as it was.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updateSoundIcon();
        if (MyApplication.loggedOutFlag) {
            countDownView.update(true, true, restText, 0.0f, 2);
        } else if (MyApplication.debugFlag) {
            float percent = MyApplication.enabledFlag ? 1.0f - MyApplication.scale / (float) totalSeconds : MyApplication.scale / 60.0f;
            final int minute = (int) Math.floor(MyApplication.scale / 60.0f);
            final int second = (int) MyApplication.scale % 60;
            final String time = second > 9 ? (minute + " : " + second) : (minute + " : 0" + second);
            if (MyApplication.syncFlag) {
                countDownView.update(MyApplication.enabledFlag, false, time, percent, 3);
            } else {
                countDownView.update(MyApplication.enabledFlag, false, time, percent, 2);
            }
        } else if (MyApplication.firstRunFlag) {
            showBreakReady();
        } else {
            resetToIdle();
        }
    }

    /**
     * Installs a key listener on the host window's decor view, passing this fragment to
     * ConcentrationKeyListener.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().getWindow().getDecorView().setOnKeyListener(new ConcentrationKeyListener(this));
    }

    /**
     * Shows the lamp icon for lightOn and adds or clears FLAG_KEEP_SCREEN_ON on the host window to
     * match.
     */
    public final void updateLight() {
        if (lightOn) {
            lightView.setImageDrawable(lightOnDrawable);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            lightView.setImageDrawable(lightOffDrawable);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Layout for waiting between sessions. It sets firstRunFlag, shows the continue prompt with
     * the start and finish icons, and hides the mode group, history and note.
     */
    public final void showBreakReady() {
        MyApplication.firstRunFlag = true;
        modeGroup.setVisibility(View.INVISIBLE);
        historyView.setVisibility(View.GONE);
        lightView.setVisibility(View.VISIBLE);
        continueText.setVisibility(View.VISIBLE);
        continueText.setText("继续下一个番茄吧");
        soundView.setVisibility(View.VISIBLE);
        updateSoundIcon();
        startView.setVisibility(View.VISIBLE);
        startView.setImageDrawable(startDrawable);
        finishView.setVisibility(View.VISIBLE);
        finishView.setImageDrawable(stopDrawable);
        recordText.setVisibility(View.INVISIBLE);

        // Draws the full countdown label at zero progress, with the last argument 1 that
        // resetToIdle also uses for a view that is not running.
        countDownView.update(MyApplication.enabledFlag, false, countdownText, 0.0f, 1);
    }

    /**
     * Returns to the idle layout by clearing firstRunFlag and the keep-screen-on flag, showing the
     * mode group, history and large start button, and hiding the session controls. It does not
     * touch debugFlag, syncFlag or loggedOutFlag, so callers clear those themselves.
     */
    public final void resetToIdle() {
        MyApplication.firstRunFlag = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        modeGroup.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.VISIBLE);
        lightView.setVisibility(View.INVISIBLE);
        continueText.setVisibility(View.INVISIBLE);
        soundView.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        startView.setVisibility(View.INVISIBLE);
        startView.setImageDrawable(startDrawable);
        finishView.setVisibility(View.INVISIBLE);
        recordText.setVisibility(View.INVISIBLE);

        // Countdown mode shows the full length, while stopwatch mode starts from "0 : 00".
        if (MyApplication.enabledFlag) {
            countDownView.update(true, false, countdownText, 0.0f, 1);
        } else {
            countDownView.update(false, false, "0 : 00", 0.0f, 1);
        }
    }

    public final void updateSoundIcon() {
        if (activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getInt("countdown_sound", 0) > 0) {
            soundView.setImageDrawable(soundOnDrawable);
        } else {
            soundView.setImageDrawable(soundOffDrawable);
        }
    }

    /**
     * Completes and inserts the current record. It requires a non-null record and must run before
     * totalSeconds or scale change, because both feed the elapsed time.
     */
    public final void saveRecord() {
        // endTime first takes lastSyncTime and is then replaced by the inserted row id when the
        // insert returns one.
        record.endTime = MyApplication.lastSyncTime;
        record.setEndDateText(DateUtil.DATE_TIME_SEC.format(new Date()));
        // Elapsed seconds are the used part of a countdown or the stopwatch reading, e.g. 1500
        // total with 0.3 left gives 1499.7.
        float correctTotalSeconds = MyApplication.enabledFlag ? totalSeconds - MyApplication.scale : MyApplication.scale;
        // Truncated to whole minutes, so 1499.7 seconds gives 24.
        int time = (int) (correctTotalSeconds / 60.0f);
        // Anything under a minute counts as 1, e.g. a 40-second stopwatch session.
        time = time == 0 ? 1 : time;
        record.repeatCount = time;
        // level is the minute count divided by 5 with truncation, e.g. 24 gives 4 and 12 gives 2.
        record.level = time / 5;
        List<Long> ids = recordDao.insertRecords(record);
        if (ids != null && ids.size() > 0) {
            // The first returned id belongs to the inserted record; a null or empty list leaves
            // lastSyncTime in endTime.
            record.endTime = ids.get(0);
        }
    }

    /**
     * Broadcasts command 5 on the service action. onClick sends it after a saved session ends or a
     * rest is stopped with the finish icon.
     */
    public final void sendFinishAction() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
        Intent intent2Service = new Intent("com.evteria.todo.action_concentration_service");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_concentration", 5);
        intent2Service.putExtras(bundle);
        mManager.sendBroadcast(intent2Service);
    }

    /**
     * Broadcasts 2 in countdown mode or 3 in stopwatch mode. onClick sends it to pause a running
     * session, before saving a finished one, and when a rest is skipped or stopped.
     */
    public final void sendCountdownState() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
        Intent intent2Service = new Intent("com.evteria.todo.action_concentration_service");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_concentration", MyApplication.enabledFlag ? 2 : 3);
        intent2Service.putExtras(bundle);
        mManager.sendBroadcast(intent2Service);
    }

    /**
     * Sends command 4 at most once per ended rest: pendingStop is cleared before the broadcast, so
     * a second call does nothing.
     */
    public final void sendStopIfPending() {
        if (pendingStop) {
            pendingStop = false;
            androidx.localbroadcastmanager.content.LocalBroadcastManager mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
            Intent intent2Service = new Intent("com.evteria.todo.action_concentration_service");
            Bundle bundle = new Bundle();
            bundle.putInt("btn_state_concentration", 4);
            intent2Service.putExtras(bundle);
            mManager.sendBroadcast(intent2Service);
        }
    }

    // start service
    private void startConcentration() {
        // Starts a new session. It applies the keep-screen-on choice, starts the service, creates
        // the record, sets the running flags and shows the running controls.
        if (lightOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // A countdown starts the service with totalSeconds, and a stopwatch starts it with 0
        // instead.
        if (MyApplication.enabledFlag) {
            ServiceConcentration.start2(activity, totalSeconds);
        } else {
            ServiceConcentration.start2(activity, 0);
        }

        // A fresh record is created for each session, replacing any earlier one that saveRecord
        // already inserted.
        record = new DateRangeDraft();
        record.priority = MyApplication.userId;
        record.colorIndex = MyApplication.enabledFlag ? 1 : 2;
        // The start time and an empty note are kept in MyApplication so onCreateView can rebuild
        // the record if the fragment is recreated during the session.
        MyApplication.concentrationStart = DateUtil.DATE_TIME_SEC.format(new Date());
        MyApplication.concentrationNote = "";
        record.setStartDateText(MyApplication.concentrationStart);
        record.archived = false;

        // A set debugFlag marks a session as running, and a cleared syncFlag means it is not
        // paused. The tick handler, onCreateView, onResume and onClick all test both flags.
        MyApplication.debugFlag = true;
        MyApplication.syncFlag = false;
        MyApplication.firstRunFlag = false;
        modeGroup.setVisibility(View.INVISIBLE);
        historyView.setVisibility(View.GONE);
        lightView.setVisibility(View.VISIBLE);
        continueText.setVisibility(View.INVISIBLE);
        soundView.setVisibility(View.VISIBLE);
        updateSoundIcon();
        startView.setVisibility(View.VISIBLE);
        startView.setImageDrawable(pauseDrawable);
        finishView.setVisibility(View.VISIBLE);
        finishView.setImageDrawable(stopDrawable);
        recordText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        // All branches except the mode radios ignore a tap within 500 ms of the previous accepted
        // tap on the same control. The large start button and the start icon share lastStartClick,
        // so a tap on one also blocks the other.
        long now = System.currentTimeMillis();
        // A rest that reached zero still owes the service command 4, so any click delivers it
        // first, whichever control was tapped.
        if (pendingStop) {
            sendStopIfPending();
        }
        switch (v.getId()) {
            case com.evteria.todo.R.id.fm_concentration_btn_start:
                if (now - lastStartClick > 500) {
                    lastStartClick = now;
                    // The large button is swapped for the start icon before the start or skip path
                    // runs.
                    startButton.setVisibility(View.INVISIBLE);
                    startView.setVisibility(View.VISIBLE);
                    // Does nothing more while a session is already running.
                    if (!MyApplication.debugFlag) {
                        // During a rest this button skips it: the countdown length is restored,
                        // the sendCountdownState value is sent, and the break-ready layout is
                        // shown instead of starting a session.
                        if (MyApplication.loggedOutFlag) {
                            // 跳过休息
                            totalSeconds = SharedPreUtil.getCountdownSecond(activity);
                            MyApplication.loggedOutFlag = false;
                            sendCountdownState();
                            showBreakReady();
                            break;
                        }
                        startConcentration();
                    }
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_iv_history:
                if (now - lastHistoryClick > 500) {
                    lastHistoryClick = now;
                    // Clearing the waiting state before opening the report means onResume draws
                    // the idle layout on return, unless a session or rest is running.
                    MyApplication.firstRunFlag = false;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ConcentrationReportAct.class);
                    startActivity(intent);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_cb_light:
                if (now - lastLightClick > 500) {
                    lastLightClick = now;
                    lightOn = !lightOn;
                    updateLight();
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_layer_target:
                if (now - lastTargetClick > 500) {
                    lastTargetClick = now;
                    // The dialog is created once and reused, and its callback is replaced on each
                    // open with a listener bound to this fragment.
                    if (targetDialog == null) targetDialog = new SelectTaskDialog();
                    targetDialog.show5(activity);
                    targetDialog.callback = new TaskSelectListener(this);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_view:
                if (now - lastViewClick > 500) {
                    lastViewClick = now;
                    // The duration can be changed only when idle in countdown mode, not during a
                    // session, in stopwatch mode or during a rest.
                    if (MyApplication.debugFlag || !MyApplication.enabledFlag || MyApplication.loggedOutFlag)
                        break;
                    // The helper is kept across taps, but its views and dialog are rebuilt on
                    // every open.
                    if (countTimeDialog == null) countTimeDialog = new CountTimeDialogHelper(activity);
                    CountTimeDialogHelper helper = countTimeDialog;
                    Context dialogContext = helper.context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, com.evteria.todo.R.style.dialog_corner);
                    View dialogView = LayoutInflater.from(dialogContext).inflate(com.evteria.todo.R.layout.dialog_select_count_time, null);
                    helper.firstTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv1);
                    helper.secondTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv2);
                    helper.thirdTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv3);
                    helper.fourthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv4);
                    helper.fifthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv5);
                    helper.sixthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv6);
                    helper.seventhTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv7);
                    helper.eighthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv8);
                    helper.ninthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv9);
                    helper.tenthTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_tv10);
                    helper.extraTimeView = dialogView.findViewById(com.evteria.todo.R.id.dialog_select_count_time_add);
                    helper.refreshPresetViews();
                    (helper.timeDialog = builder.create()).show();
                    // The custom layout is set on the window after show(), once the dialog has
                    // created its own content, so it replaces that content.
                    helper.timeDialog.getWindow().setContentView(dialogView);
                    Window window = helper.timeDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Width is 85 percent of the screen, e.g. 918 pixels on a 1080-pixel-wide
                    // screen. The height wraps the content and the dialog is centered.
                    attributes.width = (int) (ScreenUtil.getScreenWidth(dialogContext) * 0.85f);
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    View.OnClickListener clickListener = helper.clickListener;
                    helper.firstTimeView.setOnClickListener(clickListener);
                    helper.secondTimeView.setOnClickListener(clickListener);
                    helper.thirdTimeView.setOnClickListener(clickListener);
                    helper.fourthTimeView.setOnClickListener(clickListener);
                    helper.fifthTimeView.setOnClickListener(clickListener);
                    helper.sixthTimeView.setOnClickListener(clickListener);
                    helper.seventhTimeView.setOnClickListener(clickListener);
                    helper.eighthTimeView.setOnClickListener(clickListener);
                    helper.ninthTimeView.setOnClickListener(clickListener);
                    helper.tenthTimeView.setOnClickListener(clickListener);
                    // The ten presets get both listeners, while the extra view gets only the click
                    // listener.
                    View.OnLongClickListener longClickListener = helper.longClickListener;
                    helper.firstTimeView.setOnLongClickListener(longClickListener);
                    helper.secondTimeView.setOnLongClickListener(longClickListener);
                    helper.thirdTimeView.setOnLongClickListener(longClickListener);
                    helper.fourthTimeView.setOnLongClickListener(longClickListener);
                    helper.fifthTimeView.setOnLongClickListener(longClickListener);
                    helper.sixthTimeView.setOnLongClickListener(longClickListener);
                    helper.seventhTimeView.setOnLongClickListener(longClickListener);
                    helper.eighthTimeView.setOnLongClickListener(longClickListener);
                    helper.ninthTimeView.setOnLongClickListener(longClickListener);
                    helper.tenthTimeView.setOnLongClickListener(longClickListener);
                    helper.extraTimeView.setOnClickListener(clickListener);
                    // The selection is reported through ConcentrationOptionListener, which is
                    // given this fragment.
                    countTimeDialog.selectListener = new ConcentrationOptionListener(this);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_iv_sound:
                if (now - lastSoundClick > 500) {
                    lastSoundClick = now;
                    Intent intent = new Intent(activity, TicktockAct.class);
                    startActivity(intent);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_iv_start:
                if (now - lastStartClick > 500) {
                    lastStartClick = now;
                    // While a session runs, this icon toggles pause. Otherwise it skips a rest or
                    // starts the next session from the break-ready layout.
                    if (MyApplication.debugFlag) {
                        androidx.localbroadcastmanager.content.LocalBroadcastManager mManager;
                        Intent intent2Service;
                        Bundle bundle;
                        // If paused, it resumes by sending 0 for a countdown or 1 for a stopwatch
                        // and switches to the pause icon.
                        if (MyApplication.syncFlag) {
                            MyApplication.syncFlag = false;
                            MyApplication.firstRunFlag = false;
                            startView.setImageDrawable(pauseDrawable);
                            // resume timer
                            mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity);
                            intent2Service = new Intent("com.evteria.todo.action_concentration_service");
                            bundle = new Bundle();
                            bundle.putInt("btn_state_concentration", MyApplication.enabledFlag ? 0 : 1);
                            intent2Service.putExtras(bundle);
                            mManager.sendBroadcast(intent2Service);
                        } else {
                            // If running, it marks the session paused, sends 2 or 3, and redraws
                            // the current time with the paused style 3 at once instead of waiting
                            // for a tick.
                            MyApplication.syncFlag = true;
                            MyApplication.firstRunFlag = false;
                            startView.setImageDrawable(startDrawable);
                            sendCountdownState();
                            float percent = MyApplication.enabledFlag ? 1.0f - MyApplication.scale / (float) totalSeconds : MyApplication.scale / 60.0f;
                            final int minute = (int) Math.floor(MyApplication.scale / 60.0f);
                            final int second = (int) MyApplication.scale % 60;
                            final String time = second > 9 ? (minute + " : " + second) : (minute + " : 0" + second);
                            countDownView.update(MyApplication.enabledFlag, false, time, percent, 3);
                        }
                    } else {
                        // Same rest skip as the large start button.
                        if (MyApplication.loggedOutFlag) {
                            // 跳过休息
                            totalSeconds = SharedPreUtil.getCountdownSecond(activity);
                            MyApplication.loggedOutFlag = false;
                            sendCountdownState();
                            showBreakReady();
                            break;
                        }
                        // From the break-ready layout, this starts the next session with the
                        // current totalSeconds.
                        startConcentration();
                    }
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_iv_finish:
                if (now - lastFinishClick > 500) {
                    lastFinishClick = now;
                    if (MyApplication.debugFlag) {
                        // Elapsed seconds are computed as in saveRecord, e.g. a 1500-second
                        // countdown with 1320 left gives 180.
                        float correctTotalSeconds = (MyApplication.enabledFlag ? totalSeconds - MyApplication.scale : MyApplication.scale);
                        // Under 300 seconds, nothing is saved or sent here; the give-up dialog
                        // decides what happens through ConcentrationResetListener.
                        if (correctTotalSeconds < 300) {
                            if (giveUpDialog == null)
                                giveUpDialog = new TwoButtonDialog();
                            giveUpDialog.listener = new ConcentrationResetListener(this);
                            giveUpDialog.show4(activity, "放弃专注", "本次专注不足5分钟，记录将不会被保存。", "放弃", "继续");
                            break;
                        } else {
                            // Pauses the service, clears the running flags, returns to idle and
                            // then saves. saveRecord reads only record, totalSeconds and scale,
                            // which resetToIdle leaves unchanged, so this order still stores the
                            // full elapsed time.
                            sendCountdownState();
                            MyApplication.debugFlag = false;
                            MyApplication.syncFlag = false;
                            resetToIdle();
                            saveRecord();
                            // The note is cleared so a later rebuild does not copy it into a new
                            // record.
                            MyApplication.concentrationNote = "";
                        }
                    } else {
                        // With no session running, the finish icon either stops a rest or leaves
                        // the break-ready layout.
                        if (MyApplication.loggedOutFlag) {
                            // 重置总时间
                            totalSeconds = SharedPreUtil.getCountdownSecond(activity);
                            MyApplication.loggedOutFlag = false;
                            sendCountdownState();
                            resetToIdle();
                        } else {
                            // From the break-ready layout, the screen returns to idle without any
                            // service command.
                            resetToIdle();
                            break;
                        }
                    }
                    // Reached only after a saved session or a stopped rest.
                    sendFinishAction();
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_tv_record:
                if (now - lastRecordClick > 500) {
                    lastRecordClick = now;
                    if (recordDialog == null) recordDialog = new ConcentrationNoteDialog();
                    // record must exist here. The note view is visible only while a session runs,
                    // which follows either startConcentration or the rebuild in onCreateView.
                    recordDialog.show(activity, record.label);
                    recordDialog.callback = new SettingsInputListener(this);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_rb1:
                // Mode switches are ignored during a session and when that mode is already on, and
                // they have no debounce.
                if (!MyApplication.enabledFlag && !MyApplication.debugFlag) {
                    MyApplication.enabledFlag = true;
                    MyApplication.firstRunFlag = false;
                    // Draws the full countdown label without rereading totalSeconds; firstRunFlag
                    // is cleared so a later redraw does not show the break-ready layout.
                    countDownView.update(MyApplication.enabledFlag, false, countdownText, 0.0f, 2);
                }
                break;
            case com.evteria.todo.R.id.fm_concentration_rb2:
                if (MyApplication.enabledFlag && !MyApplication.debugFlag) {
                    MyApplication.enabledFlag = false;
                    MyApplication.firstRunFlag = false;
                    // Stopwatch mode shows "0 : 00" until a session starts and its ticks arrive.
                    countDownView.update(MyApplication.enabledFlag, false, "0 : 00", 0.0f, 2);
                }
                break;
            default:
                break;
        }
    }
}

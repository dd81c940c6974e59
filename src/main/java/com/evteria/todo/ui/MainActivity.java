package com.evteria.todo.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.SlideMenuLayout;
import com.tencent.aai.AAIClient;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.model.AudioRecognizeRequest;

import org.joda.time.LocalDate;

import java.text.ParseException;
import java.util.Calendar;

import app.listener2.AudioTickListener;
import app.listener2.GuideCallback;
import app.listener2.RecognizeCancelListener;
import app.listener2.RecognizeClickListener;
import app.model2.TodoItem2;
import app.net.ApiClient;
import app.permission.dialog.RemindPermissionDialog;
import app.sync.NlpResultCallback;
import app.todo.ui.TaskAddDialog;
import app.util.DateUtil;
import app.util.LogUtil;
import base.BaseActivity;
import toast.ToastUtils;

/**
 * 主页面: 五个标签页(0 视频日志, 1 清单, 2 日历, 3 四象限, 4 专注)、侧滑菜单、语音添加任务
 */
public class MainActivity extends BaseActivity implements GuideCallback, View.OnClickListener {

    /**
     * Fragment class of each tab, by index. A tab whose class is not in the build stays hidden;
     * the fragments of the other parts join here as they land.
     */
    public static final String[] TAB_FRAGMENTS = {
            "app.vlog.callbacks.VlogFragment",
            "com.evteria.todo.ui.list.TaskFragment",
            "com.evteria.todo.ui.calendar.CalendarFragment",
            "app.quadrant.QuadrantFragment",
            "app.concentration.ui.ConcentrationFragment",
    };
    /**
     * Screens of the side menu: profile (logged in) / login, friends, reminders, more settings, about,
     * feedback, guide, share, theme, VIP
     */
    public static final String SCREEN_USER_INFO = "com.evteria.todo.ui.login.UserInfoAct";
    public static final String SCREEN_LOGIN = "com.evteria.todo.ui.login.LoginAct";
    public static final String SCREEN_FRIEND = "com.evteria.todo.ui.setting.friend.FriendAct";
    public static final String SCREEN_REMIND = "com.evteria.todo.ui.setting.remind.RemindAct";
    public static final String SCREEN_MORE = "com.evteria.todo.ui.setting.more.MoreAct";
    public static final String SCREEN_ABOUT = "com.evteria.todo.ui.setting.AboutAct";
    public static final String SCREEN_FEEDBACK = "com.evteria.todo.ui.setting.feedback.FeedbackAct";
    public static final String SCREEN_GUIDE = "com.evteria.todo.ui.setting.GuideAct";
    public static final String SCREEN_SHARE = "com.evteria.todo.ui.setting.ShareAct";
    public static final String SCREEN_THEME = "com.evteria.todo.ui.setting.ThemeAct";
    public static final String SCREEN_VIP = "com.evteria.todo.ui.login.VipAct";
    public static final String SCREEN_SCAN = "com.evteria.todo.ui.setting.qrcode.ScanAct";

    public MainActivity activity;
    public SlideMenuLayout slideMenu;
    public final TextView[] tabViews = new TextView[5];
    public final Fragment[] fragments = new Fragment[5];
    public int currentIndex = -1;

    public BroadcastReceiver updateUiReceiver;
    public BroadcastReceiver refreshTaskReceiver;
    public BroadcastReceiver missDialogReceiver;

    //语音识别
    public AAIClient aaiClient;
    public Dialog recognizeDialog;
    public TextView recognizeText;
    public long lastClickTime = 0;
    public NlpHandler nlpHandler;
    public TaskAddDialog taskAddDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1, "MainActivity", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        activity = this;
        nlpHandler = new NlpHandler(this);

        slideMenu = findViewById(R.id.act_main_slide);
        slideMenu.setOnDragStateChangeListener(new MainActivitySlideMenuListener());
        int[] tabIds = {R.id.act_main_tab0, R.id.act_main_tab1, R.id.act_main_tab2,
                R.id.act_main_tab3, R.id.act_main_tab4};
        for (int i = 0; i < 5; i++) {
            tabViews[i] = findViewById(tabIds[i]);
            tabViews[i].setOnClickListener(this);
            if (!tabInBuild(i)) {
                tabViews[i].setVisibility(View.GONE);
            }
        }
        findViewById(R.id.act_main_btn_add).setOnClickListener(this);
        findViewById(R.id.act_main_btn_voice).setOnClickListener(this);
        findViewById(R.id.act_main_menu_user).setOnClickListener(this);
        findViewById(R.id.act_main_menu_friend).setOnClickListener(this);
        findViewById(R.id.act_main_menu_remind).setOnClickListener(this);
        findViewById(R.id.act_main_menu_more).setOnClickListener(this);
        findViewById(R.id.act_main_menu_about).setOnClickListener(this);
        findViewById(R.id.act_main_menu_feedback).setOnClickListener(this);
        findViewById(R.id.act_main_menu_guide).setOnClickListener(this);
        findViewById(R.id.act_main_menu_share).setOnClickListener(this);
        findViewById(R.id.act_main_menu_theme).setOnClickListener(this);
        findViewById(R.id.act_main_menu_vip).setOnClickListener(this);

        // 标签页切换广播(新手引导中的按钮)
        updateUiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyApplication.flags.put("mainActMenuIsOpen", false);
                slideMenu.closeMenu();
                showTab(MyApplication.tabIndex);
            }
        };
        // 任务数据变化广播(重复规则更新后): 重建当前标签页以重新加载数据
        refreshTaskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCurrentTab();
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(updateUiReceiver, new IntentFilter("com.evteria.todo.action_update_ui_main"));
        manager.registerReceiver(refreshTaskReceiver, new IntentFilter("com.evteria.todo.action_refresh_task_data"));
        // 错过提醒(WorkerMissReminder): 弹窗提醒用户去设置
        missDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RemindPermissionDialog.show(activity);
            }
        };
        manager.registerReceiver(missDialogReceiver, new IntentFilter("com.evteria.todo.action_show_miss_dialog"));

        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < 5; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    restored.hide(fragments[i]);
                }
            }
            restored.commitNow();
        }

        showTab(getIntent().getIntExtra("index_fragment", 1));
        LogUtil.log(1, "MainActivity", "onCreate ---> end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("index_fragment")) {
            showTab(intent.getIntExtra("index_fragment", 1));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(updateUiReceiver);
        manager.unregisterReceiver(refreshTaskReceiver);
        manager.unregisterReceiver(missDialogReceiver);
        if (aaiClient != null) {
            aaiClient.release();
            aaiClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Boolean menuOpen = MyApplication.flags.get("mainActMenuIsOpen");
        if (menuOpen != null && menuOpen) {
            MyApplication.flags.put("mainActMenuIsOpen", false);
            slideMenu.closeMenu();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Whether the fragment class of tab index is in the build.
     */
    public boolean tabInBuild(int index) {
        try {
            Class.forName(TAB_FRAGMENTS[index], false, getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示第index个标签页; 不在构建中的标签页显示清单
     */
    public void showTab(int index) {
        if (index < 0 || index >= 5 || !tabInBuild(index)) {
            index = 1;
        }
        if (index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            transaction.hide(fragments[currentIndex]);
        }
        Fragment fragment = fragments[index];
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[index]);
            fragments[index] = fragment;
            transaction.add(R.id.act_main_container, fragment, "tab" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        for (int i = 0; i < 5; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentIndex = index;
    }

    /**
     * 重建当前标签页的视图, 其onResume重新加载数据
     */
    public void refreshCurrentTab() {
        if (currentIndex < 0 || fragments[currentIndex] == null || isFinishing()) {
            return;
        }
        Fragment fragment = fragments[currentIndex];
        // Two transactions: a detach and attach in one transaction leave the view as it is.
        getSupportFragmentManager().beginTransaction().detach(fragment).commitNowAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
    }

    public void openScreen(String className) {
        Intent intent = new Intent();
        intent.setClassName(this, className);
        startActivity(intent);
    }

    /**
     * 打开侧滑菜单
     */
    @Override
    public void onNext() {
        MyApplication.flags.put("mainActMenuIsOpen", true);
        slideMenu.menuState = 2;
        slideMenu.setMenuOpen(true);
    }

    /**
     * 扫一扫
     */
    @Override
    public void onSkip() {
        openScreen(SCREEN_SCAN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.act_main_tab0) {
            showTab(0);
        } else if (id == R.id.act_main_tab1) {
            showTab(1);
        } else if (id == R.id.act_main_tab2) {
            showTab(2);
        } else if (id == R.id.act_main_tab3) {
            showTab(3);
        } else if (id == R.id.act_main_tab4) {
            showTab(4);
        } else if (id == R.id.act_main_btn_add) {
            showAddDialog(newTodayTask());
        } else if (id == R.id.act_main_btn_voice) {
            startRecognize();
        } else if (id == R.id.act_main_menu_user) {
            openScreen(MyApplication.userId > 0 ? SCREEN_USER_INFO : SCREEN_LOGIN);
        } else if (id == R.id.act_main_menu_friend) {
            openScreen(SCREEN_FRIEND);
        } else if (id == R.id.act_main_menu_remind) {
            openScreen(SCREEN_REMIND);
        } else if (id == R.id.act_main_menu_more) {
            openScreen(SCREEN_MORE);
        } else if (id == R.id.act_main_menu_about) {
            openScreen(SCREEN_ABOUT);
        } else if (id == R.id.act_main_menu_feedback) {
            openScreen(SCREEN_FEEDBACK);
        } else if (id == R.id.act_main_menu_guide) {
            openScreen(SCREEN_GUIDE);
        } else if (id == R.id.act_main_menu_share) {
            openScreen(SCREEN_SHARE);
        } else if (id == R.id.act_main_menu_theme) {
            openScreen(SCREEN_THEME);
        } else if (id == R.id.act_main_menu_vip) {
            openScreen(SCREEN_VIP);
        }
    }

    /**
     * 语音识别: 显示识别对话框并开始识别, 识别出的文字交给服务器做语义分析
     */
    public void startRecognize() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 500) {
            return;
        }
        lastClickTime = currentTime;
        recognizeDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_recognize, null);
        recognizeText = view.findViewById(R.id.dialog_recognize_tv_text);
        recognizeText.setText("正在聆听...");
        view.findViewById(R.id.dialog_recognize_btn_stop).setOnClickListener(new RecognizeClickListener(this));
        recognizeDialog.setContentView(view);
        recognizeDialog.setOnCancelListener(new RecognizeCancelListener(this));
        recognizeDialog.show();
        if (aaiClient == null) {
            aaiClient = new AAIClient(this, 0, 0, "YOUR_SECRET_ID", "YOUR_SECRET_KEY");
        }
        final AudioRecognizeRequest request = new AudioRecognizeRequest.Builder().build();
        aaiClient.startAudioRecognize(request, new AudioRecognizeResultListener() {
            @Override
            public void onSuccess(AudioRecognizeRequest audioRecognizeRequest, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRecognized(result);
                    }
                });
            }
        });
    }

    public void onRecognized(String text) {
        if (text == null || text.trim().isEmpty()) {
            if (recognizeDialog != null) {
                recognizeDialog.dismiss();
            }
            nlpHandler.sendEmptyMessage(1);
            return;
        }
        recognizeText.setText(text);
        ApiClient.api.parseVoiceNlp(MyApplication.headers, text).enqueue(new NlpResultCallback(nlpHandler));
    }

    /**
     * 语义分析结果: 0 有结果(打开添加任务对话框), 1 无结果, 2 失败
     */
    public static final class NlpHandler extends Handler {
        public final MainActivity activity;

        public NlpHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity act = activity;
            if (act.isFinishing() || act.isDestroyed()) {
                return;
            }
            if (act.recognizeDialog != null) {
                act.recognizeDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    act.showAddDialog(data.getString("title"), data.getString("datetime_start"),
                            data.getString("datetime_end"), data.getInt("rule_repeat"), data.getInt("param_repeat"));
                    break;
                case 1:
                    ToastUtils.show(act, "未识别到任务内容");
                    break;
                default:
                    ToastUtils.show(act, "语义分析失败，请检查网络");
                    break;
            }
        }
    }

    /**
     * 新建任务的默认值(今天, 无提醒, 不重复), 与引导页的"创建任务"相同
     */
    public TodoItem2 newTodayTask() {
        LocalDate today = new LocalDate();
        TodoItem2 task = new TodoItem2();
        task.localId = MyApplication.userId;
        task.updateTime = 0L;
        task.priority = 1;
        task.title = "";
        task.content = "";
        task.completed = Boolean.FALSE;
        task.status = 1;
        task.isPinned = false;
        task.isArchived = false;
        task.colorIndex = 0;
        task.startCalendar.setTime(today.toDate());
        task.endCalendar.setTime(today.toDate());
        task.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        task.endCalendar.set(Calendar.MINUTE, 59);
        task.endCalendar.set(Calendar.SECOND, 59);
        task.endCalendar.set(Calendar.MILLISECOND, 999);
        task.setRemindStart(MyApplication.defaultDateTime);
        task.setRemindEnd(MyApplication.defaultDateTime);
        task.setRemindDate(MyApplication.defaultDateTime);
        task.setRepeatDays("");
        task.repeatCount = 0;
        task.repeatType = 0;
        task.repeatEnabled = false;
        task.soundEnabled = false;
        task.setTagIds("");
        task.reminderMode = -1;
        task.setCategoryId(MyApplication.minDate.toString());
        task.sortOrder = 1;
        task.isFavorite = true;
        task.isLocked = false;
        task.isSynced = false;
        return task;
    }

    /**
     * 打开添加任务对话框; 添加后按需提示提醒权限
     */
    public void showAddDialog(TodoItem2 task) {
        if (taskAddDialog == null) {
            taskAddDialog = new TaskAddDialog(this);
        }
        taskAddDialog.show(task);
        taskAddDialog.addListener = new AudioTickListener(this);
    }

    /**
     * 以语音识别结果打开添加任务对话框
     */
    public void showAddDialog(String title, String start, String end, int ruleRepeat, int paramRepeat) {
        TodoItem2 task = newTodayTask();
        task.title = title == null ? "" : title;
        if (start != null && end != null && !start.isEmpty() && !end.isEmpty()) {
            try {
                task.startCalendar.setTime(DateUtil.DATE_TIME_SEC.parse(start));
                task.endCalendar.setTime(DateUtil.DATE_TIME_SEC.parse(end));
                // 说出了钟点：时间点或时间段，否则全天
                if (!start.endsWith(" 00:00:00") || !end.endsWith(" 23:59:59")) task.colorIndex = start.equals(end) ? 1 : 2;
            } catch (ParseException e) {
                LogUtil.log(3, "MainActivity", "showAddDialog ---> " + e.getMessage());
            }
        }
        task.repeatCount = ruleRepeat;
        task.repeatType = paramRepeat;
        showAddDialog(task);
    }
}

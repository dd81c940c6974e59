/*
 * Hosts the friend settings screen. A two-button radio group swaps the fragment container between
 * a mine list and an other list. A local broadcast receiver reacts to the friend-update action,
 * and a main-thread task asks for a friend sync every 20 seconds from onCreate until onDestroy
 * removes it. When started with an add_user extra above 0, it looks that user up and shows either
 * an error message or a confirmation dialog whose buttons get listener objects holding this
 * activity. The static addFriend saves a new friend row, flags the Friend table dirty, starts an
 * upload and schedules a refresh.
 */
package com.evteria.todo.ui.setting.friend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.avatarupload.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.init.SyncState;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.repo.ExportViewModel;
import app.repo.FriendViewModel;
import app.repeat.ConfirmTextDialog;
import app.repeat.EditDialog;
import app.repository.FriendRepository;
import app.sync.FriendSync;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;
import friend.listeners.DismissCancelListener;
import friend.listeners.DismissClickListener;
import friend.listeners.FriendActionClickListener;
import friend.listeners.InviteFriendClickListener;

public class FriendAct extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set to this in onCreate and null before then; AddFriendHandler uses it as the toast context.
     */
    public FriendAct hostActivity;
    public RadioGroup tabGroup;
    public RadioButton firstTabButton;
    public RadioButton secondTabButton;
    public FragmentManager fragmentManager;
    /**
     * Static, so the last tab index (0 or 1) outlives this instance; onCreate overwrites it from
     * the fm_index extra.
     */
    public static int currentTab;
    /**
     * Read from the add_user extra, or 0 when the extra is absent; only values above 0 open the
     * confirmation flow.
     */
    public static int addUserId;
    /**
     * True between onResume and onPause; the update receiver does nothing while it is false, even
     * though it stays registered.
     */
    public static boolean isResumed;
    public FriendViewModel friendViewModel;
    public ExportViewModel userViewModel;

    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
     */
    public final AddFriendHandler addFriendHandler = new AddFriendHandler(this, Looper.getMainLooper());

    public LocalBroadcastManager localBroadcast;

    /**
     * Acts only while resumed. It returns without work if a swipe row is open or the loading
     * dialog is showing, so an open row or visible dialog is left as it is. Otherwise it hands the
     * refresh to emptyListener.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evteria.todo.action_update_ui_friend")) {
                LogUtil.log(1, "FriendAct", "updateUIReceiver ---> 接收到 同步所有数据 完成的广播 开始更新UI数据");
                if (isResumed) {
                    // 有展开的条目时不刷新
                    if (MineFriendAdapter.openItems != null && MineFriendAdapter.openItems.size() != 0) {
                        return;
                    }
                    // 加载对话框显示中时不刷新
                    if (null != loadingDialogHolder && null != loadingDialogHolder.dialog && loadingDialogHolder.dialog.isShowing()) {
                        return;
                    }
                    // With no listener assigned, the broadcast changes nothing.
                    if (null != emptyListener) {
                        emptyListener.onEmpty();
                        return;
                    }
                }
            }
        }
    };

    /**
     * The no-argument constructor binds to the creating thread's looper; field initialisers of an
     * activity run on the main thread, so refreshTask runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Reposts itself after each run, so it repeats every 20000 ms until onDestroy removes it from
     * handler.
     */
    public Runnable refreshTask;

    public EmptyListListener emptyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_friend);
        hostActivity = FriendAct.this;

        // A value of 0 checks the first button and any other value checks the second, but
        // switchTab gets the raw value, so only 0 and 1 are valid.
        currentTab = getIntent().getIntExtra("fm_index", 0);
        addUserId = getIntent().getIntExtra("add_user", 0);

        localBroadcast = LocalBroadcastManager.getInstance(hostActivity);
        IntentFilter updateFilter = new IntentFilter("com.evteria.todo.action_update_ui_friend");
        // Registered here and unregistered in onDestroy, so it covers the whole instance whether
        // paused or not.
        localBroadcast.registerReceiver(updateReceiver, updateFilter);

        ViewModelProvider provider = new ViewModelProvider(this);
        friendViewModel = provider.get(FriendViewModel.class);
        userViewModel = provider.get(ExportViewModel.class);

        Toolbar toolbar = findViewById(R.id.act_setting_friend_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        fragmentManager = getSupportFragmentManager();

        tabGroup = findViewById(R.id.act_setting_friend_rg);
        firstTabButton = findViewById(R.id.act_setting_friend_rb1);
        secondTabButton = findViewById(R.id.act_setting_friend_rb2);
        // The listener is attached before setChecked, so checking a button that was unchecked
        // already runs switchTab through onCheckedChanged.
        tabGroup.setOnCheckedChangeListener(this);
        (currentTab == 0 ? firstTabButton : secondTabButton).setChecked(true);
        switchTab(currentTab);
        findViewById(R.id.act_setting_friend_iv_add).setOnClickListener(new InviteFriendClickListener(this));
        if (addUserId > 0) {
            // Looks up the requested user with the current user id. A null result shows a failure
            // message in place of the confirmation dialog.
            TodoSummary user = userViewModel.repository.findItem(MyApplication.userId,addUserId);
            if (user == null) {
                // Created on first need and reused for later messages.
                if (messageDialogHelper == null) {
                    messageDialogHelper = new ConfirmTextDialog();
                }
                messageDialogHelper.show3(hostActivity,"添加用户失败","请稍后再试！");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.dialog_corner);
                View root = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_confirm_friend, null);
                // A blank note means there is no avatar file name, so the bundled default avatar
                // is shown. If the note names a file that does not exist, no image is set on the
                // view.
                if (user.note.trim().length() == 0) {
                    ((CircleImageView) root.findViewById(R.id.dialog_confirm_friend_iv_avatar)).setImageDrawable(getDrawable(R.drawable.default_avatar));
                } else {
                    // For example, an externalAvatarDir entry of /data/av and a note of u7.png
                    // give /data/av/u7.png.
                    String path = MyApplication.userInfo.get("externalAvatarDir") + "/" + user.note;

                    if (FileUtil.fileExists(path)) {
                        Bitmap avatar = BitmapFactory.decodeFile(path);
                        ((CircleImageView) root.findViewById(R.id.dialog_confirm_friend_iv_avatar)).setImageBitmap(avatar);
                    }
                }
                ((TextView) root.findViewById(R.id.dialog_confirm_friend_tv_nickname)).setText(user.title.trim().length() == 0 ? "未命名" : user.title);
                ((TextView) root.findViewById(R.id.dialog_confirm_friend_tv_tagline)).setText(user.label.trim().length() == 0 ? "这个用户暂时没有设置签名" : user.label);
                // The view is put into the window after show(), so it replaces the layout
                // AlertDialog installs the first time it is shown; the builder itself gets no
                // view.
                confirmDialog = builder.create();
                confirmDialog.show();
                confirmDialog.getWindow().setContentView(root);
                WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
                // Three quarters of the screen width, e.g. 1080 px gives 810 px; the height wraps
                // the content.
                params.width = (int) (ScreenUtil.getScreenWidth(hostActivity) * 0.75f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                confirmDialog.getWindow().setAttributes(params);
                root.findViewById(R.id.dialog_confirm_friend_tv_ok).setOnClickListener(new FriendActionClickListener(this,user));
                root.findViewById(R.id.dialog_confirm_friend_tv_cancel).setOnClickListener(new DismissClickListener(this));
                confirmDialog.setOnCancelListener(new DismissCancelListener(this));
            }
        }

        // Each run clears slot 2 of SyncState.syncStates, requests the friend upload and reposts
        // itself 20000 ms later. The first run is only posted, so it happens after onCreate
        // returns and the main looper picks it up.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // 清除请求标识并同步好友数据
                SyncState.syncStates[2] = 0;
                FriendSync.uploadDirtyFriends(3, false, false);

                //定义下次执行
                handler.postDelayed(this, 20000L);
            }
        };
        //立即执行
        handler.post(refreshTask);
    }

    /**
     * Reset to 0 by addFriend and by AddFriendHandler after a what-1 reply.
     */
    public long addStartTime = 0;
    public long pendingTime = 0;

    /**
     * Closes and forgets every open swipe row first, so no row stays open across fragments. It
     * then replaces the container with a fresh fragment: 0 gives MineFriendFragment and 1 gives
     * OtherFriendFragment. The index must be 0 or 1, since any other value leaves fragment null.
     */
    public final void switchTab(int index) {
        currentTab = index;
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
            MineFriendAdapter.openItems.clear();
        }
        FragmentTransaction f = fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new MineFriendFragment();
                break;
            case 1:
                fragment = new OtherFriendFragment();
                break;
            default:
                break;
        }
        f.replace(R.id.act_setting_friend_fm, fragment);
        // commit schedules the replacement on the main thread instead of applying it at once.
        f.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index;
        switch (checkedId) {
            case R.id.act_setting_friend_rb1:
                index = 0;
                break;
            case R.id.act_setting_friend_rb2:
                index = 1;
                break;
            default:
                return;
        }
        switchTab(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, handler would keep running refreshTask and syncing every 20 seconds after
        // the activity is gone.
        handler.removeCallbacks(refreshTask);
        localBroadcast.unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // 判断点击的是否是HOME键
        if (itemId == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the update receiver in place of a refresh of its own; whoever assigns
     * emptyListener decides what the refresh does.
     */
    public interface EmptyListListener {
        void onEmpty();
    }

    @Override
    protected void onPause() {
        LogUtil.log(1, "FriendAct", "onPause ---> start");
        super.onPause();
        // Open rows are closed before isResumed goes false, so the screen comes back with every
        // row shut.
        if (MineFriendAdapter.openItems != null) {
            MineFriendAdapter.closeOpenItems();
            MineFriendAdapter.openItems.clear();
        }
        isResumed = false;
        LogUtil.log(1, "FriendAct", "onPause ---> end");
    }

    @Override
    protected void onResume() {
        LogUtil.log(1, "FriendAct", "onResume ---> start");
        super.onResume();
        isResumed = true;
        LogUtil.log(1, "FriendAct", "onResume ---> end");
    }

    /**
     * If getFriend(..., true) already returns a row for this pair, it only resets addStartTime.
     * Otherwise it builds a row with the current user in priority and the friend in colorIndex. It
     * copies the label from any row getFriend(..., false) returns unless that row is pinned, then
     * flags the Friend table dirty and saves the row, waiting for the result. Finally it starts an
     * upload and posts a refresh one second later.
     */
    public static void addFriend(FriendAct activity, int userId) {
        if (activity.friendViewModel.getFriend(MyApplication.userId, userId,true) == null) {
            TodoRecurrence t = new TodoRecurrence();
            t.priority = MyApplication.userId;
            t.colorIndex = userId;
            t.endTime = 0L;
            final TodoRecurrence old = activity.friendViewModel.getFriend(t.priority, t.colorIndex,false);
            if (old != null && !old.pinned) {
                t.label = old.label;
            }

            t.archived = true;
            t.level = 1;
            t.pinned = false;
            FriendRepository repository = activity.friendViewModel.repository;
            SharedPreUtil.setTableDirty(MyApplication.instance, "Friend", true);
            List<Long> ids = new ArrayList<>();
            try {
                // get() blocks the caller until the save finishes, so the upload below starts
                // after the row is written; ids stays empty if the wait fails.
                ids = (List) new FriendRepository.SaveFriendsTask(repository.dao).execute(new TodoRecurrence[]{t}).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            FriendSync.uploadDirtyFriends(0, false, false);

            // new Handler() binds to the calling thread's looper; from AddFriendHandler that is
            // the main looper, so the refresh runs there after 1000 ms.
            new Handler().postDelayed(new FriendActRefreshRunnable(activity), 1000);
        }
        activity.addStartTime = 0;
    }

    /**
     * Created and shown in onCreate when add_user names a known user.
     */
    public AlertDialog confirmDialog = null;
    /**
     * The update receiver skips refreshing while this holder's dialog is showing.
     */
    public EditDialog loadingDialogHolder;
    /**
     * Dismissed by AddFriendHandler after each message it handles.
     */
    public ProgressDialog progressDialog;
    public ConfirmTextDialog messageDialogHelper;
}

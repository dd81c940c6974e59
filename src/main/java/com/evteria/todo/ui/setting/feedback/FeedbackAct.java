/*
 * Feedback screen with two modes in one activity: a list of the user's feedback threads and a chat
 * view of one thread. loadFeedbackList and enterReplyMode switch between the modes by toggling the
 * two lists' visibility, the send button's text and isReplying, and each method refills its
 * backing list in place. The send button opens FeedbackEditAct; a submitted result or the local
 * update broadcast reloads whichever mode is showing. Back or up in chat mode returns to the list
 * instead of leaving. onCreate registers the receiver, starts the upload and file check, wires
 * both lists and opens in list mode.
 */
package com.evteria.todo.ui.setting.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.TextOutlines;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feedback.FeedbackRefreshListener;
import app.feedback.FeedbackScrollListener;
import app.feedback.VisibleRectsCollector;
import app.init.SyncState;
import app.model2.FeedbackEntity;
import app.repo.ReminderViewModel;
import app.repository.SortRepository;
import app.sync.FeedbackSyncUtil;
import app.sync.FileUtils;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FeedbackAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, and flipped in onResume and onPause. The update receiver does nothing while it is
     * false, so a broadcast that arrives while the activity is paused triggers no reload.
     */
    public static boolean isResumed = false;
    public FeedbackAct activity;

    public ReminderViewModel feedbackViewModel;
    public LocalBroadcastManager localBroadcastManager;

    public RecyclerView feedbackRecyclerView;
    public FeedbackListAdapter feedbackListAdapter;
    /**
     * Handed to FeedbackListAdapter by reference, so loadFeedbackList clears and refills it in
     * place rather than replacing it.
     */
    public final ArrayList feedbackList = new ArrayList<>();

    public RecyclerView chatRecyclerView;
    public FeedbackChatAdapter chatAdapter;
    /**
     * Follows the same in-place rule as feedbackList and is refilled by enterReplyMode.
     */
    public final ArrayList chatList = new ArrayList<>();

    public Button sendButton;
    /**
     * The thread shown in chat mode. Its target and type are sent to the editor when replying.
     */
    public FeedbackEntity currentTarget;
    /**
     * isReplying set to true means currentTarget must be non-null, since reply paths read
     * currentTarget.target.
     */
    public Boolean isReplying = false;
    public final ArrayList unusedList = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public long lastClickTime = 0;
    /**
     * A click counts only when more than this many milliseconds have passed since the last
     * accepted one. With lastClickTime at 1000, a click at 1400 is dropped, one at exactly 1500 is
     * dropped, and one at 1501 is taken.
     */
    private static final long MIN_DOUBLE_CLICK_INTERVAL = 500;

    // 接收编辑页面返回的数据
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback() {
                @Override
                public final void onActivityResult(Object result) {
                    final ActivityResult res = (ActivityResult) result;
                    Intent data = res.getData();

                    // Cancelled results, and results without data, change nothing.
                    if (data != null && res.getResultCode() == RESULT_OK ) {
                        Long written = FeedbackEditAct.targetId;
                        // Defaults to false, so a result without the submit extra reloads neither
                        // mode.
                        boolean isSubmit = data.getBooleanExtra("submit", false);
                        if (isSubmit) {
                            if (isReplying) {
                                enterReplyMode(FeedbackAct.this, currentTarget.target);
                            } else {
                                loadFeedbackList();
                            }
                        }
                    }
                }
            });

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evteria.todo.action_update_ui_feedback")) {
                LogUtil.log(1, "FeedbackAct", "updateUIReceiver ---> 接收到 同步所有数据 完成的广播 开始更新UI数据");
                if (isResumed) {
                    if (isReplying) {
                        enterReplyMode(FeedbackAct.this, currentTarget.target);
                    } else {
                        loadFeedbackList();
                    }

                    // Stops the pull-to-refresh spinner after the reload. Because this sits inside
                    // the isResumed check, the spinner keeps going if the broadcast lands while
                    // the activity is paused.
                    if (refreshLayout != null) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_feedback);
        activity = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("com.evteria.todo.action_update_ui_feedback");
        // Paired with the unregister in onDestroy, so the receiver stays registered for the whole
        // activity lifetime, paused or not.
        localBroadcastManager.registerReceiver(updateReceiver, filter);
        feedbackViewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
        SyncState.syncFlags[1] = 0;
        FeedbackSyncUtil.uploadDirty(4, false, false);
        FileUtils.checkAndDownloadUserFiles(activity);
        Toolbar toolbar = findViewById(R.id.act_setting_feedback_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("反馈与建议");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        feedbackRecyclerView = findViewById(R.id.act_setting_feedback_rv_list);
        chatRecyclerView = findViewById(R.id.act_setting_feedback_rv_chat);
        TextOutlines.setLinearLayoutManager(1, feedbackRecyclerView);
        chatRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(chatRecyclerView.getContext(), androidx.recyclerview.widget.RecyclerView.VERTICAL, false));
        feedbackListAdapter = new FeedbackListAdapter(feedbackList);
        feedbackRecyclerView.setAdapter(feedbackListAdapter);
        feedbackListAdapter.listener = new FeedbackListCallbackImpl(this);
        chatAdapter = new FeedbackChatAdapter(chatList);
        chatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.callback = new ChatItemClickHandler(this);
        chatRecyclerView.addOnScrollListener(new FeedbackScrollListener(activity));
        // One decoration instance is added to both lists.
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        feedbackRecyclerView.addItemDecoration(decoration);
        chatRecyclerView.addItemDecoration(decoration);
        sendButton = findViewById(R.id.act_setting_feedback_btn_send);
        sendButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.act_setting_feedback_swipeRefresh);
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));
        // The screen always opens in list mode.
        loadFeedbackList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(updateReceiver);
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "FeedbackAct", "onPause ---> start");
        super.onPause();
        isResumed = false;
        LogUtil.log(1, "FeedbackAct", "onPause ---> end");
    }

    @Override
    public final void onResume() {
        LogUtil.log(1, "FeedbackAct", "onResume ---> start");
        super.onResume();
        isResumed = true;
        LogUtil.log(1, "FeedbackAct", "onResume ---> end");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // In chat mode the up button goes back to the list instead of finishing. Either way, the
        // call still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (isReplying) {
                loadFeedbackList();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Follows the same rule as the up button: back in chat mode returns to the list and leaves
        // the activity open.
        if (isReplying) {
            loadFeedbackList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches the given activity into chat mode. It loads the messages for the current user and
     * the given target through the repository, then replaces chatList's contents before notifying
     * the adapter.
     */
    public static void enterReplyMode(FeedbackAct act, Long target) {
        act.isReplying = true;
        act.feedbackRecyclerView.setVisibility(View.GONE);
        act.chatRecyclerView.setVisibility(View.VISIBLE);
        act.sendButton.setText("回复");
        List data = act.feedbackViewModel.repository.loadSorted(MyApplication.userId, target);
        act.chatList.clear();
        act.chatList.addAll(data);
        act.chatAdapter.notifyDataSetChanged();
        // Posted to the chat list's message queue, so VisibleRectsCollector runs later on the UI
        // thread rather than inside this call.
        act.chatRecyclerView.post(new VisibleRectsCollector(act));
    }

    /**
     * Switches to list mode and reloads the current user's threads through CountSortTask, waiting
     * on get() for the result. If the task fails or is interrupted, data stays the empty list, so
     * the screen shows no threads.
     */
    public final void loadFeedbackList() {
        isReplying = false;
        feedbackRecyclerView.setVisibility(View.VISIBLE);
        chatRecyclerView.setVisibility(View.GONE);
        sendButton.setText("反馈与建议");

        SortRepository repository = feedbackViewModel.repository;
        List data = new ArrayList<>();
        try {
            data = (List) new SortRepository.CountSortTask(repository.dao).execute(new Integer[]{Integer.valueOf(MyApplication.userId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        feedbackList.clear();
        feedbackList.addAll(data);
        feedbackListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignores other view ids and any tap within the debounce interval set by
        // MIN_DOUBLE_CLICK_INTERVAL.
        if (view.getId() == R.id.act_setting_feedback_btn_send && currentTime - lastClickTime > MIN_DOUBLE_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            Intent intent = new Intent(activity, FeedbackEditAct.class);
            // Outside chat mode, the editor gets type 1 and target 0. In chat mode, it gets the
            // open thread's target and type.
            int type = 1;
            if (isReplying) {
                intent.putExtra("target", currentTarget.target);
                type = currentTarget.type;
            } else {
                intent.putExtra("target", 0L);
            }
            intent.putExtra("type", type);
            resultLauncher.launch(intent);
        }
    }
}

package com.evteria.todo.ui.setting.remind;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.login.LoginAct;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoNote;
import app.net.ApiClient;
import app.repo.LabelViewModel;
import app.sync.WechatUserInfoCallback;
import app.util.SharedPreUtil;

public class RemindAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance and is shared by every RemindAct. onPause sets it to
     * true, and onResume uses it to restart polling when the screen comes back to the front.
     */
    public static boolean returnedFromSettings;

    /**
     * Holds this activity so the anonymous handler below can reach it, since `this` inside the
     * handler is the handler itself.
     */
    public RemindAct activity;

    public Switch wechatSwitch;

    /**
     * Binding row and its background layer. They are shown and hidden together with wechatSwitch.
     */
    public Layer wechatBindingLayer, wechatBindingBackLayer;

    public Switch analysisVideoSwitch;

    public Layer analysisVideoLayer, analysisVideoBackLayer;

    public Layer everydayWechatLayer, everydayWechatBackLayer;

    public ImageView wechatHeadView;

    public TextView wechatNicknameView;

    /**
     * Re-posts itself on each run, so handler.removeCallbacks(pollRunnable) is the only way
     * polling stops.
     */
    public PollRunnable pollRunnable;

    /**
     * Main-thread handler type that WechatUserInfoCallback posts 0 to when the user info is back.
     */
    public static class UiHandler extends Handler {
        public UiHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * Bound to the main looper, so handleMessage can update views directly whatever thread sends
     * the message.
     */
    public final UiHandler messageHandler = new UiHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == 0) {
                if (SharedPreUtil.getUserWeworkState(activity)) {
                    SharedPreferences wechatPrefs = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
                    String nickname = wechatPrefs.getString("userWechatNickname", "").trim();
                    // Skips all view work when the stored nickname equals the one last shown, so a
                    // poll every 5 seconds with unchanged data does not reload the avatar. Only
                    // the nickname is compared, not the avatar URL.
                    if (wechatNickname.equals(nickname)) {
                        return;
                    }
                    wechatNickname = nickname;
                    if (wechatNickname.length() > 0) {
                        wechatNicknameView.setText(wechatNickname);
                        wechatHeadView.setVisibility(View.VISIBLE);
                        // The avatar URL is read only when a nickname exists. With an empty
                        // nickname, the branch below shows the bound text without an avatar.
                        wechatHeadImg = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                                .getString("userWechatHeadImg", "").trim();
                        Log.e("RemindAct", "RemindAct ---> 微信头像地址=" + wechatHeadImg);
                        if (wechatHeadImg.length() > 0) {
                            // Glide shows the default avatar while the image loads and again if
                            // the load fails.
                            Glide.with(activity).load(wechatHeadImg).placeholder(R.drawable.default_avatar)
                                    .error(R.drawable.default_avatar).into(wechatHeadView);
                        } else {
                            wechatHeadView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                            // Records the marker "default" in place of the empty URL.
                            wechatHeadImg = "default";
                        }
                    } else {
                        // Bound but without a stored nickname: the avatar is hidden and the fixed
                        // bound text is shown.
                        wechatHeadView.setVisibility(View.GONE);
                        wechatNicknameView.setText("已绑定");
                    }
                } else {
                    // Not bound: the avatar is hidden and the fixed not-bound text is shown.
                    wechatHeadView.setVisibility(View.GONE);
                    wechatNicknameView.setText("未绑定");
                }
                // Each branch above ends here, because the wechat toggle may have hidden this view
                // earlier.
                wechatNicknameView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Uses the looper of the thread that constructs the activity, which is the main thread. It
     * schedules PollRunnable.
     */
    public final Handler handler = new Handler();

    /**
     * The nickname and avatar URL last shown. handleMessage compares against wechatNickname to
     * detect changes.
     */
    public String wechatNickname = "", wechatHeadImg = "";

    public LabelViewModel viewModel;

    /**
     * Body "1" means on and "0" means off. onPause compares each switch with its body to decide
     * what to save.
     */
    public TodoNote wechatSetting;

    public TodoNote analysisVideoSetting;

    public TodoNote everydayWechatSetting;

    /**
     * Time in ms of the last accepted guarded click. It is shared by all guarded rows, so a tap on
     * any one blocks every guarded row for 500 ms.
     */
    public long lastClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind);
        activity = this;

        Toolbar toolbar = findViewById(R.id.act_setting_remind_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("声音、提醒与通知");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        viewModel = new ViewModelProvider(this).get(LabelViewModel.class);
        // Each setting is looked up by the current user id and a fixed key. A null result means no
        // record is stored yet.
        wechatSetting = viewModel.getLabel(MyApplication.userId, "Remind_Wechat_On");
        analysisVideoSetting = viewModel.getLabel(MyApplication.userId, "Remind_Wechat_Auto_Analysis_Video");
        everydayWechatSetting = viewModel.getLabel(MyApplication.userId, "Remind_Everyday_Wechat_On");

        // Missing records are inserted at once with defaults: wechat off, auto analysis video on,
        // everyday wechat off. Later changes then go through updateLabels in onPause.
        if (wechatSetting == null) {
            wechatSetting = new TodoNote(MyApplication.userId, "Remind_Wechat_On", "0");
            viewModel.insertLabels(wechatSetting);
        }
        if (analysisVideoSetting == null) {
            analysisVideoSetting = new TodoNote(MyApplication.userId, "Remind_Wechat_Auto_Analysis_Video", "1");
            viewModel.insertLabels(analysisVideoSetting);
        }
        if (everydayWechatSetting == null) {
            everydayWechatSetting = new TodoNote(MyApplication.userId, "Remind_Everyday_Wechat_On", "0");
            viewModel.insertLabels(everydayWechatSetting);
        }

        // Created before the branch below may post it.
        pollRunnable = new PollRunnable();

        wechatSwitch = findViewById(R.id.act_setting_remind_sw_wechat);
        wechatBindingLayer = findViewById(R.id.act_setting_remind_layer_wechat_binding);
        wechatBindingBackLayer = findViewById(R.id.act_setting_remind_layer_wechat_binding_back);
        wechatHeadView = findViewById(R.id.act_setting_remind_iv_wechat_head);
        wechatNicknameView = findViewById(R.id.act_setting_remind_tv_wechat_nickname);
        analysisVideoSwitch = findViewById(R.id.act_setting_remind_sw_wechat_analysis_video);
        analysisVideoLayer = findViewById(R.id.act_setting_remind_layer_wechat_analysis_video);
        analysisVideoBackLayer = findViewById(R.id.act_setting_remind_layer_wechat_analysis_video_back);

        everydayWechatLayer = findViewById(R.id.act_setting_remind_layer_everyday_wechat);
        everydayWechatBackLayer = findViewById(R.id.act_setting_remind_layer_everyday_wechat_back);

        // The wechat rows are shown only for a logged-in user (userId > 0) whose stored wechat
        // setting is "1". Otherwise every dependent row is hidden, whatever the stored body.
        if (MyApplication.userId > 0 && wechatSetting.body.equals("1")) {
            wechatSwitch.setChecked(true);
            wechatBindingLayer.setVisibility(View.VISIBLE);
            wechatBindingBackLayer.setVisibility(View.VISIBLE);
            // Same binding display as handleMessage, but without the unchanged check. It also
            // seeds wechatNickname, so a first poll that returns the same nickname exits early.
            if (SharedPreUtil.getUserWeworkState(activity)) {
                SharedPreferences wechatPrefs = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
                wechatNickname = wechatPrefs.getString("userWechatNickname", "").trim();
                if (wechatNickname.length() > 0) {
                    wechatNicknameView.setText(wechatNickname);
                    wechatHeadImg = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                            .getString("userWechatHeadImg", "").trim();
                    if (wechatHeadImg.length() > 0) {
                        Glide.with(this).load(wechatHeadImg).placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar).into(wechatHeadView);
                    } else {
                        wechatHeadView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                        wechatHeadImg = "default";
                    }
                    wechatHeadView.setVisibility(View.VISIBLE);
                } else {
                    wechatHeadView.setVisibility(View.GONE);
                    wechatNicknameView.setText("已绑定");
                }
            } else {
                wechatHeadView.setVisibility(View.GONE);
                wechatNicknameView.setText("未绑定");
            }
            wechatNicknameView.setVisibility(View.VISIBLE);
            // The analysis switch is restored from its stored body.
            if (analysisVideoSetting.body.equals("1")) {
                analysisVideoSwitch.setChecked(true);
            } else {
                analysisVideoSwitch.setChecked(false);
            }
            analysisVideoLayer.setVisibility(View.VISIBLE);
            analysisVideoBackLayer.setVisibility(View.VISIBLE);

            everydayWechatLayer.setVisibility(View.VISIBLE);
            everydayWechatBackLayer.setVisibility(View.VISIBLE);

            // Starts polling, so the first request goes out as soon as the main looper runs the
            // post.
            handler.post(pollRunnable);
        } else {
            wechatSwitch.setChecked(false);
            wechatBindingLayer.setVisibility(View.GONE);
            wechatBindingBackLayer.setVisibility(View.GONE);
            wechatHeadView.setVisibility(View.GONE);
            wechatNicknameView.setVisibility(View.GONE);
            analysisVideoLayer.setVisibility(View.GONE);
            analysisVideoBackLayer.setVisibility(View.GONE);

            everydayWechatLayer.setVisibility(View.GONE);
            everydayWechatBackLayer.setVisibility(View.GONE);
        }

        // The everyday phone, everyday alarm, wechat toggle and permission rows always take
        // clicks. The other three rows are only reachable while visible.
        findViewById(R.id.act_setting_remind_layer_everyday_phone).setOnClickListener(this);
        findViewById(R.id.act_setting_remind_layer_everyday_alarm).setOnClickListener(this);
        findViewById(R.id.act_setting_remind_layer_wechat).setOnClickListener(this);
        wechatBindingLayer.setOnClickListener(this);
        analysisVideoLayer.setOnClickListener(this);
        everydayWechatLayer.setOnClickListener(this);
        findViewById(R.id.act_setting_remind_layer_permission).setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts polling only after an earlier onPause, and only while the saved wechat setting
        // is "1". onPause has already copied the switch into wechatSetting.body, so this follows
        // the latest toggle.
        if (returnedFromSettings && MyApplication.userId > 0 && wechatSetting.body.equals("1")) {
            handler.post(pollRunnable);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Queues only records whose body differs from its switch. For example, switch on with body
        // "0" sets the body to "1" and queues it, while matching records are not written.
        List<TodoNote> tempLabelList = new ArrayList<>();
        if (wechatSwitch.isChecked()) {
            if (wechatSetting.body.equals("0")) {
                wechatSetting.body = "1";
                tempLabelList.add(wechatSetting);
            }
        } else {
            // Turning wechat off also forces the everyday wechat setting to "0". Turning wechat on
            // leaves that setting as it is.
            if (wechatSetting.body.equals("1")) {
                wechatSetting.body = "0";
                tempLabelList.add(wechatSetting);
            }
            if (everydayWechatSetting.body.equals("1")) {
                everydayWechatSetting.body = "0";
                tempLabelList.add(everydayWechatSetting);
            }
        }
        // The analysis switch is saved whether or not wechat is on.
        if (analysisVideoSwitch.isChecked()) {
            if (analysisVideoSetting.body.equals("0")) {
                analysisVideoSetting.body = "1";
                tempLabelList.add(analysisVideoSetting);
            }
        } else {
            if (analysisVideoSetting.body.equals("1")) {
                analysisVideoSetting.body = "0";
                tempLabelList.add(analysisVideoSetting);
            }
        }
        // The changed notes go to updateLabels in one batch. When nothing changed, no call is
        // made.
        if (tempLabelList.size() > 0) {
            TodoNote[] tempLabels = tempLabelList.toArray(new TodoNote[tempLabelList.size()]);
            viewModel.updateLabels(tempLabels);
        }
        // Marks the pause for onResume, then stops polling while the screen is not in front.
        returnedFromSettings = true;
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes any queued poll so none runs after the activity is destroyed.
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onClick(View view) {
        // Read once and compared with lastClickTime in every guarded case.
        long currentTime = System.currentTimeMillis();
        Intent intent;
        switch (view.getId()) {
            case R.id.act_setting_remind_layer_wechat:
                // With no logged-in user (id 0), the toggle opens LoginAct instead of changing the
                // switch.
                if (MyApplication.userId == 0) {
                    intent = new Intent(this, LoginAct.class);
                    break;
                }
                // Flips the switch by hand and redraws the rows as onCreate does. The new state
                // reaches storage only in onPause.
                if (wechatSwitch.isChecked()) {
                    wechatSwitch.setChecked(false);

                    wechatBindingLayer.setVisibility(View.GONE);
                    wechatBindingBackLayer.setVisibility(View.GONE);
                    wechatHeadView.setVisibility(View.GONE);
                    wechatNicknameView.setVisibility(View.GONE);
                    analysisVideoLayer.setVisibility(View.GONE);
                    analysisVideoBackLayer.setVisibility(View.GONE);

                    everydayWechatLayer.setVisibility(View.GONE);
                    everydayWechatBackLayer.setVisibility(View.GONE);

                    // Turning wechat off stops polling.
                    handler.removeCallbacks(pollRunnable);
                } else {
                    wechatSwitch.setChecked(true);

                    wechatBindingLayer.setVisibility(View.VISIBLE);
                    wechatBindingBackLayer.setVisibility(View.VISIBLE);
                    // Unlike onCreate, an empty nickname here hides both the avatar and the
                    // nickname view instead of showing the bound text.
                    if (SharedPreUtil.getUserWeworkState(activity)) {
                        SharedPreferences wechatPrefs = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
                        wechatNickname = wechatPrefs.getString("userWechatNickname", "").trim();
                        if (wechatNickname.length() > 0) {
                            wechatNicknameView.setText(wechatNickname);
                            wechatHeadImg = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                                    .getString("userWechatHeadImg", "").trim();
                            if (wechatHeadImg.length() > 0) {
                                Glide.with(this).load(wechatHeadImg).placeholder(R.drawable.default_avatar)
                                        .error(R.drawable.default_avatar).into(wechatHeadView);
                            } else {
                                wechatHeadView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                                wechatHeadImg = "default";
                            }
                            wechatHeadView.setVisibility(View.VISIBLE);
                            wechatNicknameView.setVisibility(View.VISIBLE);
                        } else {
                            wechatHeadView.setVisibility(View.GONE);
                            wechatNicknameView.setVisibility(View.GONE);
                        }
                    } else {
                        wechatHeadView.setVisibility(View.GONE);
                        wechatNicknameView.setText("未绑定");
                        wechatNicknameView.setVisibility(View.VISIBLE);
                    }
                    // Resets the analysis switch from its stored body, so a change made to it
                    // since the last onPause is dropped when wechat is turned back on.
                    if (analysisVideoSetting.body.equals("1")) {
                        analysisVideoSwitch.setChecked(true);
                    } else {
                        analysisVideoSwitch.setChecked(false);
                    }
                    analysisVideoLayer.setVisibility(View.VISIBLE);
                    analysisVideoBackLayer.setVisibility(View.VISIBLE);

                    everydayWechatLayer.setVisibility(View.VISIBLE);
                    everydayWechatBackLayer.setVisibility(View.VISIBLE);

                    // Turning wechat on starts polling.
                    handler.post(pollRunnable);
                }
                // Returns instead of breaking, because no intent was built for startActivity.
                return;
            // Toggles in place. The value is persisted in onPause.
            case R.id.act_setting_remind_layer_wechat_analysis_video:
                if (analysisVideoSwitch.isChecked()) {
                    analysisVideoSwitch.setChecked(false);
                } else {
                    analysisVideoSwitch.setChecked(true);
                }
                return;
            case R.id.act_setting_remind_layer_wechat_binding:
                // Accepts the tap only if more than 500 ms have passed since the last accepted
                // one. For example, taps at 1000 ms and 1300 ms open one screen, and the second
                // tap returns.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(this, WechatBindingAct.class);
                } else {
                    return;
                }
                break;
            case R.id.act_setting_remind_layer_everyday_wechat:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(this, RemindEverydayAct.class);
                    // The everyday wechat, phone and alarm rows all open RemindEverydayAct and
                    // differ only in edit_type: 3 here, 1 and 2 below.
                    intent.putExtra("edit_type", 3);
                } else {
                    return;
                }
                break;
            case R.id.act_setting_remind_layer_everyday_phone:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(this, RemindEverydayAct.class);
                    intent.putExtra("edit_type", 1);
                } else {
                    return;
                }
                break;
            case R.id.act_setting_remind_layer_everyday_alarm:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(this, RemindEverydayAct.class);
                    intent.putExtra("edit_type", 2);
                } else {
                    return;
                }
                break;
            case R.id.act_setting_remind_layer_permission:
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    intent = new Intent(this, RemindPermissionAct.class);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only by cases that break with an intent built.
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and onPause then saves the switch states.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // 每 5 秒拉取一次微信绑定信息
    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            // Each run enqueues one asynchronous request with MyApplication.headers, with
            // messageHandler receiving the result.
            ApiClient.api.getAccountUserInfo(MyApplication.headers).enqueue(new WechatUserInfoCallback(messageHandler));
            // Rescheduled right away rather than after the response, so polling keeps its 5 s pace
            // even if replies are slow or fail.
            handler.postDelayed(this, 5000);
        }
    }
}

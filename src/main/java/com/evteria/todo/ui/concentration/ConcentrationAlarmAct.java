package com.evteria.todo.ui.concentration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.concentration.ui.ConcentrationFlingListener;
import app.concentration.ui.ConcentrationTouchListener;
import app.concentration.ui.TaskRemarkListener;

import app.model2.DateRangeDraft;

import app.repo.ConcentrationRecordViewModel;

import app.todo.dialog.ConcentrationNoteDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

public class ConcentrationAlarmAct extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;
    /**
     * This is set in onCreate and passed to LocalBroadcastManager and to the note dialog.
     */
    public ConcentrationAlarmAct activity;

    /**
     * Time in milliseconds of the last accepted tap on each button, compared in onClick for the
     * 500 ms guard.
     */
    public long                          startClickTime       = 0;
    public long                          jumpClickTime        = 0;
    public long                          exitClickTime        = 0;
    public long                          recordClickTime      = 0;
    public long                          recordId;
    public  ConcentrationRecordViewModel viewModel;
    public  DateRangeDraft                       draft;
    /**
     * Created on the first remark tap and reused for later taps.
     */
    public ConcentrationNoteDialog sharePopup = null;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Broadcasts for every key, not only back, before the normal key handling runs.
        sendConcentrationAction();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onCreate(Bundle inst) {
        super.onCreate(inst);

        setContentView(R.layout.act_concentration_alarm);
        activity = this;
        Intent intent = getIntent();
        // A missing extra gives 0, which is then passed on to the record lookup.
        recordId = intent.getLongExtra("recordId", 0);
        viewModel = new ViewModelProvider(this).get(ConcentrationRecordViewModel.class);
        // draft must be non-null for the tip text; repeatCount / 5 is integer division there, so
        // 12 shows 2 and 4 shows 0.
        draft = viewModel.getRecord(MyApplication.userId, recordId);

        // 标题栏
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.act_concentration_report_toolbar);
        setSupportActionBar(mTopToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.act_concentration_alarm_tv_tip1)).setText("你刚收获了" + draft.repeatCount / 5 + "个番茄");

        // 开始
        findViewById(R.id.act_concentration_alarm_layer_start).setOnClickListener(this);
        // 跳过
        findViewById(R.id.act_concentration_alarm_layer_jump).setOnClickListener(this);
        // 退出
        findViewById(R.id.act_concentration_alarm_layer_exit).setOnClickListener(this);
        // 任务备注
        findViewById(R.id.act_concentration_alarm_tv_record).setOnClickListener(this);

        // 滑动手势
        GestureDetector gestureDetector = new GestureDetector(this, new ConcentrationFlingListener(this));
        // Touches on the root view are passed through this listener, which holds the fling gesture
        // detector.
        ConcentrationTouchListener touchListener = new ConcentrationTouchListener(this, gestureDetector);
        findViewById(R.id.act_concentration_alarm).setOnTouchListener(touchListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow broadcasts and finishes without setting a result here.
        if (id == android.R.id.home) {
            sendConcentrationAction();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        sendConcentrationAction();
        // Back returns clickBtn 0, the same result as skip.
        Intent intent = new Intent();
        intent.putExtra("clickBtn", 0);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The broadcast goes out on every click, even taps the 500 ms guard then ignores.
        sendConcentrationAction();

        switch (v.getId()) {
            // 开始
            case R.id.act_concentration_alarm_layer_start:
                // A tap within 500 ms of the last accepted start tap returns early and does not
                // finish; e.g. a second tap after 300 ms is dropped.
                if (currentTime - startClickTime > 500) {
                    startClickTime = currentTime;
                    Intent intent = new Intent();
                    intent.putExtra("clickBtn", 1);
                    setResult(Activity.RESULT_OK, intent);
                }
                else {
                    return;
                }

                break;
            // 跳过
            case R.id.act_concentration_alarm_layer_jump:
                if (currentTime - jumpClickTime > 500) {
                    jumpClickTime = currentTime;
                    Intent intent = new Intent();
                    intent.putExtra("clickBtn", 0);
                    setResult(Activity.RESULT_OK, intent);
                }
                else {
                    return;
                }

                break;
            // 退出
            case R.id.act_concentration_alarm_layer_exit:
                if (currentTime - exitClickTime > 500) {
                    exitClickTime = currentTime;
                    Intent intent = new Intent();
                    // Exit is the only path returning clickBtn 3.
                    intent.putExtra("clickBtn", 3);
                    setResult(Activity.RESULT_OK, intent);
                }
                else {
                    return;
                }

                break;
            // 备注
            case R.id.act_concentration_alarm_tv_record:
                if (currentTime - recordClickTime > 500) {
                    recordClickTime = currentTime;

                    if (sharePopup == null) {
                        sharePopup = new ConcentrationNoteDialog();
                    }
                    // The dialog is shown with the record's label; its callback is set right after
                    // the call to show.
                    sharePopup.show(activity, draft.label);
                    sharePopup.callback = new TaskRemarkListener(this);
                }
                // Returns instead of breaking, so the remark tap never reaches finish.
                return;
            default:
                return;
        }
        // Reached only after start, skip or exit set a result, so each of them closes the screen.
        this.finish();
    }

    public final void sendConcentrationAction() {

        // Uses the activity field, so onCreate must have run before this is called.
        LocalBroadcastManager helper = LocalBroadcastManager.getInstance(activity);
        ServiceConcentration instance = ServiceConcentration.instance;
        Intent intent = new Intent("com.evteria.todo.action_concentration_service");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_concentration", 4);
        intent.putExtras(bundle);
        helper.sendBroadcast(intent);
    }
}

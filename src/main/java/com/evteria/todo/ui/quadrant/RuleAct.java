package com.evteria.todo.ui.quadrant;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

import app.model2.TodoNote;
import app.quadrant.RuleCancelListener;
import app.quadrant.RuleDayPickListener;
import app.quadrant.RuleDismissListener;
import app.repo.LabelViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class RuleAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Milliseconds of the last accepted rule-row tap and reset tap; onClick ignores a tap of the
     * same kind that comes 500 ms or less after it, and the initial zero lets the first tap
     * through.
     */
    public long lastRuleClickTime;
    public long lastInitClickTime;

    public LabelViewModel viewModel;
    /**
     * Stored label per rule, whose body holds the day count as decimal text; these are assigned in
     * onCreate and are non-null afterwards, which onPause relies on when it parses them.
     */
    public TodoNote settingRule11;
    public TodoNote settingRule12;
    public TodoNote settingRule21;
    public TodoNote settingRule22;
    public TodoNote settingRule31;
    public TodoNote settingRule41;

    public TextView textRule11;
    public TextView textRule12;
    public TextView textRule21;
    public TextView textRule22;
    public TextView textRule31;
    public TextView textRule41;

    public Button initButton;
    /**
     * Tap targets for the six rules; all of them and initButton share this activity's onClick.
     */
    public Layer layerRule11;
    public Layer layerRule12;
    public Layer layerRule21;
    public Layer layerRule22;
    public Layer layerRule31;
    public Layer layerRule41;

    /**
     * Replaced by a new Dialog on every showRuleDialog call.
     */
    public Dialog ruleDialog;
    /**
     * Set to this in onCreate and passed to showRuleDialog from onClick as the dialog's context.
     */
    public RuleAct activity;

    public RuleAct() {
        lastRuleClickTime = 0;
        lastInitClickTime = 0;
    }

    /**
     * Builds and shows a bottom sheet for one rule, where type is the two-digit code from the key
     * name (11, 12, 21, 22, 31 or 41); it reads intMap, so onCreate must already have filled all
     * six keys or the unboxing in the switch fails.
     */
    public final void showRuleDialog(RuleAct activity, int type) {
        ruleDialog = new Dialog(activity, R.style.dialog_top_corner);
        ruleDialog.setCanceledOnTouchOutside(true);
        ruleDialog.setCancelable(true);
        // A tap outside or the back key cancels the dialog and runs RuleCancelListener with this
        // activity.
        ruleDialog.setOnCancelListener(new RuleCancelListener(this));
        Window dialogWindow = ruleDialog.getWindow();
        // Anchors the window to the bottom edge; together with setLayout below it spans the full
        // width and only as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation);

        View view = View.inflate(activity, R.layout.dialog_quadrant_rule, null);

        ScrollPickerView spDay = view.findViewById(R.id.dialog_quadrant_rule_sp_day);

        // Presets the picker from the current intMap value, so reopening a row shows the last
        // value rather than the stored label.
        switch (type) {
            case 11:
                // The map holds a 1-based day count and the picker a 0-based index, so 7 days
                // selects index 6.
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule11_Day") - 1);
                break;
            case 12:
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule12_Day") - 1);
                break;
            case 21:
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule21_Day") - 1);
                break;
            case 22:
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule22_Day") - 1);
                break;
            case 31:
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule31_Day") - 1);
                break;
            case 41:
                spDay.setSelected(MyApplication.intMap.get("Quadrant_Rule41_Day") - 1);
                break;
            // Any other code leaves the picker at its own initial selection.
            default:
                break;
        }

        View tvOK = view.findViewById(R.id.dialog_quadrant_rule_tv_ok);
        // The OK handler gets the rule code and the picker so it can tell which rule and which
        // selection to act on.
        tvOK.setOnClickListener(new RuleDayPickListener(this, type, spDay));

        View tvCancel = view.findViewById(R.id.dialog_quadrant_rule_tv_cancel);
        tvCancel.setOnClickListener(new RuleDismissListener(this));

        dialogWindow.setContentView(view);

        // Applied after setContentView so the width and height set here are the ones the shown
        // window uses.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ruleDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Example of the debounce: an accepted tap at 1000 ms, then another at 1300 gives 300, not
        // over 500, and is ignored; one at 1600 gives 600 and opens the dialog.
        long currentTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.act_quadrant_rule_layer11:
                // lastRuleClickTime is shared by all six rows, so a quick tap on a different row
                // is also ignored.
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 11);
                }
                break;
            case R.id.act_quadrant_rule_layer12:
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 12);
                }
                break;
            case R.id.act_quadrant_rule_layer21:
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 21);
                }
                break;
            case R.id.act_quadrant_rule_layer22:
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 22);
                }
                break;
            case R.id.act_quadrant_rule_layer31:
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 31);
                }
                break;
            case R.id.act_quadrant_rule_layer41:
                if (currentTime - lastRuleClickTime > 500) {
                    lastRuleClickTime = currentTime;
                    showRuleDialog(activity, 41);
                }
                break;
            case R.id.act_quadrant_rule_btn_init:
                // The reset has its own timer, so it is not blocked by a recent rule-row tap.
                if (currentTime - lastInitClickTime > 500) {
                    lastInitClickTime = currentTime;
                    HashMap<String, Integer> map = MyApplication.intMap;
                    // These defaults must match the fallbacks in onCreate; they change only intMap
                    // here, and onPause saves them to the labels.
                    map.put("Quadrant_Rule11_Day", 7);
                    map.put("Quadrant_Rule12_Day", 3);
                    map.put("Quadrant_Rule21_Day", 30);
                    map.put("Quadrant_Rule22_Day", 15);
                    map.put("Quadrant_Rule31_Day", 3);
                    map.put("Quadrant_Rule41_Day", 15);
                    // The rows are redrawn from the map itself so the text always matches what
                    // onPause will persist.
                    textRule11.setText("已过期、最近" + map.get("Quadrant_Rule11_Day") + "天");
                    textRule12.setText("已过期、最近" + map.get("Quadrant_Rule12_Day") + "天");
                    textRule21.setText("无日期、最近" + map.get("Quadrant_Rule21_Day") + "天");
                    textRule22.setText("无日期、最近" + map.get("Quadrant_Rule22_Day") + "天");
                    textRule31.setText("已过期、最近" + map.get("Quadrant_Rule31_Day") + "天");
                    textRule41.setText("无日期、最近" + map.get("Quadrant_Rule41_Day") + "天");
                    // Clearing the rule timer lets a row tap right after a reset open its dialog
                    // at once.
                    lastRuleClickTime = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.act_quadrant_rule);
        activity = this;

        Toolbar toolbar = findViewById(R.id.act_quadrant_rule_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("编辑象限规则");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

//        个人偏好的viewModel
        viewModel = new ViewModelProvider(this).get(LabelViewModel.class);
        // getLabel gives null for a setting this user has never saved; that case is handled below.
        settingRule11 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule11_Day");
        settingRule12 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule12_Day");
        settingRule21 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule21_Day");
        settingRule22 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule22_Day");
        settingRule31 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule31_Day");
        settingRule41 = viewModel.getLabel(MyApplication.userId, "Quadrant_Rule41_Day");

        ArrayList<TodoNote> list = new ArrayList<>();
        // The body must be plain integer text; Integer.parseInt throws NumberFormatException
        // otherwise.
        if (settingRule11 != null)
            MyApplication.intMap.put("Quadrant_Rule11_Day", Integer.parseInt(settingRule11.body));
        else {
            // A missing setting gets a new label with its default as text and the same default as
            // an int in intMap, and it is queued for insertion.
            settingRule11 = new TodoNote(MyApplication.userId, "Quadrant_Rule11_Day", "7");
            MyApplication.intMap.put("Quadrant_Rule11_Day", 7);
            list.add(settingRule11);
        }
        if (settingRule12 != null)
            MyApplication.intMap.put("Quadrant_Rule12_Day", Integer.parseInt(settingRule12.body));
        else {
            settingRule12 = new TodoNote(MyApplication.userId, "Quadrant_Rule12_Day", "3");
            MyApplication.intMap.put("Quadrant_Rule12_Day", 3);
            list.add(settingRule12);
        }
        if (settingRule21 != null)
            MyApplication.intMap.put("Quadrant_Rule21_Day", Integer.parseInt(settingRule21.body));
        else {
            settingRule21 = new TodoNote(MyApplication.userId, "Quadrant_Rule21_Day", "30");
            MyApplication.intMap.put("Quadrant_Rule21_Day", 30);
            list.add(settingRule21);
        }
        if (settingRule22 != null)
            MyApplication.intMap.put("Quadrant_Rule22_Day", Integer.parseInt(settingRule22.body));
        else {
            settingRule22 = new TodoNote(MyApplication.userId, "Quadrant_Rule22_Day", "15");
            MyApplication.intMap.put("Quadrant_Rule22_Day", 15);
            list.add(settingRule22);
        }
        if (settingRule31 != null)
            MyApplication.intMap.put("Quadrant_Rule31_Day", Integer.parseInt(settingRule31.body));
        else {
            settingRule31 = new TodoNote(MyApplication.userId, "Quadrant_Rule31_Day", "3");
            MyApplication.intMap.put("Quadrant_Rule31_Day", 3);
            list.add(settingRule31);
        }
        if (settingRule41 != null)
            MyApplication.intMap.put("Quadrant_Rule41_Day", Integer.parseInt(settingRule41.body));
        else {
            settingRule41 = new TodoNote(MyApplication.userId, "Quadrant_Rule41_Day", "15");
            MyApplication.intMap.put("Quadrant_Rule41_Day", 15);
            list.add(settingRule41);
        }
        // All missing settings go in a single insertLabels call; when all six exist no insert is
        // made.
        if (list.size() > 0) {
            TodoNote[] settingLabels = new TodoNote[list.size()];
            settingLabels = list.toArray(settingLabels);
            viewModel.insertLabels(settingLabels);
        }

        layerRule11 = findViewById(R.id.act_quadrant_rule_layer11);
        layerRule12 = findViewById(R.id.act_quadrant_rule_layer12);
        layerRule21 = findViewById(R.id.act_quadrant_rule_layer21);
        layerRule22 = findViewById(R.id.act_quadrant_rule_layer22);
        layerRule31 = findViewById(R.id.act_quadrant_rule_layer31);
        layerRule41 = findViewById(R.id.act_quadrant_rule_layer41);

        initButton = findViewById(R.id.act_quadrant_rule_btn_init);

        textRule11 = findViewById(R.id.act_quadrant_rule_tv_rule11);
        textRule12 = findViewById(R.id.act_quadrant_rule_tv_rule12);
        textRule21 = findViewById(R.id.act_quadrant_rule_tv_rule21);
        textRule22 = findViewById(R.id.act_quadrant_rule_tv_rule22);
        textRule31 = findViewById(R.id.act_quadrant_rule_tv_rule31);
        textRule41 = findViewById(R.id.act_quadrant_rule_tv_rule41);

        // Listeners are attached only after intMap is filled, so no dialog can read a missing key.
        layerRule11.setOnClickListener(this);
        layerRule12.setOnClickListener(this);
        layerRule21.setOnClickListener(this);
        layerRule22.setOnClickListener(this);
        layerRule31.setOnClickListener(this);
        layerRule41.setOnClickListener(this);
        initButton.setOnClickListener(this);
        HashMap<String, Integer> map = MyApplication.intMap;
        // Rules 11, 12 and 31 use one label prefix and rules 21, 22 and 41 another, each followed
        // by the day count; the reset branch in onClick uses the same pairing.
        textRule11.setText("已过期、最近" + map.get("Quadrant_Rule11_Day") + "天");
        textRule12.setText("已过期、最近" + map.get("Quadrant_Rule12_Day") + "天");
        textRule21.setText("无日期、最近" + map.get("Quadrant_Rule21_Day") + "天");
        textRule22.setText("无日期、最近" + map.get("Quadrant_Rule22_Day") + "天");
        textRule31.setText("已过期、最近" + map.get("Quadrant_Rule31_Day") + "天");
        textRule41.setText("无日期、最近" + map.get("Quadrant_Rule41_Day") + "天");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow closes the screen; super still receives the item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs each time the screen leaves the foreground, so changes made in the dialogs or by
        // reset are saved without an explicit save button.
        ArrayList<TodoNote> list = new ArrayList<>();

        HashMap<String, Integer> map = MyApplication.intMap;
        // The Integer from the map is unboxed and compared with the parsed body as numbers; for
        // example, a reset of rule 21 from a stored "45" gives 30 != 45, so the body becomes "30"
        // and the label is queued.
        if (map.get("Quadrant_Rule11_Day") != Integer.parseInt(settingRule11.body)) {
            settingRule11.body = map.get("Quadrant_Rule11_Day").toString();
            list.add(settingRule11);
        }
        if (map.get("Quadrant_Rule12_Day") != Integer.parseInt(settingRule12.body)) {
            settingRule12.body = map.get("Quadrant_Rule12_Day").toString();
            list.add(settingRule12);
        }
        if (map.get("Quadrant_Rule21_Day") != Integer.parseInt(settingRule21.body)) {
            settingRule21.body = map.get("Quadrant_Rule21_Day").toString();
            list.add(settingRule21);
        }
        if (map.get("Quadrant_Rule22_Day") != Integer.parseInt(settingRule22.body)) {
            settingRule22.body = map.get("Quadrant_Rule22_Day").toString();
            list.add(settingRule22);
        }
        if (map.get("Quadrant_Rule31_Day") != Integer.parseInt(settingRule31.body)) {
            settingRule31.body = map.get("Quadrant_Rule31_Day").toString();
            list.add(settingRule31);
        }
        if (map.get("Quadrant_Rule41_Day") != Integer.parseInt(settingRule41.body)) {
            settingRule41.body = map.get("Quadrant_Rule41_Day").toString();
            list.add(settingRule41);
        }
        // Only labels whose value differs from their body reach updateLabels; with no changes no
        // call is made.
        if (list.size() > 0) {
            TodoNote[] settingLabels = new TodoNote[list.size()];
            settingLabels = list.toArray(settingLabels);
            viewModel.updateLabels(settingLabels);
        }
    }
}

package com.evteria.todo.ui.quadrant;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import app.model2.TodoNote;
import app.repo.LabelViewModel;

/**
 * Quadrant rules: the screen shows the saved day windows, "reset" brings back 7/3/30/15/3/15,
 * and leaving the screen saves the changed rules in the Option table.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleActTest {

    private static String savedRule(LabelViewModel options, String key) throws InterruptedException {
        TodoNote note = null;
        for (int i = 0; i < 100; i++) {
            note = options.getLabel(MyApplication.userId, key);
            if (note != null) {
                break;
            }
            Thread.sleep(20);
        }
        return note == null ? null : note.body;
    }

    @Test
    public void resetRestoresDefaultsAndSavesThem() throws Exception {
        // MainDatabase outlives each test's Application: a user of its own keeps other tests' options out.
        MyApplication.userId = 8401;
        Application app = RuntimeEnvironment.getApplication();
        LabelViewModel options = new LabelViewModel(app);
        options.insertLabels(new TodoNote(MyApplication.userId, "Quadrant_Rule11_Day", "5"));
        assertEquals("5", savedRule(options, "Quadrant_Rule11_Day"));

        ActivityController<RuleAct> controller = Robolectric.buildActivity(RuleAct.class).setup();
        RuleAct rules = controller.get();
        assertEquals("已过期、最近5天", ((TextView) rules.findViewById(R.id.act_quadrant_rule_tv_rule11)).getText().toString());

        rules.findViewById(R.id.act_quadrant_rule_btn_init).performClick();
        assertEquals("已过期、最近7天", ((TextView) rules.findViewById(R.id.act_quadrant_rule_tv_rule11)).getText().toString());
        assertEquals("无日期、最近30天", ((TextView) rules.findViewById(R.id.act_quadrant_rule_tv_rule21)).getText().toString());

        controller.pause();
        String saved = null;
        for (int i = 0; i < 100 && !"7".equals(saved); i++) {
            Thread.sleep(20);
            saved = savedRule(options, "Quadrant_Rule11_Day");
        }
        assertEquals("7", saved);
        assertEquals("30", savedRule(options, "Quadrant_Rule21_Day"));
    }

    @Test
    public void dayWheelOpensOnTheSavedRule() throws Exception {
        MyApplication.userId = 8402;
        LabelViewModel options = new LabelViewModel(RuntimeEnvironment.getApplication());
        options.insertLabels(new TodoNote(MyApplication.userId, "Quadrant_Rule11_Day", "3"));
        assertEquals("3", savedRule(options, "Quadrant_Rule11_Day"));

        RuleAct rules = Robolectric.buildActivity(RuleAct.class).setup().get();
        // The user opens the rule's wheel and confirms the day it shows.
        rules.findViewById(R.id.act_quadrant_rule_layer11).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quadrant_rule_tv_ok).performClick();
        assertEquals("已过期、最近3天", ((TextView) rules.findViewById(R.id.act_quadrant_rule_tv_rule11)).getText().toString());
    }
}

package com.evteria.todo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.Switch;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.repo.LabelViewModel;

/**
 * Date and time settings: tapping the lunar row flips its switch; leaving the screen stores the
 * new value for the user and in MyApplication.flags; opening the screen again shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DateActTest {

    @Test
    public void lunarSettingIsSavedAndShownAgain() {
        ActivityController<DateAct> controller = Robolectric.buildActivity(DateAct.class).setup();
        DateAct act = controller.get();
        Switch lunar = act.findViewById(R.id.act_setting_date_sw_chinese);
        boolean before = lunar.isChecked();

        act.findViewById(R.id.act_setting_date_layer_chinese).performClick();
        controller.pause().stop().destroy();

        assertNotEquals(before, MyApplication.flags.get("showCalendarChinese"));
        LabelViewModel labels = new LabelViewModel(RuntimeEnvironment.getApplication());
        assertEquals(before ? "0" : "1", labels.getLabel(MyApplication.userId, "Calendar_Show_Lunar").body);

        DateAct again = Robolectric.buildActivity(DateAct.class).setup().get();
        assertEquals(!before, ((Switch) again.findViewById(R.id.act_setting_date_sw_chinese)).isChecked());
    }

    @Test
    public void firstDayDialogPicksMonday() {
        DateAct act = Robolectric.buildActivity(DateAct.class).setup().get();
        act.findViewById(R.id.act_setting_date_layer_first_day).performClick();
        act.firstDayDialog.findViewById(R.id.dialog_select_1o2_rb2).performClick();

        assertEquals(Boolean.TRUE, MyApplication.flags.get("showCalendarFirstIsMonday"));
        assertEquals("周一", act.firstDayText.getText().toString());
    }
}

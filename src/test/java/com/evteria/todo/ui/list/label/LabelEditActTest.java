package com.evteria.todo.ui.list.label;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.RandomLabelColor;
import app.repository.TaskStore;

@RunWith(RobolectricTestRunner.class)
public class LabelEditActTest {
    Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7401;
    }

    private int storedColour(String name) {
        for (RandomLabelColor label : new TaskStore(ctx).loadTree(MyApplication.userId)) {
            if (label.keyword.equals(name)) {
                return label.labelColor;
            }
        }
        throw new AssertionError("label not stored: " + name);
    }

    @Test
    public void pickedSwatchColourIsStored() {
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, new Intent(ctx, LabelEditAct.class)).setup().get();
        ((EditText) edit.findViewById(R.id.act_label_edit_et_name)).setText("运动");
        edit.findViewById(R.id.act_label_edit_iv_color4).performClick();
        edit.findViewById(R.id.act_label_edit_iv_save).performClick();

        assertEquals(ContextCompat.getColor(ctx, R.color.label_3_2), storedColour("运动"));
    }

    @Test
    public void colourFromThePaletteScreenIsStored() {
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, new Intent(ctx, LabelEditAct.class)).setup().get();
        ((EditText) edit.findViewById(R.id.act_label_edit_et_name)).setText("旅行");
        edit.findViewById(R.id.act_label_edit_iv_color8).performClick();
        Intent open = shadowOf(edit).getNextStartedActivity();
        LabelMoreColorAct palette = Robolectric.buildActivity(LabelMoreColorAct.class, open).setup().get();
        palette.findViewById(R.id.act_label_color_iv_53).performClick();
        palette.findViewById(R.id.act_label_color_iv_back).performClick();
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(palette).getResultIntent());
        edit.findViewById(R.id.act_label_edit_iv_save).performClick();

        assertEquals(ContextCompat.getColor(ctx, R.color.label_5_3), storedColour("旅行"));
    }

    @Test
    public void leavingThePaletteScreenWithoutPickingKeepsTheColour() {
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, new Intent(ctx, LabelEditAct.class)).setup().get();
        ((EditText) edit.findViewById(R.id.act_label_edit_et_name)).setText("散步");
        edit.findViewById(R.id.act_label_edit_iv_color4).performClick();
        edit.findViewById(R.id.act_label_edit_iv_color8).performClick();
        Intent open = shadowOf(edit).getNextStartedActivity();
        LabelMoreColorAct palette = Robolectric.buildActivity(LabelMoreColorAct.class, open).setup().get();
        palette.findViewById(R.id.act_label_color_iv_back).performClick();
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(palette).getResultIntent());
        edit.findViewById(R.id.act_label_edit_iv_save).performClick();

        assertEquals(ContextCompat.getColor(ctx, R.color.label_3_2), storedColour("散步"));
    }
}

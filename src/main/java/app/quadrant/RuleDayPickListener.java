/*
 * Click handler that saves a day count picked on a ScrollPickerView into MyApplication.intMap for
 * one quadrant rule, updates that rule's label on RuleAct, then closes the rule dialog. The
 * dayType given at construction selects which key and label are written, and the closing step
 * matches the cancel and dismiss listeners.
 */
package app.quadrant;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.quadrant.RuleAct;
import com.evteria.todo.view.ScrollPickerView;

public final class RuleDayPickListener implements View.OnClickListener{

    public final RuleAct rule;
    public final int dayType;
    public final ScrollPickerView picker;

    public RuleDayPickListener(RuleAct ruleContext,int dayType,ScrollPickerView picker) {
        rule = ruleContext;
        this.dayType = dayType;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // dayType 11, 12, 21, 22, 31 and 41 each map to key Quadrant_RuleNN_Day and label
        // textRuleNN; any other value writes nothing and only closes the dialog. Example: dayType
        // 11 with 7 selected stores 7 and shows 已过期、最近7天.
        switch (dayType) {
            case 11:
                // The selected string must parse as an int; Integer.parseInt throws
                // NumberFormatException otherwise, and the label is built by reading the stored
                // value back from the map.
                MyApplication.intMap.put("Quadrant_Rule11_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule11.setText("已过期、最近" + MyApplication.intMap.get("Quadrant_Rule11_Day") + "天");
                break;
            case 12:
                MyApplication.intMap.put("Quadrant_Rule12_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule12.setText("已过期、最近" + MyApplication.intMap.get("Quadrant_Rule12_Day") + "天");
                break;
            case 21:
                MyApplication.intMap.put("Quadrant_Rule21_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule21.setText("无日期、最近" + MyApplication.intMap.get("Quadrant_Rule21_Day") + "天");
                break;
            case 22:
                MyApplication.intMap.put("Quadrant_Rule22_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule22.setText("无日期、最近" + MyApplication.intMap.get("Quadrant_Rule22_Day") + "天");
                break;
            case 31:
                MyApplication.intMap.put("Quadrant_Rule31_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule31.setText("已过期、最近" + MyApplication.intMap.get("Quadrant_Rule31_Day") + "天");
                break;
            case 41:
                MyApplication.intMap.put("Quadrant_Rule41_Day",Integer.parseInt(picker.getSelectedString()));
                rule.textRule41.setText("无日期、最近" + MyApplication.intMap.get("Quadrant_Rule41_Day") + "天");
                break;
        }

        // Runs for every dayType after the label update, and only while the dialog is still
        // showing.
        if (rule.ruleDialog != null && rule.ruleDialog.isShowing()) {
            rule.ruleDialog.dismiss();
            rule.ruleDialog = null;
            rule.lastRuleClickTime = 0;
        }
    }

}

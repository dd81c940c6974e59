/*
 * Closes the rule screen's dialog when it is cancelled, clearing RuleAct's ruleDialog reference
 * and resetting lastRuleClickTime to 0, but only while that dialog is still showing.
 */
package app.quadrant;

import android.content.DialogInterface;

import com.evteria.todo.ui.quadrant.RuleAct;

public final class RuleCancelListener implements DialogInterface.OnCancelListener{

    public final RuleAct rule;

    public RuleCancelListener(RuleAct ruleContext) {
        rule = ruleContext;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (rule.ruleDialog != null && rule.ruleDialog.isShowing()) {
            rule.ruleDialog.dismiss();
            rule.ruleDialog = null;
            rule.lastRuleClickTime = 0;
        }
    }
}

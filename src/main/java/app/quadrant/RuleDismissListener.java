/*
 * Click handler that dismisses the rule screen's dialog if it is showing, then clears RuleAct's
 * ruleDialog reference and resets lastRuleClickTime to 0.
 */
package app.quadrant;

import android.view.View;

import com.evteria.todo.ui.quadrant.RuleAct;

public final class RuleDismissListener implements View.OnClickListener{

    public final RuleAct rule;

    public RuleDismissListener(RuleAct ruleContext) {
        rule = ruleContext;
    }

    @Override
    public void onClick(View v) {
        if (rule.ruleDialog != null && rule.ruleDialog.isShowing()) {
            rule.ruleDialog.dismiss();
            rule.ruleDialog = null;
            rule.lastRuleClickTime = 0;
        }
    }

}

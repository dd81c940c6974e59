/*
 * Clickable span that launches PactAct with pact type 1 and draws its link text in the blue color
 * resource. The MustAgreeAct passed in is used both for starting the screen and for resources.
 */
package app.listener2;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evteria.todo.R;
import com.evteria.todo.ui.MustAgreeAct;
import com.evteria.todo.ui.setting.PactAct;

/**
 * 隐私政策
 * <p>1.跳转到{@link PactAct}界面</p>
 */
public final class PrivacyPolicySpan extends ClickableSpan {

    public final MustAgreeAct activity;

    public PrivacyPolicySpan(MustAgreeAct currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void onClick(View widget) {
        MustAgreeAct mustAgreeAct = activity;
        Intent intent = new Intent(mustAgreeAct.activity, PactAct.class);
        // This extra matches the one in PrivacyLinkSpan, so both spans open PactAct with the same
        // type.
        intent.putExtra("type_pact", 1);
        mustAgreeAct.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置蓝色
        ds.setColor(activity.getResources().getColor(R.color.blue));
    }

}

/*
 * Clickable span that starts PactAct with pact type 0 and colors its text with the blue resource.
 * The MustAgreeAct it is given supplies both the launching context and the resources.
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
 * 用户协议
 * <p>1.跳转到{@link PactAct}界面</p>
 */
public final class UserAgreementSpan extends ClickableSpan {

    public final MustAgreeAct activity;

    public UserAgreementSpan(MustAgreeAct currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void onClick(View widget) {
        MustAgreeAct mustAgreeAct = activity;
        Intent intent = new Intent(mustAgreeAct.activity, PactAct.class);
        // Type 0 is the same value AgreementLinkSpan sends; the privacy spans send 1.
        intent.putExtra("type_pact", 0);
        mustAgreeAct.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置蓝色
        ds.setColor(activity.getResources().getColor(R.color.blue));
    }

}

/*
 * Clickable text span that opens the PactAct screen with pact type 0 and draws its text in the
 * blue color resource. It keeps the MustAgreeAct it was built with, both to launch the screen and
 * to read resources.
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
public final class AgreementLinkSpan extends ClickableSpan {

    public final MustAgreeAct activity;

    public AgreementLinkSpan(MustAgreeAct currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void onClick(View widget) {
        MustAgreeAct mustAgreeAct = activity;
        Intent intent = new Intent(mustAgreeAct.activity, PactAct.class);
        // Type 0 is what the agreement spans send; the privacy spans send 1.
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

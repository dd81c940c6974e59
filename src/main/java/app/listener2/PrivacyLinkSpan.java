/*
 * Clickable text span that opens the PactAct screen with pact type 1 and paints its text in the
 * blue color resource. It uses the stored MustAgreeAct both to start the screen and to read
 * resources.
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
public final class PrivacyLinkSpan extends ClickableSpan {

    public final MustAgreeAct activity;

    public PrivacyLinkSpan(MustAgreeAct currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void onClick(View widget) {
        MustAgreeAct mustAgreeAct = activity;
        Intent intent = new Intent(mustAgreeAct.activity, PactAct.class);
        // Type 1 is the same value PrivacyPolicySpan sends; the agreement spans send 0.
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

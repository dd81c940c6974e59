/*
 * Clickable span on the login screen that opens PactAct with type_pact 0, where
 * LoginPrivacyPactSpan passes 1, and draws its text in the app's blue.
 */
package app.input;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evteria.todo.R;
import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.ui.setting.PactAct;

public final class LoginUserPactSpan extends ClickableSpan {
    public final LoginAct activity;

    public LoginUserPactSpan(LoginAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.activity, PactAct.class);
        intent.putExtra("type_pact", 0);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Calling super first keeps the default span styling before the color is overridden.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.blue));
    }
}

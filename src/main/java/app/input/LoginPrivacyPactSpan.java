/*
 * Clickable span in the login agreement text that opens PactAct with type_pact 1 and draws its
 * text in the app's blue.
 */
package app.input;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evteria.todo.R;
import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.ui.setting.PactAct;

public final class LoginPrivacyPactSpan extends ClickableSpan {
    public final LoginAct activity;

    public LoginPrivacyPactSpan(LoginAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.activity, PactAct.class);
        intent.putExtra("type_pact", 1);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Calling super keeps ClickableSpan's default styling, such as the underline, and only the
        // color is replaced afterwards.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.blue));
    }
}

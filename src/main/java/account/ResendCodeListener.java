/*
 * Clears the typed code and asks for a new one on the channel already stored in sendMode, with the
 * owner's type picking the request. Clicks less than 500 ms apart are dropped. The countdown is
 * not restarted here but in the handler's case 0.
 */
package account;

import android.view.View;
import android.widget.EditText;

import app.todo.group.GroupTaskUtil;

public final class ResendCodeListener implements View.OnClickListener {

    public final AuthCodeDialog owner;
    public final EditText codeInput;

    public ResendCodeListener(AuthCodeDialog owner, EditText codeInput) {
        this.owner = owner;
        this.codeInput = codeInput;
    }

    @Override
    public void onClick(View view) {
        long current = System.currentTimeMillis();
        if (current - owner.lastClearTime > 500) {
            owner.lastClearTime = current;
            codeInput.setText("");
            if (owner.type == 1) {
                GroupTaskUtil.requestUpdatePhoneAuthCode(owner.sendMode, owner.handler, owner.account, owner.ticket);
            } else {
                GroupTaskUtil.requestEmailAuthCode(owner.sendMode, owner.handler, owner.account, owner.ticket);
            }
        }
    }
}

/*
 * Reports to the phone-number change screen, through Handler messages, whether the new
 * verification code was accepted. Only a 200 response whose body data is true sends message 3,
 * carrying target_type 1, the identifier and the new code in a Bundle. A false result, any other
 * status and a transport failure all send the empty message 4.
 */
package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.BooleanResult;
import com.evteria.todo.ui.login.UserUpdatePhoneAct;

public final class PhoneCodeCheckCallback implements Callback<BooleanResult> {
    public final String identifier;
    public final String newCode;
    public final Handler handler;

    /**
     * The handler is kept as a plain Handler, so messages run on the thread that handler belongs
     * to, not on the network callback thread.
     */
    public PhoneCodeCheckCallback(String identifier, String newCode, UserUpdatePhoneAct.UserUpdatePhoneHandler userUpdatePhoneHandler) {
        this.identifier = identifier;
        this.newCode = newCode;
        this.handler = userUpdatePhoneHandler;
    }

    @Override
    public final void onFailure(Call<BooleanResult> call, Throwable error) {
        // A failure sends the empty message 4, as a false result does.
        androidx.activity.Outlines.logThrowable(error, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updatePhoneCheckNewCode ---> \u53d8\u66f4\u624b\u673a\u53f72-4 ---> onFailure "), 3, "______UtilAccount");
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onResponse(Call<BooleanResult> call, Response<BooleanResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updatePhoneCheckNewCode ---> \u53d8\u66f4\u624b\u673a\u53f72-4 ---> onResponse "), httpResponse.raw().code(), 3, "______UtilAccount");
        // Any status other than 200 also sends the empty message 4.
        if (httpResponse.raw().code() == 200) {
            // The server time is stored for every 200 reply, before the result is checked.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.body().getTime());
            if (httpResponse.body().isData()) {
                Bundle bundle = new Bundle();
                bundle.putInt("target_type", 1);
                bundle.putString("identifier", this.identifier);
                bundle.putString("code_new", this.newCode);
                // obtainMessage(3) binds the message to this handler, so sendMessage delivers the
                // bundle under code 3.
                Message obtainMessage = this.handler.obtainMessage(3);
                obtainMessage.setData(bundle);
                this.handler.sendMessage(obtainMessage);
                return;
            }
            // A 200 reply with data false means the code was rejected and gets the same message 4
            // as an error.
            this.handler.sendEmptyMessage(4);
        } else {
            this.handler.sendEmptyMessage(4);
        }
    }
}

package com.evteria.todo.ui.login;

import static com.evteria.todo.Online.code;
import static com.evteria.todo.Online.logIn;
import static com.evteria.todo.Online.printed;
import static com.evteria.todo.Online.tap;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.net.ApiClient;

/**
 * Finding an account from the login screen's link: the registered phone and the safe e-mail, the
 * code sent to that e-mail (the server stand-in prints it), then a new phone and its code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFindActTest {

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    static AccountFindAct openFind() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.findViewById(R.id.act_login_tv_find).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountFindAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountFindAct.class, intent).setup().get();
    }

    @Test
    public void phoneAndSafeEmailFindTheAccountAndItTakesTheNewPhone() throws Exception {
        int userId = logIn("13900139101");
        // The account's safe e-mail, bound as the account screen binds it.
        String email = "u139101@example.com";
        ApiClient.api.requestNewEmailCode(MyApplication.headers, email).execute();
        String codeNew = code("email-new|" + userId + "|" + email);
        ApiClient.api.requestEmailAuthCode(MyApplication.headers, email, codeNew, 1).execute();
        ApiClient.api.updateEmailWithAuthCode(MyApplication.headers, email, codeNew, code("email-auth|" + userId)).execute();

        AccountFindAct find = openFind();
        find.etOldPhone.setText("13900139101");
        find.etEmail.setText(email);
        tap(find.tvEmailCode);
        waitUntil(() -> {
            synchronized (printed) {
                return printed.toString().contains("code for " + email + " (find-auth|" + userId + ")");
            }
        });
        find.etEmailCode.setText(code("find-auth|" + userId));
        tap(find.btnOk);
        waitUntil(() -> find.etEmail.getVisibility() == View.GONE);

        // Stage two, once the resend countdown is over: the new phone and the code sent to it.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        find.etOldPhone.setText("13700137101");
        tap(find.tvEmailCode);
        find.etEmailCode.setText(code("find-new|" + userId + "|13700137101"));
        tap(find.btnOk);

        waitUntil(find::isFinishing);
        assertTrue(UserAccountActTest.serverGet("account/userinfo/phone").contains("13700137101"));
    }

    @Test
    public void aPhoneWithAnEmailNotItsOwnIsNoAccount() {
        logIn("13900139102");
        AccountFindAct find = openFind();
        find.etOldPhone.setText("13900139102");
        find.etEmail.setText("someone.else@example.com");
        find.tvEmailCode.performClick();
        waitUntil(() -> ShadowToast.showedToast("不存在此账户！"));
    }
}

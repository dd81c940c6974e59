package com.evteria.todo.ui.login;

import static com.evteria.todo.Online.andSync;
import static com.evteria.todo.Online.code;
import static com.evteria.todo.Online.tap;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.WelcomeGuideAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Login by phone and SMS code, driven as a user: the guide's login button, phone, "get code", the code the
 * server stand-in sent (it prints its codes, as no SMS can be sent), "login".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    @Test
    public void logInWithTheIssuedCode() {
        LoginAct login = openLoginFromGuide();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(PHONE);
        login.findViewById(R.id.act_login_tv_code).performClick();
        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(code("login|" + PHONE));
        Intent[] next = new Intent[1];
        andSync(() -> {
            login.findViewById(R.id.act_login_btn_login).performClick();
            waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(MyApplication.userId > 0);
        assertFalse(MyApplication.getAccessToken().isEmpty());
        assertEquals("Bearer " + MyApplication.getAccessToken(), MyApplication.headers.get("Authorization"));

        // The profile of the new user arrives from the server and shows on the account screen.
        waitUntil(() -> ("user" + MyApplication.userId).equals(MyApplication.userInfo.get("nickname")));
        UserAccountAct account = Robolectric.buildActivity(UserAccountAct.class).setup().get();
        assertEquals("user" + MyApplication.userId,
                ((TextView) account.findViewById(R.id.act_setting_user_account_tv_nickname_show)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginAct login = openLoginFromGuide();
        ((EditText) login.findViewById(R.id.act_login_et_phone)).setText(PHONE);
        login.findViewById(R.id.act_login_tv_code).performClick();
        String code = code("login|" + PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        ((EditText) login.findViewById(R.id.act_login_et_code)).setText(wrong);
        login.findViewById(R.id.act_login_btn_login).performClick();

        waitUntil(() -> ShadowToast.showedToast("验证码错误！"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, MyApplication.userId);
        assertEquals("", login.getSharedPreferences("todo_Options", 0).getString("accessToken", ""));
    }

    @Test
    public void aDigitTypedOverASelectedOneReplacesIt() {
        LoginAct login = openLoginFromGuide();
        EditText phone = login.findViewById(R.id.act_login_et_phone);
        phone.setText("13800138009");
        // The user selects the wrong last digit and types the right one over it.
        phone.setSelection(10, 11);
        phone.onCreateInputConnection(new EditorInfo()).commitText("0", 1);
        assertEquals(PHONE, phone.getText().toString());
        login.findViewById(R.id.act_login_tv_code).performClick();
        code("login|" + PHONE);
        waitUntil(() -> ShadowToast.showedToast("验证码已发送"));
    }

    @Test
    public void pictureCodeAfterSeveralCodeRequests() {
        String phone = "13800138111";
        LoginAct login = openLoginFromGuide();
        login.phoneEdit.setText(phone);
        // Three codes asked for, each once the resend countdown is over.
        for (int i = 1; i <= 3; i++) {
            tap(login.findViewById(R.id.act_login_tv_code));
            code("login|" + phone);
            int sent = i;
            waitUntil(() -> ShadowToast.shownToastCount() == sent);
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, login.captchaLayout.getVisibility());

        // The number typed again asks the server; its answer alone shows the picture code.
        login.phoneEdit.setText(phone);
        waitUntil(() -> login.captchaLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.captchaImage.getVisibility());

        login.captchaEdit.setText("wrong");
        tap(login.findViewById(R.id.act_login_tv_code));
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        login.captchaEdit.setText(login.captchaGenerator.code);
        tap(login.findViewById(R.id.act_login_tv_code));
        code("login|" + phone);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    static LoginAct openLoginFromGuide() {
        WelcomeGuideAct guide = Robolectric.buildActivity(WelcomeGuideAct.class).setup().get();
        guide.findViewById(R.id.act_welcome_guide_btn_login).performClick();
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAct.class, intent).setup().get();
    }
}

package com.evteria.todo.ui.login;

import static com.evteria.todo.Online.code;
import static com.evteria.todo.Online.logIn;
import static com.evteria.todo.Online.server;
import static com.evteria.todo.Online.tap;
import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Profile and account settings of a logged-in user, opened as from the main screen's side menu
 * (UserInfoAct, then its name row).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActTest {

    @Before
    public void setUp() throws Exception {
        Online.start();
    }

    static UserAccountAct openAccount() {
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        info.findViewById(R.id.act_setting_user_info_layer_name).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(UserAccountAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserAccountAct.class, intent).setup().get();
    }

    @Test
    public void changedNicknameReachesTheServer() throws Exception {
        logIn("13900139001");
        UserAccountAct account = openAccount();
        account.findViewById(R.id.act_setting_user_account_layer_nickname).performClick();
        View dialog = account.nicknameDialog.dialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_edit_et_title)).setText("Alice");
        dialog.findViewById(R.id.dialog_edit_tv_ok).performClick();

        assertEquals("Alice", ((TextView) account.findViewById(R.id.act_setting_user_account_tv_nickname_show)).getText().toString());
        waitUntil(() -> serverUserInfo().contains("\"nickname\":\"Alice\""));
    }

    @Test
    public void phoneChangesAfterTheIdentityCheck() throws Exception {
        int userId = logIn("13900139004");
        UserAccountAct account = openAccount();
        account.findViewById(R.id.act_setting_user_account_layer_phone).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        UserUpdatePhoneAct update = Robolectric.buildActivity(UserUpdatePhoneAct.class, intent).setup().get();
        ((EditText) update.findViewById(R.id.act_setting_user_update_phone_et_phone)).setText("13700137004");
        update.findViewById(R.id.act_setting_user_update_phone_tv_code).performClick();
        ((EditText) update.findViewById(R.id.act_setting_user_update_phone_et_code))
                .setText(code("phone-new|" + userId + "|13700137004"));
        tap(update.findViewById(R.id.act_setting_user_update_phone_btn_ok));

        // The identity check: a code to the phone on record.
        String auth = code("phone-auth|" + userId);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.dialog_auth_code_et_code) != null);
        View codeDialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) codeDialog.findViewById(R.id.dialog_auth_code_et_code)).setText(auth);
        tap(codeDialog.findViewById(R.id.dialog_auth_code_btn_submit));

        waitUntil(update::isFinishing);
        waitUntil(() -> serverGet("account/userinfo/phone").contains("13700137004"));
    }

    @Test
    public void emailIdentityCheckOfflineSaysSo() throws Exception {
        int userId = logIn("13900139005");
        UserAccountAct account = openAccount();
        account.findViewById(R.id.act_setting_user_account_layer_email).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        UserUpdateEmailAct update = Robolectric.buildActivity(UserUpdateEmailAct.class, intent).setup().get();
        ((EditText) update.findViewById(R.id.act_setting_user_update_email_et_email)).setText("new139005@example.com");
        update.findViewById(R.id.act_setting_user_update_email_tv_code).performClick();
        ((EditText) update.findViewById(R.id.act_setting_user_update_email_et_code))
                .setText(code("email-new|" + userId + "|new139005@example.com"));
        tap(update.findViewById(R.id.act_setting_user_update_email_btn_ok));
        String auth = code("email-auth|" + userId);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.dialog_auth_code_et_code) != null);
        View codeDialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) codeDialog.findViewById(R.id.dialog_auth_code_et_code)).setText(auth);

        // The phone goes offline: nothing answers at the server's address any more.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", "http://127.0.0.1:" + closed + "/").commit();
        tap(codeDialog.findViewById(R.id.dialog_auth_code_btn_submit));

        waitUntil(() -> ShadowToast.showedToast("发生错误，请稍后重试！"));
        assertFalse(update.isFinishing());
    }

    @Test
    public void deletingTheAccountSignsOut() throws Exception {
        int userId = logIn("13900139002");
        UserAccountAct account = openAccount();
        shadowOf(account).clickMenuItem(R.id.option_menu_account_del);
        View confirm = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        TextView ok = confirm.findViewById(R.id.dialog_account_del_tv_ok);
        ((EditText) confirm.findViewById(R.id.dialog_account_del_et_repeat)).setText("我确认删除账号");
        ((CheckBox) confirm.findViewById(R.id.dialog_account_del_cb1)).setChecked(true);
        assertFalse(ok.isEnabled());
        ((CheckBox) confirm.findViewById(R.id.dialog_account_del_cb2)).setChecked(true);
        assertTrue(ok.isEnabled());
        tap(ok);

        String code = code("delete|" + userId);
        View codeDialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) codeDialog.findViewById(R.id.dialog_auth_code_et_code)).setText(code);
        tap(codeDialog.findViewById(R.id.dialog_auth_code_btn_submit));

        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(account).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, MyApplication.userId);
        assertTrue(MyApplication.getAccessToken().isEmpty());
    }

    @Test
    public void deniedCameraShowsItsExplanation() throws Exception {
        logIn("13900139003");
        // The phone's system permission group that the explanation dialog lists.
        PermissionGroupInfo camera = new PermissionGroupInfo();
        camera.name = "android.permission-group.CAMERA";
        camera.labelRes = android.R.string.unknownName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(camera);
        UserAccountAct account = openAccount();
        account.findViewById(R.id.act_setting_user_account_layer_avatar).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_camera).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("为了保证程序可以选择图片，请您同意以下权限申请"));
    }

    /** GET /account/userinfo with the app's own token, as the server holds it. */
    static String serverUserInfo() {
        return serverGet("account/userinfo");
    }

    static String serverGet(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + MyApplication.getAccessToken());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

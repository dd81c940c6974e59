/*
 * Holds the state that the account-deletion code listeners share: the code dialog, its resend
 * label, two debounce timestamps, and a main-thread handler. The handler maps message codes to a
 * resend countdown, error toasts, or a sign-out that clears the user and restarts MainActivity.
 * SendCodeClickListener fills dialog and resendView, and handler cases 5 and 2 need them.
 */
package account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import toast.ToastUtils;
import app.util.FileUtil;
import app.util.ResendCountDownTimer;
import app.util.SharedPreUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.login.UserAccountAct;

import java.util.HashMap;

public final class AuthCodeController {

    public final Context context;

    /**
     * Null until SendCodeClickListener builds the code dialog; each send replaces it.
     */
    public AlertDialog dialog;
    public TextView resendView;

    // 防止重复点击
    public long lastRequestTime = 0;
    /**
     * Kept separate from lastRequestTime so that resend has its own 500 ms window, apart from
     * send, submit and cancel.
     */
    public long lastClearTime = 0;

    /**
     * Bound to the main looper, so the toasts, the timer and the activity start run on the UI
     * thread whichever thread sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    // 60 * 1000 = 60000 ms, counted down on the resend label.
                    CountDownTimer timer = new ResendCountDownTimer(resendView, 60 * 1000);
                    timer.start();
                    break;
                }

                case 3:
                    ToastUtils.show(context,"请求频率过高，请稍后重试！");
                    break;
                case 4:
                    ToastUtils.show(context, "请求验证码失败，请稍后重试！");
                    break;
                case 5:
                    dialog.dismiss();

                    // 设置 myapp的 状态
                    MyApplication.userId = 0;
                    SharedPreUtil.setUserId(context, 0);
                    // 清理掉 token
                    MyApplication.setAccessToken("");
                    MyApplication.setRefreshToken("");

                    HashMap userInfo = MyApplication.userInfo;
                    // userId was reset to 0 just above, so these paths end in /0, /0/vlog and /0
                    // under the audio dir.
                    String dir = context.getExternalFilesDirs("upload")[0] + "/" + MyApplication.userId;
                    userInfo.put("externalFilesDir", dir);

                    dir = context.getExternalFilesDirs("upload")[0] + "/" + MyApplication.userId+"/vlog";
                    userInfo.put("externalVlogDir", dir);

                    dir = context.getExternalFilesDirs("audio")[0] + "/" + MyApplication.userId;
                    userInfo.put("externalAudioDir", dir);

                    FileUtil.makeDirs((String) userInfo.get("externalFilesDir"));
                    FileUtil.makeDirs((String) userInfo.get("externalVlogDir"));
                    FileUtil.makeDirs((String) userInfo.get("externalAudioDir"));

                    Intent intent = new Intent(context, MainActivity.class);
                    // Clearing the task leaves MainActivity alone on the stack, so back cannot
                    // return to the account screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    break;
                case 6:
                    ToastUtils.show(context,"验证码错误！");
                    break;
            }
        }
    };

    public AuthCodeController(UserAccountAct context) {
        this.context = context;
    }
}

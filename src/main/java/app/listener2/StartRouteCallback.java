/*
 * Runs when the update check finishes and routes the welcome screen onward. It goes straight to
 * MainActivity only when the Uminit value is "1" and FirstInit has been cleared, and otherwise to
 * MustAgreeAct. The welcome activity then finishes, so it is removed from the back stack.
 */
package app.listener2;

import android.content.Context;
import android.content.Intent;

import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.MustAgreeAct;
import com.evteria.todo.ui.WelcomeStartAct;

import app.permission.dialog.UpdateChecker;
import app.util.SharedPreUtil;

/**
 * 更新检查的回调函数
 * <p>1.界面跳转: 跳转到{@link MainActivity}或{@link MustAgreeAct}</p>
 */
public final class StartRouteCallback implements UpdateChecker.UpdateCallback {

    public final WelcomeStartAct activity;

    /**
     * 构造函数
     */
    public StartRouteCallback(WelcomeStartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        WelcomeStartAct welcomeStartAct = activity;
        Intent intent;
        // 已同意且已完成首次初始化时直接进入主界面
        if (SharedPreUtil.getUminit(welcomeStartAct.activity).equals("1")
                && !welcomeStartAct.getBaseContext().getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                .getBoolean("FirstInit", true)) {
            // 进入主界面
            intent = new Intent(welcomeStartAct.activity, MainActivity.class);
        } else {
            // This branch is taken if either condition fails, e.g. Uminit is "1" but FirstInit is
            // still true, so the user goes to MustAgreeAct.
            intent = new Intent(welcomeStartAct.activity, MustAgreeAct.class);
        }
        welcomeStartAct.startActivity(intent);
        welcomeStartAct.finish();
    }

}

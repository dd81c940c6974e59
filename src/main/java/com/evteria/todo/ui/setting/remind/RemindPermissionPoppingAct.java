/*
 * Shows a screen whose button opens a maker-specific permission page for this app, aimed at the
 * setting that lets it show pages while in the background. The click handler branches on an exact
 * match of Build.MANUFACTURER, and for vivo also on Build.MODEL. Inside most branches it tries
 * pages in order, moving to the next one when a launch throws. Anything that escapes a branch
 * lands in the outer catch, which opens the general Settings screen, and the activity then
 * finishes. A last-click timestamp shared with the handler drops taps that come within 500 ms of
 * each other.
 */
package com.evteria.todo.ui.setting.remind;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.util.LogUtil;

/**
 * 点击，跳转到 [应用权限列表]
 */
public class RemindPermissionPoppingAct extends AppCompatActivity {

    /**
     * Time in milliseconds of the last accepted tap; 0 lets the first tap through, since the
     * current time is far above 500.
     */
    public long mLastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind_permission_popping);

        setSupportActionBar((Toolbar) findViewById(R.id.act_remind_permission_popping_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("后台弹出界面");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Button jump = findViewById(R.id.act_setting_remind_permission_popping_jump);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 500 ms debounce: with the last accepted tap at 2000 ms, a tap at 2400 ms is
                // ignored (400 is not above 500), and one at 2501 ms is accepted.
                long curTime = System.currentTimeMillis();
                if (curTime - mLastClickTime > 500) {
                    mLastClickTime = curTime;
                    String model = Build.MANUFACTURER;
                    LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> 当前手机型号为:" + model);
                    Intent intent = new Intent();
                    try {
                        // This flag is added once before branching, so every branch that keeps
                        // this intent starts its page in a new task; the vivo and OPPO branches
                        // replace the intent, and only OPPO sets the flag again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (model.equals("HUAWEI")) { //华为
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> HUAWEI ---> start");
                            // comp stays null when the app-details page opens; it is set only in
                            // the catch, so the Huawei permission manager is launched only when
                            // the first launch threw.
                            ComponentName comp = null;
                            try {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> HUAWEI ---> 优先级2.应用信息");
                                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent2.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent2);
                            } catch (Exception e) {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> HUAWEI ---> 优先级3.权限管理");
                                comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
                            }
                            if (comp != null) {
                                intent.setComponent(comp);
                                startActivity(intent);
                            }
                        } else if (model.equals("Xiaomi")) { //小米
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> Xiaomi ---> start");
                            // Xiaomi tries four pages in a nested chain: the MIUI permission
                            // editor, then the AppPermissionsEditorActivity with the same action
                            // and extra, then the standard app-details page, then the security
                            // center's permission app list. Each step runs only if the one before
                            // it threw, and a throw from the last step reaches the outer catch.
                            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            try {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> Xiaomi ---> 优先级1.权限列表-MIUI 8");
                                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                localIntent.putExtra("extra_pkgname", getPackageName());
                                startActivity(localIntent);
                            } catch (Exception e) {
                                try {
                                    LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> Xiaomi ---> 优先级1.权限列表-MIUI 5/6/7");
                                    // setClassName replaces the component on the same localIntent,
                                    // and putExtra overwrites extra_pkgname with the same value,
                                    // so the retry carries one copy of that extra.
                                    localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                    localIntent.putExtra("extra_pkgname", getPackageName());
                                    startActivity(localIntent);
                                } catch (Exception e1) {
                                    try {
                                        LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> Xiaomi ---> 优先级2.应用信息");
                                        Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent2.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent2);
                                    } catch (Exception e2) {
                                        LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpStartInterface ---> Xiaomi ---> 优先级3.权限管理");
                                        ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionAppsEditorActivity");
                                        // This last Xiaomi step reuses the outer intent, which so
                                        // far holds only the NEW_TASK flag, so only the component
                                        // is added.
                                        intent.setComponent(comp);
                                        startActivity(intent);
                                    }
                                }
                            }

                        } else if (model.equals("motorola")) { //摩托罗拉
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> motorola ---> start");
                            // motorola goes straight to the standard app-details page for this
                            // package, reusing the flagged outer intent.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } else if (model.equals("vivo")) {  //vivo
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> vivo ---> start");
                            // Models containing "Y85" but not "Y85A", or containing "vivo Y53L",
                            // open the permission tab with tabId "1"; all others open the
                            // soft-permission detail page. Since && binds before ||, the Y53L test
                            // stands on its own.
                            String version = android.os.Build.MODEL;
                            try {
                                if (version.contains("Y85") && !version.contains("Y85A") || version.contains("vivo Y53L")){
                                    intent = new Intent();
                                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                                    intent.putExtra("packagename", getPackageName());
                                    intent.putExtra("tabId", "1");
                                }else {
                                    intent = new Intent();
                                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                                    intent.setAction("secure.intent.action.softPermissionDetail");
                                    intent.putExtra("packagename", getPackageName());
                                }
                                startActivity(intent);
                            } catch (Exception e) {    //vivo
                                // A failed vivo launch falls back to the standard app-details
                                // page; if that also throws, the outer catch handles it.
                                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        } else if (model.equals("OPPO")) { //OPPO
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> OPPO ---> start");
                            // OPPO starts from a fresh intent, so the flag added earlier is gone;
                            // setFlags below sets NEW_TASK again.
                            intent = new Intent();
                            try {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("packageName", "com.evteria.todo");
                                intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));

                                startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    // The retry reuses the same intent, so the packageName extra
                                    // from the first attempt stays on it alongside the pkg_name,
                                    // app_name and class_name extras added here; only the
                                    // component changes, to the ColorOS notification manager page.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // ColorOS
                                    intent.putExtra("pkg_name", getPackageName());
                                    intent.putExtra("app_name", getString(R.string.app_name));
                                    intent.putExtra("class_name", "com.welab.notificationdemo.MainActivity");
                                    intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
                                    startActivity(intent);
                                } catch (Exception ee) {
                                    // The last OPPO step builds a new app-details intent for this
                                    // package, so none of the earlier extras or flags carry over.
                                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }
                        } else if (model.equals("samsung")) { //三星
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> samsung ---> start");
                            try {
                                // Samsung opens the Smart Manager dashboard and falls back to the
                                // auto-run page in the sm_cn package; a throw from that fallback
                                // is caught by the outer handler.
                                ComponentName componentName = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
                                intent.setComponent(componentName);
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                                startActivity(intent);
                            }
                        } else if (model.equals("Meizu")) { //魅族
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> Meizu ---> start");
                            try { //最新支持类型设置
                                // unflattenFromString expands ".permission.SmartBGActivity" to a
                                // class inside com.meizu.safe; if that activity is missing,
                                // startActivity throws and control moves to the catch.
                                ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
                                intent.setComponent(componentName);
                                startActivity(intent);
                            } catch (Exception e) {  //部分机型可能没有上面的页面，默认到权限管理
                                ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");

                                intent.setComponent(componentName);
                                startActivity(intent);
                            }
                        } else if (model.equals("Letv")) { //乐视
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> Letv ---> start");
                            // This is an action-only intent: the system picks whatever activity
                            // handles the action, and with none the launch throws to the outer
                            // catch.
                            intent.setAction("com.letv.android.permissionautoboot");
                            startActivity(intent);
                        } else if (model.equals("ulong")) { //酷派
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> ulong ---> start");
                            // The branch is chosen only when MANUFACTURER equals the exact string
                            // "ulong"; any other value goes on to the default branch below.
                            ComponentName comp = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");//酷派系统管理里面---自启动管理
                            intent.setComponent(comp);
                            startActivity(intent);
                        } else {
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> other ---> start");
                            // Any maker not matched above gets the standard app-details page for
                            // this package.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        LogUtil.log(android.util.Log.VERBOSE, "PermissionPoppingUtil-后台弹窗", "jumpAppPermissionList ---> 抛出异常 ---> 直接打开设置页面");
                        // This catches launch failures that escape a branch, such as
                        // ActivityNotFoundException, and opens top-level Settings; if this launch
                        // throws too, the exception leaves onClick and finish is not reached.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                    // The activity finishes after every accepted tap that gets this far, so this
                    // guide screen is not left behind the opened page.
                    finish();
                }
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the screen; the result from super is returned for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

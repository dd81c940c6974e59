/*
 * Shows a screen whose one button sends the user to the phone maker's own auto-start management
 * page, so the app can be allowed to start itself. The click handler picks a target by an exact,
 * case-sensitive match on Build.MANUFACTURER, and for some makers also by SDK level or
 * Build.MODEL. It then launches that page and finishes this activity. Where a branch has a second
 * page, a failed launch moves to it; any exception that escapes a branch reaches the outer catch,
 * which opens the general Settings screen. The only shared state is the last-click timestamp used
 * to drop rapid repeat taps.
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

import app.permission.PermissionConstants;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.util.LogUtil;

/**
 * 点击按钮，跳转到系统设置，开启自启动管理权限
 */
public class RemindPermissionBootAct extends AppCompatActivity {


    /**
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
     * passes the 500 ms check.
     */
    public long mLastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind_permission_boot);

        // The layout's Toolbar becomes the action bar; getSupportActionBar may still return null,
        // hence the check before setting the title and the up arrow that onOptionsItemSelected
        // handles.
        setSupportActionBar((Toolbar) findViewById(R.id.act_remind_permission_boot_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("自启动管理");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Button jump = findViewById(R.id.act_setting_remind_permission_boot_jump);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap counts only if more than 500 ms passed since the last accepted
                // one. For example, taps at 1000 and 1300 ms launch once, and a third tap at 1600
                // ms launches again because 1600 − 1000 = 600.
                long curTime = System.currentTimeMillis();
                if (curTime - mLastClickTime > 500) {
                    mLastClickTime = curTime;

                    int type = PermissionConstants.BOOT_TYPE;

                    int currentVerSdkInt = Build.VERSION.SDK_INT;

                    // The branches below match the maker string with equals, so case must be
                    // exact; for example, "huawei" in lower case would fall through to the final
                    // else.
                    String model = Build.MANUFACTURER;
                    LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> 当前手机型号为:" + model);
                    Intent intent = new Intent();
                    try {
                        // This flag is set once before branching, so every branch that reuses this
                        // intent starts its page in a new task; the vivo branch builds new Intent
                        // objects that do not carry it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (model.equals("HUAWEI")) { //华为
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> HUAWEI ---> start");
                            ComponentName componentName;
                            // API level 28 is Android 9: Huawei devices at or above it get the
                            // newer startup-manager list, and older ones get the app-control page.
                            // unflattenFromString expands the leading dot in the class to the
                            // package name.
                            if (currentVerSdkInt >= 28) {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> HUAWEI ---> 28");
                                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                            } else {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> HUAWEI ---> 26");
                                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                            }
                            intent.setComponent(componentName);
                            startActivity(intent);
                        } else if (model.equals("Xiaomi")) { // 小米
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> Xiaomi ---> start");

                            // Xiaomi first tries the standard app-details page for this package.
                            // priority1 records that this launch succeeded, so the MIUI auto-start
                            // page prepared in the catch is launched only when the first launch
                            // threw.
                            boolean priority1 = false;
                            try {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> Xiaomi ---> 优先级1.应用信息");
                                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent2.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent2);

                                priority1 = true;
                            } catch (Exception eDefault) {
                                LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> Xiaomi ---> 优先级2.应用自启");
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            }
                            if (!priority1) {
                                startActivity(intent);
                            }
                        } else if (model.equals("motorola")) { //摩托罗拉
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> motorola ---> 跳转到 自启动管理");
                            ComponentName componentName = ComponentName.unflattenFromString("com.motorola.deviceguard/.autoRun.activity.AutoRunMainActivity");
                            intent.setComponent(componentName);
                            startActivity(intent);
                        } else if (model.equals("vivo")) {  //vivo
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> vivo ---> start");
                            // vivo chooses by Build.MODEL: models containing "Y85" but not "Y85A",
                            // or containing "vivo Y53L", get the permission tab page with tabId
                            // "1", and all others get the soft-permission detail page. Because &&
                            // binds tighter than ||, "vivo Y53L" matches whatever the Y85 test
                            // gives.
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
                            } catch (Exception e) {
                                // If either vivo page fails to launch, this falls back to the
                                // standard app-details page for this package; if that also throws,
                                // the outer catch opens Settings.
                                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        } else if (model.equals("OPPO")) { //OPPO
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> OPPO ---> start");
                            ComponentName componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                            intent.setComponent(componentName);
                            startActivity(intent);
                        } else if (model.equals("samsung")) { //三星
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> samsung ---> start");
                            // Samsung tries the Smart Manager dashboard first, then the auto-run
                            // page of the sm_cn package; a throw from the second launch goes to
                            // the outer catch.
                            try {
                                ComponentName componentName = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
                                intent.setComponent(componentName);
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                                startActivity(intent);
                            }
                        } else if (model.equals("Meizu")) { //魅族
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> Meizu ---> start");
                            try { //最新支持类型设置
                                ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
                                intent.setComponent(componentName);
                                startActivity(intent);
                            } catch (Exception e) {  //部分机型可能没有上面的页面，默认到权限管理
                                ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                                intent.setComponent(componentName);
                                startActivity(intent);
                            }
                        } else if (model.equals("Letv")) { //乐视
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> Letv ---> start");
                            // Letv sends an action-only intent, so the system resolves whichever
                            // activity handles that action; with no handler, the launch throws and
                            // the outer catch takes over.
                            intent.setAction("com.letv.android.permissionautoboot");
                            startActivity(intent);
                        } else if (model.equals("ulong")) { //酷派
                            LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> ulong ---> start");
                            ComponentName comp = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");//酷派系统管理里面---自启动管理
                            intent.setComponent(comp);
                            startActivity(intent);
                        } else {
                            // 其他机型没有对应页面：空的 intent 启动失败，由下方异常处理打开设置页面
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // This catch is reached when any launch above throws, for example
                        // ActivityNotFoundException when a maker's page is not installed, and it
                        // opens the top-level Settings screen instead.
                        LogUtil.log(android.util.Log.VERBOSE, "PermissionBootUtil-自启动管理", "jumpStartInterface ---> 抛出异常 ---> 直接打开设置页面 " + e.toString());
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                    // The activity finishes after every accepted tap, whichever page opened, so it
                    // is not left in the back stack behind that page.
                    finish();
                }
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow, which closes this screen; the result from super
        // is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

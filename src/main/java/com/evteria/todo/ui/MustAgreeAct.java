/*
 * Shows the agreement screen and handles acceptance. onCreate builds the message text, which
 * contains two pairs of tappable spans for the terms and the privacy policy. It also wires the
 * refuse and agree buttons to listener objects that each receive this activity. The static
 * acceptAgreement takes the activity and then does these steps in order: it copies a stored id
 * into the shared request headers, starts a first-launch task thread, writes the "uminit" flag,
 * and grants and initializes the Umeng SDK. It then opens the guide screen and closes itself. The
 * back key must be pressed twice within 2000 ms to close.
 */
package com.evteria.todo.ui;

import toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.listener2.AgreementLinkSpan;
import app.listener2.FirstLaunchInitTask;
import app.listener2.MustAgreeClickListener;
import app.listener2.MustAgreeDialogListener;
import app.listener2.PrivacyLinkSpan;
import app.listener2.PrivacyPolicySpan;
import app.listener2.UserAgreementSpan;

import app.util.LogUtil;

import base.BaseActivity;

public class MustAgreeAct extends BaseActivity {

  public long startTime = 0, endTime = 0;
  /**
   * Set to this in onCreate; acceptAgreement reads it as activity.activity, so it must not be
   * called before onCreate.
   */
  public MustAgreeAct activity;
  /**
   * Starts at 0, so the first back press always shows the toast instead of closing.
   */
  public long lastBackPressTime;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    LogUtil.log(1, "MustAgreeAct", "onCreate ---> start");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_must_agree);
    // Assigned before the listeners are built, because they receive this field and would otherwise
    // get null.
    activity = this;
    // 不同意
    findViewById(R.id.act_must_agree_btn_refuse).
            setOnClickListener(new MustAgreeDialogListener(activity));
    // 同意并继续
    findViewById(R.id.act_must_agree_btn_agree).
            setOnClickListener(new MustAgreeClickListener(activity));

    TextView content = findViewById(R.id.act_must_agree_tv_content);
    /*
      使用SpannableString设置点击事件
     */
    SpannableString agreementText = new SpannableString("《使用条款》");
    // The span covers the whole bracketed title, from 0 to its length.
    agreementText.setSpan(new UserAgreementSpan(this), 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString privacyText = new SpannableString("《隐私政策》");
    privacyText.setSpan(new PrivacyPolicySpan(this), 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // 链接
    SpannableString s_a = new SpannableString("《使用条款》");
    // The end offset comes from agreementText, which holds the same six characters, so the range
    // still spans all of s_a.
    s_a.setSpan(new AgreementLinkSpan(this), 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString s_p = new SpannableString("《隐私政策》");
    s_p.setSpan(new PrivacyLinkSpan(this), 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // 添加点击事件并使超链接可点击
    content.setText("我们将细心帮你规划工作生活中的大小事务，达成更多目标。\n\n感谢您使用小助理。为保护您的个人信息安全，我们将依据小助理的 ");
    // The pieces are appended in reading order, so each span sits at its title's place in the
    // sentence.
    content.append(agreementText);
    content.append(" 和 ");
    content.append(privacyText);
    content.append(" 来帮助您了解：我们如何收集个人信息、如何使用及存储个人信息，以及您享有的相关权利。在您使用小助理的服务前，请务必仔细阅读 ");
    content.append(s_a);
    content.append(" 和 ");
    content.append(s_p);
    content.append(" 以了解详细内容。如您同意，请点击“同意并继续”并开始使用我们的服务。");
    // Routes touches on the text to the span objects; without it, tapping the titles does nothing.
    content.setMovementMethod(LinkMovementMethod.getInstance());

    LogUtil.log(1, "MustAgreeAct", "onCreate ---> end");
  }

  public static void acceptAgreement(MustAgreeAct activity) {

    // Falls back to an empty string when "AppUUID" has never been stored.
    MyApplication.headers.put("ssaid",
            activity.activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getString("AppUUID", ""));

    // Runs on its own thread, in parallel with the SDK setup and the screen switch below.
    new Thread(new FirstLaunchInitTask(activity)).start();

    // 获取应用程序上下文
    Context context = activity.getApplicationContext();

    // 存储初始化标记
    SharedPreferences.Editor editor = activity.activity.
            getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
    // "1" is the value WelcomeStartAct compares getUminit against before it runs its startup work;
    // apply writes it asynchronously.
    editor.putString("uminit", "1");
    editor.apply();
    // 提交隐私政策授权结果
    UMConfigure.submitPolicyGrantResult(context, true);
    // 初始化友盟SDK
    UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", 1, "");
    UMConfigure.setProcessEvent(true);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    // finish after startActivity removes this screen, so back from the guide does not return here.
    Intent intent = new Intent(activity.activity, WelcomeGuideAct.class);
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public final void onBackPressed() {
    // Example: a press at t=10000 with last=0 gives 10000 > 2000, so the toast shows and last is
    // set to 10000; a press at t=11500 gives 1500 ≤ 2000, so the activity finishes.
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      ToastUtils.show(MustAgreeAct.this.activity, "再按一次退出程序");
      lastBackPressTime = System.currentTimeMillis();
    } else {
      finish();
    }
  }

}

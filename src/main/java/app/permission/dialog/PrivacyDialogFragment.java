/*
 * Shows the privacy agreement prompt: a title, a message with two tappable links that open
 * PactAct, and agree and decline buttons. Every outcome goes through the static listener, cast to
 * ForceDialogCallback to reach its MustAgreeAct. Agree calls MustAgreeAct.acceptAgreement.
 * Decline, a second back press within 2000 ms, or the double swipe in PolicyDialog reports refusal
 * to UMConfigure and finishes that activity. The instance fields hold the touch and timing state
 * that PolicyDialog also writes.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.commonsdk.UMConfigure;
import com.evteria.todo.R;
import com.evteria.todo.ui.MustAgreeAct;
import com.evteria.todo.ui.setting.PactAct;

import app.listener2.ForceDialogCallback;

import app.util.ScreenUtil;

import toast.ToastUtils;

public class PrivacyDialogFragment extends DialogFragment {
    /**
     * Static, so it must be set before the user acts and it outlives any one fragment. While it is
     * null, the buttons do nothing and the back key only shows its toast.
     */
    public static PolicyListener listener;
    /**
     * X position of the last touch-down, written and read by PolicyDialog.
     */
    public float downX = 0.0F;
    /**
     * Starts at 0, so the first back press or swipe always shows the toast rather than exiting.
     */
    public long lastBackTime;
    /**
     * Shared by both buttons, so a tap on either one within 500 ms of the last accepted tap on
     * either is ignored.
     */
    public long lastClickTime = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater instead of the one passed in. attachToRoot is
        // false because the fragment attaches the view itself.
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_confirm_text, container, false);

        TextView title = rootView.findViewById(R.id.dialog_confirm_text_tv_title);
        title.setText("提示");

        TextView content = rootView.findViewById(R.id.dialog_confirm_text_tv_content);
        // The span covers the whole bracketed title, so any part of it is tappable.
        SpannableString spannableTerms = new SpannableString("《使用条款》");
        spannableTerms.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Fragment fragment = PrivacyDialogFragment.this;
                Intent startIntent = new Intent(fragment.getActivity(), PactAct.class);
                // The terms link sends type_pact 0 to PactAct and the policy link below sends 1.
                startIntent.putExtra("type_pact", 0);
                fragment.startActivity(startIntent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super sets the default link style, including the underline, and then the color
                // is replaced with blue.
                ds.setColor(PrivacyDialogFragment.this.getResources().getColor(R.color.blue));
            }
        }, 0, spannableTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannablePolicy = new SpannableString("《隐私政策》");
        spannablePolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Fragment fragment = PrivacyDialogFragment.this;
                Intent startIntent = new Intent(fragment.getActivity(), PactAct.class);
                startIntent.putExtra("type_pact", 1);
                fragment.startActivity(startIntent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PrivacyDialogFragment.this.getResources().getColor(R.color.blue));
            }
        }, 0, spannablePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The two links are appended between pieces of plain text, and the content view keeps
        // their spans.
        content.setText("如果您不同意 ");
        content.append(spannableTerms);
        content.append(" 和 ");
        content.append(spannablePolicy);
        content.append("，很遗憾我们无法为您提供服务，您需要同意以上协议后，才能使用小助理。\n我们将严格按照相关法律法规要求，保护您的个人隐私和信息安全。");
        // Without LinkMovementMethod the ClickableSpans are drawn but do not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        TextView btnCancel = rootView.findViewById(R.id.dialog_confirm_text_tv_cancel);
        TextView btnAgree = rootView.findViewById(R.id.dialog_confirm_text_tv_ok);
        btnCancel.setText("不同意");
        btnAgree.setText("同意并继续");

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Example: a tap 300 ms after the last accepted tap is dropped; a tap 600 ms after
                // it is handled and becomes the new reference.
                if (currentTime - lastClickTime <= 500) return;
                lastClickTime = currentTime;

                PolicyListener l = listener;
                if (l == null) return;
                MustAgreeAct act = ((ForceDialogCallback) l).activity;
                // Agreeing goes through MustAgreeAct.acceptAgreement with the activity taken from
                // the listener.
                MustAgreeAct.acceptAgreement(act);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Uses the same throttle, and so the same timestamp, as the agree button.
                if (currentTime - lastClickTime <= 500) return;
                lastClickTime = currentTime;

                PolicyListener listener;
                listener = PrivacyDialogFragment.listener;
                if (listener != null) {
                    MustAgreeAct act = ((ForceDialogCallback) listener).activity;
                    Context context = act.getApplicationContext();
                    // Declining is reported as not granted before the activity finishes, the same
                    // steps as the swipe and back-key exits.
                    UMConfigure.submitPolicyGrantResult(context, false);
                    act.finish();
                }
            }
        });

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled. Its press and every other key
                // return false and pass on.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }

                long now = System.currentTimeMillis();
                // Example: a release at time t shows the toast and records t. Another release at
                // t+1500 exits, while one at t+2500 shows the toast again.
                if (now - lastBackTime > 2000) {
                    Context ctx = getActivity();
                    ToastUtils.show(ctx, "再按一次退出程序");
                    lastBackTime = System.currentTimeMillis();
                } else {
                    PolicyListener listener = PrivacyDialogFragment.listener;
                    if (listener != null) {
                        MustAgreeAct act = ((ForceDialogCallback) listener).activity;
                        Context appContext = act.getApplicationContext();
                        UMConfigure.submitPolicyGrantResult(appContext, false);
                        act.finish();
                    }
                }
                // Both back-key branches return true, so the release stops here.
                return true;
            }
        });

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog exists by then. Not being cancelable keeps back and
        // outside taps from dismissing it, so the handlers above are the only ways out.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 90% of the screen; for example, 1080 px gives 972. Height -2 is
            // WRAP_CONTENT and gravity 17 is CENTER.
            params.width = (int)(ScreenUtil.getScreenWidth(this.getActivity()) * 0.9F);
            params.height = -2;
            params.gravity = 17;
            window.setAttributes(params);
        }
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = this.getActivity();
        // Returning PolicyDialog instead of a plain Dialog adds the swipe-to-exit handling.
        return new PolicyDialog(this, context);
    }
    /**
     * Has no methods. The code here casts the listener to ForceDialogCallback to reach the
     * activity, so a listener must be of that type.
     */
    public interface PolicyListener {
    }
}

/*
 * Runnable that chooses one small job from an integer tag and a single target object. Tag 0 runs
 * and then clears a pending runnable on its owner. Tag 1 cancels a future with interruption
 * allowed, and tag 4 passes the target to a static method. Tag 5 reports a permission result and
 * removes the fragment. Any tag not listed refreshes an activity's UI through a nested callback
 * chain.
 */
package androidx.activity;

import android.app.Activity;
import android.app.FragmentTransaction;

import v2.m0_2;

import vlog.VlogTaskHelper$Callback$Action;

public final class k_2 implements Runnable {
    /**
     * The tag decides which cast is applied to b, so a tag paired with the wrong object type fails
     * with ClassCastException.
     */
    public final int a;
    public final Object b;

    public k_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                ComponentActivity.d_2 owner = (ComponentActivity.d_2) obj;
                xd.h_2.e(owner, "this$0");
                Runnable runnable = owner.b;
                if (runnable != null) {
                    runnable.run();
                    // b is cleared only after the runnable returns, so a pending runnable runs at
                    // most once through this path; if b is already null, nothing happens.
                    owner.b = null;
                    return;
                }
                return;
            case 1:
                j6.a_2 future = (j6.a_2) obj;
                int i2 = v.l_2.a;
                // Passing true allows the task to be interrupted if it is already running.
                future.cancel(true);
                return;
            case 3:
                xd.h_2.e((e2.g_2) obj, "this$0");
                throw null;
            case 4:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) obj);
                return;
            case 5:
                n9.a_2 fragment = (n9.a_2) obj;
                m9.f_2 callback = n9.a_2.a;
                xd.h_2.e(fragment, "this$0");
                Activity activity = fragment.getActivity();
                // With no attached activity, nothing is reported, and the static listener stays
                // set.
                if (activity != null) {
                    boolean granted = m0_2.g(activity);
                    String message = "PermissionFragment onActivityResult: " + granted;
                    xd.h_2.e(message, "msg");
                    xd.h_2.e(message.toString(), "msg");
                    m9.f_2 listener = n9.a_2.a;
                    if (listener != null) {
                        listener.a(granted);
                    }
                    // The listener is static and shared by all instances, so it is cleared after
                    // one delivery and a later result cannot reach it.
                    n9.a_2.a = null;
                    FragmentTransaction beginTransaction = fragment.getFragmentManager().beginTransaction();
                    beginTransaction.remove(fragment);
                    // commitAllowingStateLoss lets the removal go ahead even after the activity's
                    // state has been saved.
                    beginTransaction.commitAllowingStateLoss();
                    return;
                }
                return;
            default:
                ((VlogTaskHelper$Callback$Action) obj).this$1.this$0.activity.updateUi();
                return;
        }
    }
}

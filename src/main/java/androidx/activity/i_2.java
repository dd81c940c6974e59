/*
 * Lifecycle observer that ties an OnBackPressedDispatcher to the activity's platform
 * OnBackInvokedDispatcher. When the ON_CREATE event arrives, it gets the invoker for the activity,
 * stores it in the dispatcher's field f, and then calls the dispatcher's d with its field h.
 */
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

public final class i_2 implements androidx.lifecycle.l_2 {
    public final OnBackPressedDispatcher a;
    public final ComponentActivity b;

    public i_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
        this.b = componentActivity;
    }

    @Override // androidx.lifecycle.l_2
    public final void a(androidx.lifecycle.n_2 source, androidx.lifecycle.h_2.a_2 event) {
        OnBackPressedDispatcher onBackPressedDispatcher = this.a;
        xd.h_2.e(onBackPressedDispatcher, "$dispatcher");
        ComponentActivity componentActivity = this.b;
        xd.h_2.e(componentActivity, "this$0");
        // Only ON_CREATE does anything; every other lifecycle event passes through with no effect.
        if (event == androidx.lifecycle.h_2.a_2.ON_CREATE) {
            OnBackInvokedDispatcher invoker = ComponentActivity.a_2.a.a(componentActivity);
            xd.h_2.e(invoker, "invoker");
            // f is assigned before d is called, so that call already runs with the new invoker
            // stored on the dispatcher.
            onBackPressedDispatcher.f = invoker;
            onBackPressedDispatcher.d(onBackPressedDispatcher.h);
        }
    }
}

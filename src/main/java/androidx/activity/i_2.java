package androidx.activity;

import android.window.OnBackInvokedDispatcher;

/**
 * Lifecycle observer built by p_2 case 0: it binds the back dispatcher to the activity's platform
 * back invoker.
 */
public final class i_2 implements androidx.lifecycle.LifecycleEventObserver {
    public final OnBackPressedDispatcher a;
    public final ComponentActivity b;

    public i_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
        this.b = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        OnBackPressedDispatcher onBackPressedDispatcher = this.a;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onBackPressedDispatcher, "$dispatcher");
        ComponentActivity componentActivity = this.b;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentActivity, "this$0");
        // Only ON_CREATE acts. The invoker is stored into f, then d is called again with h so the
        // current value of h reaches the new invoker.
        if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
            OnBackInvokedDispatcher invoker = ComponentActivity.a_2.a.a(componentActivity);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invoker, "invoker");
            onBackPressedDispatcher.f = invoker;
            onBackPressedDispatcher.d(onBackPressedDispatcher.h);
        }
    }
}

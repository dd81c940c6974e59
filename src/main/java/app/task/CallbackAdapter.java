/*
 * Wraps one target object and implements several unrelated single-method callback interfaces. Each
 * method casts target to the type it expects, so only the method matching the role the adapter was
 * created for can succeed. Activity results and dialog cancellation post or run follow-up actions
 * on a fragment or an operation. hide() removes a placeholder view from layout, create() returns
 * the wrapped factory, and describeCompleter stores the completer on a SurfaceOutputImpl.
 */
package app.task;

import androidx.fragment.app.u0_2;

import app.camera.view.PreviewStateHolder;
import checks.Intrinsics;
import dialogs.CancelListener;
import events.Factory;
import events.Scope;
import futures.FutureAdapter;
import output.SurfaceOutputImpl;
import result.ActivityResult;
import result.ActivityResultCallback;
import screens.BaseFragment;
import screens.BaseFragment.CancelAction;
import signals.Dispatcher;
import util.Extensions;
import visibility.Hideable;

public final class CallbackAdapter implements androidx.lifecycle.v_2, FutureAdapter.Resolver, Hideable, Dispatcher.Callback, ActivityResultCallback, CancelListener, Factory.Creator {
    public final Object target;
    public CallbackAdapter(Object target) {
        this.target = target;
    }

    /**
     * Forwards the value to the wrapped MutableStateLiveData's i() method.
     */
    @Override
    public final void a(Object obj) {
        ((LiveDataSource.MutableStateLiveData) target).i(obj);
    }

    @Override
    public final void onActivityResult(Object obj) {
        BaseFragment fragment = (BaseFragment) target;
        ActivityResult activityResult = (ActivityResult) obj;
        int requestCode = BaseFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment, "");
        // The activity result itself is not read: any result posts a CancelAction for the
        // fragment.
        fragment.post(new CancelAction(fragment));
    }

    @Override
    public final void hide() {
        PreviewStateHolder.Listener listener = (PreviewStateHolder.Listener) target;
        listener.this$0.binding.placeholder.setVisibility(8); // GONE = 8
    }

    @Override
    public final Factory create(Scope scope) {
        Factory factory = (Factory) target;
        byte[] emptyBinding = Extensions.EMPTY;
        Intrinsics.checkNotNullParameter(factory, "$this_asFactory");
        Intrinsics.checkNotNullParameter(scope, "");
        // The scope is only checked for null, so the same factory instance is returned for every
        // scope.
        return factory;
    }

    @Override
    public final String describeCompleter(FutureAdapter.Completer completer) {
        ((SurfaceOutputImpl) target).completer = completer;
        // The returned string only labels the future whose completer was just stored.
        return "SurfaceOutputImpl close future complete";
    }

    @Override
    public final void onCancel() {
        u0_2.c_2 operation = (u0_2.c_2) target;
        Intrinsics.checkNotNullParameter(operation, "");
        operation.a();
    }
}

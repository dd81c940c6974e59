/*
 * Wraps one target for three callback roles. As a Mapper it initializes the stored context and
 * returns the static instance b_2.b. As an ActivityResultCallback it posts a ShowAction to a
 * fragment. As a FutureAdapter.Resolver it acts on its target according to kind.
 */
package app.task;

import android.content.Context;

import checks.Intrinsics;
import core.InitResult;
import core.Requester;
import function.Mapper;
import futures.FutureAdapter;
import pipeline.CameraCallback;
import result.ActivityResult;
import result.ActivityResultCallback;
import screens.BaseFragment;
import screens.BaseFragment.ShowAction;
import setup.ContextInitializer;

public final class MultiTaskAdapter implements FutureAdapter.Resolver, Mapper, ActivityResultCallback {
    /**
     * Read only by describeCompleter; apply and onActivityResult ignore it.
     */
    public final int kind;
    public final Object target;
    public MultiTaskAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        Context context = (Context) target;
        InitResult initResult = (InitResult) obj;
        androidx.camera.lifecycle.b_2 provider = androidx.camera.lifecycle.b_2.b;
        provider.getClass();
        // The InitResult argument is not read; only the stored context is initialized before the
        // instance is returned.
        ContextInitializer.initialize(context);
        provider.getClass();
        return provider;
    }

    @Override
    public final void onActivityResult(Object obj) {
        BaseFragment fragment = (BaseFragment) target;
        ActivityResult activityResult = (ActivityResult) obj;
        int requestCode = BaseFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment, "");
        // Any result posts a ShowAction, and the result's contents are not read.
        fragment.post(new ShowAction(fragment));
    }

    @Override
    public final String describeCompleter(FutureAdapter.Completer completer) {
        switch(kind) {
            case 0:
                ((EmptyCallback) target).getClass();
                throw null;
            case 2:
                CameraCallback cVar = (CameraCallback) target;
                cVar.getClass();
                // Builds a DelayedTask of kind 3, which passes this completer to the callback's
                // complete() when it runs.
                new DelayedTask(cVar, 3, completer);
                cVar.getClass();
                throw null;
            default:
                ((Requester) target).getClass();
                throw null;
        }
    }
}

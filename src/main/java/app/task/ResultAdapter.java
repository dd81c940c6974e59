/*
 * Wraps one target for activity results, ResultReceiver and FutureAdapter.Resolver.
 * describeCompleter acts by kind. It either stores the completer where the target can resolve it
 * later, or schedules a task that will, and it returns a text label for the future.
 * onActivityResult passes a permission-style Boolean on to the fragment.
 */
package app.task;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

import checks.Intrinsics;
import effects.Processor;
import futures.FutureAdapter;
import internal.Fetcher;
import pipeline.CameraCallback;
import receivers.ResultReceiver;
import result.ActivityResultCallback;
import screens.BaseFragment;
import screens.BaseFragment.ResultAction;
import app.todo.group.GroupTaskUtil;

public final class ResultAdapter implements FutureAdapter.Resolver, ResultReceiver, ActivityResultCallback {
    public final int kind;
    public final Object target;
    public ResultAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object value) {
        BaseFragment fragment = (BaseFragment) target;
        // The Boolean result is passed unchanged into the ResultAction posted to the fragment.
        Boolean granted = (Boolean) value;
        int requestCode = BaseFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment, "");
        fragment.post(new ResultAction(fragment, granted));
    }

    @Override
    public final String describeCompleter(FutureAdapter.Completer completer) {
        switch(kind) {
            case 0:
                ResultHolder resultHolder = (ResultHolder) target;
                // Storing the completer lets ResultHolder.test resolve this future with the next
                // capture result it receives.
                resultHolder.completer = completer;
                return "";
            case 1:
                CompleterHolder completerHolder = (CompleterHolder) target;
                completerHolder.getClass();
                throw null;
            case 3:
                CameraCallback cVar = (CameraCallback) target;
                cVar.getClass();
                // Builds an ActionRunnable of kind 6, which calls complete() with this completer
                // when it runs.
                new ActionRunnable(cVar, 6, completer);
                cVar.getClass();
                throw null;
            case 4:
                Fetcher fetcher = (Fetcher) target;
                fetcher.getClass();
                // Posts a DelayedTask of kind 6 on the main handler. The label adds the uptime at
                // the call, for example the fetcher's text followed by " [fetch@12345]".
                GroupTaskUtil.getMainHandler().execute(new DelayedTask(fetcher, 6, completer));
                StringBuilder sb = new StringBuilder();
                sb.append(fetcher);
                sb.append(" [fetch@");
                sb.append(SystemClock.uptimeMillis());
                sb.append(']');
                return sb.toString();
            case 5:
                Processor.Item item = (Processor.Item) target;
                item.getClass();
                throw null;
            case 6:
                ((AtomicReference) target).set(completer);
                return "Terminate InputBuffer";
            default:
                androidx.camera.view.e_2 textureView = (androidx.camera.view.e_2) target;
                // Same pattern as kind 6, applied to the target's reference field j.
                textureView.j.set(completer);
                return "textureViewImpl_waitForNextFrame";
        }
    }
}

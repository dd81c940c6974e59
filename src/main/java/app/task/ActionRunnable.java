/*
 * Runs one of several small actions chosen by an integer kind fixed at construction, so a single
 * Runnable class can be posted for many unrelated callbacks. The constructor only stores target,
 * kind and payload. run() casts them to the types that kind expects, so a mismatched pair fails
 * with ClassCastException when the task runs, not when it is built. The actions release a Surface
 * and its SurfaceTexture, release one or two Releasable objects, deliver a surface-request or
 * output result to a listener, wait for a DeferrableSurface to terminate, or report a fragment
 * strict-mode violation.
 */
package app.task;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.HashSet;

import checks.Intrinsics;
import core.Logger;
import core.Producer;
import core.Releasable;
import core.SurfaceRequest;
import core.SurfaceUtil;
import futures.FutureAdapter;
import internal.DeferrableSurface;
import internal.SurfaceOutput;
import pipeline.CameraCallback;
import processing.OutputResult;
import session.CaptureSessionHolder;
import session.CaptureSessionUtil;
import session.SessionHandler;
import session.SessionListener;
import strictmode.FragmentStrictMode;
import strictmode.Violation;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch run() takes. Values 0 through 12 have their own cases, and any other
     * value falls to the strict-mode reporting branch.
     */
    public final int kind;
    /**
     * The object the action works on. Its runtime type must match the cast used by the chosen
     * kind.
     */
    public final Object target;
    /**
     * Second argument of the action, such as a result, a completer or a stack-trace string. Only
     * kind 7 checks it for null.
     */
    public final Object payload;
    public ActionRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CaptureResultUtil.SessionCaptureCallback callback = (CaptureResultUtil.SessionCaptureCallback) target;
                callback.getClass();
                new HashSet<>();
                callback.getClass();
                throw null;
            case 1:
                Surface surface = (Surface) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) payload;
                // Both objects are released in this branch, the Surface first and then the
                // SurfaceTexture.
                surface.release();
                surfaceTexture.release();
                break;
            case 2:
                ((DefaultSessionState) target).getClass();
                throw null;
            case 3:
                CaptureSessionHolder holder = (CaptureSessionHolder) target;
                CameraCaptureSession session = (CameraCaptureSession) payload;
                holder.getClass();
                CaptureSessionUtil.configure(null, session);
                break;
            case 4:
                ((SessionHandler) target).getClass();
                throw null;
            case 5:
                ((SessionListener) target).getClass();
                throw null;
            case 6:
                ((CameraCallback) target).complete((FutureAdapter.Completer) payload);
                break;
            case 7:
                Releasable releasable = (Releasable) target;
                Releasable next = (Releasable) payload;
                int id = SurfaceUtil.ID;
                releasable.release();
                // The second Releasable is optional: a null payload releases only the target.
                if (next != null) {
                    next.release();
                }
                break;
            case 8:
                ((Producer) target).getClass();
                throw null;
            case 9:
                ((SurfaceRequest.ResultListener) target).onResult((SurfaceRequest.Result) payload);
                break;
            case 10:
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String stackTrace = (String) payload;
                Size defaultSize = DeferrableSurface.DEFAULT_SIZE;
                deferrableSurface.getClass();
                try {
                    // Blocks until the surface's termination future completes. A normal completion
                    // counts as an expected termination.
                    deferrableSurface.terminationFuture.get();
                    // Decrements the live-surface counter and logs it next to TOTAL_COUNT. For
                    // example, with 3 alive and 10 total, the log reports 2 alive against 10.
                    deferrableSurface.logCounts("Surface terminated", DeferrableSurface.ALIVE_COUNT.decrementAndGet(), DeferrableSurface.TOTAL_COUNT.get());
                } catch (Exception e) {
                    // Adds the stack-trace text passed as payload to the warning for this surface.
                    Logger.w("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    // Reads closed and useCount while holding the surface's lock, then rethrows
                    // the failure wrapped in an IllegalArgumentException that reports both values.
                    synchronized (deferrableSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", new Object[]{deferrableSurface, Boolean.valueOf(deferrableSurface.closed), Integer.valueOf(deferrableSurface.useCount)}), e);
                    }
                }
                break;
            case 11:
                ((SurfaceOutput) target).complete((OutputResult) payload);
                break;
            case 12:
                androidx.camera.view.d_2 viewImpl = (androidx.camera.view.d_2) target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) payload;
                androidx.camera.view.d_2.b_2 requestCallback = viewImpl.f;
                requestCallback.a();
                requestCallback.getClass();
                surfaceRequest.getClass();
                requestCallback.a = null;
                requestCallback.c = false;
                if (!requestCallback.b()) {
                    // Reached only when the callback's check returns false after the two fields
                    // above were reset.
                    Logger.d("SurfaceViewImpl", "Wait for new Surface creation.");
                    requestCallback.this$0.e.getHolder();
                    throw null;
                }
                break;
            // Any kind outside 0 to 12 treats target as a fragment name and payload as a
            // Violation. It logs at error level with the PENALTY_DEATH wording, then throws the
            // violation out of run().
            default:
                String fragmentName = (String) target;
                Violation violation = (Violation) payload;
                FragmentStrictMode.Policy policy = FragmentStrictMode.DEFAULT;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                throw violation;
        }
    }
}

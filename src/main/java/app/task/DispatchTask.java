/*
 * Runs one of several actions chosen by an integer kind, each forwarding a payload to a callback.
 * Surface requests go to surface providers, OutputResults complete outputs, events reach
 * listeners, typefaces reach font callbacks, and values reach state observers. Kind 7 schedules a
 * delayed task on the main looper. The default kind moves a view vertically according to a day
 * value.
 */
package app.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.view.PreviewView$a;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Map;
import java.util.Random;

import core.SurfaceProvider;
import core.SurfaceRequest;
import core.Value;
import date.DayValue;
import effects.Event;
import effects.Listener;
import effects.Processor;
import font.FontRequest;
import internal.PendingRequest;
import internal.StateObservable;
import internal.SurfaceOutput;
import processing.OutputResult;
import ui.PositionUpdater;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((PendingRequest.Runner) target).onRelease();
                break;
            case 1:
                Value value = (Value) target;
                StateObservable.Observer observer = (StateObservable.Observer) payload;
                value.getClass();
                // The observer receives the value itself as the new state.
                observer.onUpdate(value);
                break;
            case 2:
                SurfaceProvider.Callback providerCallback = (SurfaceProvider.Callback) target;
                SurfaceRequest request = (SurfaceRequest) payload;
                int providerId = SurfaceProvider.ID;
                providerCallback.onSurfaceRequested(request);
                break;
            case 3:
                Map.Entry entry = (Map.Entry) target;
                OutputResult outputResult = (OutputResult) payload;
                ((SurfaceOutput) entry.getKey()).complete(outputResult);
                break;
            case 4:
                Listener listener = (Listener) target;
                Event event = (Event) payload;
                int stageId = Processor.Stage.ID;
                listener.onEvent(event);
                break;
            case 5:
                PreviewView$a previewProvider = (PreviewView$a) target;
                SurfaceRequest pendingRequest = (SurfaceRequest) payload;
                // Forwards the pending request to the provider reached through the enclosing
                // instance.
                previewProvider.this$0.k.onSurfaceRequested(pendingRequest);
                break;
            case 6:
                ((FontRequest.Callback) target).onTypefaceRetrieved((Typeface) payload);
                break;
            case 7:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) target;
                Context context = (Context) payload;
                profileInstallerInitializer.getClass();
                // On API 28 and above the main-looper handler comes from b_2.a. Older versions use
                // a plain Handler on the main looper.
                final Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // Math.max(1000, 1) is always 1000, so the random jitter is 0 to 999 ms. The
                // posted task therefore runs 5000 to 5999 ms later.
                final long delay = random.nextInt(Math.max(1000, 1));
                handler.postDelayed(new androidx.activity.o(5, context), 5000 + delay);
                break;
            default:
                PositionUpdater updater = (PositionUpdater) target;
                DayValue day = (DayValue) payload;
                // Sets the view's Y to the offset computed for the given day.
                updater.view.setY(updater.computeY(day));
                break;
        }
    }
}

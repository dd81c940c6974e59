/*
 * Runs one of several actions chosen by an integer kind, using a stored target and payload. The
 * actions log an inactive use case, notify a state observer, complete a future, finish a fragment
 * transition, or tell the database invalidation tracker that tables changed. Other classes in this
 * package build it: MultiTaskAdapter creates kind 3, and ResultAdapter posts kind 6 to the main
 * handler.
 */
package app.task;

import android.util.Log;

import androidx.fragment.app.u0_2;
import androidx.room.e_2$a;
import androidx.room.e_2$b;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import checks.Intrinsics;
import collections.LinkedMap;
import core.ConfigHolder;
import core.Producer;
import effects.Processor;
import futures.FutureAdapter;
import internal.Fetcher;
import internal.StateObservable;
import lang.UnitValue;
import pipeline.CameraCallback;
import session.CaptureSessionHolder;
import session.SessionHandler;
import tokens.Token;

public final class DelayedTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 9 have their own cases, and any other value takes
     * the token branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public DelayedTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraStateController cameraStateController = (CameraStateController) target;
                String useCaseName = (String) payload;
                cameraStateController.getClass();
                // Logs that the named use case went inactive. WorkEnqueueTask logs ACTIVE and
                // SurfaceReleaseTask logs UPDATED in the same way.
                cameraStateController.logError("Use case " + useCaseName + " INACTIVE", null);
                cameraStateController.getClass();
                throw null;
            case 1:
                CaptureSessionHolder holder = (CaptureSessionHolder) target;
                holder.getClass();
                throw null;
            case 2:
                ((SessionHandler) target).getClass();
                throw null;
            case 3:
                ((CameraCallback) target).complete((FutureAdapter.Completer) payload);
                break;
            case 4:
                ConfigHolder configHolder = (ConfigHolder) target;
                StateObservable.Observer stateObserver = (StateObservable.Observer) payload;
                configHolder.getClass();
                // Sends the config holder itself to the observer as the new state.
                stateObserver.onUpdate(configHolder);
                break;
            case 5:
                Producer.Callback producerCallback = (Producer.Callback) target;
                StateObservable.Observer updateObserver = (StateObservable.Observer) payload;
                producerCallback.getClass();
                // The observer receives null, and the producer callback is only checked for null.
                updateObserver.onUpdate(null);
                break;
            case 6:
                ((Fetcher) target).getClass();
                throw null;
            case 7:
                Processor.Item item = (Processor.Item) target;
                ((FutureAdapter.Completer) payload).set(item.value);
                break;
            case 8:
                androidx.fragment.app.f_2.b_2 transitionInfo = (androidx.fragment.app.f_2.c_2) target;
                u0_2.c_2 operation = (u0_2.c_2) payload;
                Intrinsics.checkNotNullParameter(transitionInfo, "$transitionInfo");
                Intrinsics.checkNotNullParameter(operation, "$operation");
                // Marks the transition info as done, then logs at verbose level only if the check
                // with argument 2 returns true.
                transitionInfo.a();
                if (androidx.fragment.app.b0_2.K(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    break;
                }
                break;
            case 9:
                androidx.room.e_2 client = (androidx.room.e_2) target;
                String[] tables = (String[]) payload;
                int flag = e_2$b.b;
                Intrinsics.checkNotNullParameter(client, "");
                Intrinsics.checkNotNullParameter(tables, "$tables");
                androidx.room.c_2 invalidationTracker = client.b;
                // Copies the table names into a new array before notifying observers.
                String[] strArr = Arrays.copyOf(tables, tables.length);
                invalidationTracker.getClass();
                Intrinsics.checkNotNullParameter(strArr, "tables");
                // Iterates the observer map while holding its lock, so the map is walked under the
                // same monitor for the whole loop.
                synchronized (invalidationTracker.j) {
                    Iterator<Map.Entry<androidx.room.c_2.c_3, androidx.room.c_2.d_2>> iterator = invalidationTracker.j.iterator();
                    while (true) {
                        LinkedMap.EntryIterator entries = (LinkedMap.EntryIterator) iterator;
                        if (!entries.hasNext()) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) entries.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        androidx.room.c_2.c_3 observer = (androidx.room.c_2.c_3) entry.getKey();
                        androidx.room.c_2.d_2 wrapper = (androidx.room.c_2.d_2) entry.getValue();
                        observer.getClass();
                        // Observers of type e_2$a are skipped. Every other observer's wrapper
                        // receives the changed table names.
                        if (!(observer instanceof e_2$a)) {
                            wrapper.b(strArr);
                        }
                    }
                    UnitValue unit = UnitValue.INSTANCE;
                    // Returns from run() once every observer has been visited, instead of breaking
                    // out of the switch.
                    return;
                }
            default:
                Token token = (Token) target;
                String name = (String) payload;
                Intrinsics.checkNotNullParameter(token, "");
                Intrinsics.checkNotNullParameter(name, "");
                throw null;
        }
    }
}

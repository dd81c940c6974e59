/*
 * Single-method hook that receives an RxJava ObservableEmitter to push values to a subscriber.
 */
package rx.core;

import io.reactivex.internal.operators.observable.ObservableCreate;

public interface OnSubscribe<T> {
    void subscribe(io.reactivex.ObservableEmitter emitter);
}

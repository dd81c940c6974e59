package rx.core;

import operators.AsyncEmitters;

/**
 * Given an emitter through which the source pushes its events.
 */
public interface OnSubscribe<T> {
    void subscribe(AsyncEmitters.Emitter emitter);
}

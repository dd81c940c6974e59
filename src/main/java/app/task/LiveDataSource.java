/*
 * Prioritized source exposing a name and a priority. Its nested MutableStateLiveData is the type
 * whose i() method CallbackAdapter.a forwards values to.
 */
package app.task;

import internal.Prioritized;

public final class LiveDataSource implements Prioritized {

    public static final class MutableStateLiveData<T> extends androidx.lifecycle.s_2<T> {

    }

    public final String getName() {
        throw null;
    }

    public final Integer getPriority() {
        throw null;
    }
}

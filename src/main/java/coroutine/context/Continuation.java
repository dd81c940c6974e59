/*
 * Callback side of a suspended computation: it exposes its context and receives a result through
 * resumeWith.
 */
package coroutine.context;

public interface Continuation <T>{

    Context2 getContext();
    void resumeWith(Object result);
}

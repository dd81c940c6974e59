/*
 * Context element that can wrap and release continuations; CombineFold looks up its singleton Key
 * to move the interceptor to the outermost combined context.
 */
package coroutine.context;

public interface ContinuationInterceptor extends Context2.Element {
   /**
    * Initialised through a static method; the value is 0.
    */
   int DEFAULT = initDefault();

   static int initDefault() {
      return 0;
   }

   void releaseInterceptedContinuation(Continuation<?> continuation);

   ke.g_2 interceptContinuation(qd.c_2 continuation);

   final class Key implements Context2.Key<ContinuationInterceptor> {
      public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
   }
}

/*
 * Singleton empty context, the identity for plus and the result of removing an element's own key.
 */
package coroutine.context;

import java.io.Serializable;

import wd.p_2;

import xd.h_2;

public final class EmptyContext implements Context2, Serializable {
   /**
    * CombineFold and ContextPlus test for emptiness by reference against this instance.
    */
   public static final EmptyContext INSTANCE = new EmptyContext();

   @Override
   public final <R> R fold(R initial, p_2<? super R, ? super Context2.Element, ? extends R> operation) {
      h_2.e(operation, "operation");
      // There are no elements, so operation is never called and initial comes back unchanged.
      return initial;
   }

   @Override
   public final <E extends Context2.Element> E get(Key<E> key) {
      h_2.e(key, "key");
      return null;
   }

   @Override
   public final Context2 minusKey(Key<?> key) {
      h_2.e(key, "key");
      return this;
   }

   @Override
   public final int hashCode() {
      return 0;
   }

   @Override
   public final Context2 plus(Context2 context) {
      h_2.e(context, "context");
      // Adding anything to the empty context yields that context itself.
      return context;
   }

   @Override
   public final String toString() {
      return "EmptyCoroutineContext";
   }

}

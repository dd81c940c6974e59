/*
 * Base for single-element contexts that keep their key in a field. Each of fold, get, minusKey and
 * plus treats this element as a one-element context by delegating to ElementOps or ContextPlus.
 */
package coroutine.context;

import wd.p_2;

import xd.h_2;

public abstract class ContextElement implements Context2.Element {
   public final Context2.Key<?> key;

   public ContextElement(Context2.Key<?> key) {
      this.key = key;
   }

   @Override
   public final <R> R fold(R initial, p_2<? super R, ? super Context2.Element, ? extends R> operation) {
      h_2.e(operation, "operation");
      // Calls operation exactly once, passing this element.
      return operation.invoke(initial, this);
   }

   @Override
   public <E extends Context2.Element> E get(Context2.Key<E> key) {
      return Context2.Element.ElementOps.get(this, key);
   }

   @Override
   public Context2 minusKey(Context2.Key<?> key) {
      return Context2.Element.ElementOps.minusKey(this, key);
   }

   @Override
   public final Context2.Key<?> getKey() {
      return this.key;
   }

   @Override
   public final Context2 plus(Context2 context) {
      h_2.e(context, "context");
      return Context2.ContextPlus.plus(this, context);
   }
}

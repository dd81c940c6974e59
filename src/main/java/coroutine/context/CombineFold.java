/*
 * Merges one element into an accumulated context during a fold, replacing any element with the
 * same key and keeping the interceptor at the top. ContextPlus passes the shared INSTANCE to fold,
 * so invoke runs once per element of the right-hand context, with the running result as acc.
 */
package coroutine.context;

import wd.p_2;

import xd.h_2;
import xd.i_2;

/**
 * 合并上下文时使用的折叠操作：先从 acc 中移除与 element 相同 key 的元素，
 * 再组合结果，并让 ContinuationInterceptor 始终位于最外层。
 */
public final class CombineFold extends i_2 implements p_2 {
   public static final CombineFold INSTANCE = new CombineFold();

   public CombineFold() {
      super(2);
   }

   @Override
   public final Object invoke(Object accValue, Object elementValue) {
      Context2 acc = (Context2) accValue;
      Context2.Element element = (Context2.Element) elementValue;
      Context2 result = element;
      h_2.e(acc, "acc");
      h_2.e(result, "element");
      // Removing the key first means a duplicate key is replaced, not stacked; if acc held only
      // that key, removed is empty and the element alone is returned.
      Context2 removed = acc.minusKey(element.getKey());
      EmptyContext empty = EmptyContext.INSTANCE;
      if (removed != empty) {
         ContinuationInterceptor.Key key = ContinuationInterceptor.Key.INSTANCE;
         ContinuationInterceptor interceptor = removed.get(key);
         if (interceptor == null) {
            result = new CombinedContext(element, removed);
         } else {
            Context2 left = removed.minusKey(key);
            if (left == empty) {
               result = new CombinedContext(interceptor, result);
            } else {
               result = new CombinedContext(interceptor, new CombinedContext(element, left));
            }
         }
      }

      return result;
   }
}

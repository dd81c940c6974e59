/*
 * Key base that stores a cast function and a base key, and flattens the base key one level at
 * construction.
 */
package coroutine.context;

import wd.l_2;

import xd.h_2;

/**
 * 上下文键的抽象基类。
 * - baseKey：基础键；如果它本身是 ContextKey，则取其 baseKey 字段的值，否则直接使用 baseKey。
 * - safeCast：从 Element 到 E 的转换函数。
 */
public abstract class ContextKey<B extends Context2.Element, E extends B> implements Context2.Key<E> {
   public final l_2<Context2.Element, E> safeCast;
   public final Context2.Key<?> baseKey;

   public ContextKey(Context2.Key<B> baseKey, l_2<? super Context2.Element, ? extends E> safeCast) {
      h_2.e(baseKey, "baseKey");
      h_2.e(safeCast, "safeCast");
      // The unchecked cast only widens the stored function type; nothing is converted.
      this.safeCast = (l_2<Context2.Element, E>) (l_2) safeCast;
      Context2.Key<?> topKey = baseKey;
      // Chained keys collapse: if K1 has base R and K2 is built with base K1, K2.baseKey becomes
      // R, not K1.
      if (baseKey instanceof ContextKey) {
         topKey = ((ContextKey<?, ?>) baseKey).baseKey;
      }
      this.baseKey = topKey;
   }
}

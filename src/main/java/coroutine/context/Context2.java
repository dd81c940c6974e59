/*
 * A context made of keyed elements: a single Element is itself a context, EmptyContext is the
 * empty one, and plus merges by folding the right side into the left with CombineFold. ElementOps
 * holds the single-element behaviour that ContextElement delegates to.
 */
package coroutine.context;

import wd.p_2;

import xd.h_2;

/**
 * 上下文由以 Key 区分的 Element 组成，同一个 Key 在上下文中只对应一个 Element。
 */
public interface Context2 {

    <R> R fold(R initial, p_2<? super R, ? super Context2.Element, ? extends R> operation);

    <E extends Context2.Element> E get(Context2.Key<E> key);

    /**
     * Returns a context without the element for key; for a single element this is either
     * EmptyContext or the element unchanged.
     */
    Context2 minusKey(Context2.Key<?> key);

    Context2 plus(Context2 context);


    interface Element extends Context2 {

        @Override
        <E extends Context2.Element> E get(Context2.Key<E> key);

        Key<?> getKey();

        final class ElementOps {

            public static Context2 plus(Element element, Context2 context) {
                h_2.e(context, "context");
                return ContextPlus.plus(element, context);
            }

            public static <R> R fold(Element element, R initial, p_2<? super R, ? super Context2.Element, ? extends R> operation) {
                h_2.e(operation, "operation");
                // A single element is folded by exactly one call of operation, with initial as the
                // accumulator.
                return operation.invoke(initial, element);
            }

            public static <E extends Context2.Element> E get(Context2.Element element, Context2.Key<E> key) {
                h_2.e(key, "key");
                // Returns the element cast to E when h_2.a accepts its key against the requested
                // key, otherwise null; the cast is unchecked.
                return !h_2.a(element.getKey(), key) ? null : (E) element;
            }

            public static Context2 minusKey(Context2.Element element, Context2.Key<?> key) {
                h_2.e(key, "key");
                return h_2.a(element.getKey(), key) ? (Context2)
                        EmptyContext.INSTANCE : (Context2) element;
            }
        }
    }


    interface Key<E extends Context2.Element> {}


    /**
     * 合并两个上下文；右侧为空上下文时直接返回左侧。
     */
    final class ContextPlus {

        public static Context2 plus(Context2 left, Context2 context) {
            h_2.e(context, "context");
            // Example: A.plus(B) with different keys calls CombineFold once with acc A and element
            // B, giving Combined(B, A); with equal keys the result is just B.
            return context != EmptyContext.INSTANCE ? (Context2) context.fold(left, CombineFold.INSTANCE) : left;
        }

    }

}

package view;

import tf.n_2;

public final class TransformUtils {
    public static n_2 normalize(n_2 from) {
        // A value already at 7 is returned as the same instance.
        if (from.l().a() == 7) {
            return from;
        }

        // 先退回一周，再把星期设为 7
        n_2 backward = from.C(from.b.I().m(1, from.a_6));
        return backward.C(backward.b.f().F(7, backward.a_6));
    }
}

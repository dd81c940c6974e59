/*
 * Builds lookup tables for arithmetic modulo 929 from powers of 3, so that multiplication and
 * inversion become table lookups. It also exposes a shared instance plus zero and one constants
 * wrapped in m_2.
 */
package app.galois;

import androidx.appcompat.widget.m_2;

/**
 * 域功能实现类.
 */
public final class GaloisField {
    // 域大小
    private static final int FIELD_SIZE = 929;
    // 指数表.
    public final int[] expTable = new int[FIELD_SIZE];
    // 对数表.
    public final int[] logTable = new int[FIELD_SIZE];
    // 0多项式.
    public final m_2 zero;
    // 1多项式.
    public final m_2 one;
    // 单例入口.
    public static final GaloisField instance = new GaloisField();

    public GaloisField() {
        // 生成指数表, 对数表.
        int i = 1;
        // expTable[j] holds 3^j mod 929; e.g. 1, 3, 9, 27 for j from 0 to 3.
        for (int j = 0; j < FIELD_SIZE; j++) {
            expTable[j] = i;
            i = i * 3 % FIELD_SIZE;
        }

        // Index 928 is left out because 3^928 mod 929 is 1 again, which would overwrite
        // logTable[1] with 928 instead of 0.
        for (int k = 0; k < FIELD_SIZE - 1; k++)
            logTable[expTable[k]] = k;

        zero = new m_2(this, new int[]{0});
        one = new m_2(this, new int[]{1});
    }

    /**
     * 求a*b的结果.
     *
     * @param a 整数1
     * @param b 整数2
     * @return 整数值.
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0)
            return 0;
        // Exponents add modulo 928; e.g. multiply(3, 9) has logs 1 and 2, giving expTable[3] = 27.
        int idx = (logTable[a] + logTable[b]) % (FIELD_SIZE - 1);
        return expTable[idx];
    }

    public int inverse(int a) {
        if (a == 0)
            throw new ArithmeticException();
        // 928 minus log(a) is the exponent of the inverse; for a = 1 this reads expTable[928],
        // which is 1.
        return expTable[FIELD_SIZE - logTable[a] - 1];
    }
}

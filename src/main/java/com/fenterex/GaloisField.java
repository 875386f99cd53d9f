/*
 * Arithmetic on the integers modulo 929, through the single shared instance ZERO_FIELD. The
 * constructor fills a table of powers of 3 and the matching logarithm table, so multiply, inverse
 * and log become table lookups. It also creates the constant polynomials 0 and 1 that GfPoly hands
 * back. The add and subtract methods work directly on residues and expect operands in 0..928.
 */
package com.fenterex;

/**
 * <p>
 * 有限域 GF(929)
 * <p>
 * 这里所谓的有限域其实就是一个从 0~928 的所有自然数组成的集合。
 */
public final class GaloisField {
    /** 模数为 929 的域 */
    public final static GaloisField ZERO_FIELD = new GaloisField();

    // 以 3 为生成元的指数表与对数表
    private final int   expTable[] = new int[929];
    private final int[] logTable   = new int[929];

    private final GfPoly zero;
    private final GfPoly one;

    private GaloisField() {
        int x = 1;

        // 依次计算 3 的各次幂 (mod 929)
        for (int i = 0; i < expTable.length; i++) {
            expTable[i] = x;
            // x stays below 929, so x * 3 cannot overflow an int. expTable[928] holds 3^928, which
            // is 1 because 929 is prime.
            x = x * 3 % expTable.length;
        }

        // The loop stops one entry early so that expTable[928] = 1 does not overwrite logTable[1]
        // = 0. logTable[0] is never a real logarithm, which is why log and inverse reject 0.
        for (int i = 0; i < expTable.length - 1; i++) {
            int idx = expTable[i];
            logTable[idx] = i;
        }

        // 多项式 gf 0
        zero = new GfPoly(this, new int[]{0});

        // 多项式 gf 1
        one = new GfPoly(this, new int[]{1});
    }

    /**
     * 有限域的减法
     *
     * (1 - 2) % 929 = 928
     *
     * @return (a - b) mod 929
     */
    final int subtract(final int a, final int b) {
        return (expTable.length + a - b) % expTable.length;
    }

    /**
     * 有限域的逆
     *
     * normalize => [0 , 929)
     *
     * @return a 的 有限域上的逆元
     */
    final int inverse(final int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }

        // Computes 3^(928 - log a). For a = 3 the log is 1, so the result is expTable[927]; for a
        // = 1 it reads index 928, which holds 1.
        return expTable[expTable.length - logTable[a] - 1];
    }

    final GfPoly getZero() {
        return zero;
    }

    /**
     * 有限域多项式单项式结构
     *
     * @param coefficient 系数
     */
    final GfPoly buildMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            //次数出错
            throw new IllegalArgumentException();
        }

        if (coefficient == 0) {
            return zero;
        }

        // Entries are stored highest degree first, so degree 2 with coefficient 5 gives {5, 0, 0}.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;

        return new GfPoly(this, coefficients);
    }

    /**
     * 3 的 a 次幂 (mod 929)
     */
    final int exp(final int a) {
        // a is not reduced, so any value outside 0..928 throws ArrayIndexOutOfBoundsException.
        return expTable[a];
    }

    /**
     * 有限域的加法
     *
     * (1 + 2) % 929 = 3
     *
     * @return (a + b) mod 929
     */
    final int add(final int a, final int b) {
        return (a + b) % expTable.length;
    }

    final GfPoly getOne() {
        return one;
    }

    final int log(final int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }

        return logTable[a];
    }

    /**
     * 有限域的乘法
     *
     * @return (a * b) mod 929
     */
    final int multiply(final int a, final int b) {
        if (a == 0 || b == 0) {
            return 0;
        }

        // 对数相加（模 928）后取指数
        final int logSum = logTable[a] + logTable[b];
        // Powers of 3 repeat every 928 steps, so the log sum is reduced mod 928. For 3 * 9 the
        // logs are 1 + 2 = 3, and expTable[3] = 27.
        return expTable[(logSum) % (expTable.length - 1)];
    }
}

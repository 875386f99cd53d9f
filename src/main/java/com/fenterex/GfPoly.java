/*
 * Polynomial over a GaloisField, with coefficients held highest degree first. The constructor
 * strips leading zeros, so index 0 is nonzero except in the zero polynomial {0}, which getDegree
 * and isZero depend on. Each arithmetic method builds a new array and passes it back through that
 * constructor. Some shortcuts return this, the other operand or the field's shared zero instead of
 * building a new polynomial. toString prints the nonzero terms from the highest degree down,
 * joined by decoded strings.
 */
package com.fenterex;

import com.decoder.StringDecoder;

final class GfPoly {

    private final GaloisField field;
    private final int[] coefficients;

    /**
     * @param field        {@link #field}
     * @param coefficients {@link #coefficients}
     */
    GfPoly(final GaloisField field, final int[] coefficients) {
        // An empty array is rejected because getDegree and isZero both need at least one entry.
        if (coefficients.length == 0) {
            // 多项式系数的长度为 0 或为空
            throw new IllegalArgumentException();
        }
        
        this.field = field;

        int length = coefficients.length;
        // For example {0, 0, 5, 1} gives firstNonZero = 2 and is stored as {5, 1}; a single {0} is
        // kept as it is.
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;

            // 从前往后，找到第一个不为 0 的系数
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }

            if (firstNonZero == length) {
                // 多项式系数全部为 0 时：
                // {0 , 0 , 0} -> length(3) == firstNonZero(3)
                this.coefficients = new int[] {0};

            } else {
                int[] div = new int[length - firstNonZero];

                System.arraycopy(coefficients,
                                 firstNonZero,
                                 div,
                                 0,
                                 div.length);

                this.coefficients = div;
            }

        } else {
            // The caller's array is stored without a copy, so later writes to it change this
            // polynomial.
            this.coefficients = coefficients;
        }
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(getDegree() * 8);

        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);

            if (coefficient != 0) {

                if (coefficient < 0) {
                    result.append(StringDecoder.decode(new byte[]{},new byte[]{}));
                    coefficient = -coefficient;

                } else {
                    if (result.length() > 0) {
                        result.append(StringDecoder.decode(new byte[]{},new byte[]{}));
                    }
                }

                // A coefficient of 1 is printed only on the constant term, so 1·x^2 shows just the
                // power part.
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }

                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');

                    } else {
                        result.append(StringDecoder.decode(new byte[]{},new byte[]{}));
                        result.append(degree);
                    }
                }
            }
        }

        return result.toString();
    }

    /**
     * 取 degree 次项的系数（系数按从高次到低次存放）
     */
    final int getCoefficient(final int degree) {
        // The index counts back from the end: for {5, 1}, getCoefficient(0) is 1 and
        // getCoefficient(1) is 5. A degree above getDegree() throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * 多项式 乘法
     *
     * @param other {@link #GfPoly(GaloisField, int[])} 中定义的多项式对象
     */
    final GfPoly multiply(final GfPoly other) {
        // Both operands must belong to equal fields; otherwise the call fails with a decoded
        // message.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        // 任一为零多项式时，积为零多项式
        if (isZero() || other.isZero()) {
            return field.getZero();
        }

        int[] aCoefficients = coefficients;
        int   aLength       = aCoefficients.length;

        int[] bCoefficients = other.coefficients;
        int   bLength       = bCoefficients.length;

        // The degree of the product is the sum of the two degrees, which needs aLength + bLength -
        // 1 slots. Because both arrays are highest degree first, the term at i + j collects
        // a[i]·b[j].
        int[] product = new int[aLength + bLength - 1];

        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
            }
        }

        return new GfPoly(field, product);
    }

    final boolean isZero() {
        // This check is correct only because the constructor strips leading zeros, which leaves 0
        // at index 0 for the zero polynomial alone.
        return coefficients[0] == 0;
    }

    final int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * 对有限域多项式求值
     *
     * @param a 自变量的取值
     * @return 多项式在 a 处的值
     */
    final int evaluateAt(final int a) {
        if (a == 0) {
            // x = 0 时即为常数项
            return getCoefficient(0);
        }

        if (a == 1) {
            // x = 1 时即为所有系数之和
            int sum = 0;
            for (int coefficient : coefficients) {
                sum = field.add(sum, coefficient);
            }
            return sum;
        }

        // 秦九韶算法
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            // Each step multiplies the running value by a and adds the next lower coefficient. For
            // {2, 3} at a = 5 this gives 2·5 + 3 = 13.
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    /**
     * 乘以单项式 coefficient * x^degree
     *
     * @param degree      单项式的次数
     * @param coefficient 单项式的系数
     */
    final GfPoly multiplyByMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }

        if (coefficient == 0) {
            return field.getZero();
        }

        int   mCoeffLen   = coefficients.length;
        // The extra degree slots at the end stay 0, which shifts every term up. {1, 2} times 3x^2
        // becomes {3, 6, 0, 0}.
        int[] mCoeffArray = new int[mCoeffLen + degree];

        for (int i = 0; i < mCoeffLen; i++) {
            int a = coefficients[i];
            mCoeffArray[i] = field.multiply(a, coefficient);
        }

        return new GfPoly(field, mCoeffArray);
    }

    final GfPoly add(final GfPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        // A zero operand makes the method return the other object itself, without a copy.
        if (isZero()) {
            return other;
        }

        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients  = other.coefficients;

        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        int[] sumDiff = new int[largerCoefficients.length];

        // The shorter array lines up with the low-order end of the longer one, and the top
        // lengthDiff terms are copied unchanged. For example {1, 2, 3} + {4, 5} gives {1, 6, 8}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        // Leading terms that cancel to 0 are stripped by the constructor, which lowers the degree.
        return new GfPoly(field, sumDiff);
    }

    final GfPoly negate() {
        int   arrayLength = coefficients.length;
        int[] negated     = new int[arrayLength];

        for (int i = 0; i < arrayLength; i++) {
            // Each coefficient becomes 929 - c mod 929, so 0 stays 0 and nonzero entries stay
            // nonzero.
            negated[i] = field.subtract(0, coefficients[i]);
        }

        return new GfPoly(field, negated);
    }

    /**
     * 标量 乘法
     */
    final GfPoly multiplyScalar(final int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }

        if (scalar == 1) {
            // This returns the same object, not a copy.
            return this;
        }

        int   size    = coefficients.length;
        int[] product = new int[size];

        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }

        return new GfPoly(field, product);
    }

    final GfPoly subtract(final GfPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        // A zero subtrahend returns this without building the negation; otherwise the result is
        // this plus the negated other.
        if (other.isZero()) {
            return this;
        }

        return add(other.negate());
    }
}

/*
 * Represents a polynomial over the 929-element field as a normalized coefficient array, highest
 * degree first, and implements add, subtract, multiply, Horner evaluation and text rendering on
 * it. The constructor strips leading zeros, so coefficients[0] is nonzero unless the polynomial is
 * exactly [0]. That lets isZero test one element and lets getCoefficient index from the end. Each
 * arithmetic method first requires both operands to share the same field and reduces every sum
 * modulo 929. It builds its result through the constructor, so the result is normalized again.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

// Polynomial with coefficients modulo 929, highest degree first.
public final class GfPoly {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * An empty array is rejected. An array of length one, or one without a leading zero, is kept
     * as the very array passed, so later writes by the caller show through.
     */
    public GfPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Example: [0, 0, 3, 5] gives firstNonZero 2 and stores [3, 5]; [0, 0] runs firstNonZero
        // up to 2, the full length, and stores the single zero [0].
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    @Override
    public final String toString() {
        // Walks from the highest degree down and skips zero terms. A coefficient of 1 is printed
        // only for the constant term, degree 1 prints x, and higher degrees print a separator
        // string followed by the degree; eight characters per degree is only a capacity hint.
        StringBuilder result = new StringBuilder((coefficients.length - 1) * 8);
        for (int degree = coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Degree counts from the end: with [3, 5], degree 0 reads index 1 (5) and degree 1 reads index
     * 0 (3). A degree at or beyond the length throws ArrayIndexOutOfBoundsException.
     */
    public final int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    public final GfPoly multiply(GfPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // Returns the field's shared zero instead of building a product array.
        if (this.isZero() || other.isZero()) {
            return field.zero;
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Schoolbook convolution: a term at index i times one at index j lands at i + j, so
        // lengths 2 and 3 give a product of length 4.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = (product[i + j] + field.multiply(aCoeff, bCoefficients[j])) % 929;
            }
        }
        return new GfPoly(field, product);
    }

    /**
     * Horner's rule from the highest coefficient: for [2, 3] and a = 5, the result starts at 2 and
     * becomes 5*2 + 3 = 13. The cases a = 0 (constant term) and a = 1 (sum of all coefficients)
     * skip the field multiplication.
     */
    public final int evaluate(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int result = 0;
        if (a == 1) {
            for (int coefficient : this.coefficients) {
                result = (result + coefficient) % 929;
            }
            return result;
        }
        result = this.coefficients[0];
        int coeffSize = this.coefficients.length;
        for (int i = 1; i < coeffSize; i++) {
            result = (field.multiply(a, result) + this.coefficients[i]) % 929;
        }
        return result;
    }

    public final GfPoly add(GfPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // A zero operand makes the method return the other object itself, not a copy.
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        // Aligns terms by low degree: with lengths 3 and 1, lengthDiff is 2, so the larger's first
        // two terms are copied unchanged and only the last term is summed.
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = (smallerCoefficients[i - lengthDiff] + largerCoefficients[i]) % 929;
        }
        return new GfPoly(field, sumDiff);
    }

    /**
     * Relies on constructor normalization, under which only the polynomial [0] has a zero leading
     * term.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final GfPoly subtract(GfPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }

        if (other.isZero()) {
            return this;
        }
        // Negates each coefficient as 929 - c. The final % 929 maps c = 0 to 0 instead of 929,
        // which keeps the negated array in range before add.
        int[] negativeCoefficients = new int[other.coefficients.length];
        for (int i = 0; i < negativeCoefficients.length; i++) {
            negativeCoefficients[i] = (929 - other.coefficients[i]) % 929;
        }
        return add(new GfPoly(other.field, negativeCoefficients));
    }
}

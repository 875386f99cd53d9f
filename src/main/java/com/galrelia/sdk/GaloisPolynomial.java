/*
 * Models a polynomial over a GaloisField2 whose coefficients are stored highest degree first, so
 * index 0 holds the leading term. The constructor removes leading zeros, which lets isZero look
 * only at the first entry. evaluate runs Horner's scheme through the field's multiply, and add
 * combines aligned terms with XOR, the operation this code uses for coefficient addition. Each
 * result of add goes back through the constructor, so high terms that cancel are stripped again.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class GaloisPolynomial {
    public final GaloisField2 field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField2 field, int[] coefficients) {
        if (coefficients.length == 0)
            throw new IllegalArgumentException();
        this.field = field;
        int coefficientsLength = coefficients.length;
        // For example, {0, 0, 3, 5} becomes {3, 5}, and an all-zero array such as {0, 0} collapses
        // to {0}, the only form of the zero polynomial. Any other array is kept as given, not
        // copied.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // strip leading zero coefficients
            int nonZeroDegree;
            for (nonZeroDegree = 1; nonZeroDegree < coefficientsLength; nonZeroDegree++) {
                if (coefficients[nonZeroDegree] != 0) {
                    break;
                }
            }
            if (nonZeroDegree == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - nonZeroDegree];
                System.arraycopy(coefficients, nonZeroDegree, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * Renders the polynomial with its coefficients as powers of the field's generator.
     */
    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
        // Walks from the highest degree down. A coefficient of 1 is printed only for the constant
        // term, and any other coefficient appears as the generator power read from logTable.
        for (int degree = coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(XpJni.oOoOo00Oo0Oo(new byte[]{},
                            new byte[]{}));
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(XpJni.oOoOo00Oo0Oo(new byte[]{},
                                new byte[]{}));
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0x00) {
                        result.append('1');
                    } else if (alphaPower == 0x01) {
                        result.append('a');
                    } else {
                        result.append(XpJni.oOoOo00Oo0Oo(new byte[]{},
                                new byte[]{}));
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append(XpJni.oOoOo00Oo0Oo(new byte[]{},
                                new byte[]{}));
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Degree counts from the right: for {3, 0, 5}, degree 0 gives 5 and degree 2 gives 3. A degree
     * outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public final int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    public final int evaluate(int a) {
        if (a == 0x00) {
            return getCoefficient(0x00);
        }
        if (a == 0x01) {
            // at 1 the value is the XOR of all coefficients
            int result = 0x00;
            int coefficientsLength = coefficients.length;
            for (int index = 0; index < coefficientsLength; index++) {
                GaloisField2 defaultField = GaloisField2.DEFAULT_FIELD;
                result ^= coefficients[index];
            }
            return result;
        }
        // Horner's scheme starting from the leading term: for {2, 3} the loop yields multiply(a,
        // 2) ^ 3.
        int result = coefficients[0x00];
        int size = coefficients.length;
        for (int index = 1; index < size; index++) {
            result = field.multiply(a, result) ^ coefficients[index];
        }
        return result;
    }

    public final GaloisPolynomial add(GaloisPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}));
        }
        // A zero operand returns the other polynomial instance itself rather than a new one.
        if (isZero()) {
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
        int[] sumDiff = new int[largerCoefficients.length];
        // The longer array's extra high-degree entries are copied unchanged and the rest are XORed
        // pairwise, so {1, 2, 3} plus {4, 5} gives {1, 6, 6}. {1, 2} plus {1, 3} gives {0, 1},
        // which the constructor trims to {1}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int listIndex = lengthDiff; listIndex < largerCoefficients.length; listIndex++) {
            sumDiff[listIndex] = smallerCoefficients[listIndex - lengthDiff] ^ largerCoefficients[listIndex];
        }
        return new GaloisPolynomial(field, sumDiff);
    }

    /**
     * Checking index 0 is enough because the constructor leaves a leading zero only in the
     * one-element zero polynomial.
     */
    public final boolean isZero() {
        return coefficients[0] == 0;
    }
}

/*
 * Polynomial arithmetic over a GaloisField2, kept with no leading zero coefficient so that only
 * the zero polynomial is {0}; isZero and getDegree rely on this. Sums XOR the aligned
 * coefficients, products combine them with field.multiply, and divide repeats multiplyByMonomial
 * and addOrSubtract. Operations check that both sides share one field and return new polynomials,
 * or, as shortcuts, an operand or field.getZero().
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * A polynomial over a {@link GaloisField2}. Coefficients run from the highest degree to the constant term; in
 * GF(2^n) addition and subtraction are both XOR.
 */
final class GfPolynomial {

    private final GaloisField2 field;
    private final int[] coefficients;

    GfPolynomial(GaloisField2 field, int[] coefficients) {
        // An empty array has no degree at all, so it is refused.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            // Strip leading zero coefficients; all zeros leave the zero polynomial.
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // All zeros, such as {0, 0, 0}, become {0}; {0, 0, 5, 1} becomes {5, 1}.
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // The caller's array is kept rather than copied, and getCoefficients hands out that
            // same array.
            this.coefficients = coefficients;
        }
    }

    final int[] getCoefficients() {
        return coefficients;
    }

    final int getDegree() {
        return coefficients.length - 1;
    }

    final boolean isZero() {
        return coefficients[0] == 0;
    }

    /**
     * Indexing runs from the end: {3, 0, 5} is 3x^2 + 5, so getCoefficient(0) is 5 and
     * getCoefficient(2) is 3.
     */
    final int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            // At 1 every power is 1, so the value is the XOR of all coefficients.
            int sum = 0;
            for (int coefficient : coefficients) {
                sum ^= coefficient;
            }
            return sum;
        }
        // Horner's rule
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            // For example, {a2, a1, a0} at x gives (a2 x + a1) x + a0, with each multiply done in
            // the field.
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    final GfPolynomial addOrSubtract(GfPolynomial other) {
        checkField(other);
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            int[] temp = smaller;
            smaller = larger;
            larger = temp;
        }
        int[] sumDiff = new int[larger.length];
        // Coefficients are aligned at the constant term: {1, 2, 3} + {4, 5} is {1, 2^4, 3^5} = {1,
        // 6, 6}. Leading terms that cancel are stripped by the constructor.
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sumDiff[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new GfPolynomial(field, sumDiff);
    }

    final GfPolynomial multiply(GfPolynomial other) {
        checkField(other);
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        int[] a = coefficients;
        int[] b = other.coefficients;
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                // Term i of a times term j of b lands at index i + j from the top, and XOR adds it
                // in.
                product[i + j] ^= field.multiply(a[i], b[j]);
            }
        }
        return new GfPolynomial(field, product);
    }

    final GfPolynomial multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GfPolynomial(field, product);
    }

    final GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        // The extra trailing zeros shift every term up by degree; for example, {1, 2} times 3x^2
        // gives {1*3, 2*3, 0, 0} in the field.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GfPolynomial(field, product);
    }

    /**
     * @return {quotient, remainder} of this divided by other
     */
    final GfPolynomial[] divide(GfPolynomial other) {
        checkField(other);
        if (other.isZero()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        GfPolynomial quotient = field.getZero();
        GfPolynomial remainder = this;
        // Each step scales the divisor so its leading term cancels the remainder's, using
        // field.inverse of the divisor's leading coefficient.
        int inverseLeadingTerm = field.inverse(other.getCoefficient(other.getDegree()));
        // Each pass lowers the remainder's degree, so the loop ends once that degree is below the
        // divisor's or the remainder is zero.
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeadingTerm);
            quotient = quotient.addOrSubtract(field.buildMonomial(degreeDifference, scale));
            remainder = remainder.addOrSubtract(other.multiplyByMonomial(degreeDifference, scale));
        }
        return new GfPolynomial[]{quotient, remainder};
    }

    private void checkField(GfPolynomial other) {
        // Polynomials over fields that are not equal are refused.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}

/*
 * Corrects errors in a codeword array in place with Reed-Solomon decoding over GaloisField. decode
 * computes syndromes, then runs the extended Euclidean algorithm on them against x^twoS to get an
 * error locator and evaluator. It finds the locator's roots by trial and applies Forney-style
 * magnitudes, throwing ChecksumException on any inconsistency it checks.
 */
package com.fenterex;

public final class ReedSolomonDecoder2 {

    private final GaloisField field = GaloisField.ZERO_FIELD;

    /**
     * <p>Decodes the received codewords, correcting errors in place.</p>
     *
     * @param twoS number of error-correction codewords available
     * @param received received codewords, corrected in place
     * @param references positions of known erasures
     * @return number of corrected errors
     * @throws ChecksumException if decoding fails for any reason
     */
    public final int decode(int twoS, int[] received, int[] references) throws ChecksumException {
        GfPoly poly = new GfPoly(field, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean error = false;
        // Syndrome i is received evaluated at exp(i), stored highest i first; if all are zero,
        // decode returns 0 without touching received.
        for (int i = twoS; i > 0; i--) {
            int eval = poly.evaluateAt(field.exp(i));
            syndromeCoefficients[twoS - i] = eval;
            if (eval != 0) {
                error = true;
            }
        }

        int errorsCount = 0;
        if (error) {
            GfPoly a = field.getOne();
            for (int a1: references) {
                int b = field.exp(received.length - 1 - a1);
                a = a.multiply(new GfPoly(field, new int[] {field.subtract(0, b), 1}));
            }

            GfPoly p2 = new GfPoly(field, syndromeCoefficients);
            GfPoly p1 = field.buildMonomial(twoS, 1);
            if (p1.getDegree() < p2.getDegree()) {
                GfPoly tmp = p1;
                p1 = p2;
                p2 = tmp;
            }
            GfPoly q = field.getZero();
            GfPoly r = field.getOne();
            // Each pass swaps so the last remainder becomes the divisor and q keeps the multiplier
            // paired with it. The loop stops once the remainder's degree drops below twoS/2, for
            // example below 2 when twoS is 4.
            while (true) {
                GfPoly temp = p1;
                p1 = p2;
                p2 = temp;
                temp = q;
                q = r;
                r = temp;
                if (p1.getDegree() < (twoS / 2)) {
                    break;
                }
                if (p1.isZero()) {
                    throw ChecksumException.create();
                }

                GfPoly newR = field.getZero();
                int plc = p1.getCoefficient(p1.getDegree());
                int dltInverse = field.inverse(plc);
                while (p2.getDegree() >= p1.getDegree() && !p2.isZero()) {
                    int degreeDiff = p2.getDegree() - p1.getDegree();
                    int scale = field.multiply(p2.getCoefficient(p2.getDegree()), dltInverse);
                    newR = newR.add(field.buildMonomial(degreeDiff, scale));
                    p2 = p2.subtract(p1.multiplyByMonomial(degreeDiff, scale));
                }
                // Computes r minus quotient times q, the next Euclidean multiplier.
                r = newR.multiply(q).subtract(r).negate();
            }

            // Normalising by the constant term makes sigma(0) equal 1; a zero constant cannot be
            // normalised, so it is rejected.
            int sigmaTildeAtZero = q.getCoefficient(0);
            if (sigmaTildeAtZero == 0) {
                throw ChecksumException.create();
            }

            int inverse = field.inverse(sigmaTildeAtZero);
            GfPoly sigma = q.multiplyScalar(inverse);
            GfPoly omega = p1.multiplyScalar(inverse);

            // error locations: roots of sigma
            int numErrors = sigma.getDegree();
            int[] errorLocations = new int[numErrors];
            int e = 0;
            // Candidates 1 to 928 are tried and each root's inverse is a location. Finding fewer
            // roots than the degree means the locator does not split, so decoding fails.
            for (int i = 1; i < 929 && e < numErrors; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[e] = field.inverse(i);
                    e++;
                }
            }
            if (e != numErrors) {
                throw ChecksumException.create();
            }

            // error magnitudes via the formal derivative of sigma
            int derivativeDegree = sigma.getDegree();
            int[] derivativeCoefficients = new int[derivativeDegree];
            for (int i = 1; i <= derivativeDegree; i++) {
                // The coefficient of x^(i-1) in the derivative is i times sigma's x^i coefficient,
                // stored highest degree first.
                derivativeCoefficients[derivativeDegree - i] = field.multiply(i, sigma.getCoefficient(i));
            }
            GfPoly derivative = new GfPoly(field, derivativeCoefficients);
            int[] errorMagnitudes = new int[numErrors];
            for (int i = 0; i < numErrors; i++) {
                int xiInverse = field.inverse(errorLocations[i]);
                // Each magnitude is -omega(Xi^-1) divided by sigma'(Xi^-1).
                int numerator = field.subtract(0, omega.evaluateAt(xiInverse));
                int denominator = field.inverse(derivative.evaluateAt(xiInverse));
                errorMagnitudes[i] = field.multiply(numerator, denominator);
            }

            for (int i = 0; i < errorLocations.length; i++) {
                // Locations count from the array's end: with 10 codewords, a location whose log is
                // 3 fixes index 6; a log beyond the length gives a negative index and throws.
                int position = received.length - 1 - field.log(errorLocations[i]);
                if (position < 0) {
                    throw ChecksumException.create();
                }
                received[position] = field.subtract(received[position], errorMagnitudes[i]);
            }
            errorsCount = errorLocations.length;
        }
        return errorsCount;
    }
}

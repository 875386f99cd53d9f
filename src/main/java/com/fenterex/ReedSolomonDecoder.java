/*
 * Corrects Reed-Solomon codewords in place. Syndromes are computed first, and all-zero syndromes
 * return at once with nothing changed. The extended Euclidean algorithm then yields the locator
 * sigma and the evaluator omega. Roots of sigma give the error locations, and Forney's formula
 * gives magnitudes that are XORed into received. SdkException2 signals a failure to decode.
 */
package com.fenterex;

import com.strings.StringDecoder;

public final class ReedSolomonDecoder {
  private final GaloisField2 field;

  public ReedSolomonDecoder(GaloisField2 field) {
    this.field = field;
  }

  public final void decode(int ecCodewords, int[] received) throws SdkException2 {
    GfPolynomial poly = new GfPolynomial(this.field, received);
    int[] syndromeCoefficients = new int[ecCodewords];
    boolean noError = true;
    for (int i = 0; i < ecCodewords; i++) {
      int eval = poly.evaluateAt(this.field.exp(this.field.getGeneratorBase() + i));
      // Stored in reverse, so with 4 EC codewords the syndrome for i=0 lands at index 3, matching
      // the highest-degree-first order that the position formula below assumes.
      syndromeCoefficients[ecCodewords - 1 - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    if (noError) {
      return;
    }
    GfPolynomial r = new GfPolynomial(this.field, syndromeCoefficients);
    GfPolynomial rLast = this.field.buildMonomial(ecCodewords, 1);
    if (rLast.getDegree() < r.getDegree()) {
      GfPolynomial temp = rLast;
      rLast = r;
      r = temp;
    }
    // Extended Euclidean algorithm yielding the error locator and evaluator polynomials
    GfPolynomial tLast = this.field.getZero();
    GfPolynomial t = this.field.getOne();
    while (true) {
      GfPolynomial swap = rLast;
      rLast = r;
      r = swap;
      GfPolynomial tLastLast = tLast;
      tLast = t;
      // Stop once the remainder degree is below half the EC count; with 10 EC codewords the loop
      // ends when the degree drops below 5.
      if (rLast.getDegree() < ecCodewords / 2) {
        break;
      }
      if (rLast.isZero()) {
        throw new SdkException2(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      GfPolynomial q = this.field.getZero();
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = this.field.inverse(denominatorLeadingTerm);
      // Long division of r by rLast, building the quotient q one leading term at a time.
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        int scale = this.field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        q = q.addOrSubtract(this.field.buildMonomial(degreeDiff, scale));
        r = r.addOrSubtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }
      t = q.multiply(tLast).addOrSubtract(tLastLast);
      // A remainder that fails to drop below the divisor's degree means the division did not
      // progress.
      if (r.getDegree() >= rLast.getDegree()) {
        throw new IllegalStateException(StringDecoder.decode(new byte[]{},
            new byte[]{}));
      }
    }
    int sigmaTildeAtZero = tLast.getCoefficient(0);
    // Normalising by the constant term makes sigma start with 1, so a zero constant term leaves no
    // usable locator.
    if (sigmaTildeAtZero == 0) {
      throw new SdkException2(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    int inverse = this.field.inverse(sigmaTildeAtZero);
    GfPolynomial sigma = tLast.multiplyByScalar(inverse);
    GfPolynomial omega = rLast.multiplyByScalar(inverse);

    // Roots of the error locator give the error locations
    int numErrors = sigma.getDegree();
    int[] errorLocations;
    if (numErrors == 1) {
      // After normalising, sigma is 1 + c·x with root 1/c, so the error location is c itself.
      errorLocations = new int[]{sigma.getCoefficient(1)};
    } else {
      errorLocations = new int[numErrors];
      int found = 0;
      // Tries every nonzero field element, and each root i records inverse(i) as a location;
      // finding fewer roots than sigma's degree means too many errors.
      for (int i = 1; i < this.field.getSize() && found < numErrors; i++) {
        if (sigma.evaluateAt(i) == 0) {
          errorLocations[found] = this.field.inverse(i);
          found++;
        }
      }
      if (found != numErrors) {
        throw new SdkException2(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }

    // Forney's formula for the error magnitudes
    int length = errorLocations.length;
    int[] errorMagnitudes = new int[length];
    for (int i = 0; i < length; i++) {
      int xiInverse = this.field.inverse(errorLocations[i]);
      int denominator = 1;
      for (int j = 0; j < length; j++) {
        if (i != j) {
          int term = this.field.multiply(errorLocations[j], xiInverse);
          // In characteristic 2, adding 1 flips the lowest bit, so a term of 6 becomes 7 and a
          // term of 7 becomes 6.
          int termPlus1 = (term & 1) == 0 ? term | 1 : term & ~1;
          denominator = this.field.multiply(denominator, termPlus1);
        }
      }
      errorMagnitudes[i] = this.field.multiply(omega.evaluateAt(xiInverse), this.field.inverse(denominator));
      if (this.field.getGeneratorBase() != 0) {
        // With a nonzero generator base, each magnitude is multiplied once more by the inverse
        // location.
        errorMagnitudes[i] = this.field.multiply(errorMagnitudes[i], xiInverse);
      }
    }

    for (int i = 0; i < errorLocations.length; i++) {
      // Location log 3 in a 26-symbol array gives index 22; a negative index means the error lies
      // outside the data and is rejected.
      int position = received.length - 1 - this.field.log(errorLocations[i]);
      if (position < 0) {
        throw new SdkException2(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      // Field addition is XOR, so XORing in the magnitude restores the symbol.
      received[position] ^= errorMagnitudes[i];
    }
  }

}

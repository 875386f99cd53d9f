package com.fenterex;

import com.decoder.StringDecoder;

import java.util.ArrayList;

public final class ReedSolomonEncoder {
    private final GaloisField2 field;
    private final ArrayList generators;

    public final void encode(int ecBytes, int[] toEncode) {
        if(ecBytes == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            int dataBytes = toEncode.length - ecBytes;
            if(dataBytes <= 0) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if(ecBytes >= this.generators.size()) {
                // Extend the cached generator polynomials up to the requested degree
                GfPolynomial lastGenerator = (GfPolynomial)this.generators.get(this.generators.size() - 1);

                for(int d = this.generators.size(); d <= ecBytes; ++d) {
                    GfPolynomial nextGenerator = lastGenerator.multiply(new GfPolynomial(this.field, new int[]{1, this.field.exp(this.field.getGeneratorBase() + d - 1)}));
                    this.generators.add(nextGenerator);
                    lastGenerator = nextGenerator;
                }
            }

            GfPolynomial generator = (GfPolynomial)this.generators.get(ecBytes);
            int[] infoCoefficients = new int[dataBytes];
            System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
            GfPolynomial info = new GfPolynomial(this.field, infoCoefficients);
            info = info.multiplyByMonomial(ecBytes, 1);
            GfPolynomial[] divideResult = info.divide(generator);
            GfPolynomial remainder = divideResult[1];
            int[] coefficients = remainder.getCoefficients();
            int numZeroCoefficients = ecBytes - coefficients.length;

            for(int i = 0; i < numZeroCoefficients; ++i) {
                toEncode[dataBytes + i] = 0;
            }

            System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
        }
    }

    public ReedSolomonEncoder(GaloisField2 field) {
        this.field = field;
        this.generators = new ArrayList<>();
        this.generators.add(new GfPolynomial(field, new int[]{1}));
    }
}

/*
 * Each constant tests one mask condition for the module at row i and column j. Constants are
 * declared in the binary order of their names, so ordinal() equals the 3-bit reference in the
 * name.
 */
package com.galrelia.sdk;

/**
 * The eight QR data mask patterns, by their 3-bit reference; isMasked(row, column) tells whether a module is flipped.
 */
public enum QrDataMask {
    DATA_MASK_000 {
        @Override
        public boolean isMasked(int i, int j) {
            return ((i + j) & 1) == 0;
        }
    },
    DATA_MASK_001 {
        @Override
        public boolean isMasked(int i, int j) {
            return (i & 1) == 0;
        }
    },
    DATA_MASK_010 {
        @Override
        public boolean isMasked(int i, int j) {
            return j % 3 == 0;
        }
    },
    DATA_MASK_011 {
        @Override
        public boolean isMasked(int i, int j) {
            return (i + j) % 3 == 0;
        }
    },
    DATA_MASK_100 {
        @Override
        public boolean isMasked(int i, int j) {
            // Rows are taken in pairs and columns in threes by integer division: i=3, j=4 gives
            // 1+1=2, which is even, so the module is masked.
            return ((i / 2 + j / 3) & 1) == 0;
        }
    },
    DATA_MASK_101 {
        @Override
        public boolean isMasked(int i, int j) {
            return (i * j) % 6 == 0;
        }
    },
    DATA_MASK_110 {
        @Override
        public boolean isMasked(int i, int j) {
            return (i * j) % 6 < 3;
        }
    },
    DATA_MASK_111 {
        @Override
        public boolean isMasked(int i, int j) {
            // For example, i=1 and j=2 gives 1+2+(2%3)=5, which is odd, so the module is not
            // masked.
            return ((i + j + (i * j) % 3) & 1) == 0;
        }
    };

    public abstract boolean isMasked(int i, int j);
}

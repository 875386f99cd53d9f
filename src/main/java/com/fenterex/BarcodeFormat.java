/*
 * Sixteen formats are declared in alphabetical order. Each alias below is a static field pointing
 * at one of those constants, so aliases compare equal with ==, add nothing to values(), and name()
 * on them gives the declared name.
 */
package com.fenterex;

/**
 * The barcode formats. The FORMAT_n, SOLO_*, MAIN_* and EXTRA_* names are the same formats as ReaderChain and
 * FeatureParser group them: the 1-D formats, then one reader each; single-format sets, product and industrial codes.
 */
public enum BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E;

    /**
     * FORMAT_1 to FORMAT_16 name every constant once: 1 to 11 are the one-dimensional formats and
     * 12 to 16 the two-dimensional ones.
     */
    public static final BarcodeFormat FORMAT_1 = UPC_A;
    public static final BarcodeFormat FORMAT_2 = UPC_E;
    public static final BarcodeFormat FORMAT_3 = EAN_13;
    public static final BarcodeFormat FORMAT_4 = EAN_8;
    public static final BarcodeFormat FORMAT_5 = CODABAR;
    public static final BarcodeFormat FORMAT_6 = CODE_39;
    public static final BarcodeFormat FORMAT_7 = CODE_93;
    public static final BarcodeFormat FORMAT_8 = CODE_128;
    public static final BarcodeFormat FORMAT_9 = ITF;
    public static final BarcodeFormat FORMAT_10 = RSS_14;
    public static final BarcodeFormat FORMAT_11 = RSS_EXPANDED;
    public static final BarcodeFormat FORMAT_12 = QR_CODE;
    public static final BarcodeFormat FORMAT_13 = DATA_MATRIX;
    public static final BarcodeFormat FORMAT_14 = AZTEC;
    public static final BarcodeFormat FORMAT_15 = PDF_417;
    public static final BarcodeFormat FORMAT_16 = MAXICODE;

    /**
     * The four SOLO_ names are all two-dimensional; MAXICODE is in none of the SOLO_, MAIN_ or
     * EXTRA_ groups.
     */
    public static final BarcodeFormat SOLO_FIRST = QR_CODE;
    public static final BarcodeFormat SOLO_SECOND = DATA_MATRIX;
    public static final BarcodeFormat SOLO_THIRD = AZTEC;
    public static final BarcodeFormat SOLO_FOURTH = PDF_417;

    /**
     * The UPC, EAN and RSS formats, in that order.
     */
    public static final BarcodeFormat MAIN_FIRST = UPC_A;
    public static final BarcodeFormat MAIN_SECOND = UPC_E;
    public static final BarcodeFormat MAIN_THIRD = EAN_13;
    public static final BarcodeFormat MAIN_FOURTH = EAN_8;
    public static final BarcodeFormat MAIN_FIFTH = RSS_14;
    public static final BarcodeFormat MAIN_SIXTH = RSS_EXPANDED;

    /**
     * The other five one-dimensional formats.
     */
    public static final BarcodeFormat EXTRA_FIRST = CODE_39;
    public static final BarcodeFormat EXTRA_SECOND = CODE_93;
    public static final BarcodeFormat EXTRA_THIRD = CODE_128;
    public static final BarcodeFormat EXTRA_FOURTH = ITF;
    public static final BarcodeFormat EXTRA_FIFTH = CODABAR;
}

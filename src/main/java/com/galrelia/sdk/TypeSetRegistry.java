/*
 * Builds at class load a map from XpJni string keys to BarcodeFormat sets: single sets for
 * QR_CODE, DATA_MATRIX, AZTEC and PDF_417, a group of UPC_A, UPC_E, EAN_13, EAN_8, RSS_14 and
 * RSS_EXPANDED, and the union of that group with CODE_39, CODE_93, CODE_128, ITF and CODABAR. It
 * also compiles one regex from an XpJni string.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class TypeSetRegistry {
    public static final Pattern pattern = Pattern.compile(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    public static final HashMap typeSets;

    static {
        Set hints = EnumSet.of(BarcodeFormat.QR_CODE);
        Set types = EnumSet.of(BarcodeFormat.DATA_MATRIX);
        Set objectIds = EnumSet.of(BarcodeFormat.AZTEC);
        Set measurements = EnumSet.of(BarcodeFormat.PDF_417);
        // Six values need the EnumSet.of(first, rest...) varargs overload.
        Set interColorIds = EnumSet.of(BarcodeFormat.UPC_A, new BarcodeFormat[]{BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED});
        Set dimensions = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        // union of both groups above
        Set one = EnumSet.copyOf((Collection) interColorIds);
        one.addAll(dimensions);
        typeSets = new HashMap();
        // The dimensions set has no key of its own and is reachable only inside this union; copyOf
        // made the union a separate set, so changing it leaves interColorIds as it is.
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), one);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), interColorIds);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), hints);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), types);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), objectIds);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), measurements);
    }
}

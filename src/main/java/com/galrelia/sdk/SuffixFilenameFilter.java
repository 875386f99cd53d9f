package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <p> A file filter that accepts names ending with a fixed suffix.</p>
 */
public final class SuffixFilenameFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}

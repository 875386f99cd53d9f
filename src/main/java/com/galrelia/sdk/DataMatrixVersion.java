package com.galrelia.sdk;

import com.google.zxing.FormatException;
import com.google.zxing.datamatrix.decoder.Version;

/**
 * A Data Matrix symbol size (ECC 200): the rows and columns of the symbol and of each of its data regions. The 30
 * sizes are zxing core's Data Matrix versions 1 to 30, in their order.
 */
public final class DataMatrixVersion {
    public static final DataMatrixVersion[] VERSIONS = new DataMatrixVersion[30];

    static {
        for (int rows = 8; rows <= 144; rows += 2) {
            for (int columns = 8; columns <= 144; columns += 2) {
                try {
                    Version version = Version.getVersionForDimensions(rows, columns);
                    if (version.getVersionNumber() <= VERSIONS.length) {
                        VERSIONS[version.getVersionNumber() - 1] = new DataMatrixVersion(version);
                    }
                } catch (FormatException e) {
                    // no symbol of this size
                }
            }
        }
    }

    public final int totalWidth;
    public final int totalHeight;
    public final int alignmentWidth;
    public final int alignmentHeight;

    public DataMatrixVersion(Version version) {
        this.totalWidth = version.getSymbolSizeRows();
        this.totalHeight = version.getSymbolSizeColumns();
        this.alignmentWidth = version.getDataRegionSizeRows();
        this.alignmentHeight = version.getDataRegionSizeColumns();
    }
}

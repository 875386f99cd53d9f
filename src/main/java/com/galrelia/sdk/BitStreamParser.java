package com.galrelia.sdk;

import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.detector.Detector;

/**
 * Locates an Aztec code in a binarized image and samples its modules; the search for the bull's eye, the mode
 * message and the sampling are zxing core's Aztec detector.
 */
public final class BitStreamParser {
    public final BitMatrix image;

    public BitStreamParser(BitMatrix image) {
        this.image = image;
    }

    // mirrored: read the symbol as its mirror image
    public final SlotConfig parse(boolean mirrored) throws NotFoundException2 {
        AztecDetectorResult detected;
        try {
            detected = new Detector(ZxingAdapter.toZxing(this.image)).detect(mirrored);
        } catch (NotFoundException e) {
            throw NotFoundException2.INSTANCE;
        }
        return new SlotConfig(ZxingAdapter.fromZxing(detected.getBits()), ZxingAdapter.fromZxing(detected.getPoints()),
                detected.isCompact(), detected.getNbDatablocks(), detected.getNbLayers());
    }
}

package com.fenterex;

import com.google.zxing.NotFoundException;

/**
 * Reads a symbol's modules out of an image: the centre of each module of a dimensionX by dimensionY grid is mapped into
 * the image by a perspective transform and sampled there. The work is zxing's grid sampler.
 */
public final class GridSampler {

    private GridSampler() {
    }

    /**
     * @throws PreallocatedException if the grid falls outside the image
     */
    public static BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform)
            throws PreallocatedException {
        try {
            return ZxingBridge.fromZxing(com.google.zxing.common.GridSampler.getInstance()
                    .sampleGrid(ZxingBridge.toZxing(image), dimensionX, dimensionY, transform.transform));
        } catch (NotFoundException e) {
            throw PreallocatedException.getInstance();
        }
    }
}

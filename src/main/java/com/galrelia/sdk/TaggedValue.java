package com.galrelia.sdk;

public final class TaggedValue {

    public final int code;
    public final Size payload;
    public PointPairMeasurer extra = new AspectFitCropper();

    public TaggedValue(int code, Size payload) {
        this.code = code;
        this.payload = payload;
    }

}

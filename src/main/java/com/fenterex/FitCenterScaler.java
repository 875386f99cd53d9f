package com.fenterex;

import android.graphics.Rect;
import android.util.Log;

import com.codec.StringDecoder;

public final class FitCenterScaler extends ResultDecoder {
    @Override
    public final Rect computeRect(ScanCandidate scanCandidate, ScanCandidate scanCandidate2) {
        int i = scanCandidate2.width;
        int i2 = scanCandidate2.height;
        int i3 = scanCandidate.width;
        int i4 = scanCandidate.height;
        ScanCandidate scanCandidate3 = (i3 * i2 <= i * i4 ? new ScanCandidate(i, (i * i4) / i3) : new ScanCandidate((i2 * i3) / i4, i2));
        String tag = "";
        Log.i(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + scanCandidate + StringDecoder.decode(new byte[]{}, new byte[]{}) + scanCandidate3 + StringDecoder.decode(new byte[]{}, new byte[]{}) + scanCandidate2);
        int i5 = (scanCandidate3.width - scanCandidate2.width) / 2;
        int i6 = (scanCandidate3.height - scanCandidate2.height) / 2;
        return new Rect(-i5, -i6, scanCandidate3.width - i5, scanCandidate3.height - i6);
    }

    @Override
    protected final float computeScale(ScanCandidate scanCandidate, ScanCandidate scanCandidate2) {
        ScanCandidate scanCandidate3;
        if (scanCandidate.width <= 0 || scanCandidate.height <= 0) {
            return 0.0f;
        }
        int i = scanCandidate2.width;
        int i2 = scanCandidate2.height;
        int i3 = scanCandidate.width;
        int i4 = scanCandidate.height;
        if (i3 * i2 <= i * i4) {
            scanCandidate3 = new ScanCandidate(i, (i * i4) / i3);
        } else {
            scanCandidate3 = new ScanCandidate((i2 * i3) / i4, i2);
        }
        float f = (scanCandidate3.width * 1.0f) / scanCandidate.width;
        if (f > 1.0f) {
            f = (float) Math.pow(1.0f / f, 1.1);
        }
        float f2 = ((scanCandidate3.width * 1.0f) / scanCandidate2.width) + ((scanCandidate3.height * 1.0f) / scanCandidate2.height);
        return (1.0f / f2) / f2 * f;
    }
}

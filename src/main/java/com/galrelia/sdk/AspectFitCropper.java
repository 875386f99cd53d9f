/*
 * Fits a source size inside a target size while keeping its aspect ratio, matching whichever of
 * the target's width or height is tighter, then scores that fit or returns where the result is
 * placed.
 */
package com.galrelia.sdk;

import android.graphics.Rect;
import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class AspectFitCropper extends PointPairMeasurer {


    @Override
    public final float getDistance(Size src, Size dst) {
        if (src.width <= 0 || src.height <= 0) {
            return 0;
        }

        // keep aspect ratio
        Size cropSize;
        if (src.width * dst.height >= dst.width * src.height) {
            cropSize = new Size(dst.width, dst.width * src.height / src.width);
        } else {
            cropSize = new Size(dst.height * src.width / src.height, dst.height);
        }

        float scaleX = cropSize.width * 1f / src.width;
        if (scaleX > 1) {
            // Upscaling is penalised: a factor of 2 becomes 0.5^1.1, about 0.47.
            scaleX = (float) Math.pow(1 / scaleX, 1.1);
        }
        float scaleY = dst.height * 1f / cropSize.height * (dst.width * 1f / cropSize.width);

        // scaleY is the target area over the fitted area, and cubing it lets unused space
        // dominate; for example, 100x50 into 200x200 fits as 200x100, so scaleY is 2 and the
        // result is 0.47/8, about 0.058.
        return 1f / scaleY / scaleY / scaleY * scaleX;
    }

    @Override
    public final Rect getBoundingRect(Size src, Size dst) {

        // fill with center, and extends position to out rect
        Size fillSize;
        if (src.width * dst.height >= dst.width * src.height) {
            fillSize = new Size(dst.width, dst.width * src.height / src.width);
        } else {
            fillSize = new Size(dst.height * src.width / src.height, dst.height);
        }
        Log.i("",XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + src + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + fillSize + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + dst);

        int dx = (fillSize.width - dst.width) / 2;
        int dy = (fillSize.height - dst.height) / 2;
        // Centres the fitted rectangle: for 200x100 in 200x200, dy is -50, giving Rect(0, 50, 200,
        // 150).
        return new Rect(-dx, -dy, fillSize.width - dx, fillSize.height - dy);
    }
}

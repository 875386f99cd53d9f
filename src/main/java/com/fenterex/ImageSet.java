/*
 * Holds a name, a path and an optional list of bitmaps. When the path equals one particular
 * decoded value, widthPx is read from a named resource; otherwise it stays 0. The constructors
 * differ only in whether a bitmap list is given, so bitmaps is null after the three-argument one.
 */
package com.fenterex;

import android.content.Context;
import android.graphics.Bitmap;

import com.stringcodec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class ImageSet {
    private String name;
    private String path;
    private int widthPx;
    private List<Bitmap> bitmaps;

    public ImageSet(String name, String path, Context context, ArrayList<Bitmap> bitmaps) {
        this.name = name;
        this.path = path;
        this.bitmaps = bitmaps;
        // path must be non-null, since equals is called on it.
        if (path.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            this.widthPx = ResourceHelper.getResourceValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public ImageSet(Context context, String name, String path) {
        this.name = name;
        this.path = path;
        if (path.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            this.widthPx = ResourceHelper.getResourceValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public final boolean hasBitmaps() {
        List<Bitmap> list = this.bitmaps;
        // Null and empty lists both count as having no bitmaps.
        return (list == null || list.isEmpty()) ? false : true;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getWidthPx() {
        return this.widthPx;
    }

    public final List<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}

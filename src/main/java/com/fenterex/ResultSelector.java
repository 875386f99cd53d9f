/*
 * Chooses the best of several scan candidates by sorting them with a comparator built from a
 * scorer and a stored reference candidate, and maps a candidate to a rectangle through that same
 * scorer, which defaults to CenterCropScaler.
 */
package com.fenterex;

import android.graphics.Rect;
import android.util.Log;

import com.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;

public final class ResultSelector {

    private ResultDecoder decoder = new CenterCropScaler();
    private int index;
    private ScanCandidate fallback;

    /**
     * Sorts the caller's list in place and returns its first element; with no reference the list
     * stays unsorted, and an empty list makes get(0) throw.
     */
    public final ScanCandidate select(ArrayList listEntries, boolean rotated) {
        ScanCandidate entry = fallback;
        if (entry != null && rotated) {
            entry = new ScanCandidate(entry.height, entry.width);
        }
        ResultDecoder scorer = this.decoder;
        if (entry != null) {
            Collections.sort(listEntries, new ScoreComparator(scorer, entry));
        }
        Log.i("", StringDecoder.decode(new byte[]{}, new byte[]{}) + entry);
        Log.i("", StringDecoder.decode(new byte[]{}, new byte[]{}) + listEntries);
        return (ScanCandidate) listEntries.get(0);
    }

    public ResultSelector(int index, ScanCandidate entry) {
        this.index = index;
        this.fallback = entry;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Rect getBounds(ScanCandidate entry) {
        return this.decoder.computeRect(entry, this.fallback);
    }

    public final void setDecoder(ResultDecoder decoder) {
        this.decoder = decoder;
    }
}

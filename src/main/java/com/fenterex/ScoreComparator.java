package com.fenterex;

import java.util.Comparator;

/**
 * Orders preview sizes by how well the scaler rates them for the desired size, best first.
 */
final class ScoreComparator implements Comparator<ScanCandidate> {
    private final ResultDecoder scorer;
    private final ScanCandidate desired;

    ScoreComparator(ResultDecoder scorer, ScanCandidate desired) {
        this.scorer = scorer;
        this.desired = desired;
    }

    @Override
    public final int compare(ScanCandidate a, ScanCandidate b) {
        return Float.compare(scorer.computeScale(b, desired), scorer.computeScale(a, desired));
    }
}

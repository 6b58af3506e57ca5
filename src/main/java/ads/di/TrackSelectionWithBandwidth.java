/*
 * A track selection whose static helper splits a bandwidth total across builders: it sums every
 * value and sends each non-null builder a checkpoint pairing that total with the builder's own
 * value at the same index.
 */
package ads.di;

import java.util.List;

public final class TrackSelectionWithBandwidth extends BaseTrackSelection {
    public TrackSelectionWithBandwidth(TrackGroup trackGroup, int[] tracks, int type, BandwidthMeter bandwidthMeter, List list, TimeSource timeSource) {
        super(trackGroup, tracks, type);
        ListUtil.copyOf(list);
    }

    public static void notifyTotalBandwidth(List<ListBuilder<BandwidthCheckpoint>> list, long[] values) {
        long total = 0;
        // For values {3, 5} the total is 8, so the builders receive (8, 3) and (8, 5).
        for (int i = 0; i < values.length; i++) {
            total += values[i];
        }
        // Builders are indexed against values, so values needs at least as many entries as the
        // list; null slots are skipped.
        for (int i2 = 0; i2 < list.size(); i2++) {
            ListBuilder<BandwidthCheckpoint> builder = (ListBuilder<BandwidthCheckpoint>) list.get(i2);
            if (builder != null) {
                builder.b(new BandwidthCheckpoint(total, values[i2]));
            }
        }
    }
}

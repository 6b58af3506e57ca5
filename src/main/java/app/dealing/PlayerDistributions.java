/*
 * Holds each player's hand size and, for each player, a min and a max card count for each of five
 * suit slots. Every range starts at zero to the rank count, and users such as
 * PlayerDistributionMonteCarloDealer narrow it in place through the public arrays. Equality and
 * hashing cover sizes and ranges, so narrowing a range changes the hash.
 */
package app.dealing;

import app.cards.CardSetFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerDistributions {
    public final int[] handSizes;
    public final List<PlayerDistributionRange> ranges;

    /**
     * Creates one unbounded range per hand size; the handSizes array is kept as passed, not
     * copied.
     */
    public PlayerDistributions(int... handSizes) {
        int numPropsPerCard = CardSetFactory.getInstance().rankCount;

        this.handSizes = handSizes;
        this.ranges = new ArrayList<>();
        for (int i = 0, len = handSizes.length; i < len; i++) {
            this.ranges.add(new PlayerDistributionRange());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && PlayerDistributions.class == o.getClass()) {
            PlayerDistributions that = (PlayerDistributions) o;
            // Ranges are compared in order, each through its own equals.
            if (!this.ranges.equals(that.ranges)) {
                return false;
            } else {
                return Arrays.equals(this.handSizes, that.handSizes);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.ranges.hashCode();
        result = 31 * result + Arrays.hashCode(this.handSizes);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();

        // Example output for sizes 5,5 with a rank count of 13: 5,5;[0:13 0:13 0:13 0:13 0:13,
        // 0:13 0:13 0:13 0:13 0:13].
        for (int i=0; i<this.handSizes.length; ++i) {
            text.append(Integer.toString(this.handSizes[i]));
            if (i != this.handSizes.length-1) {
                text.append(",");
            }
        }
        text.append(new StringBuilder(";").append(this.ranges).toString());

        return text.toString();
    }

    /**
     * Inclusive bounds for one hand, one slot per suit, which the dealer indexes by Suit.getIndex.
     */
    public static class PlayerDistributionRange {
        public final int[] minCounts = new int[5];
        public final int[] maxCounts = new int[5];

        public PlayerDistributionRange() {
            int numPropsPerCard = CardSetFactory.getInstance().rankCount;
            Arrays.fill(this.minCounts, 0);
            // Mins start at zero and maxes at the rank count, so a fresh range allows any count up
            // to the rank count.
            Arrays.fill(this.maxCounts, numPropsPerCard);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && PlayerDistributionRange.class == o.getClass()) {
                PlayerDistributionRange that = (PlayerDistributionRange) o;
                if (!Arrays.equals(this.minCounts, that.minCounts)) {
                    return false;
                } else {
                    return Arrays.equals(this.maxCounts, that.maxCounts);
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(this.minCounts);
            result = 31 * result + Arrays.hashCode(this.maxCounts);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Always prints five min:max pairs separated by spaces.
            for (int i=0; i<5; ++i) {
                sb.append(this.minCounts[i] + ":" + this.maxCounts[i]);
                if (i != 4) {
                    sb.append(" ");
                }
            }
            return sb.toString();
        }
    }
}

/*
 * Builds, once at class load, a shared table of every ordering of hand indexes for 1 to 5 hands;
 * an instance only records its hand count.
 */
package app.biasing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.RandomSource;

/**
 * Offers each card to the hands in a uniformly random order: ORDERINGS holds, per hand count,
 * every order of the hand indexes.
 */
public class FastRandomDealBiaser implements DealBiaser {

    public static final RandomSource RANDOM = RandomSource.getShared();
    public static final Map<Integer, List<List<Integer>>> ORDERINGS = new HashMap<>();

    static {
        // Count n yields n! orderings, so 1+2+6+24+120 = 153 lists in all.
        for (int count = 1; count <= 5; count++) {
            List<List<Integer>> orderings = new ArrayList<>();
            permute(new ArrayList<>(), count, orderings);
            ORDERINGS.put(count, orderings);
        }
    }

    public final int handCount;

    public FastRandomDealBiaser(int handCount) {
        this.handCount = handCount;
    }

    /**
     * Depth-first, trying indexes in ascending order, so count 2 gives [0,1] then [1,0].
     */
    static void permute(List<Integer> prefix, int count, List<List<Integer>> out) {
        if (prefix.size() == count) {
            // Copied because prefix keeps changing after this point.
            out.add(new ArrayList<>(prefix));
            return;
        }
        for (int i = 0; i < count; i++) {
            if (!prefix.contains(i)) {
                prefix.add(i);
                permute(prefix, count, out);
                // Undoes the add so the next index starts from the same prefix.
                prefix.remove(prefix.size() - 1);
            }
        }
    }

    @Override
    public String toString() {
        return "FastRandomDealBiaser [handCount=" + handCount + "]";
    }
}

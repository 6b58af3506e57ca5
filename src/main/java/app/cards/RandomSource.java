package app.cards;

import java.util.Random;

/**
 * Source of random numbers. The shared instance draws on the calling thread's
 * {@link SeededRandom}.
 */
public class RandomSource implements Persistable {
    public static RandomSource shared;
    public Random random = null;

    /**
     * Returns the shared RandomSource, creating it on first use.
     */
    public static synchronized RandomSource getShared() {
        // The shared instance draws on the SeededRandom of whichever thread calls it.
        if (shared == null)
            shared = new RandomSource();

        return shared;
    }

    public RandomSource(final long seed) {
        // Deterministic: the same seed always repeats the same sequence.
        random = new Random();
        random.setSeed(seed);
    }

    public RandomSource() {
        // All instances made this way on one thread share one sequence.
        random = SeededRandom.perThread.get();
    } //thread-local, default seeded

    public int nextInt(final int i) {
        return current().nextInt(i);
    }

    public long nextLong() {
        return current().nextLong();
    }

    private Random current() {
        return this == shared ? SeededRandom.perThread.get() : random;
    }
}

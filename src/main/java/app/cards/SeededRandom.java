package app.cards;

import java.util.Random;

/**
 * A Random using the same linear congruential generator as java.util.Random,
 * whose seed cannot be changed once it has been constructed.
 */
public class SeededRandom extends Random {
    /**
     * One instance per thread.
     */

    public static final ThreadLocal<SeededRandom> perThread = new ThreadLocal<SeededRandom>() {
        public SeededRandom initialValue() {
            return new SeededRandom();
        }
    };

    /**
     * This initializer runs only after Random's constructor returns. A setSeed call made from that
     * constructor still sees false and succeeds.
     */
    public boolean seedLocked = true;
    /**
     * Has no initializer, so the value stored during Random's constructor survives.
     */
    public long seed;

    public SeededRandom() {
    }

    @Override
    public int next(int bits) {
        // Same step as Random: keeps 48 bits of state and returns the top bits.
        seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        return (int) (seed >>> (48 - bits));
    }

    /**
     * Change the seed. This only succeeds while the superclass constructor runs;
     * afterwards the seed is locked and an UnsupportedOperationException is thrown.
     */

    @Override
    public void setSeed(long seed) {
        if (seedLocked)
            throw new UnsupportedOperationException();
        this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }
}

/*
 * Pairs a suit with its score and picks the best from a list of them, choosing at random among
 * equal top scores through the shared random source.
 */
package cards.strategy;

import java.util.Collections;
import java.util.List;

import app.cards.Persistable;
import app.cards.RandomSource;
import app.cards.Suit;

public class SuitScore {
    public final double score;
    public final Suit suit;
    public static Persistable random = RandomSource.getShared();
    
    public SuitScore(double score, Suit suit) {
        this.score = score;
        this.suit = suit;
    }
    
    /**
     * Sorts the given list in place, highest first, then counts the leading run of equal scores;
     * for scores 5, 5, 3 pos becomes 2 and one of the two fives is returned at random.
     */
    public static SuitScore pickBest(List<SuitScore> l) {
        Collections.sort(l, SuitScoreComparator.INSTANCE);
        int pos = 1;
        while(pos < l.size() && l.get(pos).score == l.get(pos - 1).score) {
            pos++;
        }
        return l.get(((RandomSource)random).nextInt(pos));
    }
    
    @Override
    public String toString() {
        return new StringBuilder("[").append(suit).append(" ").append(score).append("]").toString();
    }
}

package app.dealing;

import ab.b_2;
import ab.c_2;
import app.cards.ValueList;

/**
 * Holds a fixed list of known hands with an int value; subclasses define how a list of hands is
 * scored.
 */
public abstract class HandValuePairBase implements HandsSource {
    public static final b_2 LOGGER = c_2.c(HandValuePairBase.class);

    public final ValueList hands;
    public final int value;

    public HandValuePairBase(final ValueList hands, final int value) {
        this.hands = hands;
        this.value = value;
    }

    public abstract double computeValue(final ValueList hands);

    @Override
    public abstract ValueList getHands();

    /**
     * Pairs a list of hands with a count.
     */
    public interface HandCount {
        public int getCount();

        public ValueList getHands();
    }
}

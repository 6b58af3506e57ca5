package app.dealing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.cards.ValueList;

/**
 * Holds a fixed list of known hands with an int value; subclasses define how a list of hands is
 * scored.
 */
public abstract class HandValuePairBase implements HandsSource {
    public static final Logger LOGGER = LoggerFactory.getLogger(HandValuePairBase.class);

    public final ValueList hands;
    public final int value;
    /**
     * Turns a sample into the full list of hands a view takes; by default the sample itself.
     */
    public Completer completer = hands -> hands;

    public HandValuePairBase(final ValueList hands, final int value) {
        this.hands = hands;
        this.value = value;
    }

    public abstract double computeValue(final ValueList hands);

    @Override
    public abstract ValueList getHands();

    /**
     * Completes a sampled list of hands.
     */
    public interface Completer {
        ValueList complete(ValueList hands);
    }

    /**
     * Pairs a list of hands with a count.
     */
    public interface HandCount {
        public int getCount();

        public ValueList getHands();
    }
}

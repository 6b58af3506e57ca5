/*
 * Base for hand sources whose computeValue always returns zero; it stores the given known hands
 * with value 1.
 */
package app.dealing;

import app.cards.ValueList;

public abstract class ZeroValueHandPair extends HandValuePairBase {
    public ZeroValueHandPair(final ValueList knownHands) {
        super(knownHands, 1);
    }

    @Override
    public final double computeValue(final ValueList hands) {
        return 0d;
    }
}

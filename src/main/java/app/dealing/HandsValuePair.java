/*
 * Pairs a list of hands with a double value and a count; HandValueComparator orders these pairs by
 * value.
 */
package app.dealing;

import app.cards.ValueList;

public class HandsValuePair implements HandValuePairBase.HandCount {
    public final ValueList hands;
    public final double value;
    public final int count;

    public HandsValuePair(ValueList hands, double value, int count) {
        this.hands = hands;
        this.value = value;
        this.count = count;
    }

    /**
     * Count defaults to zero.
     */
    public HandsValuePair(final ValueList hands, double value) {
        this.hands = hands;
        this.value = value;
        this.count = 0;
    }

    @Override
    public ValueList getHands() {
        return hands;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && HandsValuePair.class == o.getClass()) {
            HandsValuePair that = (HandsValuePair) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the bit-based hash below.
            if (Double.compare(that.value, this.value) != 0) {
                return false;
            } else {
                return this.hands.equals(that.hands);
            }
        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int hashCode() {
        int result = this.hands.hashCode();
        // Folds the 64 bits of value into an int by XORing the high and low halves, as
        // Double.hashCode does.
        long temp = Double.doubleToLongBits(this.value);
        result = result * 31 + (int) (temp ^ temp >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "HandsValuePair{hands=" + this.hands + ", value=" + this.value + ", count=" + this.count + '}';
    }
}

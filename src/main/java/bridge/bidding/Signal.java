/*
 * Parses two-character signal codes into either a high/low position, for codes starting with "d",
 * or a suit, for any other first character. Exactly one of the two fields is set after
 * construction. Signals compare by both fields, and toString writes "d" plus L or H for positions
 * and "s" plus the suit's text for suits.
 */
package bridge.bidding;

import app.cards.SignalToken;
import app.cards.Ordering;
import app.cards.Suit;

public class Signal 
implements SignalToken {

    // Loads the enum constants; the values are not kept.
    static {
        Ordering low = Ordering.LOW;
        Ordering high = Ordering.HIGH;
        Suit clubs = Suit.CLUBS;
        Suit diamonds = Suit.DIAMONDS;
        Suit hearts = Suit.HEARTS;
        Suit spades = Suit.SPADES;
    }

    public final Ordering position;
    public final Suit suit;
    
    public Signal(String name) {
        // Any length other than two is rejected before either field is set.
        if (name.length() != 2) {
            throw new RuntimeException("bad string: " + name);
        }
        String first = name.substring(0, 1);
        String second = name.substring(1, 2);
        
        // Only "d" selects a position; every other first character, not just "s", is read as a
        // suit code, e.g. "dH" reads the position from "H" and "xC" reads the suit from "C".
        if (first.equals("d")) {
            position = Ordering.fromString(second);            
            suit = null;
        } else {
            suit = Suit.fromString(second);
            position = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Signal other = (Signal) obj;
        // Both fields are compared with !=, by identity.
        if (position != other.position) {
            return false;
        }
        if (suit != other.suit) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((suit == null) ? 0 : suit.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null position means the signal was built as a suit.
        if (position == null) {
            return new StringBuilder("s").append(suit.toString())
                .toString();
        }
        // Positions other than LOW print as "H".
        return new StringBuilder("d").append(position == Ordering.LOW ? "L" : "H")
            .toString();
    }

}

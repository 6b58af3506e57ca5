/*
 * An immutable pair of the trump card and trump strain chosen for one deal, with value equality
 * and a readable toString for log output.
 */
package bridge.play;

import app.cards.Card;
import app.cards.Strain;

public class TrumpState {
    
    /**
     * Null in the fixed-order modes, where no card is turned up.
     */
    public final Card trumpCard;
    /**
     * Can be NOTRUMP in FIXED_ORDER_TRUMP_WITH_NOTRUMP mode.
     */
    public final Strain trumpSuit;

    public TrumpState(Card trumpCard, Strain trumpSuit) {
        this.trumpCard = trumpCard;
        this.trumpSuit = trumpSuit;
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
        TrumpState other = (TrumpState) obj;
        // Cards are compared with !=, by identity rather than equals.
        if (trumpCard != other.trumpCard) {
            return false;
        }
        if (trumpSuit != other.trumpSuit) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        // Starts from 0 rather than 1, so a state with both fields null hashes to 0.
        result = prime * result + ((trumpCard == null) ? 0 : trumpCard.hashCode());
        result = prime * result + ((trumpSuit == null) ? 0 : trumpSuit.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("TrumpState{")
                .append("trumpSuit=")
                .append(trumpSuit)
                .append(", trumpCard=")
                .append(trumpCard)
                .append('}')
                .toString();
    }
    

}

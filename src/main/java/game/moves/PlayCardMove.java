/*
 * A move in which a player plays one card, serialized under the short key "c". equals and hashCode
 * extend Move's with the card, treating two null cards as equal.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.cards.Card;

public class PlayCardMove extends Move {

    @Expose
    @SerializedName("c")
    public final Card card;

    public PlayCardMove(int playerIndex, Card card) {
        super(playerIndex);
        // The card is stored as given, and equality relies on Card.equals.
        this.card = card;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        Class<?> objClass = obj.getClass();
        if (PlayCardMove.class != objClass)
            return false;
        PlayCardMove other = (PlayCardMove) obj;
        if (card == null) {
            if (other.card != null)
                return false;
        } else if (!card.equals(other.card))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Example: with a Move hash of 1023 and a null card, the result is 1023 * 31 = 31713.
        return prime * result + ((card == null) ? 0 : card.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("PlayCardMove{")
                .append(getPlayerIndex()).append(" ")
                .append(getUndoType()).append(" ")
                .append(card)
                .append("}")
                .toString();
    }

}

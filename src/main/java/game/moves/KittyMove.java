/*
 * A move carrying a CardSet under the "cards" key. Its only constructor is protected, takes no
 * arguments and uses player index 0, and cards has no setter, so cards can only be filled
 * reflectively, as Gson deserialization does.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.cards.CardSet;

public class KittyMove extends Move {

    @Expose
    @SerializedName("cards")
    private CardSet cards;

    @SuppressWarnings("unused")
    protected KittyMove() {
        super(0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // obj is non-null here, because Move.equals returns false for null.
        Class<?> objClass = obj.getClass();
        if (KittyMove.class != objClass)
            return false;
        KittyMove other = (KittyMove) obj;
        if (cards == null) {
            if (other.cards != null)
                return false;
        } else if (!cards.equals(other.cards))
            return false;
        return true;
    }

    public CardSet getCards() {
        return cards;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Same scheme as Move's hashCode, folding in the cards hash or 0 when cards is null, which
        // keeps it consistent with equals.
        return result * prime + ((cards == null) ? 0 : cards.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("KittyMove{")
                .append(getPlayerIndex()).append(" ")
                .append(getUndoType()).append(" ")
                .append(cards)
                .append("}")
                .toString();
    }

}

/*
 * A move holding the cards a player passes, serialized under "pass". equals and hashCode add the
 * list to Move's checks, so two passes match only when their lists are equal, in the same order.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.cards.Card;

import java.util.List;

public class PassMove extends Move {

    @Expose
    @SerializedName("pass")
    public final List<Card> pass;

    public PassMove(int playerIndex, List<Card> pass) {
        super(playerIndex);
        // The caller's list is stored as given, so later changes to it change this move and its
        // hash.
        this.pass = pass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        Class<?> objClass = obj.getClass();
        if (PassMove.class != objClass)
            return false;
        PassMove other = (PassMove) obj;
        // Two null lists count as equal.
        if (pass == null) {
            if (other.pass != null)
                return false;
        } else if (!pass.equals(other.pass))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        return prime * result + ((pass == null) ? 0 : pass.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("PassMove{")
                .append(getPlayerIndex()).append(" ")
                .append(getUndoType()).append(" ")
                .append(pass)
                .append("}")
                .toString();
    }

}
